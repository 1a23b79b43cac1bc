/*
 * Shows used online coupons page by page. getData requests count items from cursor, and each
 * non-empty page is appended to tickets, which the adapter is given in full. Paging follows the
 * server: the cursor is set from next_cursor. Once next_cursor equals total_number, the footer is
 * ended and isGoneBt is set, after which onLoadMore fetches nothing. Refresh clears tickets,
 * rewinds the cursor and clears isGoneBt.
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

/**
 * <pre>
 * 获取线上已使用优惠券记录.
 * </pre>
 */
public class MyCouponOnLineHasUsedFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private int cursor = 0;
	private int count = 20;
	private View convertView = null;
	private List<OnLineCouponBean> tickets;
	private XListView mRefListView;
	private OnlineMyCouponAdapter adapter;
	/**
	 * Here true means the last page has arrived.
	 */
	private boolean isGoneBt = false;

	@Override
	protected void onNewCreateView(View view) {
		convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	private void initView() {
		tickets = new ArrayList<OnLineCouponBean>();
		adapter = new OnlineMyCouponAdapter(mContext, 2);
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
		String url = KidConfig.MY_COUPON_LIST_USED;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				TiketOnLineBean.class);
	}

	@Override
	protected void tryAgain() {
		getData();
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState state) {
			setIsShowLoad(false);
			if (t instanceof TiketOnLineBean) {
				TiketOnLineBean bean = (TiketOnLineBean) t;
				// A response that carries an error only hides the loading overlay.
				if (null == bean.getError()) {
					// An empty or missing ticket list hides the list view and shows the empty
					// message, even when earlier pages were loaded.
					if (null != bean.getTickets() && 0 != bean.getTickets().size()) {
						mRefListView.setVisibility(View.VISIBLE);
						tickets.addAll(bean.getTickets());
						adapter.setmOnLineList(tickets);
						// For example, with 45 in total, the first two pages report next_cursor 20
						// and 40, and each is stored as the next cursor; the third reports 45,
						// which matches the total and ends paging.
						if (bean.getNext_cursor() == bean.getTotal_number()) {
							mRefListView.endLoadMore();
							isGoneBt = true;
						} else {
							mRefListView.readyLoadMore();
							cursor = bean.getNext_cursor();
						}
						adapter.notifyDataSetChanged();
						mRefListView.showFoot();
						mRefListView.stopRefresh();
					} else {
						mRefListView.setVisibility(View.GONE);
						showErrorView(true,"暂无此类优惠券");
					}
				}
			}
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError error) {
			// A failed request shows the empty message and ends the footer, but isGoneBt and the
			// cursor keep their values.
			showErrorView(true,"暂无此类优惠券");
			setIsShowLoad(false);
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
			return false;
		}

	}

	@Override
	public void onRefresh() {
		// Resetting the list, cursor and flag together lets paging restart from the first page.
		tickets.clear();
		cursor = 0;
		isGoneBt = false;
		getData();
	}

	@Override
	public void onLoadMore() {
		if (!isGoneBt)
			getData();
		else {
			// After the last page, a load-more pull just closes the footer.
			mRefListView.endLoadMore();
			mRefListView.stopRefresh();
		}
	}

}
