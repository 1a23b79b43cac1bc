/*
 * Supplies the rows of a drop-down from a list of OptionsBean, building each row in code as a
 * plain centred white TextView instead of inflating a layout. Only each option's name is read. The
 * list passed in is used as is, so later changes to it show once the list view redraws.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OptionsBean;

import java.util.ArrayList;

/**
 * Rows of the title drop-down: one centred line per sort option, showing the option's name.
 */
public class PopwindowAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<OptionsBean> list;

	public PopwindowAdapter(Activity context, ArrayList<OptionsBean> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the drop-down shows no rows instead of failing.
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
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(mContext);
			// Converts 10 dp to pixels: on a screen with density 2.0, 10 * 2.0 gives 20 px of
			// padding on every side.
			int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			item.setPadding(pad, pad, pad, pad);
			item.setGravity(Gravity.CENTER);
			item.setTextSize(16);
			item.setTextColor(mContext.getResources().getColor(R.color.white));
			// AbsListView.LayoutParams is used because the row is a list child, sized to full
			// width and wrapped height.
			item.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Runs for new and recycled rows alike, so a reused TextView always gets the current
		// option's name.
		item.setText(list.get(position).getName());
		return item;
	}
}
