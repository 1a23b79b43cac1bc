/*
 * Declares no fields, so Gson ignores every key in the JSON. For a non-null string parse yields an
 * empty new instance, and for null it returns null.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class AskDoctorTagBean implements Serializable, IJsonParser {
	
	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		AskDoctorTagBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, AskDoctorTagBean.class);
		}
		return bean;
	}
}
