/*
 * Shows a full-screen, swipeable set of images. The intent supplies a serialized FileMetas list
 * under "list" and a start index under "position". Each page is a PhotoView that loads the
 * original-size URL through BitmapUtils. Tapping the pager closes the screen.
 */
package com.bradatra.member.kid.circle;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.views.HackyViewPager;
import com.bradatra.member.views.PhotoView;

import java.util.ArrayList;

public class LookImageActivity extends BaseScreen {

	private ViewPager mViewPager;
	private ArrayList<FileMetas> image_list;
	private BitmapUtils bitmapUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtil = new BitmapUtils(this);
		image_list = (ArrayList<FileMetas>) getIntent().getSerializableExtra(
				"list");
		// Defaults to the first image when no position is passed.
		int item = getIntent().getIntExtra("position", 0);
		mViewPager = new HackyViewPager(this);
		mViewPager.setAdapter(new SamplePagerAdapter());
		// Called after setAdapter so the page count is known; ViewPager clamps an index that is
		// out of range.
		mViewPager.setCurrentItem(item);
		setContentView(mViewPager);
		mViewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private class SamplePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A missing list yields zero pages instead of a NullPointerException.
			return image_list != null ? image_list.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// Uses the origin-size URL, unlike the small URLs used for avatars elsewhere.
			String url = image_list.get(position).getDownload_urls().getOrigin()
					.getUrl();
			bitmapUtil.display(photoView, url);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page view itself is the key object returned by instantiateItem, so removing it
			// here and comparing by identity in isViewFromObject keep the two in step.
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
