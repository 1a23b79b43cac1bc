/*
 * Decodes a JSON reply holding a file, a status code and error and desc strings.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class ChatUpload implements Serializable, IJsonParser {

	private static final long serialVersionUID = 5766070335810603181L;

	private String desc;

	private String error;

	private FileBean file;

	private int status;

	/**
	 * error is the only settable field, so a caller can mark an error on an instance whatever the
	 * JSON held.
	 */
	public void setError(String error) {
		this.error = error;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public FileBean getFile() {
		return file;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		ChatUpload bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, ChatUpload.class);
		}
		return bean;
	}

}
