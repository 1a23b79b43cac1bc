/*
 * Holds a store's detail record: its card, address parts, phone, member rights, business scope and
 * an image file. It has no setters, so every value comes from parse, and any key missing from the
 * JSON leaves its field null, or 0 for status.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class StoreInfoBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private String created_time;
	private int status;
	/**
	 * A String here, although PraiseBean and Post_actorBean hold actor_id as an int.
	 */
	private String actor_id;
	private String card_id;
	private String card_name;
	private String name;
	private String province;
	private String store_name;
	/**
	 * Nested image data; null when the JSON lacks it.
	 */
	private FileBean file;
	private String store_id;
	private String phone;
	private String address;
	private String district;
	/**
	 * StoreInfoJsonBean carries a field of the same name next to its nested StoreInfoBean.
	 */
	private String member_right;
	private String city;
	private String business_scope;

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getCard_id() {
		return card_id;
	}

	public String getActor_id() {
		return actor_id;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getCard_name() {
		return card_name;
	}

	public String getProvince() {
		return province;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getDistrict() {
		return district;
	}

	public String getBusiness_scope() {
		return business_scope;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCity() {
		return city;
	}

	public FileBean getFile() {
		return file;
	}

	public String getAddress() {
		return address;
	}

	public String getMember_right() {
		return member_right;
	}

	public StoreInfoBean() {

	}

	/**
	 * Returns a new StoreInfoBean built from content, or null when content is null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, StoreInfoBean.class);
		}
		return jsonParser;
	}

}
