/*
 * Anonymous session record: id, token, creation time and display name, plus desc and error. All
 * are strings with getters and setters, filled either by the six-argument constructor or by Gson
 * in parse.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class AnonymousBean implements Serializable,IJsonParser{
	private static final long serialVersionUID = -8167964123988823113L;
	/**
	 * Arguments go in the order id, token, created_time, display_name, desc, error; all are
	 * strings, so swapped arguments still compile.
	 */
	public AnonymousBean(String anonymous_id,String anonymous_token,String created_time
			,String display_name,String desc,String error) {
		this.anonymous_id = anonymous_id;
		this.anonymous_token = anonymous_token;
		this.created_time = created_time;
		this.display_name = display_name;
		this.desc = desc;
		this.error = error;
	}
	
	/**
	 * Lets Gson and callers create an empty bean before filling its fields.
	 */
	public AnonymousBean() {
	}
	
	private String anonymous_id;
	private String anonymous_token;
	private String created_time;
	private String display_name;
	
	private String desc;
	private String error;
	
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
	public String getAnonymous_id() {
		return anonymous_id;
	}
	public void setAnonymous_id(String anonymous_id) {
		this.anonymous_id = anonymous_id;
	}
	public String getAnonymous_token() {
		return anonymous_token;
	}
	public void setAnonymous_token(String anonymous_token) {
		this.anonymous_token = anonymous_token;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, AnonymousBean.class);
		}
		return bean;
	}

}
