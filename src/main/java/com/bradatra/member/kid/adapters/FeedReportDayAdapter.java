/*
 * Shows one row per day of a care summary. Each row gives counts for urine, defecation, both
 * together, sleeps, formula feeds and left and right breast feeds, plus the formula volume and the
 * breast-feeding durations. Callers fill the list with addBeans and reset it with cleanData.
 * getView inflates or recycles the report row layout, caches its eleven text views in a ViewHolder
 * and rewrites every field on each bind, so no value carries over from a recycled row.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.FeedReportDayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedReportDayAdapter extends BaseAdapter {

    /**
     * Backing list in display order, read by position in getView.
     */
    private List<FeedReportDayBean> beans = new ArrayList<FeedReportDayBean>();
    /**
     * Date-only pattern in the device's default time zone, so the day shown for a timestamp
     * depends on that zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;

    public FeedReportDayAdapter(Context context) {
        this.context = context;
    }

    public List<FeedReportDayBean> getBeans() {
        return beans;
    }

    /**
     * A null or empty list returns early and leaves the rows unchanged; otherwise entries are
     * appended in order without removing duplicates.
     */
    public void addBeans(List<FeedReportDayBean> beans) {
        if (null == beans || beans.size() == 0)
            return;
        for (FeedReportDayBean b : beans) {
            this.beans.add(b);
        }
    }

    public void cleanData() {
        beans.clear();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs do not stay with an entry when the list changes.
        return position;
    }

    /**
     * Caches the eleven text views of one inflated row so a recycled row skips findViewById.
     */
    class ViewHolder {
        public TextView txtDate;
        public TextView txtXuxu;
        public TextView txtBianBian;
        public TextView txtXuBian;
        public TextView txtSleep;
        public TextView txtFeeder;
        public TextView txtAmount;
        public TextView txtLeft;
        public TextView txtLeftDuretion;
        public TextView txtRight;
        public TextView txtRightDuretion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder;
        // A null convertView means there is nothing to reuse; the holder is attached as the row's
        // tag so later recycles can find it again.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_feed_report, null);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtXuxu = (TextView) convertView.findViewById(R.id.txtXuxu);
            holder.txtBianBian = (TextView) convertView
                    .findViewById(R.id.txtBianBian);
            holder.txtXuBian = (TextView) convertView
                    .findViewById(R.id.txtXuBian);
            holder.txtSleep = (TextView) convertView
                    .findViewById(R.id.txtSleep);
            holder.txtFeeder = (TextView) convertView
                    .findViewById(R.id.txtFeeder);
            holder.txtAmount = (TextView) convertView
                    .findViewById(R.id.txtFeederAmount);
            holder.txtLeft = (TextView) convertView.findViewById(R.id.txtLeft);
            holder.txtLeftDuretion = (TextView) convertView
                    .findViewById(R.id.txtLeftDuretion);
            holder.txtRight = (TextView) convertView
                    .findViewById(R.id.txtRight);
            holder.txtRightDuretion = (TextView) convertView
                    .findViewById(R.id.txtRightDuretion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This cast holds because addBeans accepts only FeedReportDayBean lists.
        FeedReportDayBean bean = (FeedReportDayBean) getItem(position);
        // The date is stored in seconds; 1L makes the multiplication long, so scaling by 1000 to
        // milliseconds cannot overflow int.
        Date d = new Date(bean.getDate() * 1L * 1000);
        holder.txtDate.setText(sdf.format(d));
        // Counts are shown as the number followed by "次", e.g. 3 gives "3次".
        holder.txtXuxu.setText(String.valueOf(bean.getUrine_count()) + "次");
        holder.txtBianBian
                .setText(String.valueOf(bean.getDefecate_count()) + "次");
        holder.txtXuBian.setText(String.valueOf(bean.getUrine_and_defecate_count())
                + "次");
        holder.txtSleep.setText(String.valueOf(bean.getSleep_count()) + "次");
        holder.txtFeeder.setText(String.valueOf(bean.getFeed_formula_count())
                + "次");
        // The formula total is shown as a plain number with "ml" added, e.g. 450 gives "450ml".
        holder.txtAmount.setText(String.valueOf(bean.getFeed_formula_amount())
                + "ml");
        holder.txtLeft.setText(String.valueOf(bean.getFeed_left_breast_count())
                + "次");
        // The left-breast total goes through formatTime, so 75 shows as "1小时15分钟".
        holder.txtLeftDuretion.setText(formatTime(bean
                .getFeed_left_breast_time_amount()));
        holder.txtRight
                .setText(String.valueOf(bean.getFeed_right_breast_count())
                        + "次");
        holder.txtRightDuretion.setText(formatTime(bean
                .getFeed_right_breast_time_amount()));
        return convertView;
    }

    /**
     * Splits a duration by 60 into whole hours and a remainder: 90 gives "1小时30分钟", 60 gives
     * "1小时", 30 gives "30分钟" and 0 gives "0分钟".
     */
    private String formatTime(int time) {
        int h = time / 60;
        int i = time % 60;
        return (h == 0 || i == 0) ? (h == 0 ? (i + "分钟") : (i == 0 ? (h + "小时")
                : "")) : (h + "小时" + i + "分钟");
    }
}
