/*
 * Read-only view of extra response data: the fields have getters but no setters, so values come
 * only from Gson binding in parse or from deserialization. parse returns a new instance for
 * non-null text and null otherwise.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class ExtraDataBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = -7334492866256982917L;
	
	private int status;
	private String baby_address;
	/**
	 * baby_days is kept as text; Gson reads a JSON number there as its string form.
	 */
	private String baby_days;
	private String  parent_post_actor_name;
	private String  parent_post_content;
	
	public int getStatus() {
		return status;
	}
	public String getBaby_address() {
		return baby_address;
	}
	public String getBaby_days() {
		return baby_days;
	}
	public String getParent_post_actor_name() {
		return parent_post_actor_name;
	}
	public String getParent_post_content() {
		return parent_post_content;
	}

	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(jsonData != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, ExtraDataBean.class);
		}
		return pojo;
	}
	
	
}
