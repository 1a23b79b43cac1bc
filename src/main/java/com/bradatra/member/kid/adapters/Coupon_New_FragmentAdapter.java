/*
 * A list adapter draws a mixed coupon list from a flat sequence of ItemBean rows, each with a row
 * kind (item_choose) and an index into one of two coupon lists. getView dispatches on the kind.
 * Title rows and empty-state rows are inflated fresh every time, while online and in-store coupon
 * rows reuse convertView through holder objects told apart by class. Callers set mData, the online
 * and offline coupon lists, the checked list and the store id before the list draws. Claim taps go
 * to the two listener interfaces, and detail taps open CouponinfoWebView.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.gears.ShowFragmentActivity;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;
import com.bradatra.member.kid.util.DisposalListUtils;
import com.bradatra.member.views.CircularImage;

import java.util.ArrayList;
import java.util.List;

/***
 * 优惠券Adapter
 */
public class Coupon_New_FragmentAdapter extends BaseAdapter {

	/**
	 * Flattened rows: item_choose picks the layout, and for kinds 2 and 3 the bean's position
	 * indexes mOnLineList or mOffLineList respectively.
	 */
	private List<DisposalListUtils.ItemBean> mData;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtil;
	private List<OnLineCouponBean> mOnLineList;
	private List<TicketBean> mOffLineList;

	private Context mContext;

	/**
	 * Adapter positions, not coupon indexes, that are drawn as already claimed whatever the bean's
	 * receive flag says.
	 */
	private List<Integer> mCheckedList;

	/**
	 * Receives claim taps on online rows; mOnSelectListener below receives claim taps on in-store
	 * rows.
	 */
	private onCheckListener mSelectListener;

	private onSelectListener mOnSelectListener;

	/**
	 * Field, not local; the online click handler captures the holder of its own row at bind time.
	 */
	private ViewHolderOnLine holder;

	private int onLineLevel;

	private int offLineLevel;

	private boolean isFirst = true;

	/**
	 * Read at click time by the title rows and the online detail page, so a later setStore_id
	 * affects rows already drawn.
	 */
	private String store_id;

