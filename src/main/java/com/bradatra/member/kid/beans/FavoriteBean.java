/*
 * Models one favorite record as in the sample below: ids, the group and topic it refers to as
 * nested beans, and two verb strings, all bound by Gson to fields with matching names. parse
 * returns a new instance for non-empty text and null for null or empty text via TextUtils.isEmpty,
 * so callers must check for null before use.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 用户收藏
 */
public class FavoriteBean implements IJsonParser,Serializable{
	
	/**
	 * {
  "actor_id": 496201,    
  "favorite_id": 51945,  
  "group": Listinfobean,
  "target_actor_id": 496002,
  "target_object_id": 180049401,
  "topic":TopicBean,        
  "verb_id": "taste",
  "verb_key": "taste_post"
}
	 */
	
	private static final long serialVersionUID = 1L;
	private int actor_id;
	private int favorite_id;
	/**
	 * group and topic stay null when the response leaves out their keys.
	 */
	private Listinfobean group;
	private int target_actor_id;
	/**
	 * target_object_id is an int; a JSON value beyond int range makes Gson throw a
	 * JsonSyntaxException during parse.
	 */
	private int target_object_id;
	private TopicBean topic;
	private String verb_id;
	private String verb_key;
	public int getActor_id() {
		return actor_id;
	}
	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}
	public int getFavorite_id() {
		return favorite_id;
	}
	public void setFavorite_id(int favorite_id) {
		this.favorite_id = favorite_id;
	}
	public Listinfobean getGroup() {
		return group;
	}
	public void setGroup(Listinfobean group) {
		this.group = group;
	}
	public int getTarget_actor_id() {
		return target_actor_id;
	}
	public void setTarget_actor_id(int target_actor_id) {
		this.target_actor_id = target_actor_id;
	}
	public int getTarget_object_id() {
		return target_object_id;
	}
	public void setTarget_object_id(int target_object_id) {
		this.target_object_id = target_object_id;
	}
	public TopicBean getTopic() {
		return topic;
	}
	public void setTopic(TopicBean topic) {
		this.topic = topic;
	}
	public String getVerb_id() {
		return verb_id;
	}
	public void setVerb_id(String verb_id) {
		this.verb_id = verb_id;
	}
	public String getVerb_key() {
		return verb_key;
	}
	public void setVerb_key(String verb_key) {
		this.verb_key = verb_key;
	}
	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(!TextUtils.isEmpty(jsonData)){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, FavoriteBean.class);
		}
		return pojo;
	}
	
}
