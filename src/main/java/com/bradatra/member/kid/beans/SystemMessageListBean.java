/*
 * Models one page of system messages returned as JSON. It holds paging fields (next_cursor,
 * total_number), error and desc text, and counts of new followers and likes. Gson fills each field
 * from the key of the same name, and parse returns a new instance, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class SystemMessageListBean implements Serializable,IJsonParser {
	private static final long serialVersionUID = -3083879840021558056L;
	private int next_cursor;
	private int total_number;
	private ArrayList<SystemMessageBean> list;
	private ArrayList<SystemMessageBean> messages;
	private String error;
	private String desc;
	private int new_follower_count;
	private int new_likes_count;
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	
	public int getTotal_number() {
		return total_number;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	
	/**
	 * Returns the entries read from the JSON key list, not the ones from messages.
	 */
	public ArrayList<SystemMessageBean> getMessageList() {
		return list;
	}
	
	
	/**
	 * Returns the entries read from the JSON key messages; getMessageList covers the key list.
	 */
	public ArrayList<SystemMessageBean> getList() {
		return messages;
	}
	public int getNew_follower_count() {
		return new_follower_count;
	}
	public int getNew_likes_count() {
		return new_likes_count;
	}
	
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, SystemMessageListBean.class);
		}
		return parser;
	}
}
