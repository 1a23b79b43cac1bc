package com.bradatra.member.kid.adapters.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Child view cache for a row: an id -> view table kept in the row view's tag, so a recycled row
 * does not look its children up again.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The row's tag must be this table or null. Any other tag object fails this cast.
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// A missing id is cached as null, so it is looked up again on the next call.
			views.put(id, child);
		}
		return (T) child;
	}
}
