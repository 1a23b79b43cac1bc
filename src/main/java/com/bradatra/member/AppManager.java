/*
 * Tracks the app's activities on one static stack so they can all be finished together.
 * addActivity prunes entries already finishing before pushing the new one. AppExit either starts
 * the home screen, leaving every activity alive, or calls finishAllActivity, which finishes those
 * not yet finishing and empties the stack.
 */
package com.bradatra.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈，已结束的先移出
	 */
	public void addActivity(Activity activity) {
		// Walks backwards so that removing index i never shifts an entry not yet checked.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		activityStack.add(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序；isBackground 时回到桌面
	 */
	public void AppExit(Context context, boolean isBackground) {
		if (isBackground) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(home);
		} else {
			finishAllActivity();
		}
	}
}
