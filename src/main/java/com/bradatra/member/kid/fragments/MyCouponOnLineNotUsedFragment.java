/*
 * Shows unused online coupons, paging on the server's next_cursor. getData sends cursor and count,
 * and getDataTag appends each non-empty page to tickets and hands that list to the adapter. When
 * next_cursor reaches total_number, the footer is ended and isGoneBt turns true, which makes
 * onLoadMore stop fetching. onRefresh clears tickets, sets cursor to 0 and sets isGoneBt to false
 * before requesting again.
 */
package com.bradatra.member.kid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.OnlineMyCouponAdapter;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TiketOnLineBean;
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
 * <pre>
 * 线上未使用的优惠券
 * </pre>
 * 
 */
public class MyCouponOnLineNotUsedFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private XListView mRefListView;
	private List<OnLineCouponBean> tickets;
	private MyCouponActivity activity;
	private OnlineMyCouponAdapter adapter;
	/**
	 * Set once the server reports that the last page was delivered; cleared by onRefresh.
	 */
	private boolean isGoneBt = false;
	private int cursor = 0;
	private int count = 20;

	@Override
	protected void onNewCreateView(View view) {
		convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	/**
	 * Assigned in onNewCreateView before initView reads it to find the list view.
	 */
	private View convertView;

	private void initView() {
		tickets = new ArrayList<OnLineCouponBean>();
		adapter = new OnlineMyCouponAdapter(mContext, 1);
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
		getData(true);
	}

	public void getData(boolean isflag) {
		String url = KidConfig.MY_COUPON_LIST_UN_USED;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				TiketOnLineBean.class);
	}

	@Override
	public void onRefresh() {
		tickets.clear();
		// Clearing tickets before the request means the next page replaces the list instead of
		// extending it.
		cursor = 0;
		isGoneBt = false;
		getData(false);
	}

	@Override
	public void onLoadMore() {
		if (!isGoneBt)
			getData(false);
		else {
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
		}
	}

	@Override
	protected void tryAgain() {
		// Retries at the current cursor; tickets already shown are kept.
		getData(false);
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState state) {
			setIsShowLoad(false);
			if (t instanceof TiketOnLineBean) {
				TiketOnLineBean bean = (TiketOnLineBean) t;
				if (null == bean.getError()) {
					// Any page that arrives with no tickets hides the list and shows the empty
					// message, even after earlier pages loaded.
					if (null != bean.getTickets()
							&& 0 != bean.getTickets().size()) {
						mRefListView.setVisibility(View.VISIBLE);
						tickets.addAll(bean.getTickets());
						adapter.setmOnLineList(tickets);
						// For example, 30 tickets in total with pages of 20 gives next_cursor 20,
						// which is stored as cursor, then 30, which equals the total and ends
						// paging.
						if (bean.getNext_cursor() == bean.getTotal_number()) {
							mRefListView.endLoadMore();
							isGoneBt = true;
						} else {
							mRefListView.readyLoadMore();
							cursor = bean.getNext_cursor();
						}
						adapter.notifyDataSetChanged();
						mRefListView.stopRefresh();
						mRefListView.showFoot();
					} else {
						mRefListView.setVisibility(View.GONE);
						showErrorView(true, "暂无此类优惠券");
						// The list ends INVISIBLE, which keeps its layout space, because this call
						// follows the GONE above.
						mRefListView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError error) {
			// Failures show the empty message and end the footer without touching the cursor or
			// isGoneBt.
			showErrorView(true, "暂无此类优惠券");
			setIsShowLoad(false);
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
			return false;
		}

	}

}
