/*
 * Holds one page of products returned with their store, plus desc and error strings and paging
 * values. All of it is filled from JSON by parse.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class ProductListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 7582322602485134956L;

	private String desc;

	private String error;

	private int total_number; // 此API返回所有的number

	// 返回的ProductBean data_list[]
	private ArrayList<ProductBean> data_list;

	/**
	 * Stays 0 when the response omits it, the same as any int field here.
	 */
	private int next_cursor; // 下一页

	/**
	 * Null unless the JSON carries a store object.
	 */
	private StoreInfoBean store;

	public StoreInfoBean getStore() {
		return store;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public ArrayList<ProductBean> getData_list() {
		return data_list;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public ProductListBean() {

	}

	/**
	 * Returns a new ProductListBean for non-null content, with each data_list element deserialized
	 * as a ProductBean; null content returns null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, ProductListBean.class);
		}
		return jsonParser;
	}
}
