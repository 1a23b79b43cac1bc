/*
 * Holds a store entry that combines flat fields (distance, address, member rights) with a nested
 * StoreInfoBean and desc and error strings. Several facts can therefore appear both flat and
 * nested, and nothing here reconciles the two copies.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class StoreInfoJsonBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private String distance;
	private String store_name;
	private String address;
	private String member_right_intro;
	private String name;
	private String store_id;
	private String phone;
	/**
	 * Filled separately from address, from its own JSON key.
	 */
	private String store_address;
	private String desc;
	/**
	 * Filled only when the JSON nests a store object; otherwise null.
	 */
	private StoreInfoBean store;
	private String error;
	private String member_right;
	private boolean need_receive;

	public String getStore_address() {
		return store_address;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getMember_right_intro() {
		return member_right_intro;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getDistance() {
		return distance;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	/**
	 * Named with "get" rather than "is", and returns false when need_receive is absent from the
	 * JSON.
	 */
	public boolean getNeed_receive() {
		return need_receive;
	}

	public String getMember_right() {
		return member_right;
	}

	public StoreInfoBean getStore() {
		return store;
	}

	/**
	 * Null content returns null; otherwise returns a new StoreInfoJsonBean.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, StoreInfoJsonBean.class);
		}
		return jsonParser;
	}
}
