/*
 * Decodes one page of a circle's topics from JSON with Gson, together with the circle's own
 * details in group; parse returns a new instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * One page of topics of a circle; next_cursor and total_number drive the paging.
 * group is the circle itself.
 */
public class TopicListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1347732050207780928L;
	private String desc;
	private String error;
	/**
	 * Null when the reply has no list key.
	 */
	private ArrayList<TopicBean> list;
	private int next_cursor;
	private int total_number;
	/**
	 * Gson decodes the nested group object into a Listinfobean by the same field-name matching;
	 * null when absent.
	 */
	private Listinfobean group;

	public TopicListBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public ArrayList<TopicBean> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	public Listinfobean getGroup() {
		return group;
	}

	/**
	 * Null input gives null; malformed JSON throws from Gson.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TopicListBean.class);
		}
		return parser;
	}
}
