/*
 * Holds three counts, for day, week and month, filled from JSON by parse; it has no setters.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class StatsBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -5523762261218832969L;

	/**
	 * Each count stays 0 when its key is missing, so 0 cannot be told apart from an absent value.
	 */
	private int day;
	private int month;
	private int week;

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getWeek() {
		return week;
	}

	public StatsBean() {

	}

	/**
	 * Null content returns null; otherwise returns a new StatsBean.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, StatsBean.class);
		}
		return jsonParser;
	}

}
