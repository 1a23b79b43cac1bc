/*
 * Groups a store with its online coupons, its offline coupons (typed as TicketBean) and desc and
 * error strings. parse fills it from JSON, and the setters let code build or adjust one without
 * JSON.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

public class StoreAndOnLineBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -782049556663180785L;

	/**
	 * Each element is deserialized as an OnLineCouponBean; the list is null when the key is
	 * absent.
	 */
	private List<OnLineCouponBean> online_coupon_list;
	private List<TicketBean> offline_coupon_list;
	private String desc;
	private String error;
	private StoreBean store;

	/**
	 * No-argument constructor, leaving every field null until parse or the setters fill it.
	 */
	public StoreAndOnLineBean() {
	}

	public List<OnLineCouponBean> getOnline_coupon_list() {
		return online_coupon_list;
	}

	public void setOnline_coupon_list(List<OnLineCouponBean> online_coupon_list) {
		this.online_coupon_list = online_coupon_list;
	}

	public List<TicketBean> getOffline_coupon_list() {
		return offline_coupon_list;
	}

	public void setOffline_coupon_list(List<TicketBean> offline_coupon_list) {
		this.offline_coupon_list = offline_coupon_list;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public StoreBean getStore() {
		return store;
	}

	public void setStore(StoreBean store) {
		this.store = store;
	}

	/**
	 * Returns a new StoreAndOnLineBean for non-null content, or null when content is null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, StoreAndOnLineBean.class);
		}
		return jsonParser;
	}

}
