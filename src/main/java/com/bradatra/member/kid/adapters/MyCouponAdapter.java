/*
 * Lists the user's coupons for one of three tabs chosen by flag: unused, used or expired. setData
 * only stores the ticket list. getView inflates one shared row layout, caches its views in a
 * ViewHolder and hands it to initViews. initViews picks the background color and the visible value
 * block from the coupon type, shows a member-only badge, loads the store logo and writes the
 * expiry text for the tab. Each row's background carries its TicketBean as a tag, and tapping it
 * opens the coupon detail web page for that ticket id.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;
import com.bradatra.member.views.CircularImage;

import java.util.Date;
import java.util.List;

/**
 * 我的优惠券列表的adapter
 */
public class MyCouponAdapter extends BaseAdapter {

    private List<TicketBean> tickets;
    private Context mContext;
    private BitmapUtils bitmapUtil;
    private LayoutInflater inflater;
    // 区分是那个页面的条目：0 未使用，1 已使用，2 已过期
    private int flag = -1;

    /**
     * The default head icon is set as both the loading and the failed image, so logos show it
     * while downloading and when a download fails.
     */
    public MyCouponAdapter(Context context, int flag) {
        this.mContext = context;
        bitmapUtil = new BitmapUtils(context);
        bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
        bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
        inflater = LayoutInflater.from(context);
        this.flag = flag;
    }

    /**
     * Only replaces the reference. The list view is not refreshed until notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(List<TicketBean> tickets) {
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list.
        if (null != tickets && tickets.size() > 0) {
            return tickets.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows do not expose their ticket here; the click handler reads it from the background
        // view's tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mycoupon_fragment_adapter, null);
            holder.ll_item_mycoupon_whole_back = (RelativeLayout) convertView.findViewById(R.id.ll_item_mycoupon_whole_back);
            holder.iv_mycoupon_fragment_back_logo = (CircularImage) convertView.findViewById(R.id.iv_mycoupon_fragment_back_logo);
            holder.iv_mycoupon_fragment_back_vip = (ImageView) convertView.findViewById(R.id.iv_mycoupon_fragment_back_vip);
            holder.tv_mycoupon_fragment_address = (TextView) convertView.findViewById(R.id.tv_mycoupon_fragment_address);
            holder.tv_mycoupon_fragment_ticket_number = (TextView) convertView.findViewById(R.id.tv_mycoupon_fragment_ticket_number);
            holder.tv_mycoupon_item_xilie = (TextView) convertView.findViewById(R.id.tv_mycoupon_item_xilie);
            holder.tv_mycoupon_out_of_date = (TextView) convertView.findViewById(R.id.tv_mycoupon_out_of_date);
            holder.ll_item_mycoupon_diyong = (LinearLayout) convertView.findViewById(R.id.ll_item_mycoupon_diyong);
            holder.tv_mycoupon_fragment_diyong_number = (TextView) convertView.findViewById(R.id.tv_mycoupon_fragment_diyong_number);
            holder.ll_item_mycoupon_manzeng = (LinearLayout) convertView.findViewById(R.id.ll_item_mycoupon_manzeng);
            holder.tv_mycoupon_fragment_manzeng_content = (TextView) convertView.findViewById(R.id.tv_mycoupon_fragment_manzeng_content);
            holder.ll_item_mycoupon_zhijiang = (LinearLayout) convertView.findViewById(R.id.ll_item_mycoupon_zhijiang);
            holder.tv_mycoupon_fragment_zhijiang_number = (TextView) convertView.findViewById(R.id.tv_mycoupon_fragment_zhijiang_number);
            holder.ll_item_mycoupon_manjian = (LinearLayout) convertView.findViewById(R.id.ll_item_mycoupon_manjian);
            holder.tv_mycoupon_fragment_manjian_content = (TextView) convertView.findViewById(R.id.tv_mycoupon_fragment_manjian_content);
            holder.tv_mycoupon_fragment__number = (TextView) convertView.findViewById(R.id.tv_mycoupon_fragment__number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so initViews has to set every view state
        // it changes.
        initViews(holder, position);
        return convertView;
    }

    private void initViews(ViewHolder holder, int position) {
        if (tickets != null && tickets.size() != 0) {
            TicketBean info = tickets.get(position);
            // 设置优惠券的类型
            switch (info.getCoupon_type()) {
                case 1:
                    holder.ll_item_mycoupon_whole_back.setBackgroundResource(R.drawable.coupon_green_back);
                    holder.ll_item_mycoupon_diyong.setVisibility(View.VISIBLE);
                    holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_zhijiang.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_manjian.setVisibility(View.GONE);
                    holder.tv_mycoupon_fragment_diyong_number.setText(info.getCoupon_num_1());
                    break;
                case 2:
                    holder.ll_item_mycoupon_whole_back.setBackgroundResource(R.drawable.coupon_red_back);
                    holder.ll_item_mycoupon_diyong.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_zhijiang.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_manjian.setVisibility(View.VISIBLE);
                    // Types 2 and 3 share the manjian block and differ only in the prefix. With
                    // num_1 100 and num_2 20, type 2 shows 满100减 and type 3 shows 买100赠, each with
                    // 20 in the number field.
                    holder.tv_mycoupon_fragment_manjian_content.setText("满" + info.getCoupon_num_1() + "减");
                    holder.tv_mycoupon_fragment__number.setText(info.getCoupon_num_2());
                    break;
                case 3:
                    holder.ll_item_mycoupon_whole_back.setBackgroundResource(R.drawable.coupon_yellow_back);
                    holder.ll_item_mycoupon_diyong.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_zhijiang.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_manjian.setVisibility(View.VISIBLE);
                    holder.tv_mycoupon_fragment_manjian_content.setText("买" + info.getCoupon_num_1() + "赠");
                    holder.tv_mycoupon_fragment__number.setText(info.getCoupon_num_2());
                    break;
                case 4:
                    holder.ll_item_mycoupon_whole_back.setBackgroundResource(R.drawable.coupon_blue_back);
                    holder.ll_item_mycoupon_diyong.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_manzeng.setVisibility(View.GONE);
                    holder.ll_item_mycoupon_zhijiang.setVisibility(View.VISIBLE);
                    holder.ll_item_mycoupon_manjian.setVisibility(View.GONE);
                    holder.tv_mycoupon_fragment_zhijiang_number.setText(info.getCoupon_num_1());
                    break;
                default:
                    break;
            }
            // 判断优惠券是否是专属券
            if (info.isMembers_only()) {
                holder.iv_mycoupon_fragment_back_vip.setVisibility(View.VISIBLE);
                // 判断是否是过期券中的专属券 设置灰色
                if (flag == 2) {
                    holder.iv_mycoupon_fragment_back_vip.setBackgroundResource(R.drawable.mycoupon_vip_gray);
                }
            } else {
                holder.iv_mycoupon_fragment_back_vip.setVisibility(View.GONE);
            }
            // 设置logo图标
            String url = info.getLogo().getFile_url();
            // When the url is empty the default head icon is shown instead.
            if (!TextUtils.isEmpty(url)) {
                bitmapUtil.display(holder.iv_mycoupon_fragment_back_logo, url);
            } else {
                holder.iv_mycoupon_fragment_back_logo.setImageResource(R.drawable.defult_head_icon);
            }
            // 设置address
            holder.tv_mycoupon_fragment_address.setText(info.getStore().getName());
            // 设置说明
            holder.tv_mycoupon_item_xilie.setText(info.getDiscount_to());
            // 设置过期时间
            switch (flag) {
                case 0:
                    // A value of 0 means less than one full day remains, which is shown as
                    // expiring tomorrow; otherwise the whole number of remaining days is shown.
                    if (getOutofDate(info.getValid_end_time()) == 0) {
                        holder.tv_mycoupon_out_of_date.setText("明天到期");
                    } else {
                        holder.tv_mycoupon_out_of_date.setText("还剩" + getOutofDate(info.getValid_end_time()) + "天过期");
                    }
                    break;
                case 1:
                    holder.tv_mycoupon_out_of_date.setText("已使用");
                    break;
                case 2:
                    holder.tv_mycoupon_out_of_date.setText("已过期");
                    holder.ll_item_mycoupon_whole_back.setBackgroundResource(R.drawable.mycoupon_back_gray);
                    break;
                default:
                    break;
            }
            // Storing the bean on the view lets the listener, recreated on each bind, open the
            // ticket of whichever row it is attached to.
            holder.ll_item_mycoupon_whole_back.setTag(info);

            // 点击跳转到优惠券详情网页
            holder.ll_item_mycoupon_whole_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TicketBean info = (TicketBean) v.getTag();
                    Intent intent = new Intent(mContext, CouponinfoWebView.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("coupon_id", info.getTicket_id());
                    intent.putExtra("url_type", 0);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Parses the end time as seconds since the epoch, possibly fractional, converts it to
     * milliseconds and returns the whole days left, truncated toward zero. Example: an end time 36
     * hours ahead gives 129600000 ms / 86400000 = 1 day, and 20 hours ahead gives 0. An end time 5
     * hours in the past also gives 0, because the negative quotient truncates to 0, while 30 hours
     * past gives -1. An empty or null string returns 0, and a non-numeric one makes Double.valueOf
     * throw NumberFormatException.
     */
    private int getOutofDate(String str) {
        int intdate = 0;
        if (!TextUtils.isEmpty(str)) {
            double newDate = Double.valueOf(str);
            // Math.round keeps millisecond precision from a fractional seconds value, for example
            // 1.5 becomes 1500.
            Date mdate = new Date(Math.round(newDate * 1000));
            long old = mdate.getTime();
            long now = System.currentTimeMillis();
            intdate = (int) ((old - now) / 1000 / 3600 / 24);
        }
        return intdate;
    }

