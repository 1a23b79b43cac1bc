/*
 * Holds the token set returned on login, registration and token refresh, decoded from JSON with
 * Gson or built directly through the full constructor; the setters let callers update a stored
 * instance after a refresh.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 登录、注册、刷新token返回的令牌；expires_in 为过期时间（秒）。
 */
public class RegisterPhonebean implements Serializable, IJsonParser {
	/**
	 * Part of the Java serialization form; objects serialized under another value cannot be read
	 * back.
	 */
	private static final long serialVersionUID = 4512203917432684716L;

	/**
	 * Takes every field at once, including desc and error, which have no setters and can otherwise
	 * only come from JSON.
	 */
	public RegisterPhonebean(String access_token, String actor_id, String actor_type,
			float expires_in, String refresh_token, String desc, String error) {
		this.access_token = access_token;
		this.actor_id = actor_id;
		this.actor_type = actor_type;
		this.expires_in = expires_in;
		this.refresh_token = refresh_token;
		this.desc = desc;
		this.error = error;
	}

	/**
	 * Gson calls this no-argument constructor when decoding, then fills the fields by name.
	 */
	public RegisterPhonebean() {
	}

	private String access_token;
	private String actor_id;
	private String actor_type;
	/**
	 * A float, so a reply such as 7200 reads as 7200.0; the comparison against a clock is left to
	 * the caller.
	 */
	private float expires_in;
	private String refresh_token;

	private String desc;
	private String error;

	/**
	 * Field declaration order does not matter to Gson, which matches keys by field name.
	 */
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getActor_id() {
		return actor_id;
	}
	public void setActor_id(String actor_id) {
		this.actor_id = actor_id;
	}
	public String getActor_type() {
		return actor_type;
	}
	public void setActor_type(String actor_type) {
		this.actor_type = actor_type;
	}
	public float getExpires_in() {
		return expires_in;
	}
	public void setExpires_in(float expires_in) {
		this.expires_in = expires_in;
	}
	public String getRefresh_token() {
		return refresh_token;
	}
	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}

	/**
	 * Returns a fresh bean for non-null input and null otherwise; the receiver is only used to
	 * reach this method.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, RegisterPhonebean.class);
		}
		return bean;
	}

}
