/*
 * Shows one row per week of a care summary, using the same row layout and the same fields as the
 * daily report. The only difference is the date cell, which shows the range from the week's start
 * to its end. Callers load rows with addBeans and reset them with cleanData. getView inflates or
 * recycles a row, caches its eleven text views in a ViewHolder and writes every field on each
 * bind, converting totals to count, volume and duration text.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.FeedReportWeekBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedReportWeekAdapter extends BaseAdapter {

    /**
     * Backing list in display order, read by position in getView.
     */
    private List<FeedReportWeekBean> beans = new ArrayList<FeedReportWeekBean>();
    /**
     * Date-only pattern in the device's default time zone, applied to both ends of the week range.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;

    public FeedReportWeekAdapter(Context context) {
        this.context = context;
    }

    public List<FeedReportWeekBean> getBeans() {
        return beans;
    }

    /**
     * Appends the given weeks in order after the existing rows without removing duplicates, so a
     * reload needs cleanData first.
     */
    public void addBeans(List<FeedReportWeekBean> beans) {
        for (FeedReportWeekBean b : beans) {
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
        // The position doubles as the ID, so IDs do not follow an entry when the list is reordered
        // or cleared.
        return position;
    }

    /**
     * Caches the eleven text views of one inflated row so a recycled row is rebound without
     * calling findViewById.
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
        // A null convertView means there is nothing to reuse; the holder is stored as the row's
        // tag for later recycles.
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

        // This cast holds because addBeans accepts only FeedReportWeekBean lists.
        FeedReportWeekBean bean = (FeedReportWeekBean) getItem(position);
        // Start and end are stored in seconds; 1L makes each multiplication long, so converting to
        // milliseconds cannot overflow int.
        Date start = new Date(bean.getStart() * 1L * 1000);
        Date end = new Date(bean.getEnd() * 1L * 1000);
        // Both dates are joined by "至", e.g. start and end a week apart give
        // "yyyy-MM-dd至yyyy-MM-dd".
        holder.txtDate.setText(sdf.format(start) + "至" + sdf.format(end));
        // Counts are shown as the number followed by "次", e.g. 12 gives "12次".
        holder.txtXuxu.setText(String.valueOf(bean.getUrine_count()) + "次");
        holder.txtBianBian
                .setText(String.valueOf(bean.getDefecate_count()) + "次");
        holder.txtXuBian.setText(String.valueOf(bean.getUrine_and_defecate_count())
                + "次");
        holder.txtSleep.setText(String.valueOf(bean.getSleep_count()) + "次");
        holder.txtFeeder.setText(String.valueOf(bean.getFeed_formula_count())
                + "次");
        // The formula total is shown as a plain number with "ml" added, e.g. 2100 gives "2100ml".
        holder.txtAmount.setText(String.valueOf(bean.getFeed_formula_amount())
                + "ml");
        holder.txtLeft.setText(String.valueOf(bean.getFeed_left_breast_count())
                + "次");
        // The left-breast total goes through formatTime, so 130 shows as "2小时10分钟".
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
     * Splits a duration by 60 into whole hours and a remainder: 130 gives h=2 and i=10, so
     * "2小时10分钟"; 180 gives "3小时"; 50 gives "50分钟"; 0 gives "0分钟".
     */
    private String formatTime(int time) {
        int h = time / 60;
        int i = time % 60;
        return (h == 0 || i == 0) ? (h == 0 ? (i + "分钟") : (i == 0 ? (h + "小时")
                : "")) : (h + "小时" + i + "分钟");
    }
}
