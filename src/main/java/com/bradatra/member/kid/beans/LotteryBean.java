/*
 * Lottery entry filled by Gson in parse with an id string, an integer type and a name. Name and id
 * also have setters for building entries locally, while the type is set only by parsing.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class LotteryBean implements Serializable,IJsonParser{

	/**
	 * Produces a new LotteryBean, or null when the string is null; LotteryListBean gets its
	 * lottery elements from Gson directly, not through this method.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			LotteryBean list = g.fromJson(jsonstr, LotteryBean.class);
			return list;
		}
		return null;
	}

	private static final long serialVersionUID = -834485217470094125L;
	/**
	 * The id is a String here although lottery_type is an int.
	 */
	private String  lottery_id;
	private int lottery_type;
	private String name;
	
	public void setName(String name) {
		this.name = name;
	}

	public void setLottery_id(String lottery_id) {
		this.lottery_id = lottery_id;
	}

	public int getLottery_type() {
		return lottery_type;
	}

	public String getName() {
		return name;
	}

	public String getLottery_id() {
		return lottery_id;
	}

}
