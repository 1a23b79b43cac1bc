package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * One page of posts of a topic; next_cursor and total_number drive the paging.
 * group is the circle of the topic; is_favorite tells whether the user keeps the topic.
 */
public class TopicAndPostListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1701236032721571330L;
	private String desc;
	private String error;
	private ArrayList<TopicAndPostBean> list;
	private int next_cursor;
	private int total_number;
	/**
	 * false when the key is missing, the same as not kept.
	 */
	private boolean is_favorite;
	/**
	 * Null when the reply has no group key; callers reading the circle must check it.
	 */
	private Listinfobean group;

	public TopicAndPostListBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public ArrayList<TopicAndPostBean> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	public boolean isIs_favorite() {
		return is_favorite;
	}
	public Listinfobean getGroup() {
		return group;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TopicAndPostListBean.class);
		}
		return parser;
	}
}
