/*
 * Ad list reply whose list Gson reads from the discovery_top_ad key.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class AdvertListBean implements Serializable,IJsonParser{

	/**
	 * 发现列表（机构）
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Same element type as ActivitiesAdvertListBean, which reads its list from the activities key
	 * instead; the two getters share a name but not a source key.
	 */
	private ArrayList<AdvertBean> discovery_top_ad; 
	
	public ArrayList<AdvertBean> getDiscovery_top_ad() {
		return discovery_top_ad;
	}
	
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, AdvertListBean.class);
		}
		return bean;
	}

}
