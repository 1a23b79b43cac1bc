/*
 * Conversation entry with two int ids, a display name and a FileBean avatar, built by Gson from
 * JSON keys of the same name.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Actor_conversationBean implements Serializable,IJsonParser{

	/**
	 * 群组信息返回实体
	 */
	private static final long serialVersionUID = -1347301913763374551L;
	private int conversation_id;
	private int actor_conversation_id;
	private String display_name;
	private FileBean avatar;
	
	public int getConversation_id() {
		return conversation_id;
	}
	public int getActor_conversation_id() {
		return actor_conversation_id;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public FileBean getAvatar() {
		return avatar;
	}


	
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, Actor_conversationBean.class);
		}
		return bean;
	}

}
