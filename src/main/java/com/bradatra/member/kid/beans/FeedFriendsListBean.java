/*
 * Holds one page of friend feed entries together with the cursors around it. parse lets Gson map
 * the whole JSON at once, so each list element becomes a FeedFriendsBean directly and that class's
 * own parse is not called.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class FeedFriendsListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -7890203331235817821L;

	private int next_cursor;
	private int previous_cursor;
	/**
	 * Has no initial value, so it is null, not empty, when the JSON has no list key.
	 */
	private ArrayList<FeedFriendsBean> list;

	public int getNext_cursor() {
		return next_cursor;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public int getPrevious_cursor() {
		return previous_cursor;
	}

	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}

	public ArrayList<FeedFriendsBean> getList() {
		return list;
	}

	public void setList(ArrayList<FeedFriendsBean> list) {
		this.list = list;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		IJsonParser bean = null;
		if (jsonStr != null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = gson.fromJson(jsonStr, FeedFriendsListBean.class);
		}
		return bean;
	}
}
