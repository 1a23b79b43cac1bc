/*
 * Edits or deletes an existing shipping address, reusing the add-address layout plus a delete
 * button. onCreate reads a ConsigneeBean from the launching Intent, and inint fills the fields
 * from it. The title bar's right button posts the edited fields together with the bean's
 * consignee_id, while the delete button sends only that id in a GET request. Each reply reaches
 * its own tag class, which dismisses progress and closes the screen when the ResultBean has no
 * error. Here the picker stays hidden until the region is tapped, and its change callback always
 * writes to the region.
 */
package com.bradatra.member.kid.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ConsigneeBean;
import com.bradatra.member.kid.beans.ResultBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.views.MyWheelView;
import com.bradatra.member.views.MyWheelView.OnWheelViewDataChanger;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseScreen implements OnClickListener {
	private TextView region;
	private EditText receiver_name, phone_number, address;
	private MyWheelView location;
	private Button delt;
	/**
	 * The consignee being edited. It comes from the "ConsigneeBean" Intent extra and is read by
	 * setData, postData and deltData, so the extra must be present.
	 */
	private ConsigneeBean bean;
	private boolean iopen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("编辑收货地址", 0, R.drawable.back_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.string.hmc_bc, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				postData();
			}
		}, R.drawable.title_bg, false);

		Intent intent = getIntent();
		// Read before setContent and inint, because setData at the end of inint needs it.
		bean = (ConsigneeBean) intent.getSerializableExtra("ConsigneeBean");

		setContent(R.layout.addaddressactivity_xml);
		inint();
	}

	public void inint() {
		delt = (Button) findViewById(R.id.delt);
		// The delete button is part of the shared layout but is made visible only on this screen.
		delt.setVisibility(View.VISIBLE);
		delt.setOnClickListener(this);
		region = (TextView) findViewById(R.id.region);
		region.setOnClickListener(this);
		receiver_name = (EditText) findViewById(R.id.receiver_name);
		address = (EditText) findViewById(R.id.address);
		phone_number = (EditText) findViewById(R.id.phone_number);
		phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
		location = (MyWheelView) findViewById(R.id.select_location_layout);
		// INVISIBLE hides the picker but keeps its space; it appears only when the region field is
		// tapped.
		location.setVisibility(View.INVISIBLE);
		location.setWheelView(0);
		
		location.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			
			@Override
			public void updataByChanger(String data) {
				QLog.debug("data", data);
				// Same parsing as the add screen: "A,B,C&#&x" puts "A,B,C" into the region field.
				String[] datas = data.split("&#&");
				String[] contents = datas[0].split(",");
				String result = "";
				for (int i = 0; i < contents.length; i++) {
					if (!"".equals(result)) {
						result += ",";
					}
					result += contents[i];
				}
				region.setText(result);
			}
		});
		
		// Runs after the listeners are in place and fills the form, so editing starts from the
		// stored values.
		setData(bean);
	}

	public void setData(ConsigneeBean bean) {
		receiver_name.setText(bean.getName());
		region.setText(bean.getArea());
		phone_number.setText(bean.getPhone());
		address.setText(bean.getAddress());
	}

	public void postData() {
		String pageurl = KidConfig.EDIT_CONSIGNEE;
		// The checks match the add screen: trimmed name, address and region must not be empty, and
		// the trimmed phone must be exactly 11 characters.
		if (receiver_name.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "请填写收货人姓名", Toast.LENGTH_LONG).show();
		} else if (phone_number.getText().toString().trim().length() != 11) {
			Toast.makeText(mContext, "您输入的手机号错误,请输入11位手机号",
					Toast.LENGTH_LONG).show();
		} else if (region.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "请选择所在区域", Toast.LENGTH_LONG).show();
		} else if (address.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "请详细的地址,如街道,门牌号等",
					Toast.LENGTH_LONG).show();
		} else {
			showProgress("保存中请稍等...");
			String name = "";
			try {
				// If the charset were unsupported, the field falls back to an empty string after
				// printing the stack trace.
				name = URLEncoder.encode(receiver_name.getText().toString().trim(), "utf8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			String area = "";
			try {
				area = URLEncoder.encode(region.getText().toString().trim(), "utf8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}  
			String addresss = "";
			try {
				addresss = URLEncoder.encode(address.getText().toString().trim(), "utf8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			String phone_numbers="";
			try {
				phone_numbers = URLEncoder.encode(phone_number.getText().toString().trim(), "utf8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			HttpParameters parameterss = new HttpParameters();
			parameterss.put("name", name);
			parameterss.put("phone", phone_numbers);
			parameterss.put("area", area);
			parameterss.put("address", addresss);
			// consignee_id tells the server which record to update; it is added without URL
			// encoding.
			parameterss.put("consignee_id", bean.getConsignee_id());
			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
					pageurl, parameterss, null);
			// The reply is parsed as a ResultBean and handled by postDataTag.
			TaskManager.startHttpRequest(request, new postDataTag(),
					ResultBean.class);
		}
	}

	class postDataTag implements ITag {

		@Override
		public void refreshUI(Object obj, DataState arg1) {
			finishProgress();
			if (obj instanceof ResultBean) {
				ResultBean bean = (ResultBean) obj;
				// No error object means the edit was saved; the screen then closes and the caller
				// sees the change only if it reloads.
				if (bean.getError() == null) {
					Toast.makeText(mContext, "添加成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(mContext, "添加失败," + bean.getDesc(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region:
			location.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focused = getCurrentFocus();
			if (focused != null) {
				imm.hideSoftInputFromWindow(focused.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			location.setInVisible(true);
			location.setMyVisible();
			break;
		// Delete starts the request at once, with no confirmation step.
		case R.id.delt:
			deltData();
			break;

		default:
			break;
		}
	}

	public void deltData() {
		// Unlike the edit POST, deletion builds a GET request carrying only consignee_id.
		showProgress("请稍等...");
		String pageurl = KidConfig.DELETE_CONSIGNEE;
		HttpParameters parameterss = new HttpParameters();
		parameterss.put("consignee_id", bean.getConsignee_id());
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
				parameterss);
		TaskManager.startHttpRequest(request, new deltDataTag(),
				ResultBean.class);
	}

	class deltDataTag implements ITag {

		@Override
		public void refreshUI(Object obj, DataState arg1) {
			finishProgress();
			if (obj instanceof ResultBean) {
				ResultBean bean = (ResultBean) obj;
				// After a successful delete the screen closes; on failure the server's desc is
				// shown and the form stays open.
				if (bean.getError() == null) {
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(mContext, "删除失败," + bean.getDesc(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			// Network or parse failures dismiss the progress and show a generic toast.
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}
}
