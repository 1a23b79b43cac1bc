/*
 * Lists a store's online coupons and lets the user claim them. The store id comes from the
 * fragment arguments and is appended to both the list URL and the claim URL. getData pages with
 * cursor and count, and getDataTag appends each reply to tickets. A claim starts from the
 * adapter's onCheckListener callback, which posts to RECEIVE_ON_LINE_COUPON. receiveCouponTag then
 * records the row position in mCheckedList, a list the adapter shares, and posts a
 * RefreshToCouponEvent on EventBus. isReceiveLoadingOnLine keeps a second claim from being sent
 * while one is pending.
 */
package com.bradatra.member.kid.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.OnlineCouponAdapter;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.RefreshToCouponEvent;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.StoreOnLineCouponBean;
import com.bradatra.member.kid.gears.ShowFragmentActivity;
import com.bradatra.member.kid.marketcard.CardInfoActivity;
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

public class OnlineCouponFragment extends BaseFragment implements XListView.IXListViewListener,OnlineCouponAdapter.onCheckListener{
	private OnlineCouponAdapter adapter;

	private String store_id;//店铺ID
	private XListView mRefListView;

	private int cursor = 0;
	private int count = 20;

	private List<OnLineCouponBean> tickets = new ArrayList<OnLineCouponBean>();
	private View convertView;
	private boolean isGoneBt = false;
	/**
	 * Set when a claim is sent and cleared by receiveCouponTag's refreshUI and refreshError.
	 */
	private boolean isReceiveLoadingOnLine = false;//避免领券时重复点击

	/**
	 * Positions of rows claimed so far; the same list object is given to the adapter, so adding to
	 * it and notifying is how a claimed row gets marked.
	 */
	private List<Integer> mCheckedList;
	/**
	 * Assigned from getActivity() in onNewCreateView and used for the claim toasts.
	 */
	private Context mContext;
	private ShowFragmentActivity context;

	/** For the framework, which restores the fragment with its arguments. */
	public OnlineCouponFragment(){
	}

	/**
	 * Stores the id in the arguments Bundle as well, because onNewCreateView reads store_id back
	 * from there; a fragment re-created through the no-argument constructor gets its id only that
	 * way.
	 */
	public OnlineCouponFragment(String store_id){
		this.store_id = store_id;
		setArguments(new Bundle());
		getArguments().putString("store_id", store_id);
	}

	@Override
	protected void onNewCreateView(View view) {
		// Reading from the arguments overwrites the field, so both construction paths end with the
		// same id.
		store_id = getArguments().getString("store_id");
		this.convertView = view;
		// The cast requires the host activity to be a ShowFragmentActivity; any other host throws
		// ClassCastException here.
		context = (ShowFragmentActivity) getActivity();
		mContext=getActivity();
		setCenterView(R.layout.fragment_coupon);
		
		initView();
	}

	private void initView() {
		convertView.findViewById(R.id.notice).setVisibility(View.GONE);
		tickets = new ArrayList<OnLineCouponBean>();
		mCheckedList = new ArrayList<Integer>();

		mRefListView = (XListView) convertView.findViewById(R.id.mycoupon_list);
		adapter = new OnlineCouponAdapter(getActivity(),this);
		adapter.setCheckedList(mCheckedList);
		adapter.setStore_id(store_id);

		mRefListView.setPullLoadEnable(true);
		mRefListView.setPullRefreshEnable(true);
		mRefListView.setXListViewListener(this);
		mRefListView.gonefoot(false);
		mRefListView.hideFoot();
		mRefListView.setAdapter(adapter);

		setIsShowLoad(true);
		getData();
	}

