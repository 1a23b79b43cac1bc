/*
 * One app entry, read from JSON by Gson through parse and also settable field by field. parse
 * returns a fresh AppBean, or null when given null, and leaves the receiver untouched.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 我们的应用：名称、介绍、图标地址和下载地址
 */
public class AppBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -2937215502378474626L;
	private String name;
	private String description;
	private String imgurl;
	private String url;
	/**
	 * Only written through setFile_id; nothing in this class reads it.
	 */
	private int file_id;

	public AppBean() {
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			// A fresh Gson with default settings is built per call; JSON keys map straight onto
			// field names such as imgurl and file_id.
			parser = gson.fromJson(json, AppBean.class);
		}
		return parser;
	}
}
