/*
 * Thin facade over a shared AccessTokenKeeper that reports the stored token, whether it exists and
 * whether it is anonymous.
 */
package com.bradatra.member.kid.util;

import android.content.Context;

public class MyUser {
	/**
	 * Static, so the keeper built from the first instance's context serves every later instance.
	 */
	private static AccessTokenKeeper mAccessTokenManager;
	public MyUser(Context context) {
		if(mAccessTokenManager == null)
			mAccessTokenManager =new AccessTokenKeeper(context);
	}	
	public String getAccessToken() {
		return mAccessTokenManager.getmAccessToken();
	}
	public boolean isAccessTokenExist(){
		return mAccessTokenManager.isAccessTokenExist();
	}
	public boolean iAnonymousToken(){
		return mAccessTokenManager.getmisAnonymous();
	}
	
}
