/*
 * Wraps a single consignee object from a JSON reply. Gson decodes it into a ConsigneeBean when
 * parse runs, and the field stays null if the key is missing.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 收获地址信息bean
 */
public class ConsigneeInfoBean implements IJsonParser, Serializable {

	private static final long serialVersionUID = 1L;

	private ConsigneeBean consignee;

	public ConsigneeBean getConsignee() {
		return consignee;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		ConsigneeInfoBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, ConsigneeInfoBean.class);
		}
		return bean;
	}
}
