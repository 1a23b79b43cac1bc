/*
 * Remembers per-post liked flags in the private "post_like_number" file, keyed by the post's int
 * id turned into a string. All instances share the static preferences and editor, which the first
 * constructor call creates and later ones reuse.
 */
package com.bradatra.member.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PostLikeNumberPre {
	private static final String CIRCLESTATENAME="post_like_number";
	
	private static SharedPreferences post_like_number;
	private static SharedPreferences.Editor post_like_number_editor;
	public PostLikeNumberPre(Context context) {
		
		if(post_like_number==null)
		{
			post_like_number=context.getSharedPreferences(CIRCLESTATENAME, Context.MODE_PRIVATE);
			if(post_like_number_editor==null)
			{
				post_like_number_editor=post_like_number.edit();
			}
		}else
		{
			if(post_like_number_editor==null)
			{
				post_like_number_editor=post_like_number.edit();
			}
		}
	}
	public void setPraisesState(int key,boolean praisesState) {
		
		post_like_number_editor.putBoolean(key+"", praisesState);
		post_like_number_editor.commit();
	}
	
	public boolean getPraisesState(int key) {
		
		// Posts never set read as false; clearData wipes every flag in the file in one commit.
		return  post_like_number.getBoolean(key+"", false);
	}
	
	public void clearData(){
		post_like_number_editor.clear();
		post_like_number_editor.commit();
	}
	

}
