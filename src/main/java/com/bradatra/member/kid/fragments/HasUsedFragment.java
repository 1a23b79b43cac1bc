/*
 * Lists the user's used tickets in an XListView, fetched one page at a time with a cursor and a
 * page size. Pull-to-refresh clears the loaded tickets and restarts at cursor 0. Load-more asks
 * for the next page until a response's next_cursor equals its total_number, after which isGoneBt
 * stops any further requests.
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

/**
 * 已使用
 */
public class HasUsedFragment extends BaseFragment implements XListView.IXListViewListener {

	private List<TicketBean> tickets;
	private XListView mRefListView;
	/**
	 * Offset of the next page; taken from each response's next_cursor and reset to 0 by onRefresh.
	 */
	private int cursor = 0;
	/**
	 * Page size sent with every request.
	 */
	private int count = 20;
	private View convertView = null;
	private MyCouponAdapter adapter;
	/** the geted data is last page? */
	private boolean isGoneBt=false;
	@Override
	protected void onNewCreateView(View view) {
		convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	private void initView() {
		tickets = new ArrayList<TicketBean>();
		adapter = new MyCouponAdapter(mContext, 1);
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
		// The first page loads as soon as the view is built, with the loading indicator shown.
		setIsShowLoad(true);
		getData();
	}

	public void getData() {
		String url = KidConfig.USED_TICKETS_LIST;
		Map<String, String> map = new HashMap<String, String>();
		// cursor and count go as request parameters, for example cursor 20 and count 20 for the
		// second page.
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				TicketListBean.class);
	}

	@Override
	protected void tryAgain() {
		// Retries with the current cursor, so a failed page is asked for again rather than
		// starting over.
		getData();

	}

	@Override
	public void onRefresh() {
		tickets.clear();
		cursor = 0;
		isGoneBt=false;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Once the last page has arrived, load-more only resets the footer and refresh states and
		// sends no request.
		if (!isGoneBt) {
			getData();
		}else {
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
		}
			
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			setIsShowLoad(false);
			if (t instanceof TicketListBean) {
				TicketListBean bean = (TicketListBean) t;
				if (bean.getError() == null) {
					if (bean.getTickets() != null
							&& bean.getTickets().size() != 0) {
						mRefListView.setVisibility(View.VISIBLE);
						// Pages are appended to tickets. Example with 45 tickets: the first page
						// returns next_cursor 20 and sets cursor to 20, the second returns 40, and
						// the third returns 45, equal to total_number, which ends loading.
						for (TicketBean obj : bean.getTickets()) {
							tickets.add(obj);
						}
						adapter.setData(tickets);
						/*-----若加载回来的最后一条游标值==Total_number，底部“加载中...”变为“已加载全部数据”-----*/
						if (bean.getNext_cursor()==bean.getTotal_number()) {
							mRefListView.endLoadMore();
							isGoneBt=true;
						}else {
							mRefListView.readyLoadMore();
							cursor=bean.getNext_cursor();
						}
						
						adapter.notifyDataSetChanged();
						mRefListView.showFoot();
						mRefListView.stopRefresh();
					} else {
						// An absent or empty ticket array hides the list and shows the no-coupons
						// error view.
						mRefListView.setVisibility(View.GONE);
						showErrorView(true, "暂无此类优惠券");
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// A failed load shows the same no-coupons view and ends both the load-more and refresh
			// states.
			showErrorView(true, "暂无此类优惠券");
			setIsShowLoad(false);
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}
	}

}
