/*
 * One page of growth records as Gson reads it from JSON: the BodyTypeBean entries, desc and error
 * strings, the paging cursor and total, and the baby's profile. parse creates a new instance from
 * the text and returns null only when the text is null. The getters return the parsed fields
 * directly.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * One page of height, weight and head records; next_cursor and total_number drive the paging.
 * baby_profile is the baby the records belong to.
 */
public class BodyListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -2780410944972754826L;
	private String desc;
	private String error;
	private ArrayList<BodyTypeBean> list;
	/**
	 * An int, so a reply without next_cursor reads as 0.
	 */
	private int next_cursor;
	private int total_number;
	/**
	 * Parsed as a nested object; null when the reply has no baby_profile key.
	 */
	private BabyProfileBean baby_profile;

	public BodyListBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public ArrayList<BodyTypeBean> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, BodyListBean.class);
		}
		return parser;
	}
}
