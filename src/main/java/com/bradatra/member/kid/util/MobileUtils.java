/*
 * Static helpers for a running Android app: screen size in pixels, dp/px conversion, a check of
 * the top activity, showing and hiding the soft keyboard, package version lookup, starting an APK
 * install and sending the user to the home screen. Most helpers reach system services through the
 * application context from KidApp.getInstance(), so that instance must exist before they are
 * called. Screen size is held in two static fields but re-read from the display on every getter
 * call.
 */
package com.bradatra.member.kid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bradatra.member.KidApp;

import java.io.File;
import java.util.List;

public class MobileUtils {

	/**
	 * Filled by setScreenSize and starting at 0; each getter overwrites it before returning, so a
	 * getter never returns a value older than its own call.
	 */
	private static int screenWidthIntPX = 0;
	private static int screenHeightIntpx = 0;
	
	/**
	 * Re-queries the default display on each call, so the result follows rotation or display
	 * changes.
	 */
	public static int getScreenWidthIntPx(){
		setScreenSize();
		return screenWidthIntPX;
	}
	public static int getScreenHeightIntPx(){
		setScreenSize();
		return screenHeightIntpx;
	}
	
	/**
	 * 设置屏幕宽度和高度.
	 */
	@SuppressWarnings("deprecation")
	private static void setScreenSize(){
		WindowManager manager = (WindowManager) KidApp.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();  
		// Deprecated Display accessors, which is why the method suppresses deprecation warnings.
		screenWidthIntPX =  display.getWidth();  
        screenHeightIntpx = display.getHeight();  
	}
	
	/**
	 * Unlike the size getters, this uses the caller's context and fills a fresh DisplayMetrics
	 * from the default display, density values included.
	 */
	public static DisplayMetrics getDeviceDisplayMetrics(Context context){
		 WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 Display display = manager.getDefaultDisplay();  
		 DisplayMetrics outMetrics = new DisplayMetrics();  
		 display.getMetrics(outMetrics);  
		 return outMetrics;
	}
	/**
	 * dp 转 px
	 */
	public static int dpToPx(int dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: with scale
		// density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 px. For negative input the cast truncates
		// toward zero instead.
		return (int) (dp * KidApp.getInstance().getScaleDensity() + 0.5f);
	}

	/**
	 * px 转 dp
	 */
	public static int pxToDp(int px) {
		// Inverse of dpToPx with the same rounding: with scale density 1.5, 10 px gives 6.67 + 0.5
		// = 7.17, so 7 dp.
		return (int) (px / KidApp.getInstance().getScaleDensity() + 0.5f);
	}
	
	/**
	 * 查看此activity是否在栈顶
	 * @param cmdName
	 * @return
	 */
	public static boolean isTopActivy(String cmdName) {
		// Asks only for the single most recent task; its top activity's class name is what gets
		// compared.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) KidApp
				.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		String cmpNameTemp = null;
		if (null != runningTaskInfos) {
			cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName()
					.toString();
			System.out.println("############ cmpNameTemp = " + cmpNameTemp);
		}
		// A null task list leaves the name null, which is reported as not on top.
		if (null == cmpNameTemp) {
			return false;
		}
		// Exact string match, so cmdName must be the fully qualified class name, e.g. from
		// getClass().getName().
		return cmpNameTemp.equals(cmdName);
	}

	
	/**
	 * 调用手机键盘
	 */
	public static void showKeyBorad(EditText editbox){
		((InputMethodManager)KidApp.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editbox, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * 隐藏手机键盘
	 */
	public static void hideKeyBorad(EditText editbox) {
		// The EditText's window token selects the window whose keyboard is hidden.
		InputMethodManager imm=(InputMethodManager)KidApp.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editbox.getWindowToken(), 0);
	}

	/**
	 * 得到版本号
	 * @return
	 */
	public static int getVersion(){
		// Stays 0 when the package lookup throws, so 0 means the version could not be read.
		int i = 0;
	    try {
	        PackageManager manager = KidApp.getInstance().getApplicationContext().getPackageManager();
	        PackageInfo info = manager.getPackageInfo(KidApp.getInstance().getApplicationContext().getPackageName(), 0);
	        i = info.versionCode;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return i;
	}
	
	/**
	 * 得到版本名
	 * @return
	 */
	public static String getStringVersion(){
		// Stays null when the lookup throws.
		String versionname = null;
	    try {
	        PackageManager manager = KidApp.getInstance().getApplicationContext().getPackageManager();
	        PackageInfo info = manager.getPackageInfo(KidApp.getInstance().getApplicationContext().getPackageName(), 0);
	        versionname = info.versionName;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return versionname;
	}
	
	/**
	 * 安装APK
	 * @param context
	 * @param saveFileNamePath
	 */
	public static void installApk(Context context,String saveFileNamePath){
		File apkfile = new File(saveFileNamePath);
        // A missing file makes the call a silent no-op.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
	}
	/**
	 * 退出app
	 * @param context
	 */
	public static void exitApp(Context context){
	    // A null context does nothing.
	    if (context != null) {  
	        // Launches the home screen rather than finishing activities, so the app is only sent
	        // to the background by this code.
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
	    }
	}
}