	public Coupon_New_FragmentAdapter(Context mcontext,
			onSelectListener mOnLineCall, onCheckListener mOnCheckListener) {
		this.mContext = mcontext;
		// The default head icon shows both while a logo loads and when loading fails.
		bitmapUtil = new BitmapUtils(mcontext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
		inflater = LayoutInflater.from(mcontext);
		this.mOnSelectListener = mOnLineCall;
		this.mSelectListener = mOnCheckListener;
	}

	public void setmCouponList(List<OnLineCouponBean> mCouponList) {
		this.mOnLineList = mCouponList;
	}

	public void setData(List<TicketBean> tickets) {
		this.mOffLineList = tickets;
	}

	public void setmData(List<DisposalListUtils.ItemBean> mData) {
		this.mData = mData;
	}

	/**
	 * A null argument becomes an empty list, so the contains checks during binding get a list to
	 * read.
	 */
	public void setCheckedList(List<Integer> mCheckedList) {
		this.mCheckedList = mCheckedList;
		if (mCheckedList == null)
			this.mCheckedList = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		// Null or empty data yields zero rows, so getView is never asked for a position.
		return (mData != null && mData.size() > 0) ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position is the adapter row; itemBean.position is the index inside the coupon list for
		// that row's kind.
		DisposalListUtils.ItemBean itemBean = mData.get(position);
		// Kinds 0 and 1 are the online and in-store titles, 2 an online coupon, 3 an in-store
		// coupon, and 4 and 5 the two empty states; any other value returns convertView unchanged.
		switch (itemBean.item_choose) {
		case 0:
			convertView = initTitle(1);
			break;
		case 1:
			convertView = initTitle(2);
			break;
		case 2:
			convertView = initOnLineCoupon(itemBean.position, convertView,
					position);
			break;
		case 3:
			convertView = initCoupon(itemBean.position, convertView, position);
			break;
		case 4:
			convertView = initNoCoupon(4);
			break;
		case 5:
			convertView = initNoCoupon(5);
			break;
		}
		Log.i("CouponFragment", "position=" + position);
		return convertView;
	}

	/**
	 * A recycled view is reused only when its tag is a ViewHolder. For example, a title view
	 * tagged "title2" or an online row tagged ViewHolderOnLine fails the check, so a new
	 * item_coupon_fragment_adapter layout is inflated instead.
	 */
	public View initCoupon(int position, View convertView,
			final int mObjectPosition) {
		Object tag = null;
		if (convertView != null)
			tag = convertView.getTag();
		ViewHolder holder1;
		if (tag != null && tag instanceof ViewHolder) {
			holder1 = (ViewHolder) tag;
		} else {
			holder1 = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_coupon_fragment_adapter, null);
			holder1.iv_coupon_fragment_back_logo = (CircularImage) convertView
					.findViewById(R.id.iv_coupon_fragment_back_logo);
			holder1.iv_coupon_fragment_vip = (ImageView) convertView
					.findViewById(R.id.iv_coupon_fragment_vip);
			holder1.tv_coupon_fragment_xilie = (TextView) convertView
					.findViewById(R.id.tv_coupon_fragment_xilie);
			holder1.ll_item_coupon_diyong = (LinearLayout) convertView
					.findViewById(R.id.ll_item_coupon_diyong);
			holder1.tv_coupon_fragment_diyong_number = (TextView) convertView
					.findViewById(R.id.tv_coupon_fragment_diyong_number);
			holder1.ll_item_coupon_manzeng = (LinearLayout) convertView
					.findViewById(R.id.ll_item_coupon_manzeng);
			holder1.tv_coupon_fragment_manzeng_content = (TextView) convertView
					.findViewById(R.id.tv_coupon_fragment_manzeng_content);
			holder1.ll_item_coupon_zhijiang = (LinearLayout) convertView
					.findViewById(R.id.ll_item_coupon_zhijiang);
			holder1.tv_coupon_fragment_zhijiang_number = (TextView) convertView
					.findViewById(R.id.tv_coupon_fragment_zhijiang_number);
			holder1.ll_item_coupon_manjian = (LinearLayout) convertView
					.findViewById(R.id.ll_item_coupon_manjian);
			holder1.tv_coupon_fragment_manjian_content = (TextView) convertView
					.findViewById(R.id.tv_coupon_fragment_manjian_content);
			holder1.tv_coupon_fragment_manjian_number = (TextView) convertView
					.findViewById(R.id.tv_coupon_fragment_manjian_number);
			holder1.bt_coupon_fragment_get_coupon = (Button) convertView
					.findViewById(R.id.bt_coupon_fragment_get_coupon);
			holder1.tv_coupon_fragment_is_get = (TextView) convertView
					.findViewById(R.id.tv_coupon_fragment_is_get);
			holder1.ll_coupon_whole_back = (LinearLayout) convertView
					.findViewById(R.id.ll_coupon_whole_back);
			holder1.rl_item_coupon_detail = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_coupon_detail);
			convertView.setTag(holder1);
		}
		initView(holder1, position, mObjectPosition);
		return convertView;
	}

	/**
	 * Binds one in-store coupon into the holder; nothing is bound when the offline list is null or
	 * empty.
	 */
	private void initView(final ViewHolder holder2, final int position,
			final int mObjectPosition) {
		if (mOffLineList != null && mOffLineList.size() != 0) {
			TicketBean bean = mOffLineList.get(position);
			switch (bean.getCoupon_type()) {// 1抵用券，2满减券，3买赠券，4折减券
			// Each case sets all four detail layouts, so a recycled row never shows the previous
			// coupon's layout as well.
			case 1:
				holder2.ll_coupon_whole_back
						.setBackgroundResource(R.drawable.coupon_green_back);
				holder2.ll_item_coupon_diyong.setVisibility(View.VISIBLE);
				holder2.ll_item_coupon_manzeng.setVisibility(View.GONE);
				holder2.ll_item_coupon_zhijiang.setVisibility(View.GONE);
				holder2.ll_item_coupon_manjian.setVisibility(View.GONE);
				holder2.tv_coupon_fragment_diyong_number.setText(bean
						.getCoupon_num_1());
				break;
			// Example: with num_1 "100" and num_2 "20", the row reads 满100减 with 20 as the amount.
			case 2:
				holder2.ll_coupon_whole_back
						.setBackgroundResource(R.drawable.coupon_red_back);
				holder2.ll_item_coupon_diyong.setVisibility(View.GONE);
				holder2.ll_item_coupon_manzeng.setVisibility(View.GONE);
				holder2.ll_item_coupon_zhijiang.setVisibility(View.GONE);
				holder2.ll_item_coupon_manjian.setVisibility(View.VISIBLE);
				holder2.tv_coupon_fragment_manjian_content.setText("满"
						+ bean.getCoupon_num_1() + "减");
				holder2.tv_coupon_fragment_manjian_number.setText(bean
						.getCoupon_num_2());
				break;
			// Buy-get coupons reuse the manjian layout with the text 买X赠, so the manzeng layout
			// stays hidden in every case.
			case 3:
				holder2.ll_coupon_whole_back
						.setBackgroundResource(R.drawable.coupon_yellow_back);
				holder2.ll_item_coupon_diyong.setVisibility(View.GONE);
				holder2.ll_item_coupon_manzeng.setVisibility(View.GONE);
				holder2.ll_item_coupon_zhijiang.setVisibility(View.GONE);
				holder2.ll_item_coupon_manjian.setVisibility(View.VISIBLE);
				holder2.tv_coupon_fragment_manjian_content.setText("买"
						+ bean.getCoupon_num_1() + "赠");
				holder2.tv_coupon_fragment_manjian_number.setText(bean
						.getCoupon_num_2());
				break;
			case 4:
				holder2.ll_coupon_whole_back
						.setBackgroundResource(R.drawable.coupon_blue_back);
				holder2.ll_item_coupon_diyong.setVisibility(View.GONE);
				holder2.ll_item_coupon_manzeng.setVisibility(View.GONE);
				holder2.ll_item_coupon_zhijiang.setVisibility(View.VISIBLE);
				holder2.ll_item_coupon_manjian.setVisibility(View.GONE);
				holder2.tv_coupon_fragment_zhijiang_number.setText(bean
						.getCoupon_num_1());
				break;
			}
			final String url = bean.getLogo().getFile_url();
			if (!TextUtils.isEmpty(url))
				bitmapUtil.display(holder2.iv_coupon_fragment_back_logo, url);
			if (bean.isMembers_only()) {
				holder2.iv_coupon_fragment_vip.setVisibility(View.VISIBLE);
			} else {
				holder2.iv_coupon_fragment_vip.setVisibility(View.GONE);
			}
			// For a members-only coupon the unclaimed label depends on member_flag: members see
			// 立刻领取 and non-members 加入领取.
			if (bean.isReceive_flag() == false) {// 未领取状态
				holder2.bt_coupon_fragment_get_coupon
						.setBackgroundResource(R.drawable.get_coupon_button);
				if (bean.isMembers_only()) {// vip用户
					if (bean.isMember_flag()) {// 是vip
						holder2.tv_coupon_fragment_is_get.setText("立刻领取");
					} else {// 不是vip
						holder2.tv_coupon_fragment_is_get.setText("加入领取");
					}
				} else {
					holder2.tv_coupon_fragment_is_get.setText("立刻领取");
				}
			} else {// 已领取成功
				holder2.bt_coupon_fragment_get_coupon
						.setBackgroundResource(R.drawable.geted_coupon_button);
				holder2.tv_coupon_fragment_is_get.setText("已领取");
			}
			// A position in mCheckedList forces the claimed look even when receive_flag is false.
			// It is checked after the flag, so it overrides the label set just above.
			if (mCheckedList != null && mCheckedList.size() > 0) {
				if (mCheckedList.contains(mObjectPosition)) {
					holder2.bt_coupon_fragment_get_coupon
							.setBackgroundResource(R.drawable.geted_coupon_button);
					holder2.tv_coupon_fragment_is_get.setText("已领取");
				}
			}
			holder2.tv_coupon_fragment_is_get.getPaint().setFakeBoldText(true);
			// Empty discount_to clears the recycled row's previous text.
			if (!TextUtils.isEmpty((bean.getDiscount_to()))) {
				holder2.tv_coupon_fragment_xilie.setText(bean.getDiscount_to());
			} else {
				holder2.tv_coupon_fragment_xilie.setText("");
			}

			// Holder and bean ride on the button under two id keys, and the handler reads them
			// from the view. mObjectPosition is captured at bind time instead, and since the
			// listener is replaced on every bind, all three belong to the same row.
			holder2.bt_coupon_fragment_get_coupon.setTag(
					R.id.account_wheel_time, holder2);
			holder2.bt_coupon_fragment_get_coupon.setTag(
					R.id.accountinfor_wheel_time, bean);
			holder2.bt_coupon_fragment_get_coupon
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder holder = (ViewHolder) v
									.getTag(R.id.account_wheel_time);
							TicketBean bean = (TicketBean) v
									.getTag(R.id.accountinfor_wheel_time);
							// The listener's boolean result is not read.
							mOnSelectListener.onSelectListener(
									holder, bean, mObjectPosition);
						}
					});
			holder2.rl_item_coupon_detail.setTag(bean);
			holder2.rl_item_coupon_detail
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The bean comes from the view tag, so the tap opens the coupon last
							// bound to this recycled row. NEW_TASK lets the start succeed from a
							// non-activity context.
							TicketBean info = (TicketBean) v.getTag();
							Intent intent = new Intent(mContext,
									CouponinfoWebView.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("coupon_id", info.getCoupon_id());
							intent.putExtra("url_type", 3);
							mContext.startActivity(intent);
						}
					});
		}
	}

	private View getView(int RescoureID) {
		// A null parent means the row is inflated without attaching it or taking layout parameters
		// from the list.
		return inflater.inflate(RescoureID, null);
	}

	/**
	 * Builds a new title view on each call: 1 gives the online title and 2 the in-store title.
	 * Tapping either opens ShowFragmentActivity with a matching type extra.
	 */
	private View initTitle(int number) {
		View view = getView(R.layout.item_coupon_line_title);
		TextView mTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
		RelativeLayout mBTView = (RelativeLayout) view
				.findViewById(R.id.rl_item_coupon_line);
		switch (number) {
		case 1:
			mTitle.setText("在线支付可用");
			mBTView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ShowFragmentActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("store_id", store_id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			break;
		case 2:
			mTitle.setText("到店支付可用");
			// A String tag matches neither holder class, so this view is never reused as a coupon
			// row.
			view.setTag("title2");
			mBTView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ShowFragmentActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("store_id", store_id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			break;
		}
		return view;
	}

	/**
	 * Assigns the shared holder field, then copies it into rowHolder below so later binds of other
	 * rows cannot change what this row's tap passes on.
	 */
	private View initOnLineCoupon(final int position, View convertView,
			final int mObjectPosition) {
		Object tag = null;
		if (convertView != null)
			tag = convertView.getTag();
		if (tag != null && tag instanceof ViewHolderOnLine) {
			holder = (ViewHolderOnLine) tag;
		} else {
			holder = new ViewHolderOnLine();
			convertView = getView(R.layout.item_online_coupon);
			holder.tv_online_coupon_number = (TextView) convertView
					.findViewById(R.id.tv_online_coupon_number);
			holder.tv_coupon_new_type = (TextView) convertView
					.findViewById(R.id.tv_coupon_new_type);
			holder.tv_coupon_new_xilie = (TextView) convertView
					.findViewById(R.id.tv_coupon_new_xilie);
			holder.tv_online_coupon_bt = (TextView) convertView
					.findViewById(R.id.tv_online_coupon_bt);
			holder.rl_item_online_pay = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_online_pay);
			convertView.setTag(holder);
		}
		// 获取到类容
		OnLineCouponBean info = mOnLineList.get(position);
		// Unclaimed only when the bean's flag is false and the adapter position is not in
		// mCheckedList. mCheckedList is read without a null check here, so setCheckedList must
		// have run first.
		if (info.isReceive_flag() == false && !mCheckedList.contains(mObjectPosition)) {
			holder.tv_online_coupon_bt.setText("立即领取");
			holder.tv_online_coupon_bt.setTextColor(mContext.getResources()
					.getColor(R.color.coupon_red));
			holder.rl_item_online_pay
					.setBackgroundResource(R.drawable.item_coupon_online);
		} else {
			holder.tv_online_coupon_bt.setText("已领取");
			holder.tv_online_coupon_bt.setTextColor(mContext.getResources()
					.getColor(R.color.mycoupon_gray));
			holder.rl_item_online_pay
					.setBackgroundResource(R.drawable.item_coupon_online_bg);
		}
		holder.tv_online_coupon_bt.getPaint().setFakeBoldText(true);
		String type = null;
		// Only coupon_type 4 writes a type label, 代金券.
		switch (info.getCoupon_type()) {
		case 4:
			type = "代金券";
			holder.tv_coupon_new_type.setText(type);
			break;
		}

		// Clearing on empty keeps a recycled row from showing the previous coupon's scope.
		if (!TextUtils.isEmpty(info.getScope_desc())) {
			holder.tv_coupon_new_xilie.setText(info.getScope_desc());
		} else {
			holder.tv_coupon_new_xilie.setText("");
		}

		String number = info.getCoupon_num_1();
		holder.tv_online_coupon_number.setText(number);
		holder.rl_item_online_pay.setTag(info);
		holder.rl_item_online_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLineCouponBean info = (OnLineCouponBean) v.getTag();
				Intent intent = new Intent(mContext, CouponinfoWebView.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// coupon_id and store_id are turned into strings by concatenation, and url_type 8
				// marks an online coupon detail page.
				intent.putExtra("coupon_id", info.getCoupon_id() + "");
				intent.putExtra("store_id", store_id + "");
				intent.putExtra("url_type", 8);
				mContext.startActivity(intent);
			}
		});
		// The tag holds the coupon-list index; the click checks mCheckedList with mObjectPosition,
		// as the display check above does.
		final ViewHolderOnLine rowHolder = holder;
		holder.tv_online_coupon_bt.setTag(position);
		holder.tv_online_coupon_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the button does nothing, not even the already-claimed
				// toast.
				if (mSelectListener != null) {
					int index = (Integer) v.getTag();
					OnLineCouponBean info = mOnLineList.get(index);
					// Claim state is checked again at tap time against the bean's current flag, so
					// a bean marked received after binding gets the toast instead of a second
					// claim.
					if (info.isReceive_flag() || mCheckedList.contains(mObjectPosition)) {
						// 已经领取
						Toast.makeText(mContext, "已领取，无需再领", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Passes the holder of the clicked row.
						mSelectListener.onCheckListener(rowHolder,
								info, mObjectPosition);
					}
				}
			}
		});
		return convertView;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	/**
	 * Builds a new empty-state row each call: 4 uses the general no-coupon background and 5 the
	 * in-store one.
	 */
	private View initNoCoupon(int number) {
		View convertView = getView(R.layout.item_mycoupon_online_no_coupon);
		switch (number) {
		case 4:
			convertView.findViewById(R.id.tv_no_coupon).setBackgroundResource(
					R.drawable.no_coupon_bg);
			break;
		case 5:// 无到店可用
			convertView.findViewById(R.id.tv_no_coupon).setBackgroundResource(
					R.drawable.no_store_coupon_bg);
			break;
		}
		return convertView;
	}

	/**
	 * Callback for online claim taps with the row holder, coupon and adapter position; its return
	 * value is not read here.
	 */
	public interface onCheckListener {
		boolean onCheckListener(ViewHolderOnLine holder, OnLineCouponBean info,
				int mObjectPosition);
	}

	/**
	 * Callback for in-store claim taps with the same arguments as onCheckListener but for offline
	 * coupons; its return value is not read here.
	 */
	public interface onSelectListener {
		boolean onSelectListener(ViewHolder holder2, TicketBean bean,
				int mObjectPosition);
	}

	public class ViewHolder {// 到店支付优惠券
		RelativeLayout rl_item_coupon_detail;// 整个布局详情
		CircularImage iv_coupon_fragment_back_logo;// 背景logo
		ImageView iv_coupon_fragment_vip;// vip图标
		TextView tv_coupon_fragment__number;// 优惠券张数编号
		TextView tv_coupon_fragment_xilie;// 适用系列
		LinearLayout ll_item_coupon_diyong;// 抵用券布局详情
		TextView tv_coupon_fragment_diyong_number;
		LinearLayout ll_item_coupon_manzeng;// 满赠券布局详情
		TextView tv_coupon_fragment_manzeng_content;// 满赠券减免条件
		LinearLayout ll_item_coupon_zhijiang;// 折减券布局详情
		TextView tv_coupon_fragment_zhijiang_number;// 折减券折数
		LinearLayout ll_item_coupon_manjian;// 满减券布局
		TextView tv_coupon_fragment_manjian_content;// 满减券减免条件
		TextView tv_coupon_fragment_manjian_number;// 满减券减免金额
		Button bt_coupon_fragment_get_coupon;// 是否领取
		TextView tv_coupon_fragment_is_get;
		LinearLayout ll_coupon_whole_back;
	}

	public class ViewHolderOnLine {
		TextView tv_online_coupon_number;// 额度
		TextView tv_coupon_new_type;// 类型
		TextView tv_coupon_new_xilie;// 产品系列
		TextView tv_online_coupon_bt;// 按钮
		RelativeLayout rl_item_online_pay;// 在线支付布局

	}
}
