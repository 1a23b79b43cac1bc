/*
 * Contract for a transform that returns a bitmap made from the one it is given.
 */
package com.bradatra.member.kid.image;

import android.graphics.Bitmap;

public interface ImageProcessor {

	public Bitmap process (Bitmap in);
	
}
