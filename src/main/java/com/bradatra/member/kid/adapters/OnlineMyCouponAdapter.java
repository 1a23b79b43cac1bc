/*
 * Shows the user's own online coupons in one of three display states chosen once by the flag given
 * to the constructor. Each row shows the coupon amount and scope. The third line shows the
 * validity period, a used label or an expired label, and the expired state also recolors the row.
 * Tapping a row opens CouponinfoWebView for that ticket. Data comes in through setmOnLineList, and
 * a null or empty list yields no rows.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;
import com.bradatra.member.kid.util.DateUtil;

import java.util.List;

public class OnlineMyCouponAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<OnLineCouponBean> mOnLineList;
    private onCheckListener mSelectListener;

    
    /**
     * Display state for every row: 1 shows the validity period, 2 shows used, 3 shows expired. It
     * is fixed at construction, so all rows take the same branch.
     */
    private int flag = -1;

    public OnlineMyCouponAdapter(Context context, int flag2) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        flag = flag2;
    }

    public void setmOnLineList(List<OnLineCouponBean> mOnLineList) {
		this.mOnLineList = mOnLineList;
	}

    @Override
    public int getCount() {
        return mOnLineList != null && mOnLineList.size() > 0 ? mOnLineList
                .size() : 0;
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

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_mycoupon_online, null);

            holder.tv_item_mycoupon_price = (TextView) convertView
                    .findViewById(R.id.tv_item_mycoupon_price);
            holder.tv_item_coupon_online_type = (TextView) convertView
                    .findViewById(R.id.tv_item_coupon_online_type);
            holder.tv_item_coupon_online_time = (TextView) convertView
                    .findViewById(R.id.tv_item_coupon_online_time);
            holder.rl_my_coupon_online = (RelativeLayout) convertView
                    .findViewById(R.id.rl_my_coupon_online);

            holder.tv_rmb = (TextView) convertView.findViewById(R.id.tv_rmb);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OnLineCouponBean info = mOnLineList.get(position);

        // The bean travels on the view tag so the click handler reads the ticket of the row that
        // was tapped.
        holder.rl_my_coupon_online.setTag(info);
        holder.rl_my_coupon_online.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                OnLineCouponBean tag = (OnLineCouponBean) v.getTag();
                Intent intent = new Intent(mContext,
                        CouponinfoWebView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail page gets the ticket id as a string with url_type 7.
                intent.putExtra("coupon_id", tag.getTicket_id() + "");
                intent.putExtra("url_type", 7);
                mContext.startActivity(intent);
            }
        });

        // Empty amount or scope strings leave the current text unchanged rather than blanking it.
        if (!TextUtils.isEmpty(info.getCoupon_num_1()))
            holder.tv_item_mycoupon_price.setText(info.getCoupon_num_1());
        if (!TextUtils.isEmpty(info.getScope_desc()))
            holder.tv_item_coupon_online_type.setText(info.getScope_desc());

        // Any flag other than 1, 2 or 3 leaves the time line as it was.
        switch (flag) {
        case 1: // 使用中，要显示出使用有效期！

            String startTime2 = DateUtil.getTimeDate(info
                    .getValid_begin_time());// 优惠券的起始期限
            String endtTime2 = DateUtil.getTimeDate(info.getValid_end_time());

            // Built as the validity label, two spaces, then start and end joined by a hyphen; the
            // dates are formatted by DateUtil.getTimeDate.
            String type1 = "使用期限" + "  " + startTime2 + "-" + endtTime2;
            holder.tv_item_coupon_online_time.setText(type1);
            break;

        case 2: // 已使用！

            holder.tv_item_coupon_online_time.setText("已使用");
            break;

        // Only this state changes the colors and background. That is consistent across recycled
        // rows only because every row of one adapter shares the same flag.
        case 3: // 已过期, 显示已过期！
            int color = mContext.getResources().getColor(R.color.white);
            holder.rl_my_coupon_online
                    .setBackgroundResource(R.drawable.item_coupon_online_outofdate);
            holder.tv_item_mycoupon_price.setTextColor(color);
            holder.tv_item_coupon_online_type.setTextColor(color);
            holder.tv_item_coupon_online_time.setTextColor(color);
            holder.tv_rmb.setTextColor(color);

            holder.tv_item_coupon_online_time.setText("已过期");

            break;

        default:
            break;
        }

        return convertView;
    }

    public interface onCheckListener {
        boolean onCheckListener(ViewHolder holder, TicketBean info,
                                int position);
    }

    public class ViewHolder { 
        TextView tv_item_mycoupon_price;
        TextView tv_item_coupon_online_type;
        TextView tv_item_coupon_online_time;
        RelativeLayout rl_my_coupon_online;

        TextView tv_rmb;
    }

}
