/*
 * Holds a result response: a result code, desc and error text, an is_new_user flag, stats, and a
 * created topic and post. Gson fills each field from the same-named JSON key and nests the
 * TopicBean and TopicAndPostBean. Parse returns a new instance, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 发布小组帖子、回复数据
 *
 */
public class TopicAndPostResultBean implements Serializable,IJsonParser {

	/**
	 * The fixed value 1 serves as the serialization version. Changing it makes copies serialized
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private boolean is_new_user;
	private String desc;
	private String error;
	private int result;
	private StatsBean stats;
	private TopicBean topic;
	private TopicAndPostBean post;
	
	public boolean isIs_new_user() {
		return is_new_user;
	}
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public int getResult() {
		return result;
	}
	public StatsBean getStats() {
		return stats;
	}
	public TopicBean getTopic() {
		return topic;
	}
	public TopicAndPostBean getPost() {
		return post;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TopicAndPostResultBean.class);
		}
		return parser;
	}
	
	


	
	
}
