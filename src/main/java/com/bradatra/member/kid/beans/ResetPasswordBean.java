/*
 * Decodes a generic operation result from JSON with Gson: an int status plus error text; parse
 * returns a new instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 通用操作结果：status 为 0 表示成功，失败时 error/desc 有值。
 */
public class ResetPasswordBean implements Serializable, IJsonParser {
	private static final long serialVersionUID = -2950714396387217354L;

	public ResetPasswordBean() {
	}

	private String error;
	private String desc;
	/**
	 * An int, so it reads 0 both when the server sends 0 and when the status key is missing.
	 */
	private int status;

	public String getError() {
		return error;
	}
	public String getDesc() {
		return desc;
	}
	public int getStatus() {
		return status;
	}

	/**
	 * Lists all three fields in one line for logging.
	 */
	@Override
	public String toString() {
		return "ResetPasswordBean [error=" + error + ", desc=" + desc + ", status=" + status + "]";
	}

	/**
	 * Null input gives null; malformed JSON throws.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, ResetPasswordBean.class);
		}
		return bean;
	}

}
