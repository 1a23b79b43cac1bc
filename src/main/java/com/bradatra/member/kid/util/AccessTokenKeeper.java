/*
 * Stores tokens in two SharedPreferences files, one for anonymous sessions and one for registered
 * ones, and records which mode is active through MyPrefs. The keep methods write a token, switch
 * the mode and update the static header name and value. Those two values are returned by
 * getmAccessTokenTitle and getHTTPTITLE_TOKEN and are shared by all instances. The constructor
 * reads whichever file matches the current mode into instance fields, clearing a registered token
 * it finds expired.
 */
package com.bradatra.member.kid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.beans.AnonymousBean;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.prefs.MyPrefs;

/**
 * 该类用于保存和获取授权的access_token,方便代码的调用与维护
 */
public class AccessTokenKeeper {

	// 保存到sp中的sp内部文件名
	private static final String PREFERENCES_NAME = "com.bradatra.member.kid.AccessTokenKeeper";
	private static final String PREFERENCES_NAME_ANONYMOUS = "com.bradatra.member.kid.AnonymousBean";

	private String mAccessToken;
	private String mRefresh_token;
	private float mExpires_in;
	private String mActor_type;
	private String mActor_id;

	private Context mContext;

	/**
	 * Shared by all instances and static methods; whichever constructor or keep call sets them
	 * last wins.
	 */
	private static String HTTPTITLE_TOKEN = "";
	private static String HTTPTITLE_TOKEN_TITLE = "";

	public AccessTokenKeeper(Context context) {
		mContext = context;
		initAccessToken();
	}

	private void initAccessToken() {
		if (mContext != null) {
			// Anonymous mode reads only the token and refresh token; actor fields and expiry stay
			// unset.
			if (KidConfig.IS_ANONYMOUS.equals(MyPrefs.getAnonymous(mContext))) {
				SharedPreferences pref = mContext.getSharedPreferences(
						PREFERENCES_NAME_ANONYMOUS, Context.MODE_APPEND);
				mAccessToken = pref.getString("anonymous_token", null);
				mRefresh_token = pref.getString("refresh_token", null);
				HTTPTITLE_TOKEN_TITLE = "anonymous_token";
				if (mAccessToken != null) {
					HTTPTITLE_TOKEN = mAccessToken;
				}
			} else {
				SharedPreferences pref = mContext.getSharedPreferences(
						PREFERENCES_NAME, Context.MODE_APPEND);
				mAccessToken = pref.getString("access_token", null);
				mActor_id = pref.getString("actor_id", null);
				mActor_type = pref.getString("actor_type", null);
				mExpires_in = pref.getFloat("expires_in", 0);
				mRefresh_token = pref.getString("refresh_token", null);
				HTTPTITLE_TOKEN_TITLE = "access_token";
				// expires_in is treated as an absolute time in seconds: a stored 1000 becomes
				// 1,000,000 ms and is compared with the current epoch time. A missing value
				// defaults to 0, so the token is cleared.
				if (System.currentTimeMillis() > (long) mExpires_in * 1000L) {
					clearAccessToken(mContext);
				}
				// When no token is left, the static header value keeps whatever it held before.
				if (mAccessToken != null) {
					HTTPTITLE_TOKEN = mAccessToken;
				}
			}
		}
	}

	public String getmAccessToken() {
		return mAccessToken;
	}

	public String getMactor_id() {
		return mActor_id;
	}

	public String getRefresh_token() {
		return mRefresh_token;
	}

	public String getmAccessTokenTitle() {
		return HTTPTITLE_TOKEN_TITLE;
	}

	/**
	 * Reads the mode from MyPrefs on each call, so it can differ from the mode used when this
	 * instance loaded its fields.
	 */
	public boolean getmisAnonymous() {
		return KidConfig.IS_ANONYMOUS.equals(MyPrefs.getAnonymous(mContext));
	}

