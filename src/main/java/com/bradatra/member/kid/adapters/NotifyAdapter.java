/*
 * Builds every reminder row in code: a horizontal LinearLayout holding a weight-1 TextView with
 * the reminder's time as HH:mm and a CheckBox for its notify flag. The constructor keeps the
 * caller's list by reference, and the CheckBox listener calls setNotify directly on the bound
 * bean.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatra.member.kid.beans.FeedNotifyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists feeding reminders: the reminder's time of day and a switch for its notify flag. The list
 * is the screen's own, so a flipped switch is saved with it.
 */
public class NotifyAdapter extends BaseAdapter {

	private Activity mContext;
	private List<FeedNotifyBean> list;
	/**
	 * getTime is read as milliseconds since the epoch and shown in the device's time zone; for
	 * example, 0 shows as 08:00 at UTC+8.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

	public NotifyAdapter(Activity context, List<FeedNotifyBean> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.txtTime = new TextView(mContext);
			holder.txtTime.setTextSize(18);
			// Width 0 with weight 1 lets the time fill the space left over, pushing the CheckBox
			// to the row's end.
			row.addView(holder.txtTime, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.checkNotify = new CheckBox(mContext);
			// Rows stay clickable for the list's long-click while the switch takes its own taps.
			holder.checkNotify.setFocusable(false);
			row.addView(holder.checkNotify);
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FeedNotifyBean bean = list.get(position);
		holder.txtTime.setText(format.format(new Date(bean.getTime())));
		// The old listener is cleared first; otherwise setChecked on a recycled row would fire it
		// and write this bean's value into the previous bean.
		holder.checkNotify.setOnCheckedChangeListener(null);
		holder.checkNotify.setChecked(bean.isNotify());
		holder.checkNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bean.setNotify(isChecked);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView txtTime;
		CheckBox checkNotify;
	}
}
