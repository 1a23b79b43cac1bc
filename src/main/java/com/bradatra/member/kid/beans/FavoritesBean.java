/*
 * Holds one favorite record as decoded from JSON, with a getter and setter per field. parse builds
 * a fresh Gson on each call and maps JSON keys onto the fields by their exact snake_case names. It
 * returns a new FavoritesBean and leaves the object it was called on unchanged.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * The class: FavoritesBean
 * 
 * Description: 收藏数据      
 */
public class FavoritesBean implements IJsonParser, Serializable {

	/**
	 * Created time is kept as the number of seconds sent in the JSON, not as a date object.
	 */
	private long created_time;
	/**
	 * The favorite type id is a String while the other ids are ints, so a caller comparing types
	 * must compare text, not numbers.
	 */
	private int favorite_id;
	private int favorite_item_id;
	private String favorite_type_id;
	private String identity_hash;
	private String source;
	private int source_id;

	public long getCreated_time() {

		return created_time;
	}

	public void setCreated_time(long created_time) {

		this.created_time = created_time;
	}

	public int getFavorite_id() {

		return favorite_id;
	}

	public void setFavorite_id(int favorite_id) {

		this.favorite_id = favorite_id;
	}

	public int getFavorite_item_id() {

		return favorite_item_id;
	}

	public void setFavorite_item_id(int favorite_item_id) {

		this.favorite_item_id = favorite_item_id;
	}

	public String getFavorite_type_id() {

		return favorite_type_id;
	}

	public void setFavorite_type_id(String favorite_type_id) {

		this.favorite_type_id = favorite_type_id;
	}

	public String getIdentity_hash() {

		return identity_hash;
	}

	public void setIdentity_hash(String identity_hash) {

		this.identity_hash = identity_hash;
	}

	public String getSource() {

		return source;
	}

	public void setSource(String source) {

		this.source = source;
	}

	public int getSource_id() {

		return source_id;
	}

	public void setSource_id(int source_id) {

		this.source_id = source_id;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		// Stays null when jsonStr is null. Any other text, even malformed, goes to Gson, which
		// throws on bad JSON.
		IJsonParser bean = null;
		if (jsonStr != null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = gson.fromJson(jsonStr, FavoritesBean.class);
		}
		return bean;
	}

}
