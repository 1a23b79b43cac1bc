/*
 * Single official message that Gson fills in parse: content, creation time as a string, the
 * sending UserActorBean and two integer ids for the message type and the official record.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class OfficialMessageBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = -2553489387863336525L;
	private String content;
	private String created_time;
	private UserActorBean from_actor;
	/**
	 * Both ids default to 0 when their keys are missing.
	 */
	private int message_type_id;
	private int official_id;
	
	public String getContent() {
		return content;
	}

	public String getCreated_time() {
		return created_time;
	}

	public UserActorBean getFrom_actor() {
		return from_actor;
	}

	public int getMessage_type_id() {
		return message_type_id;
	}

	public int getOfficial_id() {
		return official_id;
	}

	/**
	 * Builds a new OfficialMessageBean with a fresh Gson and returns it, or null when the string
	 * is null.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			OfficialMessageBean list = g.fromJson(jsonstr, OfficialMessageBean.class);
			return list;
		}
		return null;
	}
}
