/*
 * Shows a paged list of used coupons. getData posts cursor and count to the used-coupon overview
 * endpoint. getDataTag then appends the returned online and offline tickets to two lists kept on
 * the fragment, and rebuilds the adapter's merged rows from both lists in full. initView must run
 * first, because the callback uses the adapter and list view it creates. Pull-to-refresh empties
 * both lists and resets the cursor before refetching, while load-more only fetches once a page has
 * arrived.
 */
package com.bradatra.member.kid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyCouponOnLineAdapter;
import com.bradatra.member.kid.beans.MyCouponOverViewBean;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.util.DisposalListUtils;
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
 * Lists used coupons from the overview endpoint, merging online and offline tickets into one
 * adapter list; the cursor moves forward by count after each successful page.
 */
public class MyCouponHasUsedFragment extends BaseFragment implements
		XListView.IXListViewListener {

	/**
	 * Offset of the next page; it steps by count on each successful response, so requests go 0,
	 * 20, 40.
	 */
	private int cursor = 0;
	private int count = 20;
	private View convertView = null;
	private List<TicketBean> tickets;
	/**
	 * Both lists hold every ticket received since the last refresh and are handed to the adapter
	 * along with the merged rows.
	 */
	private List<TicketBean> mOffLineList = new ArrayList<TicketBean>();
	private List<OnLineCouponBean> mOnLineList = new ArrayList<OnLineCouponBean>();
	private XListView mRefListView;
	/**
	 * Gates onLoadMore; false until the first successful response.
	 */
	private boolean isGoneBt = false;
	private MyCouponOnLineAdapter adapter;

	@Override
	protected void onNewCreateView(View view) {
		convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	private void initView() {
		tickets = new ArrayList<TicketBean>();
		adapter = new MyCouponOnLineAdapter(mContext, 2);
		mRefListView = (XListView) convertView.findViewById(R.id.mycoupon_list);
		mRefListView.setPullLoadEnable(true);
		mRefListView.setPullRefreshEnable(true);
		mRefListView.setXListViewListener(this);
		mRefListView.gonefoot(true);
		mRefListView.gonefoot();
		mRefListView.setAdapter(adapter);
		mRefListView.stopLoadMore();
		mRefListView.stopRefresh();
		mRefListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		// The loading overlay is shown before the first request and is turned off by both
		// refreshUI and refreshError.
		setIsShowLoad(true);
		getData();
	}

	public void getData() {
		String url = KidConfig.MY_COUPON_LIST_USED_OVERVIEW;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				MyCouponOverViewBean.class);
	}

	@Override
	protected void tryAgain() {
		getData();
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState state) {
			setIsShowLoad(false);
			if (t instanceof MyCouponOverViewBean) {
				MyCouponOverViewBean bean = (MyCouponOverViewBean) t;
				// A response carrying an error shows the empty-record message and leaves the
				// cursor and lists unchanged.
				if (null == bean.getError()) {
					if (null != bean.getOffline_tickets()) {
						mOffLineList.addAll(bean.getOffline_tickets());
					}
					if (null != bean.getOnline_tickets()) {
						mOnLineList.addAll(bean.getOnline_tickets());
					}

					// The merged rows are rebuilt from the whole accumulated lists, not only from
					// this page, so the adapter receives the full set each time.
					List<DisposalListUtils.ItemBean> mData = DisposalListUtils
							.getInstance().disposalStoreAndCouponList(
									mOnLineList, mOffLineList);

					adapter.setmData(mData);
					adapter.setmOffLineList(mOffLineList);
					adapter.setmOnLineList(mOnLineList);
					adapter.notifyDataSetChanged();
					mRefListView.stopRefresh();
					mRefListView.stopLoadMore();
					mRefListView.stopLoadMore();
					mRefListView.gonefoot(false);
					// After the first successful load this stays true; onRefresh does not clear it.
					isGoneBt = true;
					// Advances by the requested page size rather than by the number of tickets
					// received; a page of 7 still moves the cursor from 0 to 20.
					cursor += count;
					setIsShowLoad(false);
				} else {
					showErrorView(true, "暂无优惠券使用记录");
				}
			}
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError error) {
			// A failure shows the error view without a message and stops both pull indicators; the
			// cursor is not advanced.
			showErrorView(true, null);
			setIsShowLoad(false);
			mRefListView.stopRefresh();
			mRefListView.stopLoadMore();
			return false;
		}

	}

	@Override
	public void onRefresh() {
		// Emptying the lists first lets the next refreshUI start its addAll from zero, and
		// resetting cursor requests the first page again.
		tickets.clear();
		mOffLineList.clear();
		mOnLineList.clear();
		cursor = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Load-more fetches the next page once a page has succeeded.
		if (isGoneBt)
			getData();
		else {
			mRefListView.stopLoadMore();
			mRefListView.stopRefresh();
		}
	}

}
