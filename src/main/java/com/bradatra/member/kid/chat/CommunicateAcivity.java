/*
 * Shows the customer-service points fetched from the server and opens a chat screen for the one
 * tapped. onCreate sets up the title bar and calls inint, which wires the row click and starts the
 * first fetch. getSystemMessage sends the request with getCommuDataTag as its callback. The
 * callback stores the parsed CommuListBean in the shared field bean, then either attaches
 * CommAdapter or swaps the list for an error tip when the list is empty. CommAdapter reads every
 * row straight from bean, so it is attached only after a reply has set that field.
 */
package com.bradatra.member.kid.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.CommuBean;
import com.bradatra.member.kid.beans.CommuListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.IaskMenuBarView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class CommunicateAcivity extends BaseScreen {

	private IaskMenuBarView iask_menu_bar;
	private HttpBaseRequest request;

	private RefreshListView com_listview;

	/**
	 * Latest parsed reply, shared by the callback and the adapter; it stays null until the first
	 * CommuListBean arrives.
	 */
	private CommuListBean bean;

	private CommAdapter commAdapter;

	private int start_id = 0;
	private int cursor = 0;
	private int count = 40;
	private boolean issetleftlist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("专属客服", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.activity_communicate);
		inint();
	}

	public void inint() {
		commAdapter = new CommAdapter(this);

		com_listview = (RefreshListView) findViewById(R.id.com_listview);
		com_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both extras come from the CommuBean that getItem resolves for this position.
				CommuBean bean = (CommuBean) commAdapter.getItem(position);
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("cooperative_corp_id",bean.getPoint_type_id());
				intent.putExtra("Sevrver_name",bean.getName());
				startActivity(intent);
			}
		});

		// The request sends no paging parameters, so the whole list comes at once and the more
		// button is hidden.
		com_listview.setMoreButtoIsGon(true);

		getSystemMessage();
	}

	@Override
	protected void onResume() {
		// Android calls onResume right after onCreate as well, so on first launch the list is
		// requested from inint and again here; later resumes refresh it.
		getSystemMessage();
		super.onResume();
	}

	public void getSystemMessage() {
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.COMMU_INDEX;
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
				null);
		TaskManager.startHttpRequest(request, new getCommuDataTag(),
				CommuListBean.class);
	}

	class getCommuDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			// The progress dialog is closed before the type check, so it goes away whatever object
			// the callback receives.
			finishProgress();
			if (t instanceof CommuListBean) {
				bean = (CommuListBean) t;
				// A non-null error means the server reported failure; its desc is shown in a toast
				// and the list is left as it was.
				if (bean.getError() == null) {
					if (bean.getPoint_list().size() > 0) {
						// setAdapter runs on every successful refresh, so the adapter re-reads the
						// newly stored bean.
						com_listview.setAdapter(commAdapter);
					} else {
						com_listview.setVisibility(View.GONE);
						findViewById(R.id.errtip_div).setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(mContext, "失败," + bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			// Only the progress dialog is closed here; no message is shown for a failed request.
			return false;
		}

		@Override
		public void refreshCancel() {
			finishProgress();
		}

	}

	class CommAdapter extends BaseAdapter {
		private Context mContext;
		private BitmapUtils mBmpUtils;

		public CommAdapter(Context mContext) {
			this.mContext = mContext;
			mBmpUtils = new BitmapUtils(mContext);
		}

		@Override
		public int getCount() {
			// Dereferences bean, which is safe to call only because the adapter is attached after
			// bean is set.
			return bean.getPoint_list().size();
		}

		@Override
		public Object getItem(int position) {
			// the list view's header row shifts click positions by one
			return bean.getPoint_list().get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = View.inflate(mContext,
						R.layout.commadapter_item, null);
				holder = new ViewHolder();
				holder.pinpai_name = (TextView) convertView
						.findViewById(R.id.pinpai_name);
				holder.pinpai_icon = (ImageView) convertView
						.findViewById(R.id.pinpai_icon);
				holder.count = (ImageView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row label comes from the brand field, while a click passes the name field to the
			// chat screen.
			holder.pinpai_name.setText(bean.getPoint_list().get(position)
					.getBrand());

			// Stays empty when the point has no icon object, and that empty url is still passed to
			// display.
			String url = "";

			if (bean.getPoint_list().get(position)
					.getIcon() != null) {
				url = bean.getPoint_list().get(position)
						.getIcon().getFile_url();
			}

			mBmpUtils.display(holder.pinpai_icon, url);

			// The badge shows only when new_message_count is non-zero.
			if (bean.getPoint_list().get(position)
					.getNew_message_count() == 0) {
				holder.count.setVisibility(View.GONE);
			} else {
				holder.count.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Caches the three child views of a recycled row so findViewById runs only when a row is
		 * first inflated.
		 */
		class ViewHolder {
			TextView pinpai_name;
			ImageView pinpai_icon;
			ImageView count;
		}

	}

}
