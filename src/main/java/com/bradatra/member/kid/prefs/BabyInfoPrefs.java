/*
 * Persists one string of baby information under the key babyInfo in a private preferences file of
 * the same name. The preferences handle and its editor are static, so every instance and every
 * static call share them. They are created either by the constructor from its context or lazily by
 * update/getBabyInfo from GlobalContext.mContext. Writes commit immediately, and reads return null
 * until something has been stored.
 */
package com.bradatra.member.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradatra.member.base.GlobalContext;

/**
 * 宝宝资料  持久化文件
 */
public class BabyInfoPrefs {
	//持久化key
	private static final String BABYINFO = "babyInfo";
	/**
	 * Static, so the first context that opens the file serves the whole process.
	 */
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	private static final String PREFERENCE_NAME  = "babyInfo";

	public BabyInfoPrefs(Context context) {
		super();
		// Only the first construction opens the file; later instances reuse the existing handles.
		if(editor==null){
			if(sharedPreferences==null){
				sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
				editor = sharedPreferences.edit();
			}else{
				editor = sharedPreferences.edit();
			}
		}
	}

	public static boolean isInit(){
		// True once any constructor call or lazy initialisation has created the editor.
		return (editor==null)?false:true;
	}

	public static void update(String babyInfo){
		// Lazy setup needs GlobalContext.mContext; with neither it nor a prior constructor call,
		// editor is still null when used below.
		if (sharedPreferences == null && GlobalContext.mContext != null) {
			sharedPreferences = GlobalContext.mContext.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
		}
		editor.putString(BABYINFO, babyInfo);
		editor.commit();
	}

	public static String getBabyInfo(){
		if (sharedPreferences == null && GlobalContext.mContext != null) {
			sharedPreferences = GlobalContext.mContext.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
		}
		// Null when no baby info has been stored yet.
		return sharedPreferences.getString(BABYINFO, null);
	}

}
