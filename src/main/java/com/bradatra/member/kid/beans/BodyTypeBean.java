/*
 * A single growth measurement parsed by Gson, with getters only; the class comment gives the type
 * codes and the time unit.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 身高体重头围记录; type 1 height, 2 weight, 3 head; record_time in seconds.
 */
public class BodyTypeBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 2226763757800444999L;
	private int id;
	private int type;
	/**
	 * Held as a float so fractional values such as 52.5 keep their decimals.
	 */
	private float value;
	/**
	 * Seconds; multiply by 1000 before passing it to java.util.Date, which expects milliseconds.
	 */
	private long record_time;

	public BodyTypeBean() {
	}

	public int getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public float getValue() {
		return value;
	}
	public long getRecord_time() {
		return record_time;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, BodyTypeBean.class);
		}
		return parser;
	}
}
