/*
 * Carries a user's profile decoded from JSON with Gson, every field kept as the raw string the
 * server sends; parse returns a new instance and never changes the receiver.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 用户资料（医生的职称、科室、医院也在这里）
 * gender is a string ("1" is compared by the callers); birthday is the epoch-seconds string.
 */
public class ProfileBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;
	private String title;
	private String department;
	/**
	 * instruction, intro and introduction are separate keys; each is filled only from its own key,
	 * so a reply that sends one leaves the other two null.
	 */
	private String instruction;
	private String intro;
	private String introduction;
	private String specialty;
	private String region;
	private String signature;
	/**
	 * Kept as text, so callers compare strings rather than numbers.
	 */
	private String gender;
	/**
	 * Not converted here; a caller turning it into a date must parse it and multiply by 1000 for
	 * Java's millisecond time.
	 */
	private String birthday;

	public ProfileBean() {
	}

	public String getTitle() {
		return title;
	}
	public String getDepartment() {
		return department;
	}
	public String getInstruction() {
		return instruction;
	}
	public String getIntro() {
		return intro;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getSpecialty() {
		return specialty;
	}
	public String getRegion() {
		return region;
	}
	public String getSignature() {
		return signature;
	}
	public String getGender() {
		return gender;
	}
	public String getBirthday() {
		return birthday;
	}

	/**
	 * Null input gives null; Gson throws on malformed JSON.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, ProfileBean.class);
		}
		return parser;
	}
}
