/*
 * Paged lottery list response filled by Gson in parse, with next_cursor, total_number, the
 * LotteryBean list and desc/error text.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class LotteryListBean implements Serializable,IJsonParser{

	/**
	 * Returns a new instance; a null string returns null instead of an empty list bean.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			LotteryListBean list = g.fromJson(jsonstr, LotteryListBean.class);
			return list;
		}
		return null;
	}

	private static final long serialVersionUID = -766808588736399595L;
	/**
	 * Both counters default to 0 when the response omits them, and lottery stays null.
	 */
	private int next_cursor ;
	private int total_number ;
	private ArrayList<LotteryBean> lottery;
	private String  desc;
	private String  error;
	public int getNext_cursor() {
		return next_cursor;
	}
	
	public int getTotal_number() {
		return total_number;
	}
	
	public ArrayList<LotteryBean> getLottery() {
		return lottery;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getError() {
		return error;
	}	

}
