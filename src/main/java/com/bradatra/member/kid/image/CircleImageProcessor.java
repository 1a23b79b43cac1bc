/*
 * Holds a radius and a border width and applies them to a bitmap through
 * ImageUtil.processCircleBitmap; both values can be changed after construction and are read again
 * on each process call.
 */
package com.bradatra.member.kid.image;

import android.graphics.Bitmap;

public class CircleImageProcessor implements ImageProcessor {
	private float mRadius;
	private float mBorder;

	public CircleImageProcessor(float radius, float border) {
		mRadius = radius;
		setBorder(border);
	}

	public float getRadius() {
		return mRadius;
	}

	public void setRadius(float r) {
		mRadius = r;
	}

	public void setBorder(float border) {
		mBorder = border;
	}

	public float getBorder() {
		return mBorder;
	}

	@Override
	public Bitmap process(Bitmap map) {
		return ImageUtil.processCircleBitmap(map, mRadius, mBorder);
	}

}
