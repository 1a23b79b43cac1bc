/*
 * Holds a score summary response: point types, actor info and a card list, with desc and error
 * strings. parse fills it.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class Show_ScoreBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = -5957485538345983321L;

	private String desc;
	private String error;
	private ArrayList<Point_typeBean> point_type_list;
	private Actor_InfoBean actor_info;
	/**
	 * Each card entry is deserialized as a StoreInfoBean, so its keys must match that class's
	 * fields.
	 */
	private ArrayList<StoreInfoBean> card_ids;
	
	

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public ArrayList<Point_typeBean> getPoint_type_list() {
		return point_type_list;
	}

	public Actor_InfoBean getActor_info() {
		return actor_info;
	}

	public ArrayList<StoreInfoBean> getCard_ids() {
		return card_ids;
	}

	public Show_ScoreBean () {
		
	}
	
	/**
	 * Null content returns null; otherwise returns a new Show_ScoreBean, with absent lists left
	 * null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, Show_ScoreBean.class);
		}
		return jsonParser;
	}
	
}
