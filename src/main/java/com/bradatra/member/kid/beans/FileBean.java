/*
 * Holds a file's id, path and URL as read from JSON by Gson; parse returns a new instance, or null
 * for a null string.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class FileBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;
	
	private int file_id;
	private String file_path;
	private String url;
	
	public String getFile_path() {
		
		return file_path;
	}
	public void setUrl(String url) {
		
		this.url = url;
	}
	
	/**
	 * Reads the url field, the same one setUrl writes, so the JSON key is url, not file_url.
	 */
	public String getFile_url(){
		return url;
	}
	public int getFile_id() {
		return file_id;
	}
	
	
	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		IJsonParser bean = null;
		if (jsonStr != null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = gson.fromJson(jsonStr, FileBean.class);
		}
		return bean;
	}
}
