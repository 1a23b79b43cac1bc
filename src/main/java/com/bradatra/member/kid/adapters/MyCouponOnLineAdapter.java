/*
 * Builds the rows of a mixed coupon list whose layout is driven by mData, a list of ItemBean
 * entries whose item_choose picks the row kind and whose position indexes into either the online
 * (OnLineCouponBean) or offline (TicketBean) list. getView hands each row to initData, which sends
 * it to a title, online-coupon, offline-coupon or empty-placeholder builder. The adapter-wide flag
 * (1, 2 or 3) sets the date/status text, the colours of every coupon row and the value passed on
 * from the title rows. Callers should set mData and the matching coupon lists before the list is
 * shown, because every bean lookup indexes them directly.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;
import com.bradatra.member.kid.marketcard.MyCouponOnLineActivity;
import com.bradatra.member.kid.marketcard.MyCouponUnLineActivity;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.util.DisposalListUtils;
import com.bradatra.member.views.CircularImage;

import java.util.Date;
import java.util.List;

/**
 * 我的优惠Adapter
 */
public class MyCouponOnLineAdapter extends BaseAdapter {
	/**
	 * Row descriptors; their count is the adapter's count and their item_choose and position
	 * fields choose what each row shows.
	 */
	private List<DisposalListUtils.ItemBean> mData;
	private LayoutInflater inflater;
	private Context mContext;
	/*位图**/
	private BitmapUtils bitmapUtil;
	/**
	 * Coupon state for the whole adapter: 1 shows the validity range or days left, 2 shows used, 3
	 * shows expired with greyed or white styling.
	 */
	private int flag = -1;
	private int offLineLevel;
	private int onLineLevel;

	/*在线优惠券的List*/
	private List<OnLineCouponBean> mOnLineList;
	/*线下优惠券的list**/
	private List<TicketBean> mOffLineList;
	/*它的构造函数**/
	public MyCouponOnLineAdapter(Context context, int flag) {
		// The flag is fixed here for the adapter's lifetime, so all coupon rows share one state.
		mContext = context;
		bitmapUtil = new BitmapUtils(context);
		// The same default head icon is shown while a logo loads and when loading fails.
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
		inflater = LayoutInflater.from(context);
		this.flag = flag;
	}

	/*给list设置listitembean**/
	public void setmData(List<DisposalListUtils.ItemBean> mData){
		this.mData=mData;
	}

	/*给list设置线下list**/
	public void setData(List<TicketBean> tickets) {
		// Writes the same field as setmOffLineList.
		this.mOffLineList = tickets;
	}

	public void setmOffLineList(List<TicketBean> mOffLineList) {
		this.mOffLineList = mOffLineList;
	}

	public void setmOnLineList(List<OnLineCouponBean> mOnLineList) {
		this.mOnLineList = mOnLineList;
	}

	@Override
	public int getCount() {
		// A null or empty mData both give 0 rows; the coupon lists do not affect the count.
		return mData != null && mData.size() > 0 ? mData.size() : 0;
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
		return initData(position, convertView); /*根据listItemBean初始化List**/
	}

	/*根据listitembean选择适配器的加载方式.放入view中*/
	private View initData(int position, View convertView ) {
		// itemBean.position is an index into mOnLineList or mOffLineList, not this row's list
		// position, so it must stay within the list chosen by item_choose.
		DisposalListUtils.ItemBean itemBean = mData.get(position);
		// Mapping: 0 and 1 are the two section titles, 2 an online coupon, 3 an offline coupon, 4
		// and 5 the empty placeholders for the online and offline sections.
		switch (itemBean.item_choose) {
		case 0: /*标题*/
			convertView = initTitle(1);//序号为1
			break;

		case 1: /*标题2**/
			convertView = initTitle(2);//序号为2
			break;

		case 2: //线上优惠券
			convertView = initOnLineCoupon(
					itemBean.position, convertView);
			break;

		case 3: //线下
			convertView = initMyCoupon(itemBean.position, convertView);
			break;

		case 4:
			convertView = initNoCoupon(4); /*我没有添加在线的优惠券**/
			break;

		case 5:
			convertView = initNoCoupon(5);/*我没有添加线下的优惠券**/
			break;
		// Any other item_choose returns convertView unchanged, which may be null for a row that
		// has never been built.
		default:
			break;
		}
		Log.i("CouponFragment", "position="+position);
		return convertView;
	}

