/*
 * Starts the system camera or the gallery picker from an activity, and later turns the returned
 * image into a file under a folder made by FileUtil.getImagePath. Call startCamera or startPhoto
 * first, then pass the activity's onActivityResult arguments to setPicture on the same instance.
 * mCameraFile and mDir carry the state between those two calls. When mNeedzoom is set, setPicture
 * centre-crops the file to aspectX:aspectY and scales it to outputX by outputY, overwriting it.
 */
package com.bradatra.member.kid.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册取图。调用方在 onActivityResult 里把结果交给 setPicture，得到保存好的图片路径。
 * 需要裁剪（setmNeedzoom）时，图片按 aspectX:aspectY 从中间裁剪，再缩放到 outputX * outputY。
 */
public class CameraHelp {

	/**
	 * setPicture tells the two results apart by these codes, so the activity's own request codes
	 * must not use the same values.
	 */
	private static final int REQUEST_CAMERA = 3001;
	private static final int REQUEST_PHOTO = 3002;

	private Activity mActivity;
	/** 图片保存的目录（SD 卡下） */
	private String mDir = "/lmyr/photos/";
	/** 拍照时照片写入的文件 */
	private File mCameraFile;
	private int outputX;
	private int outputY;
	private int aspectX;
	private int aspectY;
	private boolean mNeedzoom;

	public CameraHelp(Activity activity) {
		mActivity = activity;
	}

	public void setOutputX(int outputX) {
		this.outputX = outputX;
	}

	public void setOutputY(int outputY) {
		this.outputY = outputY;
	}

	public void setAspectX(int aspectX) {
		this.aspectX = aspectX;
	}

	public void setAspectY(int aspectY) {
		this.aspectY = aspectY;
	}

	public void setmNeedzoom(boolean mNeedzoom) {
		this.mNeedzoom = mNeedzoom;
	}

	/**
	 * 拍照，照片存到 dir 目录下。
	 */
	public void startCamera(String dir, boolean needzoom) {
		mDir = dir;
		mNeedzoom = needzoom;
		String[] path = FileUtil.getImagePath(mActivity, dir);
		// The camera writes to this file through EXTRA_OUTPUT, and setPicture reads it back from
		// this field.
		mCameraFile = new File(path[0], path[1]);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 从相册选图，选中的图复制到 dir 目录下。
	 */
	public void startPhoto(String dir) {
		mDir = dir;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void selectImageFromCamera() {
		startCamera(mDir, mNeedzoom);
	}

	public void selectImageFromLocal() {
		startPhoto(mDir);
	}

	/**
	 * 处理拍照或选图的结果。
	 * 
	 * @return 图片文件的路径；不是拍照、选图的结果或已取消时为 null
	 */
	public String setPicture(int requestCode, int resultCode, Intent data) throws IOException {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		File file;
		// A camera result is used only if startCamera on this instance set mCameraFile; otherwise
		// it returns null.
		if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
			file = mCameraFile;
		} else if (requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
			// The picked image is copied byte for byte into a new timestamped file under mDir, so
			// any later crop writes to the copy.
			String[] path = FileUtil.getImagePath(mActivity, mDir);
			file = new File(path[0], path[1]);
			InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
		} else {
			return null;
		}
		if (mNeedzoom) {
			zoom(file);
		}
		return file.getAbsolutePath();
	}

	/**
	 * 按比例从中间裁剪并缩放，写回原文件。
	 */
	private void zoom(File file) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without loading the pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		// 先按2的倍数缩小解码，省内存
		int sample = 1;
		// For example, a 4000x3000 photo with 400x400 output gives sample 2, then 4, and stops at
		// 8 because 3000/8 = 375 < 400, so it decodes at 1000x750. With no output size set, sample
		// stays 1.
		while (outputX > 0 && outputY > 0 && opts.outWidth / (sample * 2) >= outputX
				&& opts.outHeight / (sample * 2) >= outputY) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null) {
			throw new IOException("图片无法读取: " + file);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// For example, 1000x750 at 1:1 has 1000 > 750, so width becomes 750. The crop is then
			// 750x750, starting 125 pixels in from the left.
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
				(bitmap.getHeight() - height) / 2, width, height);
		if (outputX > 0 && outputY > 0) {
			// Scales to the exact output size, so the picture stretches if outputX:outputY differs
			// from the crop's aspect.
			bitmap = Bitmap.createScaledBitmap(bitmap, outputX, outputY, true);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
