/*
 * Reads bundled asset files: it lists the base_data folder, opens streams, and returns contents
 * either as trimmed lines or as one string. Lines are decoded in GBK or in the platform default
 * charset. Failures are printed and turned into null or partial results rather than thrown.
 */
package com.bradatra.member.kid.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;

public class AssertTool {
	public static final String TYPE_CITY = "city";
	public final static String KEY_VERSION = "version";
	public final static String FOLDER_VERSION = "version";
	public final static String KEY_NAME = "name";

	private static String tag = "AssertTool";

	public static final String DATA_PATH = "base_data";

	public static final String NAPPY = "nappy.txt";

	public static final String BREAST_FEED = "breast_feed.txt";

	public static final String DEFECATE_SHAPE = "defecate_shape.txt";

	public static final String DEFECATE_COLOR = "defecate_color.txt";

	public static final String FEED_TYPE = "feed_type.txt";

	public static HashSet<String> listAssertFiles(Context context) {
		// Returns null, not an empty set, when the folder is empty or listing fails.
		HashSet<String> hset = null;
		try {
			String[] files = context.getAssets().list(DATA_PATH);

			if (files == null || files.length <= 0)
				return hset;

			hset = new HashSet<String>();
			for (String uni : files) {
				hset.add(uni);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return hset;
	}

	/**
	 * 获取assert下指定路径的文件的InputStream
	 * 
	 * @param context
	 * @param srcPath
	 * @return 返回该文件的InputStream
	 */
	public static InputStream getInputStreamFromAssertFile(Context context,
			String srcPath) {
		AssetManager assertManager = context.getAssets();
		InputStream is = null;
		try {
			is = assertManager.open(srcPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the asset cannot be opened; otherwise the caller owns and must close the
		// stream.
		return is;
	}

	public static ArrayList<String> readLinesFromAssertsFilesGBK(
			Context context, String srcPath) {
		InputStream is = getInputStreamFromAssertFile(context, srcPath);
		ArrayList<String> list = null;
		BufferedReader bfr = null;
		if (is != null) {
			try {
				bfr = new BufferedReader(new InputStreamReader(is, "GBK"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			list = new ArrayList<String>();
			String line = null;
			try {
				while ((line = bfr.readLine()) != null) {
					// Each line is trimmed, so leading and trailing whitespace is lost; on a read
					// error the lines gathered so far are returned.
					list.add(line.trim());
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Null only when the asset could not be opened.
		return list;
	}

	public static ArrayList<String> readLinesFromAssertsFiles(Context context,
			String srcPath) {
		InputStream is = getInputStreamFromAssertFile(context, srcPath);
		if (is == null) {
			// Logs a missing file, then falls through to return null below.
			Log.e("wzy", srcPath + " not found..");
		}
		ArrayList<String> list = null;
		if (is != null) {
			// Uses the platform default charset, unlike the GBK variant.
			BufferedReader bfr = new BufferedReader(new InputStreamReader(is));
			list = new ArrayList<String>();
			String line = null;
			try {
				while ((line = bfr.readLine()) != null) {

					list.add(line.trim());
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return list;
	}

	public static String readDataFromAssertsFile(Context context,
			String filePath) {
		InputStream is = getInputStreamFromAssertFile(context, filePath);
		if (is == null)
			return null;
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		try {
			String str = null;
			while ((str = br.readLine()) != null) {
				// Lines are joined with no separator, so an asset holding a, newline, b yields ab.
				sb.append(str);
			}
		} catch (IOException e) {
			// whatever was read before the error is returned
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// An empty asset gives an empty string, while a missing one returned null above.
		return sb.toString();
	}
	 

}
