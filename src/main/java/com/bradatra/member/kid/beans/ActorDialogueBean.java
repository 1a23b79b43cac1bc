/*
 * A dialogue between two users as Gson parses it: ids, an update time, an unread count and three
 * nested ActorBean records, all mapped from JSON keys of the same name.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape, and any field change
 * stops older serialized copies from being read.
 */
public class ActorDialogueBean implements IJsonParser,Serializable {
	//用户回话
	private int actor_dialogue_id;
	private int dialogue_id;
	private long last_updated_time;
	private int new_message_count;
	/**
	 * Typed as ActorBean, so Gson reads the last_message object into ActorBean's fields and drops
	 * any keys ActorBean lacks.
	 */
	private ActorBean last_message;
	private ActorBean owner_actor;
	private ActorBean target_actor;

	public int getActor_dialogue_id() {
		return actor_dialogue_id;
	}

	public void setActor_dialogue_id(int actor_dialogue_id) {
		this.actor_dialogue_id = actor_dialogue_id;
	}

	public int getDialogue_id() {
		return dialogue_id;
	}

	public void setDialogue_id(int dialogue_id) {
		this.dialogue_id = dialogue_id;
	}

	public long getLast_updated_time() {
		return last_updated_time;
	}

	public void setLast_updated_time(long last_updated_time) {
		this.last_updated_time = last_updated_time;
	}

	public int getNew_message_count() {
		return new_message_count;
	}

	public void setNew_message_count(int new_message_count) {
		this.new_message_count = new_message_count;
	}

	public ActorBean getLast_message() {
		return last_message;
	}

	public void setLast_message(ActorBean last_message) {
		this.last_message = last_message;
	}

	public ActorBean getOwner_actor() {
		return owner_actor;
	}

	public void setOwner_actor(ActorBean owner_actor) {
		this.owner_actor = owner_actor;
	}

	public ActorBean getTarget_actor() {
		return target_actor;
	}

	public void setTarget_actor(ActorBean target_actor) {
		this.target_actor = target_actor;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		// TextUtils.isEmpty also rejects "", so both null and empty json return null without
		// calling Gson.
		if (!TextUtils.isEmpty(json)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = gson.fromJson(json, ActorDialogueBean.class);
		}
		return bean;
	}

}
