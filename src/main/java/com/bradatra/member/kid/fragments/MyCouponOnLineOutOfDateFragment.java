/*
 * Pages through the user's expired online coupons from KidConfig.MY_COUPON_LIST_EXPIRED into an
 * XListView. onNewCreateView builds the list and sends the first getData request. Pull-to-refresh
 * resets the cursor and the accumulated tickets before requesting again, while load-more repeats
 * the request at the current cursor. Each reply reaches getDataTag, which appends the page to
 * tickets and hands the whole list to the adapter. It then either advances cursor or, once the
 * server's next cursor equals its total, sets isGoneBt so onLoadMore only closes the loading
 * states.
 */
package com.bradatra.member.kid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.OnlineMyCouponAdapter;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TiketOnLineBean;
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

public class MyCouponOnLineOutOfDateFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView mRefListView;
	private OnlineMyCouponAdapter adapter;

	/**
	 * Paging offset sent as the "cursor" parameter; it starts at 0 and is replaced by each reply's
	 * next cursor rather than being counted locally.
	 */
	private int cursor = 0;
	/**
	 * Page size sent as "count" with every request.
	 */
	private int count = 20;

	private List<OnLineCouponBean> tickets;
	private View convertView;
	/**
	 * Set when the last page has arrived; onLoadMore checks it to skip further requests, and
	 * onRefresh clears it.
	 */
	private boolean isGoneBt=false;

	@Override
	protected void onNewCreateView(View view) {
		convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	private void initView() {
        tickets = new ArrayList<OnLineCouponBean>();
		adapter = new OnlineMyCouponAdapter(mContext, 3);

		mRefListView = (XListView) convertView.findViewById(R.id.mycoupon_list);
		mRefListView.setPullLoadEnable(true);
		mRefListView.setPullRefreshEnable(true);
		mRefListView.setXListViewListener(this);
		mRefListView.gonefoot(false);
		mRefListView.hideFoot();
		mRefListView.setAdapter(adapter);
		mRefListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});

		setIsShowLoad(true);
		getData();
	}

	/**
	 * 获取我的优惠券数据
	 */
	public void getData() {
		String url = KidConfig.MY_COUPON_LIST_EXPIRED;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),TiketOnLineBean.class);
	}

	@Override
	protected void tryAgain() {
		getData();
	}

	@Override
	public void onRefresh() {
		// Clearing must come before the request, because refreshUI appends each page; without it a
		// refresh would show the first page twice.
		tickets.clear();
		cursor = 0;
		isGoneBt=false;
		getData();
	}

	@Override
	public void onLoadMore() {
		if (!isGoneBt) {
			getData();
		} else {
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
		}
	}

	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState arg1) {
			setIsShowLoad(false);
			if ((t instanceof TiketOnLineBean)) {
				TiketOnLineBean bean = (TiketOnLineBean) t;
				if (bean.getError() == null) {
					if (bean.getTickets() == null
							|| bean.getTickets().size() == 0) {

						// The adapter still receives the accumulated list here, so a refresh that
						// returns nothing shows an empty list rather than stale rows.
						adapter.setmOnLineList(tickets);
						adapter.notifyDataSetChanged();
						mRefListView.stopRefresh();
						showErrorView(true, "暂无此类优惠券");
					} else {
						tickets.addAll(bean.getTickets());
						// Example: if the server reports a total of 45 with pages of 20, the
						// replies carry next cursors 20, 40 and then 45, and only the third equals
						// the total and ends paging.
						if(bean.getNext_cursor()==bean.getTotal_number()){
							mRefListView.endLoadMore();
							isGoneBt=true;
						}else{
							mRefListView.readyLoadMore();
							cursor=bean.getNext_cursor();
						}
						adapter.setmOnLineList(tickets);
						adapter.notifyDataSetChanged();
						mRefListView.stopRefresh();
						mRefListView.showFoot();
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			setIsShowLoad(false);
			// A failed request shows the same message as an empty page and closes both loading
			// states.
			showErrorView(true, "暂无此类优惠券");
			mRefListView.stopRefresh();
            mRefListView.endLoadMore();
			return false;
		}

		@Override
		public void refreshCancel() {

		}

	}
}
