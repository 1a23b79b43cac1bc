/*
 * Wraps the single "doctor" key of a response as a UserActorBean; parse makes a new instance from
 * the text and returns null only when the text is null, leaving doctor null when the key is
 * absent.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class DoctorInfoBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = 1L;
	private UserActorBean doctor;
	public UserActorBean getDoctor() {
		return doctor;
	}

	public void setDoctor(UserActorBean doctor) {
		this.doctor = doctor;
	}

	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(jsonData != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, DoctorInfoBean.class);
		}
		return pojo;
	}
	
	
}
