/*
 * Inflates a bindstore_item row per StoreInfoJsonBean and fills in the store name and "地址："
 * followed by the store address. The ischeck view is hidden once at inflation, and since nothing
 * shows it again, recycled rows keep it hidden. setlist stores the list by reference without a
 * redraw.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.StoreInfoJsonBean;

import java.util.ArrayList;

/**
 * Store list of the store picker: name and address per row. A tap picks one store, so the rows
 * carry no check mark.
 */
public class CardAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<StoreInfoJsonBean> list;

	public CardAdapter(Activity context) {
		mContext = context;
	}

	public void setlist(ArrayList<StoreInfoJsonBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// list positions are shifted by one for the list header
		return getCount() != 0 ? list.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with no parent leaves the root's layout parameters to the list view.
			convertView = RelativeLayout.inflate(mContext, R.layout.bindstore_item, null);
			holder = new ViewHolder();
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.findViewById(R.id.ischeck).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView receives positions past the list header, so the list is read directly here,
		// while getItem takes the click position that counts the header.
		holder.store_name.setText(list.get(position).getName());
		holder.address.setText("地址： " + list.get(position).getStore_address());
		return convertView;
	}

	class ViewHolder {
		TextView store_name, address;
	}
}
