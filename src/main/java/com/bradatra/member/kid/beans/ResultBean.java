/*
 * Decodes an operation result from JSON with Gson, carrying the error code and the text meant for
 * the user; parse returns a new instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 操作结果; error is null on success, message is the text shown to the user.
 */
public class ResultBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -283894138039605048L;
	private String desc;
	private String error;
	/**
	 * Null when the reply has no message key.
	 */
	private String message;

	public ResultBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public String getMessage() {
		return message;
	}

	/**
	 * A null string gives null; Gson throws on malformed JSON, and absent keys leave fields null.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, ResultBean.class);
		}
		return parser;
	}
}
