/*
 * Holds one dialogue-messages response as plain fields that Gson fills by reflection, matching
 * each JSON key to the field with the same snake_case name, so renaming a field silently drops
 * that key. parse ignores the receiver's own state: it builds and returns a new instance, or null
 * when the text is null or empty, and the receiver stays unchanged.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class DialoguesMessageBean implements  Serializable,IJsonParser{
	private Actor actor;
	private ActorDialogueBean actor_dialogue;
	private int current_actor_id;
	private DialogueBean dialogue;
	private boolean is_blocked;
	private MessageBean messages;
	/**
	 * next_cursor and previous_cursor stay 0 when the JSON lacks them, because Gson leaves absent
	 * keys at their field defaults.
	 */
	private int next_cursor;
	private int previous_cursor;
	private int total_number;
	public Actor getActor() {
		return actor;
	}
	public void setActor(Actor actor) {
		this.actor = actor;
	}
	public ActorDialogueBean getActor_dialogue() {
		return actor_dialogue;
	}
	public void setActor_dialogue(ActorDialogueBean actor_dialogue) {
		this.actor_dialogue = actor_dialogue;
	}
	public int getCurrent_actor_id() {
		return current_actor_id;
	}
	public void setCurrent_actor_id(int current_actor_id) {
		this.current_actor_id = current_actor_id;
	}
	public DialogueBean getDialogue() {
		return dialogue;
	}
	public void setDialogue(DialogueBean dialogue) {
		this.dialogue = dialogue;
	}
	public boolean isIs_blocked() {
		return is_blocked;
	}
	public void setIs_blocked(boolean is_blocked) {
		this.is_blocked = is_blocked;
	}
	public MessageBean getMessages() {
		return messages;
	}
	public void setMessages(MessageBean messages) {
		this.messages = messages;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public int getPrevious_cursor() {
		return previous_cursor;
	}
	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		// TextUtils.isEmpty turns away both null and the empty string before Gson runs.
		if(!TextUtils.isEmpty(jsonData)){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, DialoguesMessageBean.class);
		}
		return pojo;
	}

}
