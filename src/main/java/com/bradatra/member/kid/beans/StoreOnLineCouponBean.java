/*
 * Decodes one page of a store's online coupons from JSON with Gson, the coupons together with the
 * paging counters; parse returns a new instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * One page of a store's online coupons (coupon_list).
 */
public class StoreOnLineCouponBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -2208193244643185001L;
	private String desc;
	private String error;
	/**
	 * Filled only from a key named coupon_list, not list as in the other paged replies; null when
	 * that key is absent.
	 */
	private ArrayList<OnLineCouponBean> coupon_list;
	/**
	 * Read as 0 when the key is missing.
	 */
	private int next_cursor;
	private int total_number;

	public StoreOnLineCouponBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public ArrayList<OnLineCouponBean> getCoupon_list() {
		return coupon_list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}

	/**
	 * Null input gives null; Gson throws on malformed JSON and leaves absent keys at their
	 * defaults.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, StoreOnLineCouponBean.class);
		}
		return parser;
	}
}
