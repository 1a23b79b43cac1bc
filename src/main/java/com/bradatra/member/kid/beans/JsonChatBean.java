/*
 * Wrapper that Gson fills in parse with an integer status and a nested ChatBean payload, both
 * read-only after parsing.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class JsonChatBean implements Serializable,IJsonParser{
	private static final long serialVersionUID = 1246345964435960317L;

	private ChatBean data;
	
	private int status;
	
	public ChatBean getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}
	
	/**
	 * Returns a new JsonChatBean, or null for a null string; status stays 0 if the key is absent.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			JsonChatBean list = g.fromJson(jsonstr, JsonChatBean.class);
			return list;
		}
		return null;
	}
}
