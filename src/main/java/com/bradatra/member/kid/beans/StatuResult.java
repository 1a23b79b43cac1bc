/*
 * Decodes an operation status from JSON with Gson; parse returns a newly built instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 操作状态; result 0 means the call succeeded.
 */
public class StatuResult implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1215701322300121706L;
	/**
	 * Defaults to 0 when the reply has no result key, the same value that marks success.
	 */
	private int result;
	private String desc;

	public StatuResult() {
	}

	public int getResult() {
		return result;
	}
	public String getDesc() {
		return desc;
	}

	/**
	 * Returns null for null json; malformed JSON throws from Gson.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, StatuResult.class);
		}
		return parser;
	}
}
