/*
 * Wraps a page of tickets from a JSON response: two ticket lists under the keys coupon_list and
 * tickets, next_cursor and total_number for paging, and desc and error text. Gson builds each
 * nested TicketBean while parsing. Parse returns a new instance, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class TicketListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 4302985311220315801L;
	private String desc;
	private String error;
	
	
	private ArrayList<TicketBean> coupon_list;
	private int total_number;
	private ArrayList<TicketBean> tickets;
	private int next_cursor;
	public ArrayList<TicketBean> getCoupon_list() {
		return coupon_list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	public ArrayList<TicketBean> getTickets() {
		return tickets;
	}
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TicketListBean.class);
		}
		return parser;
	}
}
