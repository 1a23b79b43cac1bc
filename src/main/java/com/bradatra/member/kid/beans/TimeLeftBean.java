/*
 * Reads the single integer time_left from a JSON object through Gson. Parse returns a new
 * instance, or null for null input, and a missing key leaves 0.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class TimeLeftBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = 6090622368588350254L;
	private int time_left;
	public int getTime_left() {
		return time_left;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TimeLeftBean.class);
		}
		return parser;
	}
}
