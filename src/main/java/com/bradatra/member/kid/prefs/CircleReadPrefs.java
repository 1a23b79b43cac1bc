/*
 * Stores string flags per caller-chosen key in the private preferences file circle_read_state. The
 * static preferences handle and editor are created by the first constructor call and shared by
 * every instance. A constructor must run before any instance method. State reads default to the
 * string "false". A point marks a key by storing the key as its own value, so getCirclePoint
 * returns the key once marked and null otherwise.
 */
package com.bradatra.member.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CircleReadPrefs {
	//持久化key
	private static final String CIRCLESTATENAME = "circle_read_state";
	
	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
	
	public CircleReadPrefs(Context context) {
		super();
		// Both branches leave settings and editor non-null, creating only what is missing.
		if(settings==null){
			settings = context.getSharedPreferences(CIRCLESTATENAME, Context.MODE_PRIVATE);         
			if(editor ==null){
				editor = settings.edit();
			}
		}else{
			if(editor == null){
				editor = settings.edit();
			}
		}
		
	}
	
	public void setCircleState(String key,String loc){
		editor.putString(key, loc);
		editor.commit();
	}
	
	public String getCircleState(String key){
		// Returns the string "false", not a boolean, for a key never set.
		return settings.getString(key, "false");
	}
	
	public void setCirclePoint(String key){
		// Example: setCirclePoint("c12") stores "c12" under "c12".
		editor.putString(key,key);
		editor.commit();
	}
	
	public String getCirclePoint(String key){
		return settings.getString(key, null);
	}
	
	public void clearData(){
		// Removes every key in the file, both states and points.
		editor.clear();
		editor.commit();
	}
}
