/*
 * Carries the context objects that may come with a response: a post, a group, a topic and a friend
 * actor. Gson binds each from a nested object with the same key name and leaves it null when
 * absent. parse returns a new instance, or null for null text.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class ExtraContextBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = 3760133218843107478L;
	
	/**
	 * post has no setter, so only Gson or deserialization fills it.
	 */
	private TopicAndPostBean post;
	private Listinfobean group;
	private TopicBean topic;
	private UserActorBean friend_actor;
	

	
	public TopicAndPostBean getPost() {
		return post;
	}

	public Listinfobean getGroup() {
		return group;
	}

	public void setGroup(Listinfobean group) {
		this.group = group;
	}

	public TopicBean getTopic() {
		return topic;
	}

	public void setTopic(TopicBean topic) {
		this.topic = topic;
	}
	
	
	public UserActorBean getFriend_actor() {
		return friend_actor;
	}

	public void setFriend_actor(UserActorBean friend_actor) {
		this.friend_actor = friend_actor;
	}

	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(jsonData != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, ExtraContextBean.class);
		}
		return pojo;
	}
}
