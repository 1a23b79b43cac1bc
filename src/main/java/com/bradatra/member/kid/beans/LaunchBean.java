/*
 * Startup response that Gson fills in parse with alias, anonymous id, desc/error text, push tags,
 * a tutorial flag and the login state. Gson matches JSON keys to field names, so valid_login is
 * read from key valid_login even though its accessors are named isLoggedin and setLoggedin.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class LaunchBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = 1L;
	private String alias;
	private String anonymous;
	private String desc;
	private String error;
	private String[] jpush_tags;
	private int tutorial;
	private boolean valid_login;

	public String getAlias() {
		return alias;
	}

	/**
	 * Returns the array field itself, so changes the caller makes to it show in this bean.
	 */
	public String[] getJpush_tags() {
		return jpush_tags;
	}
	
	public String getAnonymous() {
		return anonymous;
	}

	public int getTutorial() {
		return tutorial;
	}
	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean isLoggedin() {
		return valid_login;
	}

	public void setLoggedin(boolean valid_login) {
		this.valid_login = valid_login;
	}

	/**
	 * Parses into a new LaunchBean with a fresh Gson; a null string returns null and valid_login
	 * defaults to false.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if (jsonstr != null) {
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			LaunchBean list = g.fromJson(jsonstr, LaunchBean.class);
			return list;
		}
		return null;
	}

}
