/*
 * Supplies banner images to a looping view on HomeActivity. getCount reports Integer.MAX_VALUE and
 * every position is folded onto the ad list with a modulo, so scrolling appears endless. getView
 * gives each image a height derived from the screen width and loads the ad's big picture. It also
 * attaches a click listener that passes the ad's URL to HomeActivity.goAction.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.AdItemBean;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.List;

public class ViewFlowAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<AdItemBean> adItems = null;
	private int screen_width = 0;
	private int image_height = 0;

	public ViewFlowAdapter(Context context, List<AdItemBean> AdItems) {
		this.context = context;
		this.adItems = AdItems;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screen_width = MobileUtils.getScreenWidthIntPx();
		// Height is the screen width divided by 2.3 and truncated, e.g. 1080 px wide gives 469 px.
		image_height = (int) (screen_width / 2.3);

	}

	@Override
	public int getCount() {
		// Reported as endless; getItem and getView map each position back onto the list.
		return Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		// E.g. with 3 ads, position 7 maps to 7 % 3 = 1, the second ad.
		return adItems != null && adItems.size() > 0 ? adItems.get(position % adItems.size()) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = mInflater.inflate(R.layout.viewflow_image_item, null);
			AsyncImageView iv = (AsyncImageView) convertView
					.findViewById(R.id.imgView);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					image_height);
			iv.setLayoutParams(params);
			holdView.imageview = iv;

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		if(adItems != null && adItems.size() > 0) {
			// The listener keeps this folded index, so viewFlowOnItemClick receives an index
			// inside the list.
			int pos = position % adItems.size();

			String url = adItems.get(pos).getFile_meta().getDownload_urls().getBig().getUrl();
			ImageOptions options = ImageOptionsFactory.getBigPortraitOptions(context);
			options.setHeight(MobileUtils.pxToDp(204));
			options.setRatio(1);
			// A new listener on each bind, so a recycled view reports the ad it currently shows.
			holdView.imageview.setOnClickListener(new onadItemClick(pos));
			// The context must be a HomeActivity, whose TAG is passed to the loader.
			holdView.imageview.setUrl(((HomeActivity) context).TAG, url, options);
		}
		return convertView;
	}

	class onadItemClick implements View.OnClickListener {
		private int position;

		public onadItemClick(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			viewFlowOnItemClick(position);
		}

	}
	/**
	 * pos must already be inside the list range; getView passes only the modulo result here.
	 */
	public void viewFlowOnItemClick(int pos) {
		AdItemBean bean = adItems.get(pos);
		((HomeActivity) context).goAction(bean.getUrl());
	}
	public class HoldView {
		public AsyncImageView imageview;
	}
}
