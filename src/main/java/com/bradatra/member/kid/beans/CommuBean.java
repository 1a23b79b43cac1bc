/*
 * Holds one entry of the point_list that CommuListBean decodes. It carries a name, brand, region,
 * price, validity, issue type, point type and cooperative corp ids, an icon file and a new message
 * count.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class CommuBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = 6450039763793748168L;

	private String brand;
	private String cooperative_corp_id;
	private FileBean icon;
	private String issue_type;
	private String name;
	private int new_message_count;
	private String point_type_id;
	/**
	 * price and valid_days arrive as strings, so no numeric validation happens here. Callers that
	 * need numbers must parse them themselves.
	 */
	private String price;
	private String region;
	private String valid_days;
	
	public int getNew_message_count() {
		return new_message_count;
	}
	
	
	/**
	 * A static accessor that reads the serialVersionUID constant and needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getPrice() {
		return price;
	}


	public String getCooperative_corp_id() {
		return cooperative_corp_id;
	}


	public String getValid_days() {
		return valid_days;
	}


	public String getName() {
		return name;
	}


	public String getIssue_type() {
		return issue_type;
	}


	public String getBrand() {
		return brand;
	}


	public String getRegion() {
		return region;
	}


	public String getPoint_type_id() {
		return point_type_id;
	}


	public FileBean getIcon() {
		return icon;
	}


	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		CommuBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, CommuBean.class);
		}
		return bean;
	}

}
