/*
 * Another product view filled from JSON. It uses int ids, while ProductBean uses strings, and it
 * also carries created_time. As in ProductBean, getPrice reformats the raw price string on every
 * call.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.adapters.DebateBean;

import java.io.Serializable;
import java.text.DecimalFormat;

import net.talrito.http.interfaces.IJsonParser;

public class Product_infoBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 2101085147205562572L;

	private String created_time;
	/**
	 * An int here, so a JSON value that is not a whole number makes Gson throw during parse;
	 * store_id behaves the same way.
	 */
	private int product_id;

	private int store_id;
	private FileBean list_pic;
	private String name;
	private String price;
	private int status;

	private boolean is_debate;

	private DebateBean debate;

	public DebateBean getDebate() {
		return debate;
	}

	public int getStatus() {
		return status;
	}

	public int getProduct_id() {
		return product_id;
	}

	public int getStore_id() {
		return store_id;
	}

	public boolean isIs_debate() {
		return is_debate;
	}

	/**
	 * Same conversion as ProductBean.getPrice: for example "8" becomes "8.00" and "3.14159"
	 * becomes "3.14". A null or non-numeric price throws.
	 */
	public String getPrice() {
		double float_price = Double.parseDouble(price);
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		String p = decimalFormat.format(float_price);
		return p;
	}

	public String getCreated_time() {
		return created_time;
	}

	public FileBean getList_pic() {
		return list_pic;
	}

	public String getName() {
		return name;
	}

	public Product_infoBean() {

	}

	/**
	 * Null content returns null; otherwise Gson builds a separate Product_infoBean, and this
	 * object is left unchanged.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, Product_infoBean.class);
		}
		return jsonParser;
	}
}
