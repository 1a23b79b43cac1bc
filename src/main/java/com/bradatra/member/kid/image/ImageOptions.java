package com.bradatra.member.kid.image;

/**
 * 图片解码的目标尺寸. Width and height 0 mean no target size (the image is decoded at full size).
 * ratio is the fraction from which ImageUtil rounds the sample size up.
 */
public class ImageOptions {

	private int width;
	private int height;
	private float ratio;

	public ImageOptions() {
	}

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public float getRatio() {
		return ratio;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
