/*
 * Holds a store summary with its name, id, member-rights intro and distance, all as strings. Only
 * parse fills it.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class StoreBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private String name;
	private String store_id;
	private String member_right_intro;
	private String store_name;
	/**
	 * Kept as a string, so any unit or formatting comes from the JSON unchanged.
	 */
	private String distance;

	public String getName() {
		return name;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getMember_right_intro() {
		return member_right_intro;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getDistance() {
		return distance;
	}

	public StoreBean() {

	}

	/**
	 * Null content returns null; otherwise returns a new StoreBean from Gson.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, StoreBean.class);
		}
		return jsonParser;
	}

}
