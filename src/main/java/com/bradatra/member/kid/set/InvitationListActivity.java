/*
 * Shows a paged list of activity invitations, loading 20 entries at a time and opening the detail
 * screen for a tapped entry. onCreate wires pull-to-refresh and the "more" button to getData,
 * which sends the cursor and count and hands the reply to getActivityListTag. The tag appends each
 * page to data_list, moves cursor to the server's next cursor, and tells the list whether more
 * pages remain. The isRefresh flag is set by the two listeners before each request. It decides
 * whether a progress dialog shows and whether the list scrolls to keep the previous last row in
 * view.
 */
package com.bradatra.member.kid.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.InvatationListAdapter;
import com.bradatra.member.kid.beans.ActivityListBean;
import com.bradatra.member.kid.beans.InvitationBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 活动邀请列表
 */
public class InvitationListActivity extends BaseScreen{
	
	private RefreshListView listView;
	private InvatationListAdapter adapter;
	private ActivityListBean listBean;
	/**
	 * Offset of the next page to request. It is reset to 0 on pull-to-refresh and advanced to the
	 * server's next_cursor after each page that still leaves entries to fetch.
	 */
	private int cursor = 0;
	private int count =20;
	/**
	 * True for the first load and for pull-to-refresh, false for "more" loads; getData and
	 * refreshUI both read it.
	 */
	private boolean isRefresh = true;
	/**
	 * Accumulates every page loaded since the last refresh; the adapter is handed this same list
	 * on each reply.
	 */
	private List<InvitationBean> data_list = new ArrayList<InvitationBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_invitation_list);
		setTopTitle("邀请有礼", 0, R.drawable.back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		
		listView = (RefreshListView) findViewById(R.id.pullToResreshView);
		adapter = new InvatationListAdapter(this);
		listView.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRefresh = false;
				getData();
			}
		});
		listView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing the rows and resetting the cursor before the request makes the
				// refreshed first page replace the rows already shown instead of extending them.
				data_list.clear();
				isRefresh = true;
				cursor = 0;
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The click position is one higher than the adapter index, so the first data row
				// (position 1) reads item 0.
				InvitationBean item = (InvitationBean)adapter.getItem(position-1);
				Intent intent = new Intent(mContext, InvitationActivity.class);
				intent.putExtra("activity_id", item.getActivity_id());
				startActivity(intent);
			}
		});
		getData();
	}
	private void getData() {
		if(isRefresh){
			showProgress("正在加载中,请稍等...");
		}

		String pageurl = KidConfig.ACTIVITY_LIST;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,null);
		TaskManager.startHttpRequest(request, new getActivityListTag(),
				ActivityListBean.class);
	}
	/**
	 * 请求活动列表
	 */
	class getActivityListTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ActivityListBean) {
				listBean = (ActivityListBean) t;
				if (listBean.getError() == null) {

					if (listBean.getInvitation_list() != null
							&& listBean.getInvitation_list().size() > 0) {
						listView.setVisibility(View.VISIBLE);
						int index = 0;
						// index is captured before the new page is appended. With 20 rows already
						// shown it is 19, and after a "more" load setSelection(19) keeps that row
						// in view; with 0 or 1 rows it stays 0.
						if (data_list.size() > 1) {
							index = data_list.size() - 1;
						}
						for (InvitationBean obj : listBean.getInvitation_list())
							data_list.add(obj);

						adapter.setList(data_list);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						hidErrorTip();

						// Equal cursor and total mean every entry has been fetched, so the list
						// shows its end state; otherwise the cursor moves forward and the "more"
						// button is shown.
						if (listBean.getNext_cursor() == listBean
								.getTotal_number()) {
							listView.setHasShowAllMessage();
						} else {
							cursor = listBean.getNext_cursor();
							listView.setMoreButtoIsGon(false);
						}
						if (!isRefresh) {
							listView.setSelection(index);
						}

					} else {
						listView.setVisibility(View.GONE);
						showErrorTip("没有数据", "");
					}
					listView.onRefreshComplete();
					listView.setFecthMoreOk();
				} else {
					Toast.makeText(mContext, "失败," + listBean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			// Resetting both the pull state and the fetch-more state lets the user retry after a
			// failed request.
			listView.onRefreshComplete();
			listView.setFecthMoreOk();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}
}
