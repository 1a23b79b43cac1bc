/*
 * Shows the expired-coupon list in a pull-to-refresh XListView, fetched 20 at a time from the
 * expired-tickets endpoint. initView builds the list and fires the first getData. Each response
 * comes back through getDataTag, which appends to the shared tickets list and advances cursor.
 * onRefresh resets tickets, cursor and isGoneBt before fetching again, while onLoadMore requests
 * the next page only until the server reports the last one.
 */
package com.bradatra.member.kid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyCouponAdapter;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.beans.TicketListBean;
import com.bradatra.member.kid.xlist.XListView;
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

public class OutOfDateFragment extends BaseFragment implements XListView.IXListViewListener {

	private View convertView;
	private MyCouponAdapter adapter;
	private XListView mRefListView;
	/**
	 * Offset sent as the cursor parameter; 0 means the first page, and it is replaced by the
	 * server's next_cursor after each non-final page.
	 */
	private int cursor = 0;
	private int count = 20;
	private List<TicketBean> tickets;
	/**
	 * Set once the last page has arrived, so onLoadMore stops the footer instead of requesting
	 * again; only onRefresh clears it.
	 */
	private boolean isGoneBt = false;

	@Override
	protected void onNewCreateView(View view) {
		convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	private void initView() {
		tickets = new ArrayList<TicketBean>();
		adapter = new MyCouponAdapter(mContext, 2);
		
		mRefListView = (XListView) convertView.findViewById(R.id.mycoupon_list);
		mRefListView.setPullLoadEnable(true);
		mRefListView.setPullRefreshEnable(true);
		mRefListView.setXListViewListener(this);
		mRefListView.gonefoot(false);
		mRefListView.hideFoot();
		mRefListView.setAdapter(adapter);
		mRefListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		setIsShowLoad(true);
		getData();
	}

	public void getData() {

		String url = KidConfig.EXPIRED_TICKETS_LIST;
		Map<String, String> map = new HashMap<String, String>();
		// Both paging values go into the query map as strings; count stays 20, so cursor alone
		// picks the page.
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				TicketListBean.class);
	}
	@Override
	protected void tryAgain() {
		getData();
	}

	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			setIsShowLoad(false);
			if (t instanceof TicketListBean) {
				TicketListBean bean = (TicketListBean) t;
				if (bean.getError() == null) {
					if(bean.getTickets()==null||bean.getTickets().size()==0){
						showErrorView(true,"暂无此类优惠券");
						return;
					}
					// Pages accumulate, and the whole tickets list, not just this page, is handed
					// to the adapter below.
					tickets.addAll(bean.getTickets());

					// next_cursor equal to total_number marks the last page, and cursor is then
					// left as it is. With 45 tickets the cursors run 20, 40, then 45, and the
					// third response ends loading.
					if (bean.getNext_cursor() == bean.getTotal_number()) {
						mRefListView.endLoadMore();
						isGoneBt = true;
					} else {
						mRefListView.readyLoadMore();
						cursor = bean.getNext_cursor();
					}
					
					adapter.setData(tickets);
					adapter.notifyDataSetChanged();
					mRefListView.showFoot();
					mRefListView.stopRefresh();

				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			setIsShowLoad(false);
			// Any parse or network failure shows the same empty message and stops both pull
			// gestures, so the list is not left spinning.
			showErrorView(true,"暂无此类优惠券");
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}
	}
	@Override
	public void onRefresh() {
		tickets.clear();
		cursor = 0;
		isGoneBt = false;
		getData();
	}

	@Override
	public void onLoadMore() {
		if(!isGoneBt){
			getData();
		}else{
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
		}
	}
}
