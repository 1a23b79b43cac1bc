/*
 * Holds the server's reply to a report, decoded from JSON with Gson; parse leaves the receiver
 * untouched and returns a new instance, so callers must use what it returns.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 举报结果; error is null when the report was taken.
 */
public class InformsBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1147194960671964209L;
	private String desc;
	private String error;

	public InformsBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}

	/**
	 * Null input gives null; malformed JSON makes Gson throw, and a key absent from the JSON
	 * leaves its field null.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, InformsBean.class);
		}
		return parser;
	}
}
