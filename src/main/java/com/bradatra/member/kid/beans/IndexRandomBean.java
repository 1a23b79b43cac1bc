/*
 * Holds the ids of a random exchange gift on the index page (lottery, point type and product), all
 * as Strings decoded by Gson.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class IndexRandomBean implements Serializable , IJsonParser{

	private static final long serialVersionUID = -1320171601470955875L;

	private String lottery_id;

	private String point_type_id;

	private String product_id;

	public String getProduct_id() {
		return product_id;
	}

	public String getLottery_id() {
		return lottery_id;
	}

	public String getPoint_type_id() {
		return point_type_id;
	}

	/**
	 * Returns a fresh Gson-built instance, or null when content is null; ids absent from the reply
	 * stay null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		
		if(content != null){
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			IndexRandomBean bean = gson.fromJson(content, IndexRandomBean.class);
			return bean;
		}
		return null;
	}

}
