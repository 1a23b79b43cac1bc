/*
 * Lazily builds two shared ImageOptions, one for large and one for small portraits, from dimension
 * resources, and returns the same instance to every caller. Creation happens under the lock, so
 * only the first Context passed in sets the values.
 */
package com.bradatra.member.kid.image;

import android.content.Context;

import com.bradatra.member.kid.R;

public class ImageOptionsFactory {

	private static ImageOptions bigPortraitOptions;
	private static ImageOptions smallPortraitOptions;
	private final static Object lock = new Object();
	
	
	public static ImageOptions getBigPortraitOptions(Context context) {
		synchronized (lock) {
			if (bigPortraitOptions == null) {
				bigPortraitOptions = new ImageOptions();
				// getDimension returns pixels as a float, and the cast drops the fraction.
				bigPortraitOptions.setWidth((int)context.getResources().getDimension(R.dimen.portrait_width));
				bigPortraitOptions.setHeight((int)context.getResources().getDimension(R.dimen.portrait_height));
			}
		}
		return bigPortraitOptions;
	}

	public static ImageOptions getSmallPortraitOptions(Context context) {
		synchronized (lock) {
			if (smallPortraitOptions == null) {
				smallPortraitOptions = new ImageOptions();
				smallPortraitOptions.setWidth((int)context.getResources().getDimension(R.dimen.portrait_small_width));
				smallPortraitOptions.setHeight((int)context.getResources().getDimension(R.dimen.portrait_small_height));
			}
		}
		return smallPortraitOptions;
	}
	
}
