/*
 * Read-only record of one praise. It has no setters, so its private fields get values only through
 * Gson's reflection in parse. Besides numeric ids it nests the acting user as a UserActorBean and
 * the praised post as a TopicAndPostBean.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class PraiseBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 5375393936070237347L;
	private int praised_item_count;
	private String created_time;
	/**
	 * Filled independently of actor_id; nothing here keeps the two in agreement.
	 */
	private UserActorBean actor;
	private int actor_id;
	private int like_id;
	private TopicAndPostBean post;
	private int target_actor_id;
	private int target_object_id;
	private int target_source_id;
	private int verb_id;
	private String verb_key;

	/**
	 * @return the praised_item_count
	 */
	public int getPraised_item_count() {
		return praised_item_count;
	}

	public String getCreated_time() {
		return created_time;
	}

	public UserActorBean getActor() {
		return actor;
	}

	public int getActor_id() {
		return actor_id;
	}

	public int getLike_id() {
		return like_id;
	}

	public TopicAndPostBean getPost() {
		return post;
	}

	public int getTarget_actor_id() {
		return target_actor_id;
	}

	public int getTarget_object_id() {
		return target_object_id;
	}

	public int getTarget_source_id() {
		return target_source_id;
	}

	public int getVerb_id() {
		return verb_id;
	}

	public String getVerb_key() {
		return verb_key;
	}

	/**
	 * Explicit no-argument constructor, which Gson can use when creating instances.
	 */
	public PraiseBean() {

	}

	/**
	 * Builds and returns a separate PraiseBean from content, or null when content is null. Int
	 * fields absent from the JSON read as 0.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, PraiseBean.class);
		}
		return jsonParser;
	}

}
