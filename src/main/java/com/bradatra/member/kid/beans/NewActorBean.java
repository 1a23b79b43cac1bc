/*
 * Lightweight actor record filled by Gson in parse with an avatar URL, display name and actor id,
 * all exposed read-only.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class NewActorBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = 4387283630935090829L;
	private String avatar_url;
	private String display_name;
	/**
	 * Kept as a String here, unlike the long actor_id in Nursing.
	 */
	private String actor_id;

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getActor_id() {
		return actor_id;
	}

	/**
	 * Returns a new NewActorBean, or null for a null string.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if (jsonstr != null) {
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			NewActorBean list = g.fromJson(jsonstr, NewActorBean.class);
			return list;
		}
		return null;
	}

}
