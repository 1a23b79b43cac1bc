/*
 * Shows the coupons that can be claimed online and hands each claim request to a caller-supplied
 * onCheckListener. A row counts as claimed when its bean has receive_flag set or when its position
 * is in the checked list from setCheckedList. Claimed rows show a gray label and background;
 * unclaimed rows show a red claim-now label. Tapping the row body opens CouponinfoWebView for that
 * coupon. Tapping the button either shows a toast for a coupon already claimed or passes the row
 * holder, bean and position to the listener. setData and setCheckedList must both run before rows
 * are drawn.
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
import android.widget.Toast;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;

import java.util.ArrayList;
import java.util.List;

public class OnlineCouponAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Positions the caller has marked as claimed during this session; they are drawn as claimed
     * even when the bean's receive_flag is false.
     */
    private List<Integer> mCheckedList;

    private List<OnLineCouponBean> mOnLineList;
    private onCheckListener mSelectListener;

    /**
     * Sent with every coupon-detail intent; it stays null until setStore_id is called.
     */
    private String store_id;

    public OnlineCouponAdapter(Context context, onCheckListener selectListener) {
    	mContext = context;
    	inflater=LayoutInflater.from(mContext);
    	mSelectListener = selectListener;
    }
    
    /**
     * A null or empty list gives 0 rows, so getView is never asked for a row until setData
     * supplies coupons.
     */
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolderOnLine holder;
        if (convertView == null) {
            holder = new ViewHolderOnLine();
            convertView = inflater
                    .inflate(R.layout.item_online_coupon, null);

            holder.tv_online_coupon_number = (TextView) convertView.findViewById(R.id.tv_online_coupon_number);
            holder.tv_coupon_new_type = (TextView) convertView.findViewById(R.id.tv_coupon_new_type);
            holder.tv_coupon_new_xilie = (TextView) convertView.findViewById(R.id.tv_coupon_new_xilie);
            holder.tv_online_coupon_bt = (TextView) convertView.findViewById(R.id.tv_online_coupon_bt);
            holder.rl_item_online_pay=(RelativeLayout) convertView.findViewById(R.id.rl_item_online_pay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderOnLine) convertView.getTag();
        }

        final OnLineCouponBean info = mOnLineList.get(position);

        // Reads mCheckedList, which only setCheckedList assigns.
        if (info.isReceive_flag() || mCheckedList.contains(position)) {

            holder.tv_online_coupon_bt.setText("已领取");
            holder.tv_online_coupon_bt.setTextColor(mContext.getResources()
                    .getColor(R.color.mycoupon_gray));
            holder.rl_item_online_pay
                    .setBackgroundResource(R.drawable.item_coupon_online_bg);
        } else {
            holder.tv_online_coupon_bt.setText("立即领取");
            holder.tv_online_coupon_bt.setTextColor(mContext.getResources()
                    .getColor(R.color.coupon_red));
            holder.rl_item_online_pay
                    .setBackgroundResource(R.drawable.item_coupon_online);
        }
        holder.tv_online_coupon_bt.getPaint().setFakeBoldText(true);
        
        // Only type 4 sets a label, the voucher text. Any other type leaves tv_coupon_new_type
        // unchanged, which on a recycled view is the previous row's text.
        switch (info.getCoupon_type()) {
        case 4:
        	holder.tv_coupon_new_type.setText("代金券");
        	break;
        default:
        	break;
        }

        // An empty scope description likewise leaves the existing text in place.
        if (!TextUtils.isEmpty(info.getScope_desc())) {
        	holder.tv_coupon_new_xilie.setText(info.getScope_desc());
        }
        
        holder.tv_online_coupon_number.setText(info.getCoupon_num_1());

        // The bean is stored on the view so the click handler reads the coupon from the clicked
        // view itself.
        holder.rl_item_online_pay.setTag(info);
        holder.rl_item_online_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                OnLineCouponBean tag = (OnLineCouponBean) v.getTag();
                Intent intent = new Intent(mContext,
                        CouponinfoWebView.class);
                // A Context that is not an Activity can start an activity only with
                // FLAG_ACTIVITY_NEW_TASK, and this adapter accepts any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("coupon_id", tag.getCoupon_id() + "");
                intent.putExtra("store_id", store_id);
                // This list opens the detail page with url_type 8 and the coupon id;
                // OnlineMyCouponAdapter uses 7 and the ticket id.
                intent.putExtra("url_type", 8);
                mContext.startActivity(intent);
            }
        });

        // The position is read back from the tag at click time to look up the current bean in
        // mOnLineList.
        holder.tv_online_coupon_bt.setTag(position);
        final ViewHolderOnLine line = holder;
        holder.tv_online_coupon_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSelectListener != null) {

                    int position = (Integer) v.getTag();
                    OnLineCouponBean info = mOnLineList.get(position);
                    // Runs the same claimed test as the display code, so a coupon claimed either
                    // way is rejected with a toast before the listener is called.
                    if (info.isReceive_flag()
                            || mCheckedList.contains(position)) {
                        Toast.makeText(mContext, "已领取，无需再领",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Passes the holder so the callback can restyle this row; the boolean it
                    // returns is not used here.
                    mSelectListener.onCheckListener(line, info, position);
                }

            }
        });


        return convertView;
    }

    public void setData(List<OnLineCouponBean> tickets) {
        mOnLineList = tickets;
    }

    /**
     * A null argument is replaced by an empty list, so the contains calls in getView and the click
     * handler have a list to check.
     */
    public void setCheckedList(List<Integer> checkedList) {
        mCheckedList = checkedList;
        if (checkedList == null) {
            mCheckedList = new ArrayList<Integer>();
        }
    }

    public interface onCheckListener {
        boolean onCheckListener(ViewHolderOnLine holder,
                                OnLineCouponBean info, int position);
    }

    public class ViewHolderOnLine { // 自定义控件集合
        TextView tv_online_coupon_number;
        TextView tv_coupon_new_type;
        TextView tv_coupon_new_xilie;
        TextView tv_online_coupon_bt;
        RelativeLayout rl_item_online_pay;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

}
