/*
 * A Gallery subclass that adds no behaviour of its own; both constructors only pass their
 * arguments on to Gallery.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery of the ask-doctor tag bar.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
