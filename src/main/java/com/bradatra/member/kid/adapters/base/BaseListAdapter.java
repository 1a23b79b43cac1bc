package com.bradatra.member.kid.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base list adapter: subclasses only implement bindView. Each child view id registered through
 * setOnInViewClickListener gets a click listener after every bind, reporting the row view, the
 * clicked view, the position and the row's item.
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

	protected Context mContext;
	protected List<E> list;
	protected LayoutInflater mInflater;

	/**
	 * Maps a view id to its callback. Registering the same id again replaces the earlier callback.
	 */
	private Map<Integer, onInternalClickListener> canClickItem = new HashMap<Integer, onInternalClickListener>();

	public BaseListAdapter(Context context, List<E> list) {
		this.mContext = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself rather than a copy, then redraws.
	 */
	public void setList(ArrayList<E> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void add(E e) {
		list.add(e);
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		// getView is final, so listeners are always attached after bindView and a subclass cannot
		// skip that step.
		View itemView = bindView(position, convertView, parent);
		addInternalClickListener(itemView, position, list.get(position));
		return itemView;
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	/** Registers a click callback for the child view with this id in every row. */
	public void setOnInViewClickListener(Integer viewId, onInternalClickListener listener) {
		canClickItem.put(viewId, listener);
	}

	/**
	 * Runs on every bind, so a recycled row reports its current position and item. Ids missing
	 * from the row, and null callbacks, are skipped.
	 */
	private void addInternalClickListener(final View itemV, final Integer position, final Object values) {
		for (Map.Entry<Integer, onInternalClickListener> entry : canClickItem.entrySet()) {
			View inView = itemV.findViewById(entry.getKey());
			final onInternalClickListener listener = entry.getValue();
			if (inView != null && listener != null) {
				inView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.OnClickListener(itemV, v, position, values);
					}
				});
			}
		}
	}

	public interface onInternalClickListener {
		void OnClickListener(View parentV, View v, Integer position, Object values);
	}
}
