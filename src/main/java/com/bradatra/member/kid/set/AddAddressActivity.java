/*
 * Collects a consignee's name, phone, region and street address on one form and posts them as a
 * new shipping address. A wheel picker fills the region field: tapping the region opens it, and
 * while iopen is true its change callback rejoins the first part of the picked value into the
 * region text. The title bar's right button calls postData, which checks the four fields in order,
 * URL-encodes them and starts a POST whose reply goes to postDataTag. A reply without an error
 * closes the screen.
 */
package com.bradatra.member.kid.set;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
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
 * 添加地址
 */
public class AddAddressActivity extends BaseScreen implements OnClickListener {
	private TextView region;
	private EditText receiver_name, phone_number, address;
	private MyWheelView location;
	/**
	 * Shared by the picker's cancel button, the region click and the change callback: true sends
	 * picker changes into the region text, false makes them toggle the soft keyboard instead.
	 */
	private boolean iopen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("添加收货地址", 0, R.drawable.back_bg, new OnClickListener() {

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
		// The layout must be set before inint, because its findViewById lookups need the inflated
		// views.
		setContent(R.layout.addaddressactivity_xml);
		inint();
	}

	public void inint() {
		region = (TextView) findViewById(R.id.region);
		region.setOnClickListener(this);
		receiver_name = (EditText) findViewById(R.id.receiver_name);
		address = (EditText) findViewById(R.id.address);
		phone_number = (EditText) findViewById(R.id.phone_number);
		phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
		location = (MyWheelView) findViewById(R.id.select_location_layout);
		location.setWheelView(0);
		// The picker is set up with mode 0 and shown at once with iopen true, so the screen opens
		// with the picker up.
		iopen = true;
		location.setInVisible(true);
		location.setMyVisible();
		location.findViewById(R.id.my_wheelview_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel hides the picker and clears iopen, so later change events no
						// longer overwrite the region text.
						iopen = false;
						location.setMyGone();
					}
				});

		location.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
				if (iopen) {
					QLog.debug("data", data);
					// Only the text before the first "&#&" is used; a value without that marker is
					// used whole. Example: "A,B,C&#&x" gives datas[0] "A,B,C", which splits into
					// three parts and is rejoined as "A,B,C".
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
				} else {

					// When the picker was cancelled, change events toggle the soft keyboard
					// instead of touching the region.
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

					mInputMethodManager.toggleSoftInput(0,
							InputMethodManager.RESULT_UNCHANGED_SHOWN);
				}
			}
		});
	}

	public void postData() {
		String pageurl = KidConfig.ADD_CONSIGNEE;
		// The checks run in order and stop at the first failure with one toast. Lengths are taken
		// after trimming, so a field of spaces counts as empty. The phone must be exactly 11
		// characters: 10 or 12 are rejected.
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
			// Progress is shown only after every check passes; both refresh callbacks of
			// postDataTag dismiss it.
			showProgress("保存中请稍等...");
			String name = "";
			// Each field is encoded on its own; if the charset were unsupported, the stack trace
			// is printed and that field is sent as an empty string.
			try {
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
			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
					pageurl, parameterss, null);
			TaskManager.startHttpRequest(request, new postDataTag(),
					ResultBean.class);
		}
	}

	class postDataTag implements ITag {

		@Override
		public void refreshUI(Object obj, DataState arg1) {
			// Progress is dismissed first in every case; a reply that is not a ResultBean leaves
			// the screen open with no message.
			finishProgress();
			if (obj instanceof ResultBean) {
				ResultBean bean = (ResultBean) obj;
				// Success means the bean carries no error object; otherwise its desc is appended
				// to the failure toast.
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
			// Reopening the picker sets iopen again so region updates resume, and hides the
			// keyboard of any focused view so it does not cover the picker.
			iopen = true;
			location.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			location.setInVisible(true);
			location.setMyVisible();
			break;

		default:
			break;
		}
	}

}