	/**
	 * 保存匿名的Token
	 * */
	public static void keepAnonymousToken(Context context, AnonymousBean token) {
		Log.e("alan", "--------keepAnonymousToken-------anonymous_id:"
				+ token.getAnonymous_id());
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_ANONYMOUS, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("anonymous_id", token.getAnonymous_id());
		editor.putString("anonymous_token", token.getAnonymous_token());
		editor.putString("created_time", token.getCreated_time());
		// The display name is stored under the device_id key; readAnonymousToken reads it back
		// from the same key.
		editor.putString("device_id", token.getDisplay_name());
		HTTPTITLE_TOKEN = token.getAnonymous_token();
		HTTPTITLE_TOKEN_TITLE = "anonymous_token";
		// commit writes synchronously before the mode flag is flipped.
		editor.commit();
		MyPrefs.setAnonymous(context, KidConfig.IS_ANONYMOUS);
	}

	/**
	 * 获取匿名的Token
	 * */
	public static AnonymousBean readAnonymousToken(Context context) {
		AnonymousBean token = new AnonymousBean();
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_ANONYMOUS, Context.MODE_APPEND);
		token.setAnonymous_id(pref.getString("anonymous_id", null));
		token.setAnonymous_token(pref.getString("anonymous_token", null));
		token.setCreated_time(pref.getString("created_time", null));
		token.setDisplay_name(pref.getString("device_id", null));
		return token;
	}

	/**
	 * 保存非匿名的Token
	 * */
	public static void keepAccessToken(Context context, RegisterPhonebean token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("access_token", token.getAccess_token());
		editor.putString("actor_id", token.getActor_id());
		editor.putString("actor_type", token.getActor_type());
		editor.putFloat("expires_in", token.getExpires_in());
		editor.putString("refresh_token", token.getRefresh_token());
		editor.commit();
		// Switching to a registered token wipes the anonymous file, while keepAnonymousToken
		// leaves the registered file in place.
		clearAnonymousToken(context);
		HTTPTITLE_TOKEN = token.getAccess_token();
		HTTPTITLE_TOKEN_TITLE = "access_token";
		MyPrefs.setAnonymous(context, KidConfig.NO_ANONYMOUS);
	}

	public static String getHTTPTITLE_TOKEN() {
		return HTTPTITLE_TOKEN;
	}

	/**
	 * 清空匿名token
	 * */
	public static void clearAnonymousToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_ANONYMOUS, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 清空token信息
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public void clearAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
		// Clears the in-memory copies too, so isAccessTokenExist returns false afterwards; the
		// static header fields are not reset.
		mAccessToken = null;
		mRefresh_token = null;
		mExpires_in = 0;
		mActor_type = null;
		mActor_id = null;
	}

	/**
	 * 保存ACCESS TOKEN。
	 * */
	public static void saveaccess_token(String access_token, Context con) {
		SharedPreferences preferences = con.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		// Overwrites only the token key; actor, expiry and refresh values keep their previous
		// entries.
		preferences.edit().putString("access_token", access_token).commit();
	}

	/**
	 * 读取ACCESS TOKEN。
	 * */
	public static String getaccess_token(Context con) {
		SharedPreferences preferences = con.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		return preferences.getString("access_token", null);
	}

	/**
	 * 从SharedPreferences中读取token信息
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * 
	 */
	public static RegisterPhonebean readAccessToken(Context context) {
		// Missing keys come back as null, and expiry as 0.
		RegisterPhonebean token = new RegisterPhonebean();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		token.setAccess_token(pref.getString("access_token", null));
		token.setActor_id(pref.getString("actor_id", null));
		token.setActor_type(pref.getString("actor_type", null));
		token.setExpires_in(pref.getFloat("expires_in", 0));
		token.setRefresh_token(pref.getString("refresh_token", null));
		return token;
	}

	/**
	 * 判断token是否存在
	 */
	public boolean isAccessTokenExist() {
		// Reflects the token loaded at construction, or null after clearAccessToken; later keep
		// calls do not update it.
		return this.mAccessToken == null ? false : true;
	}

}
