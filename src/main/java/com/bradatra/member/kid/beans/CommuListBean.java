/*
 * Decodes a JSON reply with error and desc strings and a point_list array, whose elements Gson
 * turns into CommuBean objects.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class CommuListBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = 1L;
	private String desc;
	private String error;
	/**
	 * Stays null when the reply has no point_list key, so iterate only after a null check.
	 */
	private ArrayList<CommuBean> point_list;
	
	
	
	public String getDesc() {
		return desc;
	}


	public String getError() {
		return error;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public ArrayList<CommuBean> getPoint_list() {
		return point_list;
	}


	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		CommuListBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, CommuListBean.class);
		}
		return bean;
	}

}
