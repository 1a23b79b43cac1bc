/*
 * Wraps the card_ids array of a JSON reply; Gson decodes each element into a Card_idBean in the
 * same pass.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class Card_idListBean implements Serializable, IJsonParser {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when the JSON has no card_ids key, so callers must check it before iterating.
	 */
	private ArrayList<Card_idBean> card_ids;
	
	public ArrayList<Card_idBean> getCard_ids() {
		return card_ids;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		Card_idListBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, Card_idListBean.class);
		}
		return bean;
	}
}
