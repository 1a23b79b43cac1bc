package com.bradatra.member.kid.chat;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.views.HackyViewPager;
import com.bradatra.member.views.PhotoView;

import java.util.ArrayList;

/**
 * Full-screen pager over the image URLs passed in the "photos" extra, opening at the "position"
 * extra (default 0). A tap on the pager closes the viewer.
 */
public class ImageBrowserActivity extends BaseScreen {

	private ViewPager mViewPager;
	private ArrayList<String> photos;
	private BitmapUtils bitmapUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtil = new BitmapUtils(this);
		photos = getIntent().getStringArrayListExtra("photos");
		int item = getIntent().getIntExtra("position", 0);
		mViewPager = new HackyViewPager(this);
		mViewPager.setAdapter(new ImagePagerAdapter());
		mViewPager.setCurrentItem(item);
		setContentView(mViewPager);
		mViewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photos != null ? photos.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			String url = photos.get(position);
			// A picture just sent from this phone is still a local path, not a link.
			if (!url.contains("://")) {
				url = "file://" + url;
			}
			bitmapUtil.display(photoView, url);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