	/**
	 * 获取优惠券数据
	 */
	public void getData() {
		String url = KidConfig.ON_LINE_COUPON_LIST+store_id;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(), StoreOnLineCouponBean.class);
	}

	/**
	 * 领取优惠券
	 */
	public void receiveCoupon(String coupon_id, int position){
		// Example: store "12" and coupon "7" give RECEIVE_ON_LINE_COUPON + "12/7"; the POST body
		// parameters are empty, so the path alone identifies the coupon.
		String url = KidConfig.RECEIVE_ON_LINE_COUPON+store_id+"/"+coupon_id;
		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(url, bodyParams, null);
		// The position travels inside the tag so the reply marks the row that was tapped.
		TaskManager.startHttpRequest(request, new receiveCouponTag(position),ResetPasswordBean.class);
	}

	/**
	 * 跳转优惠会员卡
	 */
	public void goCardInfo(String store_id){
		Intent intent = new Intent(getActivity(), CardInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("store_id", store_id+"");
		intent.putExtra("from", "false");
		startActivity(intent);

	}
	@Override
	protected void tryAgain() {
		setIsShowLoad(true);
		getData();
	}

	@Override
	public void onRefresh() {
		// Rows and claim marks are cleared together so that positions claimed before the refresh
		// cannot mark rows of the new list; notifying at once empties the view before the reply
		// arrives.
		tickets.clear();
		adapter.notifyDataSetChanged();
		cursor = 0;
		this.mCheckedList.clear();
		isGoneBt = false;
		getData();
		// Listeners receive a RefreshToCouponEvent on every pull-to-refresh as well as after each
		// successful claim.
		EventBus.getDefault().post(new RefreshToCouponEvent(true));
	}

	@Override
	public void onLoadMore() {
		if (!isGoneBt) {
			getData();
		}else {
			mRefListView.stopLoadMore();
			mRefListView.stopRefresh();
		}
	}

	@Override
	public boolean onCheckListener(OnlineCouponAdapter.ViewHolderOnLine holder, OnLineCouponBean bean, int position) {
		// A tap while a claim is pending does nothing; the flag is cleared once the claim's tag
		// gets a reply or an error.
		if(!isReceiveLoadingOnLine){
			isReceiveLoadingOnLine = true;
			setIsShowLoad(true);
			receiveCoupon(bean.getCoupon_id()+"", position);
		}
		// Returns false whether or not a claim was started.
		return false;
	}


	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState arg1) {
			setIsShowLoad(false);
			if ((t instanceof StoreOnLineCouponBean)) {
				StoreOnLineCouponBean bean = (StoreOnLineCouponBean) t;
				if (bean.getError() == null) {
					if (bean.getCoupon_list()== null|| bean.getCoupon_list().size() == 0) {
						showErrorView(true, "暂无此类优惠券");
					} else {
						tickets.addAll(bean.getCoupon_list());
						// Paging ends when the reply's next cursor equals its total; otherwise
						// that cursor is kept for the next load-more.
						if (bean.getNext_cursor()==bean.getTotal_number()) {
							mRefListView.endLoadMore();
							isGoneBt=true;
						}else {
							mRefListView.readyLoadMore();
							cursor=bean.getNext_cursor();
						}
						adapter.setData(tickets);
						adapter.notifyDataSetChanged();
						mRefListView.stopRefresh();
						mRefListView.showFoot();
					}
				} else {
					// An error reply ends the loading states as a failed request does.
					showErrorView(true, bean.getDesc());
					mRefListView.stopRefresh();
					mRefListView.endLoadMore();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			setIsShowLoad(false);
			showErrorView(true, null);
			mRefListView.stopRefresh();
			mRefListView.endLoadMore();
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
		public void refreshUI(Object t, DataState arg1) {
			setIsShowLoad(false);
			isReceiveLoadingOnLine = false;
			if (t instanceof ResetPasswordBean) {

				ResetPasswordBean bean = (ResetPasswordBean) t;
				if (bean.getError() == null){
					// The contains check keeps a position from being added twice if the same row
					// is claimed again.
					if(!mCheckedList.contains(position)){
						mCheckedList.add(position);
					}
					adapter.notifyDataSetChanged();
					
					EventBus.getDefault().post(new RefreshToCouponEvent(true));
				}else{
					// A refusal from the server is shown with the reply's own description, and the
					// row stays unmarked.
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			isReceiveLoadingOnLine = false;
			setIsShowLoad(false);
			Toast.makeText(mContext, "领取失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			// Cancelling only hides the loading view.
			setIsShowLoad(false);
		}
	
	}
	
}
