/*
 * Builds each tag as a plain TextView made in code, sized to its text and the full gallery height.
 * The tag at selectedTab is coloured mycoupon_red and every other tag mycoupon_gray. setlist swaps
 * the tags without a redraw, so callers notify the adapter themselves.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.bradatra.member.kid.R;

import java.util.List;

/**
 * Tag tabs of the ask-doctor screen, shown in a horizontal gallery; the selected tab is drawn in
 * the highlight colour.
 */
public class AskDoctorTagAdapter extends BaseAdapter {

	private Activity mContext;
	private List<String> list;
	/**
	 * The first tag starts highlighted, and a position outside the list highlights none.
	 */
	private int selectedTab = 0;

	public AskDoctorTagAdapter(Activity context) {
		mContext = context;
	}

	public void setlist(List<String> list) {
		this.list = list;
	}

	/**
	 * Redraws the tabs, so the new selection shows at once.
	 */
	public void setSelectedTab(int position) {
		selectedTab = position;
		notifyDataSetChanged();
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
		TextView tab = (TextView) convertView;
		if (tab == null) {
			tab = new TextView(mContext);
			// 12 dp in pixels: at density 2.0 this is 24 px left and right and 12 px top and
			// bottom.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		tab.setText(list.get(position));
		// Set on every bind, so a recycled view that showed the old selection turns gray again.
		tab.setTextColor(mContext.getResources().getColor(
				position == selectedTab ? R.color.mycoupon_red : R.color.mycoupon_gray));
		return tab;
	}
}
