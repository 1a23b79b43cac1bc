/*
 * Lazily builds one Universal Image Loader option set for avatars and gives the same instance to
 * every caller. Synchronization stops two first calls from each building one.
 */
package com.bradatra.member.kid.util;

import android.graphics.Bitmap;

import com.bradatra.member.kid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 头像的显示参数，所有调用方共用一份。
 */
public class ImageLoadOptions {

	private static DisplayImageOptions options;

	public static synchronized DisplayImageOptions getOptions() {
		if (options == null) {
			// Loading, empty-URI and failed images all show the default icon. RGB_565 uses half
			// the memory of ARGB_8888 per pixel but has no alpha.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.defualt_icon)
					.showImageForEmptyUri(R.drawable.defualt_icon)
					.showImageOnFail(R.drawable.defualt_icon)
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}
}
