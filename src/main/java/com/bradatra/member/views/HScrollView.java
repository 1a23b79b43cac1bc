package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的滚动容器: the vertical scroll view that holds the home page (carousel and modules); it is
 * handed to HomeImageCarousel.initView.
 */
public class HScrollView extends ScrollView {

	public HScrollView(Context context) {
		super(context);
	}

	/**
	 * Layouts inflate the view through this constructor; it behaves as a plain ScrollView.
	 */
	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
