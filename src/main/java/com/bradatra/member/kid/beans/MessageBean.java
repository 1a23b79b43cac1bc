/*
 * Conversation summary filled by Gson in parse or through setters: the last PmBean, two dialogue
 * ids, the owner and target UserActorBean, the last update time as a string and the unread count.
 * Every field has a getter and setter, so a list screen can patch a parsed summary in place, for
 * example zeroing new_message_count.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class MessageBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = -7308799519271492217L;

	private PmBean last_message;
	/**
	 * Two separate ids: dialogue_id and actor_dialogue_id are filled from different JSON keys and
	 * one is never derived from the other here.
	 */
	private int dialogue_id;
	private int actor_dialogue_id;
	private UserActorBean target_actor;
	/**
	 * owner_actor and target_actor have the same type; only the key name tells which side each is.
	 */
	private UserActorBean owner_actor;
	private String last_updated_time;
	/**
	 * Defaults to 0 when missing, and setters accept negative values without checks.
	 */
	private int new_message_count;

	public int getActor_dialogue_id() {
		return actor_dialogue_id;
	}

	public void setActor_dialogue_id(int actor_dialogue_id) {
		this.actor_dialogue_id = actor_dialogue_id;
	}

	public PmBean getLast_message() {
		return last_message;
	}

	public void setLast_message(PmBean last_message) {
		this.last_message = last_message;
	}

	public int getDialogue_id() {
		return dialogue_id;
	}

	public void setDialogue_id(int dialogue_id) {
		this.dialogue_id = dialogue_id;
	}

	public String getLast_updated_time() {
		return last_updated_time;
	}

	public void setLast_updated_time(String last_updated_time) {
		this.last_updated_time = last_updated_time;
	}

	public int getNew_message_count() {
		return new_message_count;
	}

	public void setNew_message_count(int new_message_count) {
		this.new_message_count = new_message_count;
	}

	public UserActorBean getOwner_actor() {
		return owner_actor;
	}

	public void setOwner_actor(UserActorBean owner_actor) {
		this.owner_actor = owner_actor;
	}

	public UserActorBean getTarget_actor() {
		return target_actor;
	}

	public void setTarget_actor(UserActorBean target_actor) {
		this.target_actor = target_actor;
	}


	/**
	 * Returns a new MessageBean from a fresh Gson, or null for a null string; it does not copy
	 * into the receiver.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			MessageBean list = g.fromJson(jsonstr, MessageBean.class);
			return list;
		}
		return null;
	}
}
