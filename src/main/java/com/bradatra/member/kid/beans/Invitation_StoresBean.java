/*
 * Response that Gson fills in parse, holding how many stores can be joined and the list of
 * StoreInfoJsonBean entries.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class Invitation_StoresBean implements Serializable,IJsonParser {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 and the list to null when the JSON omits the key.
	 */
	private int can_join_stores_num;
	private ArrayList<StoreInfoJsonBean> store_list;
	
	public int getCan_join_stores_num() {
		return can_join_stores_num;
	}

	public ArrayList<StoreInfoJsonBean> getStore_list() {
		return store_list;
	}

	/**
	 * Creates a new instance through Gson each call and returns null when the string is null.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			Invitation_StoresBean list = g.fromJson(jsonstr, Invitation_StoresBean.class);
			return list;
		}
		return null;
	}
}
