/*
 * Holds push-notification settings from a JSON response: a notice flag value, a tag array, and the
 * usual desc and error strings. parse fills them.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class PushSettingBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;
	
	
	private int hsh_notices;

	
	
	private String desc;

	private String error;

	/**
	 * The getter hands back this same array, so changes a caller makes to its elements show up in
	 * the bean.
	 */
	private String[] jpush_tags;

	public int getHsh_notices() {
		return hsh_notices;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public String[] getJpush_tags() {
		return jpush_tags;
	}

	/**
	 * Returns a new PushSettingBean for non-null content, or null when content is null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, PushSettingBean.class);
		}
		return jsonParser;
	}


}
