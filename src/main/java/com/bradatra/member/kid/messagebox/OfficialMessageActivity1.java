/*
 * Shows the messages of one conversation, whose id comes from the intent, in a pull-to-refresh
 * list with paging and an edit mode for deleting several messages at once. getOfficialmessages
 * posts start_id, cursor and count to READ_NEWS plus message_id. Its tag updates the adapter and
 * moves cursor forward to next_cursor. In edit mode, row clicks and the all button fill the
 * adapter's checkedMap and its checked message ids. The delete button joins those ids and posts
 * them; on success the screen leaves edit mode and loads again from cursor 0. The visibility of
 * the bottom bar relative serves as the edit-mode flag for clicks, refresh and load-more.
 */
package com.bradatra.member.kid.messagebox;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.OfficialMessageAdapter1;
import com.bradatra.member.kid.beans.OfficialMessageListBean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.SystemMessageExtraContextBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class OfficialMessageActivity1 extends BaseScreen implements View.OnClickListener {

	/**
	 * Conversation id from the intent; it is appended to the READ_NEWS URL, so it must be set
	 * before inint starts the first load.
	 */
	private String message_id;

	private Button all_bt;

	private RefreshListView officialmessage_list;
	private OfficialMessageAdapter1 messageadapter;

	/**
	 * Set to true by the all button's select-all branch and back to false by its clear branch; row
	 * clicks never change it.
	 */
	private boolean isMulChoice = false;

	/**
	 * Stays 0 for every request; only cursor and count change between loads.
	 */
	private int start_id = 0;
	private int cursor = 0;
	/**
	 * Page size of the first load. Pull-to-refresh lowers it to 20, and later loads keep that
	 * value.
	 */
	private int count = 40;
	/**
	 * Last parsed response. The all button reads message ids from its list by row index.
	 */
	private OfficialMessageListBean bean;
	private RelativeLayout relative;
	@Override
	public void onBackPressed() {
		// The back key and the title back button both return result code 100.
		setResult(100);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("官方消息", 0, R.drawable.back_bg,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(100);
						finish();
					}
				}, R.string.edit_baby, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Row count is taken once, before the loops that switch each row's check
						// box between VISIBLE and GONE.
						int index = messageadapter.getCount();
						// When relative is GONE, this click enters edit mode and the right button
						// becomes cancel; otherwise it leaves edit mode. It does not clear
						// checkedMap or the checked ids.
						if (relative.getVisibility() == View.GONE) {
							relative.setVisibility(relative.VISIBLE);
							setRightNav("取消");
							for (int i = 0; i < index; i++) {
								messageadapter.visibleMap.put(i, Button.VISIBLE);// 显示CheckBox
								messageadapter.notifyDataSetChanged();// 刷新ListView
							}

						} else {
							setRightNav("编辑");
							relative.setVisibility(relative.GONE);

							for (int i = 0; i < index; i++) {

								messageadapter.visibleMap.put(i, Button.GONE);// 隐藏CheckBox
								messageadapter.notifyDataSetChanged();// 刷新ListView
							}

						}

					}
				}, R.drawable.title_bg, false);

		// Read before inint, because the first load in inint builds its URL from message_id.
		message_id = getIntent().getStringExtra("message_id");
		title_name = getIntent().getStringExtra("title_name");
		setContent(R.layout.officialmessageactivity1_xml);
		inint();

	}

	public void inint() {
		// Kept in a field so that row clicks and onClick can switch its label between select-all
		// and cancel-all.
		all_bt = (Button) findViewById(R.id.all_bt);

		findViewById(R.id.all_bt).setOnClickListener(this);
		findViewById(R.id.delete_bt).setOnClickListener(this);
		relative = (RelativeLayout) findViewById(R.id.relative);
		
		messageadapter = new OfficialMessageAdapter1(this);
		officialmessage_list = (RefreshListView) findViewById(R.id.officialmessage_list);
		officialmessage_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Outside edit mode a row click does nothing.
						if(relative.getVisibility()==relative.VISIBLE){
							SystemMessageExtraContextBean bean = (SystemMessageExtraContextBean) messageadapter
									.getItem(arg2 - 1);
							// Click positions are one ahead of checkedMap keys, so position 1 maps
							// to key 0, and getItem is given the same shifted position.
							if (messageadapter.checkedMap.get(arg2-1)) {
								messageadapter.getChecked_message_id().remove(
										bean.getMessage_id());
								messageadapter.checkedMap.put(arg2-1, false);
							} else {
								// The contains check keeps each message id in the list only once,
								// even if its row is checked again.
								if (!messageadapter.getChecked_message_id()
										.contains(bean.getMessage_id())) {
									messageadapter.getChecked_message_id().add(
											bean.getMessage_id());
								}
								messageadapter.checkedMap.put(arg2-1, true);
	
							}
							// Joins the checked ids with a collection's default toString: for ids
							// 3 and 7, "[3, 7]" becomes "3, 7".
							String delt_idString = messageadapter
									.getChecked_message_id().toString()
									.replace("[", "").replace("]", "");
							Log.e("devlog", "---1---delt_idString:"
									+ delt_idString);
							messageadapter.notifyDataSetChanged();
	
							// The label shows cancel-all only when the number of checked ids
							// equals the row count. For example, 4 of 5 checked shows select-all.
							// isMulChoice is not touched here.
							if (messageadapter.getChecked_message_id().size() == messageadapter
									.getCount()) {
								all_bt.setText("取消全选");
							} else {
								all_bt.setText("全选");
							}
						}
					
					}
				});

		officialmessage_list
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// In edit mode the refresh is ended at once with no request, so the rows
						// and their checked state stay as they are.
						if(relative.getVisibility()==relative.VISIBLE){
							officialmessage_list.onRefreshComplete();
							officialmessage_list.setFecthMoreOk();
						}else{
						// Starts over: no scroll after the load, page size 20, cursor 0, and a new
						// empty accumulator. isshow true makes the tag append into this list.
						issetleftlist = false;
						count = 20;
						cursor = 0;
						list = new ArrayList<SystemMessageExtraContextBean>();
						getOfficialmessages(true);
						}
					}
				});

		officialmessage_list.setMoreClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(relative.getVisibility()==relative.VISIBLE){
					officialmessage_list.onRefreshComplete();
					officialmessage_list.setFecthMoreOk();
				}else{
				// Asks for the next page with the cursor saved by the last reply. isshow false
				// makes the adapter show only that page, not the pages before it, and
				// issetleftlist makes the list scroll to the page's last row.
				issetleftlist = true;
				getOfficialmessages(false);
				}
			}
		});
		
		
		

		// The first load uses isshow true, so the page is added to list and the progress dialog is
		// shown.
		getOfficialmessages(true);
	}

	/**
	 * Expects a comma-separated string of ids, as built in onClick, and sends it with delete_type
	 * "single".
	 */
	public void deltOfficialmessages(String message_id_list) {
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.DELETE_NEWS;
		HttpParameters parameterss = new HttpParameters();
		parameterss.put("delete_type", "single");
		parameterss.put("messages", message_id_list);

		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				parameterss, "");
		TaskManager.startHttpRequest(request, new deltOfficialmessages(),
				ResetPasswordBean.class);
	}

	class deltOfficialmessages implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;
				// A reply counts as success only when getError is null; otherwise the server's
				// desc is shown in the toast.
				if (bean.getError() == null) {
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();

					messageadapter.clearList();
					setRightNav("编辑");
					relative.setVisibility(relative.GONE);
					int index = messageadapter.getCount();
					for (int i = 0; i < index; i++) {
						messageadapter.visibleMap.put(i,Button.GONE);// 隐藏CheckBox
						messageadapter	.notifyDataSetChanged();// 刷新ListView
					}
					
					
					
					// Reloads from the first page with isshow false: no progress dialog, and the
					// adapter is replaced by the returned page. count and issetleftlist keep their
					// last values.
					cursor = 0;
					getOfficialmessages(false);
				} else {
					Toast.makeText(mContext, "删除失败," + bean.getDesc(),
							Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

		}
	}

	private ArrayList<SystemMessageExtraContextBean> selectid;

	public void getOfficialmessages(boolean isshow) {
		if (isshow) {
			showProgress("正在加载中,请稍等...");
		}
		String pageurl = KidConfig.READ_NEWS + message_id;
		HttpParameters parameterss = new HttpParameters();
		parameterss.put("start_id", String.valueOf(start_id));
		parameterss.put("cursor", String.valueOf(cursor));
		parameterss.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				parameterss, "");
		TaskManager.startHttpRequest(request,
				new getOfficialmessagesTag(isshow), OfficialMessageListBean.class);
	}

	/**
	 * Holds all pages loaded with isshow true. Pull-to-refresh replaces it with a new empty list.
	 */
	private ArrayList<SystemMessageExtraContextBean> list = new ArrayList<SystemMessageExtraContextBean>();
	private String title_name;
	/**
	 * True after load-more and false after pull-to-refresh. The tag uses it to decide whether to
	 * scroll to the new page's last row.
	 */
	private boolean issetleftlist = false;

	/**
	 * Carries isshow from the request to the reply: true means append into list, false means show
	 * only the returned page.
	 */
	class getOfficialmessagesTag implements ITag {
		private boolean isshow;

		public getOfficialmessagesTag(boolean isshow) {
			this.isshow = isshow;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();

			Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
			if (t instanceof OfficialMessageListBean) {
				// Stored in the field even when getError is not null, so the all button can read
				// it later.
				bean = (OfficialMessageListBean) t;
				if (bean.getError() == null) {
					// Row to scroll to after load-more: size minus one when the page has more than
					// one row, otherwise 0. For example, 20 rows gives 19.
					int index = 0;
					if (bean.getList().size() > 1) {
						index = bean.getList().size() - 1;
					}
					if (bean.getList().size() > 0) {
						// The nav title becomes the sender's display name from the first message
						// and replaces the title set in onCreate.
						setTopNav(bean.getList().get(0).getFrom_actor()
								.getDisplay_name());
						if (isshow) {
							for (SystemMessageExtraContextBean obj : bean
									.getList()) {
								list.add(obj);
							}
							messageadapter.setlist(list);
						} else {
							messageadapter.setlist(bean.getList());
						}
						officialmessage_list.setVisibility(View.VISIBLE);
						officialmessage_list.setAdapter(messageadapter);
						messageadapter.notifyDataSetChanged();
						hidErrorTip();
						// When next_cursor equals total_number, there are no more pages: the more
						// control is hidden and cursor stays where it was. For example, with total
						// 55 and count 40, the first reply gives next_cursor 40, so cursor becomes
						// 40; the next reply gives 55, so more is hidden.
						if (bean.getNext_cursor() == bean.getTotal_number()) {
							officialmessage_list.setMoreButtoIsGon(true);
						} else {
							cursor = bean.getNext_cursor();

							officialmessage_list.setMoreButtoIsGon(false);
						}

					} else {
						// An empty page hides the list and shows a no-data tip instead of an empty
						// list.
						officialmessage_list.setVisibility(View.GONE);
						showErrorTip("没有数据", "");
					}
					if(issetleftlist){
						officialmessage_list.setSelection(index);
					}
					// The list's refresh and load-more states are ended on success, on a server
					// error and in refreshError, so the list is not left loading.
					officialmessage_list.onRefreshComplete();
					officialmessage_list.setFecthMoreOk();
				} else {
					Toast.makeText(mContext, "失败," + bean.getDesc(),
							Toast.LENGTH_LONG).show();
					officialmessage_list.onRefreshComplete();
					officialmessage_list.setFecthMoreOk();
				}

			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {

			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			officialmessage_list.onRefreshComplete();
			officialmessage_list.setFecthMoreOk();

			return false;
		}

		@Override
		public void refreshCancel() {

		}

	}

	@Override
	protected void onResume() {
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_bt:
			int index = messageadapter.getCount();
			// Select-all clears the ids first, then checks every row and takes row i's id from
			// element i of the last reply. This relies on the adapter's rows matching that reply's
			// list.
			if (!isMulChoice) {
				all_bt.setText("取消全选");
				messageadapter.getChecked_message_id().clear();
				for (int i = 0; i < index; i++) {
					messageadapter.checkedMap.put(i, true);
					messageadapter.checked_message_id.add(bean.getList().get(i)
							.getMessage_id());
					messageadapter.notifyDataSetChanged();// 刷新ListView
					isMulChoice = true;
				}

			} else {
				all_bt.setText("全选");
				for (int i = 0; i < index; i++) {
					messageadapter.checkedMap.put(i, false);
					messageadapter.notifyDataSetChanged();// 刷新ListView
					isMulChoice = false;
				}
				// Clearing the ids together with checkedMap leaves nothing for the delete button
				// to send.
				messageadapter.getChecked_message_id().clear();
			}

			break;

		case R.id.delete_bt:
			String delt_idString = messageadapter.getChecked_message_id()
					.toString().replace("[", "").replace("]", "");
			Log.e("devlog", "------delt_idString:" + delt_idString);
			// An empty joined string means nothing is checked, so no delete request is sent.
			if (!delt_idString.equals("")) {
				deltOfficialmessages(delt_idString);
			} else {
				Toast.makeText(mContext, "请选择", Toast.LENGTH_LONG).show();
			}

			break;
		}
	};
}
