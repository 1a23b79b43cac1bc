/*
 * Carries the details attached to a system message: the related post and topic, an official
 * message, the sender, and the title, text and time strings. Gson reads these from the JSON keys
 * that match each field name and builds the nested beans in the same pass. Missing keys leave
 * null, or 0 for topic_id. Parse returns a new instance, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class SystemMessageExtraContextBean implements Serializable,IJsonParser {
	/**
	 * This fixed value lets instances written with Java serialization be read back. Changing it
	 * makes those stored copies unreadable.
	 */
	private static final long serialVersionUID = 8528610631262972252L;
	private TopicAndPostBean post;
	private TopicAndPostBean topic;
	private OfficialMessageBean official_message;
	private int topic_id;
	private String message_id;
	private String context;
	private String send_time;
	private String title;
	private NewActorBean from_actor;
	public TopicAndPostBean getPost() {
		return post;
	}
	public TopicAndPostBean getTopic() {
		return topic;
	}
	public OfficialMessageBean getOfficial_message() {
		return official_message;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public String getMessage_id() {
		return message_id;
	}
	public String getContext() {
		return context;
	}
	public String getSend_time() {
		return send_time;
	}
	public String getTitle() {
		return title;
	}
	public NewActorBean getFrom_actor() {
		return from_actor;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, SystemMessageExtraContextBean.class);
		}
		return parser;
	}

	
}
