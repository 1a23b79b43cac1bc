/*
 * Reports the device's network situation: a coarse type from the preferred APN's proxy setting, a
 * proxy host for mobile data, and whether any network is connected.
 */
package com.bradatra.member.kid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.bradatra.member.KidApp;

import org.apache.http.HttpHost;

public class ApnUtil {
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	public static String getApnType(Context context) {
		// Stays WIFI when the cursor is empty, has no proxy column, or the query throws, since all
		// exceptions are swallowed.
		String apntype = APN.WIFI;
		try {
			ContentResolver resolver = context.getContentResolver();
			Cursor c = resolver.query(PREFERRED_APN_URI, null, null, null, null);
			if (c.moveToFirst()) {
				int index = c.getColumnIndex("proxy");
				if (index != -1) {
					String user = c.getString(index);
					// Wi-Fi takes precedence over the APN proxy. A proxy equal to CMPROXY or
					// CTPROXY gives WAP; any other value, including null, gives NET.
					if (isWifi(context)) {
						apntype = APN.WIFI;
					} else if (user != null
							&& (user.equals(APN.CMPROXY) || user
									.equals(APN.CTPROXY))) {
						apntype = APN.WAP;
					} else {
						apntype = APN.NET;
					}
				}
			}
			c.close();
		} catch (Exception e) {

		}
		return apntype;
	}

	public static boolean isWifi(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Checks that the Wi-Fi radio is enabled, not that it is connected.
		return wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	/**
	 * Proxy host for the mobile network, or null when none applies.
	 */
	public static HttpHost getHttpHost() {
		HttpHost httpHost = null;
		ConnectivityManager cm = (ConnectivityManager) KidApp.getInstance()
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return null;
		}
		// Only mobile networks get a proxy; Wi-Fi and other types return null. A missing host, or
		// a port of -1, falls back to the system default.
		if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = Proxy.getHost(KidApp.getInstance().getApplicationContext());
			if (host == null) {
				host = Proxy.getDefaultHost();
			}
			int port = Proxy.getPort(KidApp.getInstance().getApplicationContext());
			if (port == -1) {
				port = Proxy.getDefaultPort();
			}
			if (host != null && port > -1) {
				httpHost = new HttpHost(host, port);
			}
		}
		return httpHost;
	}

	/**
	 * 当前网络是否可用
	 */
	public static boolean isActivityApnConnected(Context context) {
		boolean isConnected = false;
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		// No active network counts as not connected.
		if (info != null) {
			isConnected = info.isConnected();
		}

		return isConnected;
	}

}