	private String store_id;
	public void setStore_id(String store_id){
		this.store_id = store_id;
	} 

	private View getView(int resourceId) {
		// Inflating with a null parent drops the layout params of the layout's root; title and
		// placeholder rows come only from here, so they are never reused.
		return inflater.inflate(resourceId, null);
	}

	private boolean isOnLineNoCoupon = false;
	private boolean isOffLineNoCoupon = false;
	/*加载线上优惠券情况*/
	private View initOnLineCoupon(int position, View convertView) {
		ViewHolderMyCoupon viewHolder = null;

		// Throws if mOnLineList is unset or shorter than the index taken from the row descriptor.
		final OnLineCouponBean info = mOnLineList.get(position);
		//判断条件。当他转换过去而且是已经turntag过的才进来
		if (convertView != null && convertView.getTag() instanceof Coupon_New_FragmentAdapter.ViewHolderOnLine){
			viewHolder = (ViewHolderMyCoupon) convertView.getTag();
		}else{
			// A new holder is built and stored as the view's tag so later calls can skip the
			// findViewById lookups.
			viewHolder=new ViewHolderMyCoupon();
			convertView = getView(R.layout.item_mycoupon_online);
			viewHolder.tv_item_mycoupon_price = (TextView) convertView.findViewById(R.id.tv_item_mycoupon_price);
			viewHolder.tv_item_coupon_online_type = (TextView) convertView.findViewById(R.id.tv_item_coupon_online_type);
			viewHolder.tv_item_coupon_online_time = (TextView) convertView.findViewById(R.id.tv_item_coupon_online_time);
			viewHolder.tv_rmb = (TextView) convertView.findViewById(R.id.tv_rmb);
			viewHolder.rl_my_coupon_online = (RelativeLayout) convertView.findViewById(R.id.rl_my_coupon_online);//在线优惠券的背景
			convertView.setTag(viewHolder);
		}
		
		// The bean rides on the view's tag so the click listener reads whichever coupon the view
		// was last bound to.
		viewHolder.rl_my_coupon_online.setTag(info);
		viewHolder.rl_my_coupon_online.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到详情页面
				OnLineCouponBean info = (OnLineCouponBean) v.getTag();

				Intent intent = new Intent(mContext, CouponinfoWebView.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Appending an empty string turns the id into a String extra, and url_type 7 marks
				// an online coupon; the offline click passes its id unchanged with url_type 0.
				intent.putExtra("coupon_id", info.getTicket_id() + "");
				intent.putExtra("url_type", 7); // 跳转到优惠券详情
				mContext.startActivity(intent);

			}
		});
		// 设置coupon_num_1，优惠价格
		if (!TextUtils.isEmpty(info.getCoupon_num_1())) {
			viewHolder.tv_item_mycoupon_price.setText(info.getCoupon_num_1());
		}

		// 设置适用范围
		if (!TextUtils.isEmpty(info.getScope_desc())) {
			viewHolder.tv_item_coupon_online_type.setText(info.getScope_desc());
		}
		switch (flag) {
		// Shows the begin and end times formatted by DateUtil, joined by a hyphen after the period
		// label.
		case 1:
			// 设置有效期至，有效期自
			String start = DateUtil.getTimeDate(info.getValid_begin_time());
			String end = DateUtil.getTimeDate(info.getValid_end_time());
			String content = "使用期限  " + start + "-" + end;
			viewHolder.tv_item_coupon_online_time.setText(content);
			break;

		case 2:
			viewHolder.tv_item_coupon_online_time.setText("已使用");
			break;
		case 3: //已过期
			// Expired rows get a greyed background and white text on all four text views; the
			// other cases never reset these, which holds together only because flag is fixed for
			// the adapter.
			int white = mContext.getResources().getColor(R.color.white);
			viewHolder.rl_my_coupon_online.setBackgroundResource(R.drawable.item_coupon_online_outofdate);
			viewHolder.tv_item_mycoupon_price.setTextColor(white);
			viewHolder.tv_item_coupon_online_type.setTextColor(white);
			viewHolder.tv_item_coupon_online_time.setTextColor(white);
			viewHolder.tv_rmb.setTextColor(white);
			viewHolder.tv_item_coupon_online_time.setText("已过期");
			break;

		default:
			break;
		}
		return convertView;

	}

	/*初始化标题*/
	private View initTitle(int number) {
		// Title rows are inflated fresh on each call and hold no tag, so they are never taken for
		// a reused coupon row.
		View view = getView(R.layout.item_coupon_line_title);
		TextView mTitle=(TextView) view.findViewById(R.id.tv_coupon_title);/*标题名称**/
		RelativeLayout mBTView=(RelativeLayout) view.findViewById(R.id.rl_item_coupon_line);/*更多的按钮**/
		
		switch(number){
		
		case 1: //加载title为标题1
			mTitle.setText("在线支付");
			mBTView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, MyCouponOnLineActivity.class);
					// The next screen gets flag minus one, so the states 1, 2, 3 arrive as 0, 1,
					// 2; for example the expired list (flag 3) sends choose 2.
					intent.putExtra("choose", flag -1 );
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			break;
			
		case 2:
			mTitle.setText("到店支付"); //加载list2
			mBTView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, MyCouponUnLineActivity.class);
					intent.putExtra("choose", flag-1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			
			break;
		}
		return view;
	}
	
	/*加载线下的优惠券分配*/
	public View initMyCoupon(int position, View convertView) {
		// Reuses convertView only when its tag is this ViewHolder type; views from titles,
		// placeholders or online rows are inflated again.
		ViewHolder holder = null;
		Object tag = null;
		if(convertView!=null){
			tag = convertView.getTag();
		}
		if(tag!=null&&tag instanceof ViewHolder){
			holder=(ViewHolder) tag;
		}else{
			holder = new ViewHolder();
			convertView = inflater
					.inflate(
							R.layout.item_mycoupon_fragment_adapter,
							null);
			holder.ll_item_mycoupon_whole_back = (RelativeLayout) convertView.findViewById(R.id.ll_item_mycoupon_whole_back);//全局背景
			holder.iv_mycoupon_fragment_back_logo = (CircularImage) convertView
					.findViewById(R.id.iv_mycoupon_fragment_back_logo);//左上角logo
			holder.iv_mycoupon_fragment_back_vip = (ImageView) convertView
					.findViewById(R.id.iv_mycoupon_fragment_back_vip);//vip
			holder.tv_mycoupon_fragment_address = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_fragment_address);//店名
			holder.tv_mycoupon_fragment_ticket_number = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_fragment_ticket_number);//优惠券几张
			holder.tv_mycoupon_item_xilie = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_item_xilie);
			holder.tv_mycoupon_out_of_date = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_out_of_date);//过期时间
			holder.ll_item_mycoupon_diyong = (LinearLayout) convertView
					.findViewById(R.id.ll_item_mycoupon_diyong);
			holder.tv_mycoupon_fragment_diyong_number = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_fragment_diyong_number);
			holder.ll_item_mycoupon_manzeng = (LinearLayout) convertView
					.findViewById(R.id.ll_item_mycoupon_manzeng);
			holder.tv_mycoupon_fragment_manzeng_content = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_fragment_manzeng_content);
			holder.ll_item_mycoupon_zhijiang = (LinearLayout) convertView
					.findViewById(R.id.ll_item_mycoupon_zhijiang);
			holder.tv_mycoupon_fragment_zhijiang_number = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_fragment_zhijiang_number);
			holder.ll_item_mycoupon_manjian = (LinearLayout) convertView
					.findViewById(R.id.ll_item_mycoupon_manjian);
			holder.tv_mycoupon_fragment_manjian_content = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_fragment_manjian_content);
			holder.tv_mycoupon_fragment__number = (TextView) convertView
					.findViewById(R.id.tv_mycoupon_fragment__number);
			convertView.setTag(holder);
		}
		// Binding is kept apart from inflation so reused and new views pass through the same code.
		initViews(holder, position);
		
		return convertView;
	}
	
	//为线下优惠券界面加载样式
	private void initViews(ViewHolder holder, int position) {

		// With a null or empty offline list the view is returned without being bound.
		if (mOffLineList != null && mOffLineList.size() != 0) {

			TicketBean info = mOffLineList.get(position);

			// 设置全局背景
			switch (info.getCoupon_type()) {// 1，抵用2，满减3，买赠4，直降

			// Type 1 shows only the voucher block with coupon_num_1 on a green background; the
			// manzeng block is hidden for every handled type.
			case 1:
				holder.ll_item_mycoupon_whole_back
						.setBackgroundResource(R.drawable.coupon_green_back);
				holder.ll_item_mycoupon_diyong.setVisibility(View.VISIBLE);
				holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
				holder.ll_item_mycoupon_zhijiang.setVisibility(View.GONE);
				holder.ll_item_mycoupon_manjian.setVisibility(View.GONE);
				holder.tv_mycoupon_fragment_diyong_number.setText(info
						.getCoupon_num_1());
				break;
			// Type 2 shows the threshold block: "满" + coupon_num_1 + "减", with coupon_num_2 as the
			// amount, on red.
			case 2:
				holder.ll_item_mycoupon_whole_back
						.setBackgroundResource(R.drawable.coupon_red_back);
				holder.ll_item_mycoupon_diyong.setVisibility(View.GONE);
				holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
				holder.ll_item_mycoupon_zhijiang.setVisibility(View.GONE);
				holder.ll_item_mycoupon_manjian.setVisibility(View.VISIBLE);
				holder.tv_mycoupon_fragment_manjian_content.setText("满"
						+ info.getCoupon_num_1() + "减");
				holder.tv_mycoupon_fragment__number.setText(info
						.getCoupon_num_2());
				break;
			// Type 3 reuses the same threshold block with the "买…赠" wording, on yellow.
			case 3:
				holder.ll_item_mycoupon_whole_back
						.setBackgroundResource(R.drawable.coupon_yellow_back);
				holder.ll_item_mycoupon_diyong.setVisibility(View.GONE);
				holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
				holder.ll_item_mycoupon_zhijiang.setVisibility(View.GONE);
				holder.ll_item_mycoupon_manjian.setVisibility(View.VISIBLE);
				holder.tv_mycoupon_fragment_manjian_content.setText("买"
						+ info.getCoupon_num_1() + "赠");
				holder.tv_mycoupon_fragment__number.setText(info
						.getCoupon_num_2());
				break;
			// Type 4 shows only the direct-reduction block with coupon_num_1, on blue; unknown
			// types keep whatever visibility and background the view had.
			case 4:
				holder.ll_item_mycoupon_whole_back
						.setBackgroundResource(R.drawable.coupon_blue_back);
				holder.ll_item_mycoupon_diyong.setVisibility(View.GONE);
				holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
				holder.ll_item_mycoupon_zhijiang.setVisibility(View.VISIBLE);
				holder.ll_item_mycoupon_manjian.setVisibility(View.GONE);
				holder.tv_mycoupon_fragment_zhijiang_number.setText(info
						.getCoupon_num_1());
				break;

			default:
				break;
			}

			// 是否是会员专属
			if (info.isMembers_only()) {
				// The grey VIP badge is set only for used coupons (flag 2).
				holder.iv_mycoupon_fragment_back_vip
						.setVisibility(View.VISIBLE);
				if (flag == 2) {
					// 已使用
					holder.iv_mycoupon_fragment_back_vip
							.setBackgroundResource(R.drawable.mycoupon_vip_gray);
				}
			} else {
				holder.iv_mycoupon_fragment_back_vip.setVisibility(View.GONE);
			}

			// 设置logo图片
			String url = info.getLogo().getFile_url();
			// getLogo() and getStore() must be non-null here; an empty url skips the image load.
			if (!TextUtils.isEmpty(url)) {
				bitmapUtil.display(holder.iv_mycoupon_fragment_back_logo, url);
			}
			// 设置店名
			holder.tv_mycoupon_fragment_address.setText(info.getStore()
					.getName());
			// 设置优惠对象
			holder.tv_mycoupon_item_xilie.setText(info.getDiscount_to());
			// 设置使用时间
			switch (flag) {
			case 1:
				// getOutofDate is evaluated twice; both calls read the clock, so they can differ
				// if a day boundary passes between them.
				if (getOutofDate(info.getValid_end_time()) == 0) {
					// 明天过期
					holder.tv_mycoupon_out_of_date.setText("明天到期");
				} else {
					// 设置几天后过期
					holder.tv_mycoupon_out_of_date.setText("还剩"
							+ getOutofDate(info.getValid_end_time()) + "天过期");
				}
			
				break;

			case 2:
				holder.tv_mycoupon_out_of_date.setText("已使用");
				break;
			case 3:
				holder.tv_mycoupon_out_of_date.setText("已过期");
				// Expired rows replace the type colour set above with the grey background, so this
				// must run after the type switch.
				holder.ll_item_mycoupon_whole_back.setBackgroundResource(R.drawable.mycoupon_back_gray);
				break;
				
			default:
				break;
			}

			// 详情
			holder.ll_item_mycoupon_whole_back.setTag(info);
			// The listener is set again on every bind and reads the bean from the tag at click
			// time.
			holder.ll_item_mycoupon_whole_back
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 跳转到详情页面
							TicketBean info = (TicketBean) v.getTag();

							Intent intent = new Intent(mContext,
									CouponinfoWebView.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// The ticket id is passed as returned by getTicket_id(), not turned
							// into a String as on the online path.
							intent.putExtra("coupon_id", info.getTicket_id());
							intent.putExtra("url_type", 0);
							mContext.startActivity(intent);

						}

					});
		}
	}
	
	/*距离过期的天数，dateString为秒级时间戳*/
	private int getOutofDate(String dateString) {
		// An empty or null string returns 0, which the caller shows as expiring tomorrow.
		int mValue = 0;
		if (!TextUtils.isEmpty(dateString)) {
			// The value is read as seconds since the epoch; Double.valueOf throws on text that is
			// not a number.
			double aa = Double.valueOf(dateString);
			Date date = new Date(Math.round(aa * 1000));
			long mExpriaDate = date.getTime();
			long currentTime = System.currentTimeMillis();
			// Whole days left, cut toward zero: 36 hours ahead gives 129,600,000 ms → 129,600 s →
			// 36 h → 1 day; anything under 24 hours, or under 24 hours past, gives 0, and two days
			// past gives -2.
			long mLastTime = (mExpriaDate - currentTime) / 1000 / 3600 / 24;
			mValue = (int) mLastTime;

		}
		return mValue;
	}
	
	/**
	 * Holds the offline row's views; the diyong, manzeng, zhijiang and manjian blocks are switched
	 * by coupon type in initViews.
	 */
	class ViewHolder {
		RelativeLayout ll_item_mycoupon_whole_back;//全局背景
		CircularImage iv_mycoupon_fragment_back_logo;//左上角logo
		ImageView iv_mycoupon_fragment_back_vip;//vip
		TextView tv_mycoupon_fragment_address;//店名
		TextView tv_mycoupon_fragment_ticket_number;//优惠券几张
		TextView tv_mycoupon_item_xilie;
		TextView tv_mycoupon_out_of_date;//过期时间
		LinearLayout ll_item_mycoupon_diyong;
		TextView tv_mycoupon_fragment_diyong_number;
		LinearLayout ll_item_mycoupon_manzeng;
		TextView tv_mycoupon_fragment_manzeng_content;
		LinearLayout ll_item_mycoupon_zhijiang;
		TextView tv_mycoupon_fragment_zhijiang_number;
		LinearLayout ll_item_mycoupon_manjian;
		TextView tv_mycoupon_fragment_manjian_content;
		TextView tv_mycoupon_fragment__number;

	}
	/*显示无优惠券界面*/
	private View initNoCoupon(int number){
		// Case 4 uses the online empty background and case 5 the store one; any other number
		// leaves the layout's own background.
		View convertView = getView(R.layout.item_mycoupon_online_no_coupon);
		
		switch(number){
		case 4:
			convertView.findViewById(R.id.tv_no_coupon)
						.setBackgroundResource(R.drawable.no_coupon_bg);
			break;
		case 5:
			convertView.findViewById(R.id.tv_no_coupon)
			.setBackgroundResource(R.drawable.no_store_coupon_bg);
			break;
			
		}
		
		
		return convertView;
	}
	
	/**
	 * Holds the online row's views; rl_my_coupon_online is both the click target and the
	 * background changed for expired coupons.
	 */
	public class ViewHolderMyCoupon {
		/*在线列表里面的优惠券**/
		TextView tv_item_mycoupon_price;
		TextView tv_item_coupon_online_type;
		TextView tv_item_coupon_online_time;//过期时间
		TextView tv_rmb;
		RelativeLayout rl_my_coupon_online;
	}
}
