/*
 * Holds a dialogue id and the ids of its actors. Values are decoded from JSON by parse and can be
 * edited through the setters.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

public class DialogueBean implements IJsonParser, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The declared element type lets Gson fill this list with Integer values, so each entry is an
	 * Integer.
	 */
	private List<Integer> actor_ids;
	private int dialogue_id;

	public List<Integer> getActor_ids() {
		return actor_ids;
	}

	public void setActor_ids(List<Integer> actor_ids) {
		this.actor_ids = actor_ids;
	}

	public int getDialogue_id() {
		return dialogue_id;
	}

	public void setDialogue_id(int dialogue_id) {
		this.dialogue_id = dialogue_id;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		DialogueBean bean = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, DialogueBean.class);
		}
		return bean;
	}

}
