/*
 * Pages through the user's unused coupons from KidConfig.UNUSED_TICKETS_LIST into an XListView
 * backed by MyCouponAdapter. initView sends the first getData request. Refresh resets cursor,
 * tickets and isGoneBt, while load-more repeats the request at the current cursor. getDataTag
 * appends each page to tickets and passes the list to the adapter. It then either stores the
 * reply's next cursor or, when that equals the total, sets isGoneBt so that onLoadMore only closes
 * the loading states.
 */
package com.bradatra.member.kid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyCouponAdapter;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.beans.TicketListBean;
import com.bradatra.member.kid.marketcard.MyCouponActivity;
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
 * @Description 未使用优惠券
 */
public class NotUsedFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView mRefListView;

    private MyCouponAdapter adapter;
	/**
	 * True once the last page has arrived; onRefresh clears it.
	 */
	private boolean isGoneBt = false;
	/**
	 * Offset sent as "cursor"; it is taken from each reply's next cursor rather than counted here.
	 */
	private int cursor = 0;
	private int count = 20;
	private List<TicketBean> tickets;
	private MyCouponActivity activity;

	private View convertView;

	@Override
	protected void onNewCreateView(View view) {
		this.convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();//初始化
	}

	private void initView() {
		tickets = new ArrayList<TicketBean>();
		adapter = new MyCouponAdapter(mContext, 0);
        mRefListView = (XListView) convertView.findViewById(R.id.mycoupon_list);
        mRefListView.setPullLoadEnable(true);
        mRefListView.setPullRefreshEnable(true);
        mRefListView.setXListViewListener(this);
        mRefListView.gonefoot(false);
        mRefListView.hideFoot();
        mRefListView.setAdapter(adapter);
        mRefListView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			}
		});
		setIsShowLoad(true);
		getData(true);
	}

	/**
	 * 获取数据
	 */
	public void getData(boolean isflag) {
        String url = KidConfig.UNUSED_TICKETS_LIST;
		Map<String, String> map = new HashMap<String, String>();
        map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				TicketListBean.class);
	}

	@Override
	public void onRefresh() {
		// tickets must be emptied first, since refreshUI appends each page to it.
		tickets.clear();
		cursor = 0;
		isGoneBt = false;
		getData(false);
	}

	@Override
	public void onLoadMore() {
		if (!isGoneBt) {
			getData(false);
		} else {
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
		}
	}

	// 网络连接错误时，重新加载数据
	@Override
	protected void tryAgain() {

		getData(false);
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState arg1) {
			setIsShowLoad(false);
			if ((t instanceof TicketListBean)) {
				TicketListBean bean = (TicketListBean) t;
				if (bean.getError() == null) {
					// An empty page, including the first page after a refresh, hides the list and
					// shows the empty message; this branch does not re-bind tickets to the
					// adapter.
					if (bean.getTickets() == null||bean.getTickets().size() == 0) {
                        mRefListView.setVisibility(View.GONE);
						showErrorView(true, "您尚未领取优惠券，快去店铺领取吧");
						mRefListView.setVisibility(View.INVISIBLE);
					} else {
                        // Makes the list visible again in case an earlier empty reply hid it.
                        mRefListView.setVisibility(View.VISIBLE);
						for (TicketBean obj : bean.getTickets()) {
							tickets.add(obj);
						}
						adapter.setData(tickets);
						// Example: a reply with next cursor 40 and total 55 stores 40 and keeps
						// load-more ready, while next cursor 55 with total 55 ends paging.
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
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			// A failure shows the empty message and closes both loading states so the list does
			// not keep its loading indicators.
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
