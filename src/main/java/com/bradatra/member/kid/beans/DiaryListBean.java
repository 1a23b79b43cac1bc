/*
 * One page of diary days parsed by Gson from JSON, with desc and error strings alongside the list
 * and paging numbers. parse returns a new DiaryListBean, or null when the text is null.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * One page of diary days; next_cursor and total_number drive the paging.
 */
public class DiaryListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -118573649498278390L;
	private String desc;
	private String error;
	private ArrayList<DiaryListBeanDay> list;
	/**
	 * next_cursor and total_number are ints, so missing keys parse as 0.
	 */
	private int next_cursor;
	private int total_number;

	public DiaryListBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	/**
	 * Null, not empty, when the reply has no list key.
	 */
	public ArrayList<DiaryListBeanDay> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, DiaryListBean.class);
		}
		return parser;
	}
}
