/*
 * Shows a paged list of unused coupons. Each getData call asks the unused overview endpoint for
 * count tickets starting at cursor. The callback adds the online and offline tickets to lists that
 * persist across pages, then rebuilds every adapter row from them. The list view and adapter
 * created in initView must exist before any response arrives. Refresh starts over from cursor 0
 * with empty lists, and load-more waits for a first successful page.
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
 * <pre>
 * 优惠券的fragment
 * </pre>
 * 
 */
public class MyCouponNotUsedFragment extends BaseFragment implements
		XListView.IXListViewListener {


	/**
	 * Same flow as the used-coupon overview, but against the unused endpoint and with adapter mode
	 * 1; the cursor advances by one page after each successful response.
	 */
	private int cursor = 0;
	/**
	 * Page size sent as count, and also the step the cursor takes after each success.
	 */
	private int count = 20;
	private View convertView = null;
	private List<TicketBean> tickets;
	/**
	 * Accumulates across pages; cleared only by onRefresh.
	 */
	private List<TicketBean> mOffLineList = new ArrayList<TicketBean>();
	/**
	 * Online counterpart of the offline list, cleared and refilled the same way.
	 */
	private List<OnLineCouponBean> mOnLineList = new ArrayList<OnLineCouponBean>();
	private XListView mRefListView;
	private MyCouponOnLineAdapter adapter;
	/**
	 * Once set it is not cleared anywhere in this class, including by onRefresh.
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
		adapter = new MyCouponOnLineAdapter(mContext, 1);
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
		// Shows the loading overlay; both callbacks hide it again.
		setIsShowLoad(true);
		getData();
	}

	public void getData() {
		String url = KidConfig.MY_COUPON_LIST_UN_USED_OVERVIEW;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		// Each call gets a new getDataTag, and the response body is parsed as
		// MyCouponOverViewBean.
		TaskManager.startHttpRequest(request, new getDataTag(),
				MyCouponOverViewBean.class);
	}

	/**
	 * Re-requests the page at the current cursor; earlier pages stay in the lists.
	 */
	@Override
	protected void tryAgain() {
		getData();
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState state) {
			setIsShowLoad(false);
			// Results of any other type are ignored.
			if (t instanceof MyCouponOverViewBean) {
				MyCouponOverViewBean bean = (MyCouponOverViewBean) t;
				if (null == bean.getError()) {
					if (null != bean.getOffline_tickets()) {
						mOffLineList.addAll(bean.getOffline_tickets());
					}
					if (null != bean.getOnline_tickets()) {
						mOnLineList.addAll(bean.getOnline_tickets());
					}

					// All accumulated online and offline tickets are merged afresh into display
					// rows on every successful page.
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
					// Set on the first success; load-more fetches the next page only after that.
					isGoneBt = true;
					// For example, after two successful pages cursor is 40, however many tickets
					// those pages held.
					cursor += count;
					setIsShowLoad(false);
				} else {
					// An error from the server shows the empty-state message; the cursor and lists
					// stay as they were.
					showErrorView(true, "暂无优惠券使用记录");
				}
			}
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError error) {
			// On a failed request the error view appears without text and both list indicators
			// stop; nothing is appended.
			showErrorView(true, null);
			setIsShowLoad(false);
			mRefListView.stopRefresh();
			mRefListView.stopLoadMore();
			return false;
		}

	}

	@Override
	public void onRefresh() {
		// Clears the stored tickets and rewinds the cursor, so the refetch replaces the list
		// rather than extending it.
		tickets.clear();
		mOffLineList.clear();
		mOnLineList.clear();
		cursor = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Further fetches happen only once a page has succeeded.
		if (isGoneBt)
			getData();
		else {
			// With no page loaded yet, the pull gesture is simply closed.
			mRefListView.stopLoadMore();
			mRefListView.stopRefresh();
		}
	}

}
