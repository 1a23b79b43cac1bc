/*
 * Holds one page of stores with a cursor and a total. The entries can arrive under either the key
 * stores or the key store_list, and parse fills whichever one the JSON carries.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class Store_ListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 5741013328288683577L;

	private int next_cursor;
	private int total_number;
	private ArrayList<StoreInfoJsonBean> stores;

	/**
	 * Usually only one of stores and store_list is non-null for a given response, so callers must
	 * check both.
	 */
	private ArrayList<StoreInfoJsonBean> store_list;

	public ArrayList<StoreInfoJsonBean> getStores() {
		return stores;
	}

	public ArrayList<StoreInfoJsonBean> getStore_list() {
		return store_list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public Store_ListBean() {

	}

	/**
	 * For non-null content, returns a new Store_ListBean whose list entries are StoreInfoJsonBean
	 * objects; null content returns null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, Store_ListBean.class);
		}
		return jsonParser;
	}

}
