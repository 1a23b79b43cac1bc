/*
 * Binds a list of TicketBean coupons to reusable list rows: getView inflates a row or reuses one,
 * and initView fills it in from the coupon type, its receive state and the members-only rules.
 * setData and setCheckedList replace the lists that getCount and initView read, and the adapter
 * sends no change notice itself. A tap on a row's button goes to the onSelectListener given at
 * construction. A tap on the row's detail area opens CouponinfoWebView for that coupon's id.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;
import com.bradatra.member.views.CircularImage;

import java.util.List;

public class CouponFragmentAdapter extends BaseAdapter {
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows to show. The list is kept by reference, so changes the caller makes to it appear on the
	 * next redraw.
	 */
	private List<TicketBean> tickets;
	private BitmapUtils bitmapUtil;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * List positions, not coupon ids, of coupons just received. initView shows these rows as
	 * received even when the bean's receive_flag is false.
	 */
	private List<Integer> mCheckedList;
	private onSelectListener mOnSelectListener;

	public void setData(List<TicketBean> tickets) {
		this.tickets = tickets;
	}

	public void setCheckedList(List<Integer> checkedList) {
		this.mCheckedList = checkedList;
	}

	/**
	 * BitmapUtils shows the default head icon while a logo loads and when loading fails.
	 */
	public CouponFragmentAdapter(Context context,onSelectListener onSelectListener) {
		mContext = context;
		bitmapUtil = new BitmapUtils(context);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
		inflater = LayoutInflater.from(mContext);
		this.mOnSelectListener = onSelectListener;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows. For example, null gives 0 and three tickets give 3.
		return tickets != null && tickets.size() > 0 ? tickets.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated with no parent, and its child views are looked up once and cached
		// in the tag. A reused row takes the cached ViewHolder back from its tag.
		if (convertView == null) {
			// 加载布局
			convertView = inflater.inflate(R.layout.item_coupon_fragment_adapter, null);
			holder = new ViewHolder();
			holder.iv_coupon_fragment_back_logo = (CircularImage) convertView.findViewById(R.id.iv_coupon_fragment_back_logo);
			holder.iv_coupon_fragment_vip = (ImageView) convertView.findViewById(R.id.iv_coupon_fragment_vip);
			holder.tv_coupon_fragment_xilie = (TextView) convertView.findViewById(R.id.tv_coupon_fragment_xilie);
			holder.ll_item_coupon_diyong = (LinearLayout) convertView.findViewById(R.id.ll_item_coupon_diyong);
			holder.tv_coupon_fragment_diyong_number = (TextView) convertView.findViewById(R.id.tv_coupon_fragment_diyong_number);
			holder.ll_item_coupon_manzeng = (LinearLayout) convertView.findViewById(R.id.ll_item_coupon_manzeng);
			holder.tv_coupon_fragment_manzeng_content = (TextView) convertView.findViewById(R.id.tv_coupon_fragment_manzeng_content);
			holder.ll_item_coupon_zhijiang = (LinearLayout) convertView.findViewById(R.id.ll_item_coupon_zhijiang);
			holder.tv_coupon_fragment_zhijiang_number = (TextView) convertView.findViewById(R.id.tv_coupon_fragment_zhijiang_number);
			holder.ll_item_coupon_manjian = (LinearLayout) convertView.findViewById(R.id.ll_item_coupon_manjian);
			holder.tv_coupon_fragment_manjian_content = (TextView) convertView.findViewById(R.id.tv_coupon_fragment_manjian_content);
			holder.tv_coupon_fragment_manjian_number = (TextView) convertView.findViewById(R.id.tv_coupon_fragment_manjian_number);
			holder.bt_coupon_fragment_get_coupon = (Button) convertView.findViewById(R.id.bt_coupon_fragment_get_coupon);
			holder.tv_coupon_fragment_is_get = (TextView) convertView.findViewById(R.id.tv_coupon_fragment_is_get);
			holder.ll_coupon_whole_back = (LinearLayout) convertView.findViewById(R.id.ll_coupon_whole_back);
			holder.rl_item_coupon_detail = (RelativeLayout) convertView.findViewById(R.id.rl_item_coupon_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both new and reused rows are rebound here, so every visible state must be set again for
		// each position.
		initView(holder,position);
		return convertView;
	}

	private void initView(final ViewHolder holder, final int position) {
		// Guards against a null or empty list, although getCount already reports 0 rows for both.
		if (tickets != null && tickets.size() != 0) {
			TicketBean bean = tickets.get(position);
			// Each case sets all four section visibilities, so a reused row shows only the section
			// for its current type. A type outside 1 to 4 matches no case, and the row keeps the
			// background and sections from its previous binding.
			switch (bean.getCoupon_type()) {
			// 抵用
			case 1:
				holder.ll_coupon_whole_back.setBackgroundResource(R.drawable.coupon_green_back);
				holder.ll_item_coupon_diyong.setVisibility(View.VISIBLE);
				holder.ll_item_coupon_manzeng.setVisibility(View.GONE);
				holder.ll_item_coupon_zhijiang.setVisibility(View.GONE);
				holder.ll_item_coupon_manjian.setVisibility(View.GONE);
				holder.tv_coupon_fragment_diyong_number.setText(bean.getCoupon_num_1());
				break;
			// 满减
			case 2:
				holder.ll_coupon_whole_back.setBackgroundResource(R.drawable.coupon_red_back);
				holder.ll_item_coupon_diyong.setVisibility(View.GONE);
				holder.ll_item_coupon_manzeng.setVisibility(View.GONE);
				holder.ll_item_coupon_zhijiang.setVisibility(View.GONE);
				holder.ll_item_coupon_manjian.setVisibility(View.VISIBLE);
				// For example, coupon_num_1 "100" gives the label "满100减", and coupon_num_2 is
				// shown beside it.
				holder.tv_coupon_fragment_manjian_content.setText("满"+bean.getCoupon_num_1()+"减");
				holder.tv_coupon_fragment_manjian_number.setText(bean.getCoupon_num_2());
				break;
			// 买赠
			case 3:
				 // Type 3 uses the same section as type 2, only with the "买…赠" prefix and a yellow
				 // background.
				 holder.ll_coupon_whole_back.setBackgroundResource(R.drawable.coupon_yellow_back);
				 holder.ll_item_coupon_diyong.setVisibility(View.GONE);
				 holder.ll_item_coupon_manzeng.setVisibility(View.GONE);
				 holder.ll_item_coupon_zhijiang.setVisibility(View.GONE);
				 holder.ll_item_coupon_manjian.setVisibility(View.VISIBLE);
				 holder.tv_coupon_fragment_manjian_content.setText("买"+bean.getCoupon_num_1()+"赠");
				 holder.tv_coupon_fragment_manjian_number.setText(bean.getCoupon_num_2());
				break;
			// 直降
			case 4:
				holder.ll_coupon_whole_back.setBackgroundResource(R.drawable.coupon_blue_back);
				holder.ll_item_coupon_diyong.setVisibility(View.GONE);
				holder.ll_item_coupon_manzeng.setVisibility(View.GONE);
				holder.ll_item_coupon_zhijiang.setVisibility(View.VISIBLE);
				holder.ll_item_coupon_manjian.setVisibility(View.GONE);
				holder.tv_coupon_fragment_zhijiang_number.setText(bean.getCoupon_num_1());
				break;
			}
			// getLogo() is dereferenced without a check, so each bean needs a logo object. An
			// empty URL skips display, and a reused row then keeps its earlier image.
			String url = bean.getLogo().getFile_url();
			if (!TextUtils.isEmpty(url)) {
				bitmapUtil.display(holder.iv_coupon_fragment_back_logo, url);
			}
			//判断是不是vip优惠券
				if (bean.isMembers_only()) {
					holder.iv_coupon_fragment_vip.setVisibility(View.VISIBLE);
				} else {
					holder.iv_coupon_fragment_vip.setVisibility(View.GONE);
				}
				// 设置领取按钮样式
				if (!bean.isReceive_flag()) {
					
					// For a coupon not yet received, a members-only coupon seen by a non-member
					// reads "加入领取". Every other case reads "立刻领取".
					holder.bt_coupon_fragment_get_coupon.setBackgroundResource(R.drawable.get_coupon_button);
					if (bean.isMembers_only()) {
						//判断是不是会员
						if (bean.isMember_flag()) {
							holder.tv_coupon_fragment_is_get.setText("立刻领取");
						} else {
							//不是会员就加入领取
							holder.tv_coupon_fragment_is_get.setText("加入领取");
						}
					} else {
						holder.tv_coupon_fragment_is_get.setText("立刻领取");
					}
					
				} else {
					holder.bt_coupon_fragment_get_coupon.setBackgroundResource(R.drawable.geted_coupon_button);
					holder.tv_coupon_fragment_is_get.setText("已领取");
				}
			/**
			 * 对于刚领取成功的优惠券进行个人操作
			 */
			//判断当前的这个item是不是被领取成功,如果是那么那么就是已领取状态
			if (mCheckedList != null && mCheckedList.size() > 0) {
				// This runs after the receive_flag branch so that it overrides it. Positions not
				// in the list keep the label chosen from receive_flag.
				if (mCheckedList.contains(position)) {
					holder.bt_coupon_fragment_get_coupon.setBackgroundResource(R.drawable.geted_coupon_button);
					holder.tv_coupon_fragment_is_get.setText("已领取");
				}
			}
			// The bold flag is set again on every bind, since the TextView is reused.
			holder.tv_coupon_fragment_is_get.getPaint().setFakeBoldText(true);//加粗
			// The text is cleared when discount_to is empty, so a reused row does not show the
			// previous coupon's text.
			if (!TextUtils.isEmpty(bean.getDiscount_to())) {
				holder.tv_coupon_fragment_xilie.setText(bean.getDiscount_to());
			} else {
				holder.tv_coupon_fragment_xilie.setText("");
			}

			// ********************************
			// 设置领取按钮的点击事件
			// ********************************
			holder.bt_coupon_fragment_get_coupon.setTag(R.id.account_wheel_time, holder);
			// The holder and bean are stored under two id keys on the button, and the listener
			// reads them back from the clicked view. The position comes from this bind, and each
			// bind attaches a new listener.
			holder.bt_coupon_fragment_get_coupon.setTag(R.id.accountinfor_wheel_time, bean);
			holder.bt_coupon_fragment_get_coupon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder h = (ViewHolder) v.getTag(R.id.account_wheel_time);
					TicketBean b = (TicketBean) v.getTag(R.id.accountinfor_wheel_time);
					// mOnSelectListener is called without a null check, so the adapter must be
					// built with a non-null listener.
					mOnSelectListener.onSelectListener(h,b,position);
				}
			});
			
			//点击条目进入详情页面
			holder.rl_item_coupon_detail.setTag(bean);
			// The bean is read back from the tag of the clicked view, not from this bind's local
			// variable.
			holder.rl_item_coupon_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TicketBean info = (TicketBean) v.getTag();
					Intent intent = new Intent(mContext, CouponinfoWebView.class);
					// NEW_TASK lets startActivity work when mContext is not an Activity context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("coupon_id", info.getCoupon_id());
					intent.putExtra("url_type", 3);
					mContext.startActivity(intent);
				}
			});
		}
	}
	/**
	 * Caches the child views of one row so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		LinearLayout ll_coupon_whole_back,ll_item_coupon_diyong, ll_item_coupon_zhijiang, ll_item_coupon_manzeng, ll_item_coupon_manjian;
		CircularImage iv_coupon_fragment_back_logo;
		ImageView iv_coupon_fragment_vip;
		TextView tv_coupon_fragment_diyong_number, tv_coupon_fragment_zhijiang_number,
				tv_coupon_fragment_manjian_number, 
				tv_coupon_fragment_xilie,
				tv_coupon_fragment_manzeng_content, tv_coupon_fragment_manjian_content, tv_coupon_fragment__number, 
				tv_coupon_fragment_is_get;
		Button bt_coupon_fragment_get_coupon;
		RelativeLayout rl_item_coupon_detail;		
	}

	public interface onSelectListener {
		/**
		 * Receives the clicked row's holder, its bean and its list position, the same kind of
		 * index that setCheckedList expects.
		 */
		public boolean onSelectListener(ViewHolder holder, TicketBean ticketBean, int position);
	}
}
