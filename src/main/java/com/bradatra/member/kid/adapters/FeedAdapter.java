/*
 * Builds the rows of a baby's care log list, where each entry is a Nursing subtype: nappy change,
 * sleep, formula feed or breast feed. Callers fill the backing list through addBeans and
 * cleanData, and must call setBaby before the list is drawn because each row's age text is
 * computed from the baby's birthday. getView inflates or recycles one shared row layout, then
 * chooses the icon and text by the entry's runtime type. Dictionary IDs on the entries become
 * display words through DictionaryDataManager, and timestamps stored in seconds are shown as a
 * clock time, a baby age and a date.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradatra.member.dictionary.DictionaryDataManager;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.BabyProfileBean;
import com.bradatra.member.kid.beans.BreastFeeding;
import com.bradatra.member.kid.beans.Feeding;
import com.bradatra.member.kid.beans.Nappy;
import com.bradatra.member.kid.beans.Nursing;
import com.bradatra.member.kid.beans.Sleeping;
import com.bradatra.member.kid.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedAdapter extends BaseAdapter {

    private static final int TYPE_VIEW_DIAPER = 1;
    private static final int TYPE_VIEW_SLEEP = 2;
    private static final int TYPE_VIEW_FEEDER = 3;
    private static final int TYPE_VIEW_BREAST = 4;
    /**
     * Backing list in display order; getView indexes straight into it by position.
     */
    private List<Nursing> beans = new ArrayList<Nursing>();
    private Context context;
    /**
     * Shared 24-hour clock pattern for the start time at the front of each row, in the device's
     * default time zone and locale.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    /**
     * Read by every branch of getView for the birthday, so it has to be set before the first row
     * is bound.
     */
    private BabyProfileBean baby;

    public FeedAdapter(Context context) {
        this.context = context;
    }

    public void setBaby(BabyProfileBean baby) {
        this.baby = baby;
    }

    public List<Nursing> getBeans() {
        return beans;
    }

    /**
     * Appends the given entries after the existing ones, in order and without removing duplicates,
     * so a reload needs cleanData first or entries appear twice.
     */
    public void addBeans(List<Nursing> beans) {
        for (Nursing b : beans) {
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
    public Nursing getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot rather than an entry and changes
        // meaning when the list changes.
        return position;
    }

    /**
     * Holds the four child views found once per inflated row, so a recycled row is rebound without
     * calling findViewById again.
     */
    class ViewHolder {
        public ImageView imgView;
        public TextView txtValue;
        public TextView txtAge;
        public TextView txtDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse; all entry types share this layout, so
        // any recycled row can be rebound to any type.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_feed_diaper, null);
            holder = new ViewHolder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
            holder.txtValue = (TextView) convertView
                    .findViewById(R.id.txtValue);
            holder.txtAge = (TextView) convertView.findViewById(R.id.txtAge);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Nursing nur = getItem(position);
        // Each branch sets the icon, value, age and date, overwriting whatever a recycled row
        // showed before.
        if (nur instanceof Nappy) { //屎尿
            Nappy na = (Nappy) nur;
            holder.imgView.setImageResource(R.drawable.icon_diaper);
            // 拉屎给得是类型字典文件的ID
            String excrete_type = DictionaryDataManager.getInstance()
                    .getValueById(context, "nappy.txt",
                            na.getExcrete_type());
            // Only a value of exactly 1 reads as spilled; 0 or any other value reads as no spill.
            String s1 = na.getSpill_over() == 1 ? "有溢出" : "无溢出";
            // 便便给的是类型字典文件的ID
            String shape = DictionaryDataManager.getInstance()
                    .getValueById(context,
                            "defecate_shape.txt", na.getShape());
            // 颜色给得是类型字典文件的ID
            String color = DictionaryDataManager.getInstance()
                    .getValueById(context,
                            "defecate_color.txt", na.getColor());
            // Create time is stored in seconds; the 1L makes the arithmetic long before
            // multiplying by 1000, so an int seconds value cannot overflow on the way to
            // milliseconds.
            Date d = new Date(na.getCreate_time() * 1L * 1000);
            // TextUtils.isEmpty is also true for null, so a failed shape or colour lookup leaves
            // an empty slot rather than the word "null".
            holder.txtValue.setText(format.format(d) + " " + excrete_type
                    + " " + s1 + " " + (TextUtils.isEmpty(shape) ? "" : shape)
                    + " " + (TextUtils.isEmpty(color) ? "" : color));
            // 第几天拉屎
            long t = baby.getBirthday() * 1L * 1000;
            // The birthday is passed in milliseconds, while the entry's create time is passed as
            // stored.
            String s = DateUtil.getBabyAge(t, na.getCreate_time());
            holder.txtAge.setText(s);
            holder.txtDate.setText(DateUtil.getDateData(na.getCreate_time()));
        } else if (nur instanceof Sleeping) { //睡觉
            Sleeping slp = (Sleeping) nur;
            holder.imgView.setImageResource(R.drawable.icon_sleep);
            // Sleep rows show the begin time at the front but take age and date from the create
            // time.
            Date d = new Date(slp.getBegin_time() * 1L * 1000);
            holder.txtValue.setText(format.format(d) + " 入睡" + "   时长"
                    + formatTime(slp.getDuration()));
            long t = baby.getBirthday() * 1L * 1000;
            String s = DateUtil.getBabyAge(t, slp.getCreate_time());
            holder.txtAge.setText(s);
            holder.txtDate.setText(DateUtil.getDateData(slp.getCreate_time()));
        } else if (nur instanceof Feeding) { //喂奶
            Feeding fd = (Feeding) nur;
            holder.imgView.setImageResource(R.drawable.icon_feeder);
            Date d = new Date(fd.getBegin_time() * 1L * 1000);
            // 喝哪种奶粉给得是类型字典文件的ID
            String type = DictionaryDataManager.getInstance()
                    .getValueById(context,
                            "feed_type.txt", fd.getFeeding_type());
            // 是否有吐奶
            String s1 = fd.getVomits() == 1 ? "有吐奶" : "无吐奶";
            // The amount follows the formula type with no separator and ends in "ml"; e.g. 120
            // gives "…120ml 时长…".
            holder.txtValue.setText(format.format(d) + "开始喝 " + type
                    + "" + fd.getAmount() + "ml 时长"
                    + formatTime(fd.getDuration()) + s1);
            // 第几天喝奶
            long t = baby.getBirthday() * 1L * 1000;
            String s = DateUtil.getBabyAge(t, fd.getCreate_time());
            holder.txtAge.setText(s);
            holder.txtDate.setText(DateUtil.getDateData(fd.getCreate_time()));
        } else if (nur instanceof BreastFeeding) { //母乳
            BreastFeeding bf = (BreastFeeding) nur;
            holder.imgView.setImageResource(R.drawable.icon_breast);
            // 喝母乳的方式给得是类型字典文件的ID
            String s2 = DictionaryDataManager.getInstance().getValueById(context,
                    "breast_feed.txt", bf.getBreast_type());
            Date d = new Date(bf.getBegin_time() * 1L * 1000);
            // 是否有吐奶
            String s1 = bf.getVomits() == 1 ? "有吐奶" : "无吐奶";
            holder.txtValue.setText(format.format(d) + "开始喝母乳  "
                    + s2 + " 时长 "
                    + formatTime(bf.getDuration())
                    + " " + s1);
            // 第几天喝奶
            long t = baby.getBirthday() * 1L * 1000;
            String s = DateUtil.getBabyAge(t, bf.getCreate_time());
            holder.txtAge.setText(s);
            holder.txtDate.setText(DateUtil.getDateData(bf.getCreate_time()));
        }
        return convertView;
    }

    /**
     * Splits a duration by 60 into whole hours and a remainder: 90 gives h=1 and i=30, so
     * "1小时30分钟"; 120 gives "2小时"; 45 gives "45分钟"; 0 gives "0分钟".
     */
    private String formatTime(int time) {
        int h = time / 60;
        int i = time % 60;
        return (h == 0 || i == 0) ? (h == 0 ? (i + "分钟") : (i == 0 ? (h + "小时")
                : "")) : (h + "小时" + i + "分钟");
    }

}
