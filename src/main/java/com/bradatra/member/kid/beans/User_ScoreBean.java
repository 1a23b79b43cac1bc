/*
 * Read-only score record for one actor. Gson fills the growth number, the overall level and the
 * yfl and sy level and score fields from JSON keys of the same names, and only getters expose
 * them.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class User_ScoreBean implements Serializable,IJsonParser {
	private static final long serialVersionUID = 1L;
	private int actor_id;
	private int growth_num;
	private int level;
	private int yfl_level;
	private int sy_level;
	private int yfl_score;
	private int sy_score;

	public int getLevel() {
		return level;
	}
	public int getYfl_level() {
		return yfl_level;
	}
	public int getSy_level() {
		return sy_level;
	}
	public int getGrowth_num() {
		return growth_num;
	}
	public int getYfl_score() {
		return yfl_score;
	}
	public int getActor_id() {
		return actor_id;
	}
	public int getSy_score() {
		return sy_score;
	}

	/**
	 * Gives back a new User_ScoreBean built from the JSON, or null when json is null; this
	 * instance stays unchanged.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		if(json != null){
			final GsonBuilder gsonBuilder = new GsonBuilder();
			final Gson gson = gsonBuilder.create();
			return gson.fromJson(json, User_ScoreBean.class);
		}else
			return null;
	}

}
