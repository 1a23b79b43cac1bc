/*
 * Stores string flags per caller-chosen key in the private preferences file circlestate. A static
 * preferences handle and editor are opened by the first constructor call and shared by all
 * instances, so construct one before calling any method. State reads default to the string
 * "false". A point is marked by storing the key as its own value, so getCirclePoint returns the
 * key when set and null when not.
 */
package com.bradatra.member.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CircleStatePrefs {

	// 持久化key
	private static final String CIRCLESTATENAME = "circlestate";

	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;

	public CircleStatePrefs(Context context) {
		super();
		// Each path ends with both static handles set, creating only the missing ones.
		if (settings == null) {
			settings = context.getSharedPreferences(CIRCLESTATENAME,
					Context.MODE_PRIVATE);
			if (editor == null) {
				editor = settings.edit();
			}
		} else {
			if (editor == null) {
				editor = settings.edit();
			}
		}

	}

	public void setCircleState(String key, String loc) {
		editor.putString(key, loc);
		editor.commit();
	}

	public String getCircleState(String key) {
		// Default is the text "false" when the key is absent.
		return settings.getString(key, "false");
	}

	public void setCirclePoint(String key) {
		// Example: setCirclePoint("g3") writes "g3" under key "g3".
		editor.putString(key, key);
		editor.commit();
	}

	public String getCirclePoint(String key) {
		return settings.getString(key, null);
	}

	public void clearData() {
		// Clears every entry in this file, whether written as a state or as a point.
		editor.clear();
		editor.commit();
	}
}
