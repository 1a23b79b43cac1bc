/*
 * Shows one store's in-store coupons as a single, unpaged list and lets the user claim one.
 * onNewCreateView reads the store id from the arguments, gives the adapter the shared
 * checked-position list and starts getData. getDataTag then fills tickets from the reply's offline
 * coupon list, or shows the error view. A tap reaches onSelectListener, which does one of three
 * things: it toasts, it sends a non-member to the store card screen, or it posts a claim request.
 * On success, receiveCouponTag records the tapped position, redraws the list and posts a
 * RefreshToCouponEvent. isReceiveLoading allows only one claim request at a time.
 */
package com.bradatra.member.kid.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.CouponFragmentAdapter;
import com.bradatra.member.kid.beans.RefreshToCouponEvent;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.StoreAndOnLineBean;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.marketcard.CardInfoActivity;
import com.bradatra.member.kid.xlist.XListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 到店支付优惠券: one store's in-store coupons, from the same unpaged list as the store's coupon
 * page; tapping a coupon's button claims it, as on that page.
 */
public class CouponFragment extends BaseFragment implements CouponFragmentAdapter.onSelectListener {

	/**
	 * Read back from the arguments in onNewCreateView, then appended to the coupon-list URL and
	 * passed as an extra to the card screen.
	 */
	private String store_id;
	private CouponFragmentAdapter adapter;
	/**
	 * The list the adapter shows; each successful load appends to it rather than replacing it.
	 */
	private List<TicketBean> tickets = new ArrayList<TicketBean>();
	/** Positions claimed here, shared with the adapter. */
	private List<Integer> mCheckedList = new ArrayList<Integer>();
	/**
	 * Set just before a claim request and cleared in every receiveCouponTag callback (reply, error
	 * or cancel); while it is true, taps on coupons are ignored.
	 */
	private boolean isReceiveLoading = false;

	/** For the framework, which restores the fragment with its arguments. */
	public CouponFragment() {
	}

	/**
	 * Keeps the id in the arguments rather than a field, so a fragment the framework rebuilds
	 * through the empty constructor still finds it in onNewCreateView.
	 */
	public CouponFragment(String store_id) {
		setArguments(new Bundle());
		getArguments().putString("store_id", store_id);
	}

	@Override
	protected void onNewCreateView(View view) {
		// The arguments must already hold "store_id"; the one-argument constructor puts it there.
		store_id = getArguments().getString("store_id");
		setCenterView(R.layout.fragment_coupon);
		view.findViewById(R.id.notice).setVisibility(View.GONE);
		XListView list = (XListView) view.findViewById(R.id.mycoupon_list);
		// The whole list comes in one reply, so both pull-to-refresh and load-more are turned off.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		adapter = new CouponFragmentAdapter(getActivity(), this);
		// The adapter holds this same list object, so a position added in receiveCouponTag shows
		// once notifyDataSetChanged runs.
		adapter.setCheckedList(mCheckedList);
		list.setAdapter(adapter);
		setIsShowLoad(true);
		getData();
	}

	public void getData() {
		// A GET to COUPON_LIST with the store id appended and no query parameters; the reply is
		// parsed as StoreAndOnLineBean and handed to getDataTag.
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.COUPON_LIST + store_id,
				new HashMap<String, String>(), null);
		TaskManager.startHttpRequest(request, new getDataTag(), StoreAndOnLineBean.class);
	}

	@Override
	protected void tryAgain() {
		// Shows the loader again and repeats the same request after an error view.
		setIsShowLoad(true);
		getData();
	}

	@Override
	public boolean onSelectListener(CouponFragmentAdapter.ViewHolder holder, TicketBean bean, int position) {
		// Drops a tap while an earlier claim is still waiting for its reply.
		if (isReceiveLoading) {
			return false;
		}
		// The checks run in a fixed order: an already-claimed coupon only toasts; a members-only
		// coupon for a non-member opens the card screen; only the remaining case sends a claim.
		if (bean.isReceive_flag()) {
			Toast.makeText(mContext, "已领取，无需再领", Toast.LENGTH_SHORT).show();
		} else if (bean.isMembers_only() && !bean.isMember_flag()) {
			// 用户未成为会员,跳转到门店卡片页面
			Intent intent = new Intent(getActivity(), CardInfoActivity.class);
			// The card screen receives the store id, plus "from" as the string "false".
			intent.putExtra("store_id", store_id);
			intent.putExtra("from", "false");
			startActivity(intent);
		} else {
			// The flag is set before the request goes out, so a second tap that arrives before the
			// reply is dropped at the check above.
			isReceiveLoading = true;
			setIsShowLoad(true);
			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
					KidConfig.RECEIVE_COUPON + bean.getCoupon_id(), new HttpParameters(), null);
			// The tapped position travels with the tag, so the reply marks that row and no other.
			TaskManager.startHttpRequest(request, new receiveCouponTag(position), ResetPasswordBean.class);
		}
		return false;
	}

	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState s) {
			// The loader is hidden for any reply, whatever its type.
			setIsShowLoad(false);
			if (t instanceof StoreAndOnLineBean) {
				StoreAndOnLineBean bean = (StoreAndOnLineBean) t;
				// A reply that carries an error shows the server's description instead of the
				// list.
				if (bean.getError() != null) {
					showErrorView(true, bean.getDesc());
				} else if (bean.getOffline_coupon_list() == null || bean.getOffline_coupon_list().isEmpty()) {
					showErrorView(true, "暂无此类优惠券");
				} else {
					// Appends to tickets, so a reload after data has already been shown would add
					// the rows again.
					tickets.addAll(bean.getOffline_coupon_list());
					adapter.setData(tickets);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError error) {
			setIsShowLoad(false);
			// An error while fetching or parsing shows the error view with no message of its own.
			showErrorView(true, null);
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	class receiveCouponTag implements ITag {

		private int position;

		public receiveCouponTag(int position) {
			this.position = position;
		}

		@Override
		public void refreshUI(Object t, DataState s) {
			setIsShowLoad(false);
			// The flag is cleared before the reply's type is checked, so even an unexpected reply
			// lets taps claim again.
			isReceiveLoading = false;
			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;
				if (bean.getError() == null) {
					// The contains check keeps each position in the list at most once.
					if (!mCheckedList.contains(position)) {
						mCheckedList.add(position);
					}
					adapter.notifyDataSetChanged();
					// The store's coupon page reloads, so the claim shows there too.
					EventBus.getDefault().post(new RefreshToCouponEvent(true));
				} else {
					// A refused claim shows the server's description for as long as a long toast
					// lasts.
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError error) {
			setIsShowLoad(false);
			// A failed request re-enables taps and shows a fixed failure text.
			isReceiveLoading = false;
			Toast.makeText(mContext, "领取失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			setIsShowLoad(false);
			// A cancelled request only hides the loader and re-enables taps.
			isReceiveLoading = false;
		}
	}
}
