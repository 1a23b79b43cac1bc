/*
 * Carries a new-message count and an owner actor id, both ints, decoded by Gson from the reply.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 首页的Activity里面的消息实体
 */
public class InboxBean implements Serializable, IJsonParser{
	private static final long serialVersionUID = 1L;
	
	private int new_message_count;
	private int owner_actor_id;
	public int getNew_message_count() {
		return new_message_count;
	}
	public void setNew_message_count(int new_message_count) {
		this.new_message_count = new_message_count;
	}
	public int getOwner_actor_id() {
		return owner_actor_id;
	}
	public void setOwner_actor_id(int owner_actor_id) {
		this.owner_actor_id = owner_actor_id;
	}
	/**
	 * Returns null for null content; otherwise it returns a new InboxBean built by Gson, where a
	 * missing key leaves its int at 0.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {

		
		if(content != null){
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			InboxBean bean = gson.fromJson(content, InboxBean.class);
			return bean;
			
		}
		return null;
	}
	
	

}
