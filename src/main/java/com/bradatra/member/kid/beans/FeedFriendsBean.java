/*
 * Holds one friend feed entry: who acted, when, a verb code and extra context, all read from JSON
 * by Gson. parse returns a new instance built from the whole string, and Gson fills the nested
 * actor and extra context objects in the same pass.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class FeedFriendsBean implements Serializable, IJsonParser{
	
	private static final long serialVersionUID = -9076074844980239940L;

	private UserActorBean actor;
	/**
	 * The time stays as the JSON text here, unlike the numeric times in other beans, so no number
	 * parsing or time zone is applied.
	 */
	private String created_time;
	private ExtraContextBean extra_context;
	private int verb;

	public UserActorBean getActor() {
		return actor;
	}

	public void setActor(UserActorBean actor) {
		this.actor = actor;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public ExtraContextBean getExtra_context() {
		return extra_context;
	}

	public void setExtra_context(ExtraContextBean extra_context) {
		this.extra_context = extra_context;
	}

	public int getVerb() {
		return verb;
	}

	public void setVerb(int verb) {
		this.verb = verb;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		IJsonParser bean = null;
		if (jsonStr != null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = gson.fromJson(jsonStr, FeedFriendsBean.class);
		}
		return bean;
	}

}
