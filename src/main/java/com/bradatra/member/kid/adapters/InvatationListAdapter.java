/*
 * Shows a list of InvitationBean as rows with a detail picture and a title. getView inflates
 * item_invitation_list only when there is no view to recycle and keeps the two views in a
 * ViewHolder tag. It loads each picture through a BitmapUtils made in the constructor, with
 * circle_default as the loading and failure image.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.InvitationBean;

import java.util.List;

public class InvatationListAdapter extends BaseAdapter {

	private Context mContext;
	private List<InvitationBean> list;
	private BitmapUtils bitmapUtil;

	public InvatationListAdapter(Activity context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(mContext);
	}

	/**
	 * 设置结果集
	 */
	public void setList(List<InvitationBean> list) {
		// Keeps the caller's list reference instead of copying it.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Passes the position straight to the list, so it throws when setList has not been called.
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
			convertView = RelativeLayout.inflate(mContext, R.layout.item_invitation_list, null);
			holder = new ViewHolder();
			holder.inv_img = (ImageView) convertView.findViewById(R.id.inv_img);
			holder.inv_desc = (TextView) convertView.findViewById(R.id.inv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The defaults are set again on each bind and apply to the display call below.
		bitmapUtil.configDefaultLoadingImage(R.drawable.circle_default);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.circle_default);
		// When there is no picture, the recycled image view is reset to the default image.
		if (list.get(position).getDetails_pic() != null) {
			bitmapUtil.display(holder.inv_img, list.get(position).getDetails_pic().getUrl());
		} else {
			holder.inv_img.setImageResource(R.drawable.circle_default);
		}
		// Sets the title on every bind, so a recycled row drops its previous text.
		holder.inv_desc.setText(list.get(position).getTitle());

		return convertView;
	}

	class ViewHolder {
		ImageView inv_img;
		TextView inv_desc;
	}

}
