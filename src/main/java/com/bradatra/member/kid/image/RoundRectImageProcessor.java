/*
 * ImageProcessor that stores a rounded-rectangle size and corner radius, then hands each bitmap to
 * ImageUtil.processRoundRectBitmap.
 */
package com.bradatra.member.kid.image;

import android.graphics.Bitmap;

public class RoundRectImageProcessor implements ImageProcessor{

	private int mWidth;
	private int mHeight;
	private float mRadius;
	
	public RoundRectImageProcessor(int width, int height, float radius){
		this.mWidth = width;
		this.mHeight = height;
		this.mRadius = radius;
	}
	
	@Override
	public Bitmap process(Bitmap bitmap) {
		return ImageUtil.processRoundRectBitmap(bitmap, mWidth, mHeight, mRadius);
	}

}
