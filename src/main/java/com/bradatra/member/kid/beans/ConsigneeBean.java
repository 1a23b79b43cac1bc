/*
 * Holds one delivery address decoded from JSON, with consignee and actor ids, name, phone, area,
 * street address, delivery way and a default flag. It exposes getters only, so inside the class
 * Gson in parse is the one place that fills it.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 收获地址bean
 */
public class ConsigneeBean implements IJsonParser, Serializable {
	
	private static final long serialVersionUID = -2216786251955528282L;

	private String phone;

	private String delivery_way;

	/**
	 * 收货人ID
	 */
	private String consignee_id;

	/**
	 * 用户ID
	 */
	private String actor_id;

	/**
	 * 地址
	 */
	private String area;

	/**
	 * 是否为默认地址
	 */
	private boolean is_default;

	/**
	 * 收货地址
	 */
	private String address;
	
	/**
	 * 收货人
	 */
	private String name;

	/**
	 * consignee_id is a String, so Gson accepts either a JSON string or a JSON number for it.
	 */
	public String getConsignee_id() {
		return consignee_id;
	}

	public String getActor_id() {
		return actor_id;
	}

	public String getArea() {
		return area;
	}

	public boolean isIs_default() {
		return is_default;
	}

	public String getAddress() {
		return address;
	}

	public String getDelivery_way() {
		return delivery_way;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		ConsigneeBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, ConsigneeBean.class);
		}
		return bean;
	}
}
