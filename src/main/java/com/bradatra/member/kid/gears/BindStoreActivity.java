/*
 * Shows the stores passed in the "Invitation_store" intent extra in a dialog-sized window, lets
 * the user tick them one by one or all at once, and posts the ticked store ids to the server. The
 * inner adapter holds the selection in two linked structures: a map from 0-based row index to
 * checked state, which drives the tick images, and a list of selected store ids, which is joined
 * into the request parameter. Item clicks, the select-all button and getView all keep the two in
 * step. On a reply without an error the activity sets result code 200 and finishes.
 */
package com.bradatra.member.kid.gears;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Invitation_StoresBean;
import com.bradatra.member.kid.beans.ResultBean;
import com.bradatra.member.kid.beans.StoreInfoJsonBean;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class BindStoreActivity extends BaseScreen implements View.OnClickListener {
	private RefreshListView store_list;
	private BindStoreAdapter adapter;
	private ImageView select_all;
	private CheckBox ischeck;
	/**
	 * Set by the select-all button. Item clicks change the select-all image but never this flag,
	 * so the next select-all tap follows the flag, not the image.
	 */
	private boolean isMulChoice = false;
	private ArrayList<StoreInfoJsonBean> store_info_list = new ArrayList<StoreInfoJsonBean>();

	private Button cancle, determine;
	/**
	 * Null when the intent carries no extra. The store limit check and the select-all loop read
	 * it.
	 */
	private Invitation_StoresBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindstore_list);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Sizes the window from the display. On a 1080×1920 display the int casts truncate 939.6
		// to 939 wide, and 1536 high.
		p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 0.87); // 宽度设置为屏幕的0.87
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.6f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效
		init();
	}

	private void init() {
		store_list = (RefreshListView) findViewById(R.id.store_list);
		store_list.setMoreButtoIsGon((true));
		store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list view counts its header as position 0, so both getItem and the checked
				// map use position - 1 to reach the 0-based row.
				StoreInfoJsonBean bean = (StoreInfoJsonBean) adapter
						.getItem(position);
				// Toggles the row. The map entry decides the tick image in getView, and the id
				// list is what the determine button sends. The contains check keeps the same id
				// from being added twice.
				if (adapter.checkedMap.get(position - 1)) {
					adapter.getChecked_message_id().remove(bean.getStore_id());
					adapter.checkedMap.put(position - 1, false);
				} else {
					if (!adapter.getChecked_message_id().contains(
							bean.getStore_id())) {
						adapter.getChecked_message_id().add(bean.getStore_id());
					}
					adapter.checkedMap.put(position - 1, true);
				}
				// ArrayList.toString gives "[12, 34]", so removing the brackets leaves "12, 34".
				// Here the string is only logged.
				String bindStoreIdString = adapter
						.getChecked_message_id()
						.toString()
						.replace("[", "")
						.replace("]", "");
				Log.e("dev_log", "---1---bindStoreIdString:" + bindStoreIdString);

				adapter.notifyDataSetChanged();
				// The select-all image shows checked only when the number of selected ids equals
				// the row count. The checks above that keep duplicates out are what make this size
				// comparison hold.
				if (adapter.getChecked_message_id().size() == adapter
						.getCount()) {
					select_all
							.setBackgroundResource(R.drawable.bind_check_true);
				} else {
					select_all
							.setBackgroundResource(R.drawable.bind_check_false);
				}
			}

		});
		adapter = new BindStoreAdapter();
		select_all = (ImageView) findViewById(R.id.select_all);
		select_all.setOnClickListener(this);
		cancle = (Button) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		determine = (Button) findViewById(R.id.determine);
		determine.setOnClickListener(this);
		bean = (Invitation_StoresBean) getIntent().getSerializableExtra(
				"Invitation_store");
		// Only a non-empty store list is attached. Otherwise the adapter keeps a null list,
		// getCount returns 0 and a no-data toast is shown.
		if (bean != null && bean.getStore_list().size() > 0) {
			store_info_list = bean.getStore_list();
			adapter.setList(store_info_list);
			adapter.notifyDataSetChanged();
			store_list.setAdapter(adapter);
		} else {
			Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
		}

		// Runs in both branches, so the list view always gets the adapter, which is empty when no
		// stores arrived.
		store_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		case R.id.determine:
			String bindStoreIdString = adapter.getChecked_message_id()
					.toString().replace("[", "").replace("]", "");
			Log.e("dev_log", "------bindStoreIdString:" + bindStoreIdString);
			// can_join_stores_num caps how many stores may be bound, and choosing more stops here
			// without a request. When the bean is null the cap is not checked.
			if (bean != null && bean.getCan_join_stores_num() < adapter.getChecked_message_id()
					.size()) {
				Toast.makeText(mContext, "最多只能绑定五个门店哦！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// An empty joined string means no store is selected.
			if (!bindStoreIdString.equals("")) {
				bindStore(bindStoreIdString);

			} else {
				Toast.makeText(mContext, "请选择门店", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.select_all:
			// The first tap clears the id list and refills it from the intent's stores, so it ends
			// with exactly one id per row. The next tap unticks every row and empties the list.
			// With zero rows the loops never run, bean is not read and isMulChoice does not flip.
			int index = adapter.getCount();
			if (!isMulChoice) {
				select_all.setBackgroundResource(R.drawable.bind_check_true);
				adapter.getChecked_message_id().clear();
				for (int i = 0; i < index; i++) {
					adapter.checkedMap.put(i, true);
					adapter.checked_message_id.add(bean.getStore_list().get(i)
							.getStore_id());
					adapter.notifyDataSetChanged();
					isMulChoice = true;
				}
			} else {
				select_all.setBackgroundResource(R.drawable.bind_check_false);
				for (int i = 0; i < index; i++) {
					adapter.checkedMap.put(i, false);
					adapter.notifyDataSetChanged();
					isMulChoice = false;
				}
				adapter.getChecked_message_id().clear();
			}
			break;
		}
	}

	/**
	 * Posts the joined ids as the store_ids parameter to KidConfig.JIHUO_LIBAO. The reply is
	 * parsed into a ResultBean and delivered to getDataTag, whose callbacks each close the
	 * progress dialog opened here.
	 */
	private void bindStore(String store_ids) {
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.JIHUO_LIBAO;
		HttpParameters parameterss = new HttpParameters();
		parameterss.put("store_ids", store_ids.toString());
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				parameterss, null);
		TaskManager
				.startHttpRequest(request, new getDataTag(), ResultBean.class);
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object result, DataState state) {
			finishProgress();
			// A non-ResultBean result only closes the progress dialog. On an error the desc is
			// shown and the screen stays open, so the user can change the selection and try again.
			if (result instanceof ResultBean) {
				ResultBean bean = (ResultBean) result;
				if (bean.getError() == null) {
					Toast.makeText(mContext, bean.getMessage(),
							Toast.LENGTH_SHORT).show();
					setResult(200);
					finish();
				} else {
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_SHORT)
							.show();
				}

			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			finishProgress();
		}

	}

	/**
	 * checkedMap is keyed by 0-based row index, not by the header-shifted position the list view
	 * reports. setList seeds every index with false, and getView and the click handler unbox these
	 * entries, so each row index must have a key.
	 */
	class BindStoreAdapter extends BaseAdapter {

		private ArrayList<StoreInfoJsonBean> list;
		public Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
		private ArrayList<String> checked_message_id = new ArrayList<String>();

		public ArrayList<String> getChecked_message_id() {
			return checked_message_id;
		}

		public BindStoreAdapter() {
		}

		public void setList(ArrayList<StoreInfoJsonBean> list) {
			this.list = list;
			for (int i = 0; i < list.size(); i++) {
				checkedMap.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// list positions are shifted by one for the list header
			return getCount() != 0 ? list.get(position - 1) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.bindstore_item, null);
				holder = new ViewHolder();
				holder.ischeck = (ImageView) convertView
						.findViewById(R.id.ischeck);
				holder.store_name = (TextView) convertView
						.findViewById(R.id.store_name);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (checkedMap.get(position)) {
				holder.ischeck.setBackgroundResource(R.drawable.bind_check_true);
			} else {
				holder.ischeck
						.setBackgroundResource(R.drawable.bind_check_false);
			}

			// As well as drawing the tick, getView reconciles the id list with the map for every
			// row it binds. A checked row's id is added if it is absent, and an unchecked row's id
			// is removed.
			if (checkedMap.get(position)) {
				if (!checked_message_id.contains(list.get(position)
						.getStore_id() + "")) {
					checked_message_id.add(list.get(position).getStore_id()
							+ "");
				}
			} else {
				checked_message_id
						.remove(list.get(position).getStore_id() + "");
			}

			holder.store_name.setText(list.get(position).getName());
			holder.address.setText("地址： " + list.get(position).getStore_address());

			return convertView;
		}

		class ViewHolder {
			ImageView ischeck;
			TextView store_name, address;
		}

	}
}
