/*
 * Describes one hot topic: its title, ids, author and view and reply counts, decoded by Gson.
 * IndexBean holds a list of these.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Hot_TopicsBean implements Serializable , IJsonParser{

	private static final long serialVersionUID = 5793005569270196749L;
	
	/**
	 * Counts and ids are kept as Strings, so callers convert them before doing arithmetic.
	 */
	private String views_count;
	private String topic_title;
	private NewActorBean actor;
	private String topic_id;
	private String replies_count;
	private String group_id;

	
	public String getViews_count() {
		return views_count;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public NewActorBean getActor() {
		return actor;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public String getReplies_count() {
		return replies_count;
	}

	public String getGroup_id() {
		return group_id;
	}

	/**
	 * Null content returns null; otherwise a new instance comes from Gson and this one is
	 * unchanged.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		if(content != null){
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			Hot_TopicsBean bean = gson.fromJson(content, Hot_TopicsBean.class);
			return bean;
		}
		return null;
	}

}
