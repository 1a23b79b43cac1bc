/*
 * Holds a batch of chat messages decoded from JSON, together with the actor conversation they
 * belong to. It also carries error and desc strings, a next_cursor value and a total_count.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class ChatBeanList implements Serializable, IJsonParser {
	private static final long serialVersionUID = -5696666340749312629L;

	private String desc;

	private String error;

	private Actor_conversationBean actor_conversation;

	/**
	 * Null when the JSON lacks a messages key.
	 */
	private ArrayList<ChatBean> messages;

	private int next_cursor;

	private int total_count;

	public Actor_conversationBean getActor_conversation() {
		return actor_conversation;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	/**
	 * Despite its name, this getter returns the total_count field.
	 */
	public int getTotal_number() {
		return total_count;
	}

	public ArrayList<ChatBean> getMessages() {
		return messages;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		ChatBeanList bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, ChatBeanList.class);
		}
		return bean;
	}

}
