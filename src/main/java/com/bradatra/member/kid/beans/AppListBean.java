/*
 * Wraps the apps array of a JSON reply, which Gson parses into AppBean items; parse returns a new
 * AppListBean, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 我们的应用列表
 */
public class AppListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -898978426391753138L;
	private ArrayList<AppBean> apps;

	public AppListBean() {
	}

	public ArrayList<AppBean> getApps() {
		// Null when the JSON has no apps key.
		return apps;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, AppListBean.class);
		}
		return parser;
	}
}
