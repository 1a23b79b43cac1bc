/*
 * Shows advert images in a gallery, one image view per row. Each row loads the original-size image
 * URL from its AdvertBean's file meta through xUtils BitmapUtils. setGalleryList supplies the
 * adverts, and a null list gives no rows.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.AdvertBean;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class ShowsiteAdatper extends BaseAdapter {

	private Context mContext;
	private String TAG;
	private ArrayList<AdvertBean> list;

	public void setGalleryList(ArrayList<AdvertBean> list2) {
		this.list = list2;
	}

	public ShowsiteAdatper(Context mcontext, String TAG) {
		this.TAG = TAG;
		mContext = mcontext;
		bitmapUtil = new BitmapUtils(mContext);
	}

	/**
	 * Reports two view types; getItemViewType is not overridden, so every row is given the default
	 * type 0.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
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

	private BitmapUtils bitmapUtil;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryHolder holder;
		if (null == convertView) {
			holder = new GalleryHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.iask_new_gallery_item, null);
			holder.gallery_bigimg = (AsyncImageView) convertView
					.findViewById(R.id.gallery_bigimg);
			convertView.setTag(holder);
		} else {
			holder = (GalleryHolder) convertView.getTag();
		}

		// Without file meta no load is started, so a recycled view keeps the image it already had.
		if (list.get(position).getFilemeta() != null) {
			String url = list.get(position).getFilemeta().getDownload_urls()
					.getOrigin().getUrl();
			bitmapUtil.display(holder.gallery_bigimg, url);
		}

		return convertView;
	}

}
