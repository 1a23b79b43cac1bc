/*
 * Gson-parsed reply holding a list of ads.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class ActivitiesAdvertListBean implements Serializable,IJsonParser{

	/**
	 * 发现广告列表（机构）
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Gson fills this from the "activities" key, and getDiscovery_top_ad returns it; it stays null
	 * when the key is missing.
	 */
	private ArrayList<AdvertBean> activities; 
	
	public ArrayList<AdvertBean> getDiscovery_top_ad() {
		return activities;
	}
	
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, ActivitiesAdvertListBean.class);
		}
		return bean;
	}

}
