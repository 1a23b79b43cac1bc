/*
 * Holds app-wide static state: a Resources object set through intiResoure, which is null until
 * then, and a list of activities that exit finishes and then empties.
 */
package com.bradatra.member.kid.util;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局资源，以及注册流程中打开的界面（exit 时一起关闭）
 */
public class ResoureUtil {

	public static List<Activity> activityList = new ArrayList<Activity>();
	private static Resources mResources;

	public static void intiResoure(Resources resources) {
		mResources = resources;
	}

	public static Resources getResoure() {
		return mResources;
	}

	public static void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list keeps finished activities from staying referenced here.
		activityList.clear();
	}
}