    /**
     * Holds the row's child views so a recycled row is rebound without repeated findViewById
     * lookups.
     */
    class ViewHolder {
        // 整个背布局
        RelativeLayout ll_item_mycoupon_whole_back;
        // 图标
        CircularImage iv_mycoupon_fragment_back_logo;
        // vip专属小标识
        ImageView iv_mycoupon_fragment_back_vip;
        // 商家
        TextView tv_mycoupon_fragment_address;
        TextView tv_mycoupon_fragment_ticket_number;
        // 备注
        TextView tv_mycoupon_item_xilie;
        // 过期时间
        TextView tv_mycoupon_out_of_date;
        // 抵用
        LinearLayout ll_item_mycoupon_diyong;
        // 满赠
        LinearLayout ll_item_mycoupon_manzeng;
        // 直减
        LinearLayout ll_item_mycoupon_zhijiang;
        // 满减 / 买赠
        LinearLayout ll_item_mycoupon_manjian;
        // 抵用里面的数值
        TextView tv_mycoupon_fragment_diyong_number;
        // 满赠里面的内容
        TextView tv_mycoupon_fragment_manzeng_content;
        /**
         * Shows coupon_num_2, the second value of type 2 and type 3 coupons.
         */
        TextView tv_mycoupon_fragment__number;
        // 直减里面的数值
        TextView tv_mycoupon_fragment_zhijiang_number;
        // 满减 / 买赠中的内容
        TextView tv_mycoupon_fragment_manjian_content;
    }
}
