/*
 * Base activity that registers each instance with the app's activity manager, hides the title bar,
 * and ties analytics and ImageLoader work to the activity lifecycle using a per-instance name.
 */
package com.bradatra.member.kid.fittool;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.KidApp;
import com.bradatra.member.kid.image.ImageLoader;

public class BaseActivity extends Activity {
	
	private boolean mResumed = false;
	/**
	 * toString() runs at construction, so each instance gets its own stable key for ImageLoader.
	 */
	private String mActivityName = toString();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KidApp.getInstance().getAppManager().addActivity(this);
		// This runs inside super.onCreate, so subclasses must call setContentView after it,
		// because window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void onStart() {
		super.onStart();
		KidApp.getInstance().setCurrentActivity(this);
	}

	protected void onResume() {
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		mResumed = true;
		ImageLoader.getInstance().setCurrentActivity(getActivityName());
		super.onResume();
	}

	protected void onPause() {
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		mResumed = false;
		ImageLoader.getInstance().pause(getActivityName());
		super.onPause();
	}

	protected void onDestroy() {
		ImageLoader.getInstance().cancel(getActivityName());
		super.onDestroy();
	}

	/**
	 * True only between onResume and onPause.
	 */
	public boolean isActive() {
		return mResumed;
	}

	/**
	 * Defaults to true; subclasses can override it.
	 */
	protected boolean needCheckUpdate() {
		return true;
	}

	public String getActivityName() {
		return this.mActivityName;
	}
}
