/*
 * Decodes one page of the user's online coupons from JSON with Gson, the coupons together with the
 * paging counters; parse builds a new instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * One page of the user's online coupons (tickets).
 */
public class TiketOnLineBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1690938036188982307L;
	private String desc;
	private String error;
	/**
	 * Filled from the tickets key; holds the same element type as the store coupon page but under
	 * a different key.
	 */
	private ArrayList<OnLineCouponBean> tickets;
	private int next_cursor;
	/**
	 * Stays 0 when the key is missing.
	 */
	private int total_number;

	public TiketOnLineBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public ArrayList<OnLineCouponBean> getTickets() {
		return tickets;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}

	/**
	 * Returns null for null input; malformed JSON makes Gson throw.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TiketOnLineBean.class);
		}
		return parser;
	}
}
