/*
 * Lazily creates one shared RoundRectImageProcessor for each portrait size, sized from dimension
 * resources, and returns that same instance on later calls. One lock guards both fields, so only
 * the first Context supplied for each processor is read.
 */
package com.bradatra.member.kid.image;

import android.content.Context;
import android.content.res.Resources;

import com.bradatra.member.kid.R;

public final class ImageProcessorFactory {

	private final static Object lock = new Object();
	private static ImageProcessor portraitProcessor = null;
	private static ImageProcessor smallPortraitProcessor = null;
	
	public static ImageProcessor getPortraitProcessor(Context config) {
		synchronized (lock) {
			if (portraitProcessor == null) {
				Resources resource = config.getResources();
				int width = (int) resource.getDimension(R.dimen.portrait_width);
				int height = (int) resource.getDimension(R.dimen.portrait_height);
				// The radius stays a float while width and height are cut to whole pixels; both
				// processors share this one radius resource.
				float corner = resource.getDimension(R.dimen.portrait_radius);
				portraitProcessor = new RoundRectImageProcessor(width, height, corner);
			}
		}
		return portraitProcessor;
	}
	
	public static ImageProcessor getSmallPortraitProcessor(Context config) {
		synchronized (lock) {
			if (smallPortraitProcessor == null) {
				Resources resource = config.getResources();
				int width = (int) resource.getDimension(R.dimen.portrait_small_width);
				int height = (int) resource.getDimension(R.dimen.portrait_small_height);
				float corner = resource.getDimension(R.dimen.portrait_radius);
				smallPortraitProcessor = new RoundRectImageProcessor(width, height, corner);
			}
		}
		return smallPortraitProcessor;
	}
}
