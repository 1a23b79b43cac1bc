/*
 * Holds the tags string array of a JSON reply, read by Gson; parse returns a new DoctorTagBean, or
 * null for null text.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 问医生的标签
 */
public class DoctorTagBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 3971076498291001396L;
	/**
	 * Null, not empty, when the JSON has no tags key.
	 */
	private ArrayList<String> tags;

	public DoctorTagBean() {
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, DoctorTagBean.class);
		}
		return parser;
	}
}
