/*
 * Describes one coupon or ticket as Gson reads it from JSON. It holds ids, a validity window, used
 * and received flags, discount texts, two coupon number strings, a logo file and the issuing
 * store. Gson matches JSON keys to field names, so several getters expose fields under names that
 * differ from their keys.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class TicketBean implements Serializable,IJsonParser{
	private static final long serialVersionUID = -9069507298896676814L;
	
	private String ticket_id;
	private String coupon_id;
	private String created_time;
	private boolean used;
	private boolean receive_flag;
	private String end_time;
	private String begin_time;
	private String scope;
	private String valid_note;
	private boolean is_render_ticket_code;
	private FileBean logo;
	private String discount_text;
	private String discount_to;
	private String note;
	private String coupon_num_1;
	private String coupon_num_2;
	private int coupon_type;
	private boolean member_flag;
	private StoreBean store;
	public boolean isMember_flag() {
		return member_flag;
	}
	public int getCoupon_type() {
		return coupon_type;
	}

	/**
	 * Declared below the getters, but Gson still fills it from the key members_only, because field
	 * order plays no part in the mapping.
	 */
	private boolean members_only;
	
	/**
	 * Reads the field filled from the JSON key begin_time. The time stays the string that was
	 * sent; no date parsing happens here.
	 */
	public String getValid_begin_time() {
		return begin_time;
	}
	/**
	 * Reads the field filled from the JSON key end_time, also kept as an unparsed string.
	 */
	public String getValid_end_time() {
		return end_time;
	}
	public boolean isMembers_only() {
		return members_only;
	}

	public boolean isReceive_flag() {
		return receive_flag;
	}
	/**
	 * Exposes the flag read from the JSON key is_render_ticket_code.
	 */
	public boolean isIs_ticket_code() {
		return is_render_ticket_code;
	}

	public String getTicket_id() {
		return ticket_id;
	}
	public boolean isUsed() {
		return used;
	}
	public String getValid_note() {
		return valid_note;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public String getNote() {
		return note;
	}
	public String getCreated_time() {
		return created_time;
	}
	public String getDiscount_text() {
		return discount_text;
	}
	public String getScope() {
		return scope;
	}
	
	public String getCoupon_num_2() {
		return coupon_num_2;
	}
	public String getCoupon_num_1() {
		return coupon_num_1;
	}
	public String getDiscount_to() {
		return discount_to;
	}
	
	public FileBean getLogo() {
		return logo;
	}
	
	public StoreBean getStore() {
		return store;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TicketBean.class);
		}
		return parser;
	}

}
