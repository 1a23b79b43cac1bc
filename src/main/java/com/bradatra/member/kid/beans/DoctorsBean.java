/*
 * Describes a doctor's account as Gson-bound fields: ids and type as ints, contact strings, and
 * nested avatar metadata and profile objects, matching the keys in the sample below. parse builds
 * a new instance from the text and returns null only for null input; an empty string still reaches
 * Gson.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class DoctorsBean implements Serializable,IJsonParser{
	
	/**
	 * Fixing serialVersionUID means compatible member changes do not alter the identity that Java
	 * serialization checks.
	 */
	private static final long serialVersionUID = 5000717145231656542L;
	/**
	 * "doctor_id":1,
	 * "actor_id":1,
	 * "actor_type":1,
	 * "avatar_file_meta":FileMetas,
	 * "display_name":"dd",
	 * "email":"...",
	 * "phone":"...",
	 * "profile":ProfileBean
	 * 
	 */
	
	private int doctor_id;
	private int actor_id;
	private int actor_type;
	/**
	 * avatar_file_meta and profile are bound from nested JSON objects and stay null when their
	 * keys are absent.
	 */
	private FileMetas avatar_file_meta;
	private String display_name;
	private String email;
	private String phone;
	private ProfileBean profile;
	
	public int getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public int getActor_id() {
		return actor_id;
	}

	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}

	public int getActor_type() {
		return actor_type;
	}

	public void setActor_type(int actor_type) {
		this.actor_type = actor_type;
	}

	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}

	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public ProfileBean getProfile() {
		return profile;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}

	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(jsonData != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, DoctorsBean.class);
		}
		return pojo;
	}
		

}
