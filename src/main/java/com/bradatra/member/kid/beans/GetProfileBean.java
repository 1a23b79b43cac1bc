/*
 * Carries a profile object decoded by Gson from the reply's profile key.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class GetProfileBean implements Serializable , IJsonParser{
	
	private static final long serialVersionUID = 1L;
	private ProfileBean profile;

	public ProfileBean getProfile() {
		return profile;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}

	/**
	 * TextUtils.isEmpty covers both null and the empty string, and either returns null; any other
	 * text becomes a new instance built by Gson.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		

		if(!TextUtils.isEmpty(content)){
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			GetProfileBean getProfileBean = gson.fromJson(content, GetProfileBean.class);
			return getProfileBean;
		}
		return null;
	}
	

}
