/*
 * Carries one baby profile decoded from JSON with Gson, tied to a user_id. Every field has a
 * get/set pair, so callers may edit a decoded profile in place. parse never changes the receiver:
 * it returns a new instance, or null for a null string.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class BabyProfileBean implements Serializable, IJsonParser {
	private static final long serialVersionUID = 6875822529535038396L;
	private FileMetas avatar;
	private String baby_name;
	/**
	 * birthday and modified_time are in epoch seconds.
	 */
	private long birthday;
	private String blood_type;
	/**
	 * Birth height and weight are kept as strings, so no unit conversion or numeric check happens
	 * here. Callers that turn them into numbers must handle non-numeric text.
	 */
	private String born_height;
	private String born_weight;
	/**
	 * gender is a raw int code taken from the JSON; this class attaches no meaning to its values.
	 */
	private int gender;
	private long modified_time;
	private int user_id;

	public FileMetas getAvatar() {
		return avatar;
	}

	public void setAvatar(FileMetas avatar) {
		this.avatar = avatar;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getBlood_type() {
		return blood_type;
	}

	public void setBlood_type(String blood_type) {
		this.blood_type = blood_type;
	}

	public String getBorn_height() {
		return born_height;
	}

	public void setBorn_height(String born_height) {
		this.born_height = born_height;
	}

	public String getBorn_weight() {
		return born_weight;
	}

	public void setBorn_weight(String born_weight) {
		this.born_weight = born_weight;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getModified_time() {
		return modified_time;
	}

	public void setModified_time(long modified_time) {
		this.modified_time = modified_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		BabyProfileBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, BabyProfileBean.class);
		}
		return bean;
	}

}
