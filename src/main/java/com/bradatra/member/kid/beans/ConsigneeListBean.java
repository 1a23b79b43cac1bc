/*
 * Decodes a JSON reply carrying error and desc strings and a consignee_list array, each element
 * becoming a ConsigneeBean.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 收获地址列表bean
 */
public class ConsigneeListBean implements IJsonParser, Serializable {

	private static final long serialVersionUID = -6407663924776692708L;

	private String error;

	private String desc;

	private ArrayList<ConsigneeBean> consignee_list;

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public ArrayList<ConsigneeBean> getConsignee_list() {
		return consignee_list;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		ConsigneeListBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, ConsigneeListBean.class);
		}
		return bean;
	}
}
