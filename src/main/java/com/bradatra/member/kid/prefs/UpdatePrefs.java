/*
 * Records app-update state in the private "update_version" file: the last check time, download
 * URL, offered version and description, plus tip, force and push values. setLastUpdateInfo saves a
 * server answer and clears the tip flag when the offered version rises. hasNewVerson compares the
 * saved version with the installed versionCode. isHomeNeedTip combines that with a weekly limit or
 * a force value of 2, and stamps the time whenever it answers yes. Every method opens the file
 * itself and commits synchronously.
 */
package com.bradatra.member.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class UpdatePrefs {
	public static final String LABEL= "update_version";
	
	public static void setPushVersion(Context context, float ver) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
	            Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putFloat(PUSH_VER, ver);
	    editor.commit();
	}
	
	public static float getPushVersion(Context context) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
	    float verp = preferences.getFloat(PUSH_VER, 0);
    
	    return verp;
	}
    
	public static long getTongJiTime(Context context) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
	    long time = preferences.getLong(TONGJI,0);
	    return time;
	}
	
	public static void setTongJiTime(Context context, long time) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
	            Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putLong(TONGJI, time);
	    editor.commit();
	}
    
    public static long getLastUpdateTime(Context context) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
	    long time = preferences.getLong(LAST_CHECK,0);
	    return time;
    }
    
    public static String getUpdateUrl(Context context) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
	    String url = preferences.getString(UPDATE_URL, "");
	    return url;
    }
    
    public static String getDescribe(Context context) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
	    String des = preferences.getString(DESCRIBE, "");
	    return des;
    }
	
    public static void setLastUpdateInfo(Context context, String upurl, String version, String desciption) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
	    // Both versions go through Integer.parseInt, so they must be plain decimal integers or a
	    // NumberFormatException escapes. A saved "12" and a new "13" clear the tip flag; an equal
	    // or lower version leaves it as it is, and the very first save skips the comparison.
	    String lastver = preferences.getString(NEW_VERSON, "");
	    if (lastver != null && lastver.length() > 0) {
		    int newv = Integer.parseInt(version);
		    int oldver = Integer.parseInt(lastver);
		    if (newv > oldver) {
		    	//新版本高于原来记录的版本,要提示
			    setSetTip(context, false);
		    }
	    } 
	    
		preferences = context.getSharedPreferences(LABEL, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// These are written in one commit, so the check time, URL, version and description change
		// together.
		editor.putLong(LAST_CHECK, System.currentTimeMillis());
		editor.putString(UPDATE_URL, upurl);
		editor.putString(NEW_VERSON, version);
		editor.putString(DESCRIBE, desciption);
		editor.commit();
	}
    
    /**
     * Only the check time is updated; the saved URL, version and description are left as they
     * were.
     */
    public static void putLastUpdateTime(Context context) {
    	
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE).edit();
		editor.putLong(LAST_CHECK, System.currentTimeMillis());
		editor.commit();
    }
    
    public static void setSetTip(Context context, boolean tiped) {
    	
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(SET_TIP, tiped);
		editor.commit();
    }
    
    public static boolean getSetTip(Context context) {
    	
		SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(SET_TIP, false);
    }
	
    //返回是否在弹出时间
    private static boolean atHomeTipTime(Context context) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
	            Context.MODE_PRIVATE);
	    // A missing stamp reads as 0, so the first check passes. After that it passes only once
	    // more than UPDATE_HOMETIPTIME, 604,800,000 ms or seven days, has gone by.
	    long lasttip = preferences.getLong(HOME_TIPTIME, 0);
	    
	    if (System.currentTimeMillis() - lasttip > UPDATE_HOMETIPTIME) {
	    	return true;
	    } 
	    
	    return false;
    }
    
    public static boolean isHomeNeedTip(Context context) {
    	boolean show = false;
		// If there is no new version, the interval is not checked at all. A force value of exactly
		// 2 shows the tip regardless of version or time. Each true result restamps HOME_TIPTIME,
		// so a second call within the week returns false unless forced.
		if((hasNewVerson(context) && atHomeTipTime(context)) || getForceUpdate(context)==2) {
			setHomeTipTime(context, System.currentTimeMillis());
			show = true;
		} 
		return show;
    }
    
    public static void setHomeTipTime(Context context, long time) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 
				Context.MODE_PRIVATE).edit();
		editor.putLong(HOME_TIPTIME, time);
		editor.commit();
    }
    
    public static void setInstallType(Context context, String verson) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 
				Context.MODE_PRIVATE).edit();
		editor.putString(INSTALL_TYPE, verson);
		editor.commit();
    }
    
    public static String getInstallType(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
		return preferences.getString(INSTALL_TYPE, "");
    } 
    
    public static boolean hasNewVerson(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
		String newverson = preferences.getString(NEW_VERSON, "");
		if (newverson == null || newverson.length() == 0) {
			return false;
		}
		
		int vercode = 0;
		try {
			// If the package cannot be found, vercode stays 0, and any saved version above 0
			// counts as new.
			vercode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		// The same parse rule as setLastUpdateInfo applies: a non-numeric saved version throws
		// here.
		int newversion = Integer.parseInt(newverson);
		if (newversion > vercode) {
			return true; 
		} else {
			return false;
		}
    }
    
    public static void setForceUpdate(Context context, float ver) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
	            Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putFloat(UPDATE_FORCE, ver);
	    editor.commit();
	}
	
	public static float getForceUpdate(Context context) {
	    SharedPreferences preferences = context.getSharedPreferences(LABEL,
				Context.MODE_PRIVATE);
	    // When never set this defaults to 1, which isHomeNeedTip treats as not forced.
	    float verp = preferences.getFloat(UPDATE_FORCE, 1);
	    return verp;
	}
    
	private static final String UPDATE_FORCE = "update_force";
	private static final String TONGJI = "tongji";
    
    /**
     * One day is 86,400,000 ms. This int product fits without overflow, as does the seven-day
     * 604,800,000 below.
     */
    public static final long UPDATETIME = 1*24*60*60*1000;
    public static final long UPDATE_HOMETIPTIME = 7*24*60*60*1000;
    
    private static final String LAST_CHECK = "last_checktime";
    private static final String UPDATE_URL = "update_url";
    private static final String NEW_VERSON = "new_verson";
    private static final String DESCRIBE = "describe";
    private static final String SET_TIP = "set_tip";
    private static final String HOME_TIPTIME = "home_tiptime";
    private static final String INSTALL_TYPE = "installtype";
    private static final String  PUSH_VER = "push_ver";
}
