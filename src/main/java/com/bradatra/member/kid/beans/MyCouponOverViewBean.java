/*
 * Coupon overview response filled by Gson in parse, holding offline tickets as TicketBean and
 * online coupons as OnLineCouponBean, plus desc and error text. The lists are declared as List,
 * and Gson supplies an ArrayList for that interface type.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

public class MyCouponOverViewBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = 2966569372916566799L;
	
	/**
	 * Each list is null, not empty, when its key is absent, so callers check for null before
	 * reading size.
	 */
	private List<TicketBean> offline_tickets;
	private List<OnLineCouponBean> online_tickets;
	private String desc;
	private String error;
	
	public List<TicketBean> getOffline_tickets() {
		return offline_tickets;
	}
	public void setOffline_tickets(List<TicketBean> offline_tickets) {
		this.offline_tickets = offline_tickets;
	}
	public List<OnLineCouponBean> getOnline_tickets() {
		return online_tickets;
	}
	public void setOnline_tickets(List<OnLineCouponBean> online_tickets) {
		this.online_tickets = online_tickets;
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

	
	/**
	 * Creates a new instance per call and returns null for a null string; the setters allow
	 * editing the result afterwards.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			MyCouponOverViewBean list = g.fromJson(jsonstr, MyCouponOverViewBean.class);
			return list;
		}
		return null;
	}
	
}
