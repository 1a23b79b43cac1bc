/*
 * Holds one item's url and action strings as Gson reads them from the JSON keys of the same names.
 * Parse returns a new instance, or null for null input, and absent keys make both getters return
 * null.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Top_ad_ItemsBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = 5783893518626694914L;
	private String url;
	private String action;
	public String getUrl() {
		return url;
	}
	public String getAction() {
		return action;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, Top_ad_ItemsBean.class);
		}
		return parser;
	}

}
