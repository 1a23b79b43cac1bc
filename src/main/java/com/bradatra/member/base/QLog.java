/*
 * Routes app logging through android.util.Log under the tag KidApp. debug, info and verbose print
 * only once init has copied BuildConfig.DEBUG into enabled, while error always prints.
 */
package com.bradatra.member.base;

import android.util.Log;

import com.bradatra.member.kid.BuildConfig;

/**
 * 日志工具，调试模式下输出
 */
public class QLog {

	private static final String TAG = "KidApp";
	private static boolean enabled;

	public static void init() {
		enabled = BuildConfig.DEBUG;
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text null.
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		if (enabled) Log.i(TAG, String.valueOf(msg));
	}

	public static void verbose(String msg) {
		if (enabled) Log.v(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
