/*
 * Shows a store's offline and online coupons in one pull-to-refresh list and lets the user claim
 * them. getData fetches both lists for the store id in a single request. getDataTag appends the
 * results to mOffLineList and mOnLineList, merges them into adapter rows, and hands rows and lists
 * to the adapter. Taps come back from the adapter through onSelectListener for offline coupons and
 * onCheckListener for online ones. Each tap posts a receive request whose receiveCouponTag adds
 * the row position to mCheckedList, which the adapter shares. A pull-down or a
 * RefreshToCouponEvent clears the lists and fetches again; EventBus registration happens in
 * initView and ends in onDestroy.
 */
package com.bradatra.member.kid.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.Coupon_New_FragmentAdapter;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.RefreshToCouponEvent;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.StoreAndOnLineBean;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.marketcard.CardInfoActivity;
import com.bradatra.member.kid.marketcard.StoreCouponActivity;
import com.bradatra.member.kid.util.DisposalListUtils;
import com.bradatra.member.kid.xlist.XListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 门店优惠券
 */
public class CouponFragment_New extends BaseFragment implements
		Coupon_New_FragmentAdapter.onSelectListener,
		Coupon_New_FragmentAdapter.onCheckListener, XListView.IXListViewListener {

	private View convertView;
	private XListView mRefListView;
	private Coupon_New_FragmentAdapter adapter;
	private List<TicketBean> mOffLineList = new ArrayList<TicketBean>();
	private List<OnLineCouponBean> mOnLineList = new ArrayList<OnLineCouponBean>();
	/**
	 * Positions of rows claimed in this session. The same list instance is given to the adapter in
	 * initView, so adding to it here is how the adapter learns that a coupon was taken.
	 */
	private List<Integer> mCheckedList;
	private String store_id;
	private int cursor = 0;
	private int count = 20;

	/**
	 * Cast in onNewCreateView, so the fragment must be hosted by StoreCouponActivity or that cast
	 * throws ClassCastException.
	 */
	private StoreCouponActivity context;
	private Context mContext;
	/**
	 * Set after the first successful load. From then on a pull-up only stops the indicators, so
	 * all coupons come from that single request.
	 */
	private boolean isGoneBt = false;

	/** For the framework, which restores the fragment with its arguments. */
	public CouponFragment_New() {
	}

	/**
	 * The store id is fixed at construction, kept in the arguments, which outlive a restore, and
	 * appended to every list and online-receive URL, so a null here becomes the text "null" in
	 * those URLs.
	 */
	public CouponFragment_New(String store_id) {
		this.store_id = store_id;
		setArguments(new Bundle());
		getArguments().putString("store_id", store_id);
	}

	@Override
	protected void onNewCreateView(View view) {
		// Read back from the arguments so that an instance rebuilt through the empty constructor
		// gets the same store id.
		store_id = getArguments().getString("store_id");
		this.convertView = view;
		this.context = (StoreCouponActivity) getActivity();
		this.mContext = getActivity();
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	private void initView() {

		// The view may be created again while unregister is only in onDestroy, and EventBus
		// rejects a second register of the same subscriber, so this runs once per instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		convertView.findViewById(R.id.notice).setVisibility(View.GONE);
		mOffLineList = new ArrayList<TicketBean>();
		// mCheckedList must exist before setCheckedList below hands it to the adapter.
		mCheckedList = new ArrayList<Integer>();

		mRefListView = (XListView) convertView.findViewById(R.id.mycoupon_list);
		adapter = new Coupon_New_FragmentAdapter(getActivity(), this, this);

		adapter.setCheckedList(mCheckedList);
		adapter.setStore_id(store_id);
		mRefListView.setPullLoadEnable(true);
		mRefListView.setPullRefreshEnable(true);
		mRefListView.setXListViewListener(this);
		mRefListView.gonefoot(true);
		mRefListView.gonefoot();
		mRefListView.setAdapter(adapter);
		setIsShowLoad(true);
		getData();
		mRefListView.stopRefresh();
		mRefListView.stopLoadMore();
	}

	public void getData() {

		// The store id is appended straight to the list URL and the parameter map is empty, so the
		// id is the only input to the query.
		String tempUrl = KidConfig.COUPON_LIST + store_id;

		Map<String, String> params = new HashMap<String, String>();

		HttpBaseRequest request = Wxxr.getInstance().getRequest(tempUrl,
				params, null);

		TaskManager.startHttpRequest(request, new getDataTag(),
				StoreAndOnLineBean.class);
	}

	// 线下优惠券领取
	@Override
	public boolean onSelectListener(
			Coupon_New_FragmentAdapter.ViewHolder holder, TicketBean bean,
			int position) {

		// Ignores taps while an offline claim is still waiting for its reply, so a double tap
		// sends one request.
		if (isReceiveLoadingUnLine == false)
			if (bean.isReceive_flag()) {
				Toast.makeText(context, "已领取，无需再领", Toast.LENGTH_SHORT).show();
			} else {
				// A members-only coupon is claimed directly only when the user already belongs to
				// the store. Otherwise the user is sent to the card page of that coupon's store.
				if (bean.isMembers_only()) {
					if (bean.isMember_flag()) {
						// 用户已成为会员，直接领取优惠券
						 setIsShowLoad(true);
						receiveCoupon(bean.getCoupon_id(), position);
						isReceiveLoadingUnLine = true;
					} else {
						// 用户未成为会员,跳转到门店卡片页面
						goCardInfo(bean.getStore().getStore_id());
					}
				} else {
					// 发请求给服务器 线下领券
					 setIsShowLoad(true);
					receiveCoupon(bean.getCoupon_id(), position);
					isReceiveLoadingUnLine = true;
				}
			}

		return false;
	}

	public void receiveCoupon(String coupon_id, final int position) {

		// POST with an empty body, so the coupon id in the path is all the server receives. The
		// reply parses as ResetPasswordBean and is read only for its error and description.
		String urlFormat = KidConfig.RECEIVE_COUPON + coupon_id;

		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
				urlFormat, bodyParams,null);
		TaskManager.startHttpRequest(request, new receiveCouponTag(position),
				ResetPasswordBean.class);

	}

	public void goCardInfo(String store_id) {
		Intent intent = new Intent(getActivity(), CardInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Concatenating with "" turns a null id into the text "null" rather than a null extra.
		intent.putExtra("store_id", store_id + "");
		intent.putExtra("from", "false");
		startActivity(intent);
	}

	@Override
	protected void tryAgain() {
		getData();
	}

	@Override
	public void onRefresh() {
		// All three lists are cleared before getData because getDataTag appends to the lists
		// instead of replacing them. Without this step every coupon would appear twice.
		mOffLineList.clear();
		mOnLineList.clear();
		mCheckedList.clear();
		// The adapter's rows point into the lists just cleared.
		adapter.setmData(null);
		adapter.notifyDataSetChanged();
		cursor = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		if (isGoneBt == false) {
			getData();
		} else {
			mRefListView.stopLoadMore();
			mRefListView.stopRefresh();
		}

	}

	@Override
	public boolean onCheckListener(Coupon_New_FragmentAdapter.ViewHolderOnLine holder,
			OnLineCouponBean bean, int position) {
		
		// Online claims have their own busy flag, so an online claim and an offline claim can be
		// in flight together, although the reply to either one clears both flags.
		if (isReceiveLoadingOnLine == false) {
			 setIsShowLoad(true);
			isReceiveLoadingOnLine = true;
			receiveOnLineCoupon(bean.getCoupon_id()+"", position);
		}

		return  false;
	}
	
	private boolean isReceiveLoadingUnLine = false;
	private boolean isReceiveLoadingOnLine = false;
	public void receiveOnLineCoupon(String coupon_id, final int position) {

		// The online receive URL carries both the store id and the coupon id as path segments.
		String urlFormat = KidConfig.RECEIVE_ON_LINE_COUPON + store_id+"/"+coupon_id;

		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
				urlFormat, bodyParams,null);
		TaskManager.startHttpRequest(request, new receiveCouponTag(position),
				ResetPasswordBean.class);

	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object h, DataState s) {
			setIsShowLoad(false);

			// A reply of any other type only hides the loading view and leaves the list and the
			// pull indicators as they are.
			if (h instanceof StoreAndOnLineBean) {
				StoreAndOnLineBean bean = (StoreAndOnLineBean) h;

				if (bean.getError() == null) {

					// 线下优惠券列表
					if (bean.getOffline_coupon_list() != null)
						mOffLineList.addAll(bean.getOffline_coupon_list());

					if (bean.getOnline_coupon_list() != null)
						mOnLineList.addAll(bean.getOnline_coupon_list());

					// Rows are rebuilt each time from the whole accumulated lists, not just from
					// this reply.
					List<DisposalListUtils.ItemBean> mData = DisposalListUtils.getInstance()
							.disposalStoreAndCouponList(mOnLineList,
									mOffLineList);
					adapter.setmData(mData);
					adapter.setData(mOffLineList);
					adapter.setmCouponList(mOnLineList);
					adapter.notifyDataSetChanged();
					mRefListView.stopRefresh();
					mRefListView.stopLoadMore();
					mRefListView.stopLoadMore();
					mRefListView.gonefoot(false);
					isGoneBt = true;
				} else {
					// 显示错误页面
					showErrorView(true, "尚未录入优惠信息");
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			setIsShowLoad(false);
			showErrorView(true, null);
			mRefListView.stopRefresh();
			mRefListView.stopLoadMore();
			return false;
		}

		@Override
		public void refreshCancel() {

		}

	}

	class receiveCouponTag implements ITag {

		private int position = -1;

		public receiveCouponTag(int position) {
			this.position = position;
		}

		@Override
		public void refreshUI(Object h, DataState s) {
			setIsShowLoad(false);
			// Both busy flags are cleared on every parsed reply, success or not, so taps work
			// again even when the server reports an error.
			isReceiveLoadingUnLine = false;
			isReceiveLoadingOnLine = false;
			if (h instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) h;
				if (bean.getError() == null) {
					// Each position is kept once. contains compares Integer values, so a second
					// successful claim for the same row adds nothing.
					if (!mCheckedList.contains(position))
						mCheckedList.add(position);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, bean.getDesc(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {

			// A request or parse failure leaves mCheckedList unchanged, so the row still shows as
			// unclaimed.
			Toast.makeText(mContext, "领取失败", Toast.LENGTH_LONG)
					.show();
			setIsShowLoad(false);
			isReceiveLoadingUnLine = false;
			isReceiveLoadingOnLine = false;
			return false;
		}

		@Override
		public void refreshCancel() {

		}

	}

	/**
	 * The method name follows the EventBus convention for delivery on the main thread, where the
	 * adapter may be touched.
	 */
	public void onEventMainThread(RefreshToCouponEvent event) {

		// Unlike onRefresh, this keeps mCheckedList, so claimed marks are matched against the new
		// rows by position.
		if (event != null && event.isRefresh()) {
			mOffLineList.clear();
			mOnLineList.clear();
			adapter.setmData(null);
			adapter.notifyDataSetChanged();
			cursor = 0;
			getData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in initView; after this the fragment receives no more refresh
		// events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
