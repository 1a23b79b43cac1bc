/*
 * Holds one card entry: a numeric id, a name and an attached file. It has getters only, so it is
 * read-only after Gson decodes it in parse.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Card_idBean implements Serializable, IJsonParser {
	
	private static final long serialVersionUID = 7916233090375410318L;
	
	private FileBean file;
	private String card_name;
	private int card_id;
	
	public String getCard_name() {
		return card_name;
	}
	
	public int getCard_id() {
		return card_id;
	}
	
	public FileBean getFile() {
		return file;
	}
	
	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		Card_idBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, Card_idBean.class);
		}
		return bean;
	}
}
