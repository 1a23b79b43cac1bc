/*
 * Static holder for the application Context and for values read once at startup: the device ID,
 * the server and download addresses from the bundled server.properties asset, and the package
 * version code. init must be called before any other method, since the others dereference mContext
 * or return fields that stay null until then.
 */
package com.bradatra.member.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GlobalContext {
	public static Context mContext;
	private static TelephonyManager mTelephonyManager;
	private static String mDeviceID;
	private static String mVersionCode;
	private static Properties mConfig;
	public static String PROJECT_SERVER ;
	public static String DOWNLOAD_URI ;

	public static void init(Context ctx) {
		// The null check makes repeated calls keep the first values. The application context is
		// stored rather than ctx, so no activity is held.
		if (mContext == null) {
			mContext = ctx.getApplicationContext();
			mTelephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			mDeviceID = mTelephonyManager.getDeviceId();
			mConfig = new Properties();
			// If the asset can't be read, the exception is only printed, and PROJECT_SERVER and
			// DOWNLOAD_URI stay null.
			try {
				mConfig.load(mContext.getAssets().open("server.properties"));
				PROJECT_SERVER = mConfig.getProperty("server").trim();
				QLog.debug("PROJECT_SERVER from props: "+PROJECT_SERVER);
				DOWNLOAD_URI = mConfig.getProperty("download").trim();
				QLog.debug("DOWNLOAD_URI from props: "+DOWNLOAD_URI);
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				// The version code is kept as a string, so 12 becomes "12"; it stays null if the
				// package lookup fails.
				mVersionCode = "" +
						mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the asset can't be opened; the caller owns the returned stream and must
	 * close it.
	 */
	public static InputStream getAssetsStream(String cert) {
		InputStream is = null;
		try {
			is = mContext.getAssets().open(cert);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public static void sendBroadcast(String action) {
		mContext.sendBroadcast(new Intent(action));
	}

	public static void exit() {
		// Sends a broadcast with the plain action "exit" to whatever receivers listen for it.
		mContext.sendBroadcast(new Intent("exit"));
	}

	public static String getDeviceID() {
		return mDeviceID;
	}

	public static String getVersionCode() {
		return mVersionCode;
	}

}
