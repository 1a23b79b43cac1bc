/*
 * Builds folders for saved pictures and downloaded packages under SysUtil's external storage path,
 * or under the app's files directory when that path is null. Each public method creates its folder
 * first and returns a path ending in "/".
 */
package com.bradatra.member.kid.util;

import android.content.Context;

import java.io.File;

/**
 * 文件目录：在 SD 卡上，没有 SD 卡时在应用自己的目录下。
 */
public class FileUtil {

	/**
	 * 拍照、选图保存的位置：{目录（以/结尾）, 新图片文件名}，目录不存在时创建。
	 * 
	 * @param dir 如 "/lmyr/photos/ibaby/"
	 */
	public static String[] getImagePath(Context context, String dir) {
		File folder = new File(getRoot(context), dir);
		folder.mkdirs();
		// The file name is the current millisecond, so two calls in the same millisecond give the
		// same name.
		return new String[] { folder.getAbsolutePath() + "/", System.currentTimeMillis() + ".jpg" };
	}

	/**
	 * 下载安装包的目录（以/结尾），不存在时创建。
	 */
	public static String setFilePath(Context context) {
		File folder = new File(getRoot(context), "/lmyr/download/");
		folder.mkdirs();
		return folder.getAbsolutePath() + "/";
	}

	private static String getRoot(Context context) {
		String sd = SysUtil.getExternalStoragePath();
		return sd != null ? sd : context.getFilesDir().getAbsolutePath();
	}
}
