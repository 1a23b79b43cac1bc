/*
 * Decodes a version check response: a description, an error field, a force-update flag and the
 * latest version with its app_url, plus an isExpired flag that only parse sets. parse first looks
 * for error code 20007 and, if it finds it, returns an otherwise empty object marked expired. Any
 * other non-null input goes to Gson.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONObject;

public class VersionUpgrade implements Serializable,IJsonParser {
	private static final long serialVersionUID = 8627210017111532339L;
	private String desc;
	private String error;
	private boolean force_update = false;
	private LastVersion latest_version = null;
	private boolean isExpired = false;
	
	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public boolean isForce_update() {
		return force_update;
	}

	public void setForce_update(boolean force_update) {
		this.force_update = force_update;
	}

	public LastVersion getLatest_version() {
		return latest_version;
	}

	public void setLatest_version(LastVersion latest_version) {
		this.latest_version = latest_version;
	}

	@Override
    public IJsonParser parse(String json) throws Exception {
		if(json != null){
			GsonBuilder b =new GsonBuilder();
			final Gson gson = b.create();
			// Only text that starts with { and ends with } gets the error check; input with
			// leading or trailing whitespace skips it and goes straight to Gson.
			if(json.startsWith("{")&&json.endsWith("}")){
				JSONObject obj = new JSONObject(json);
				// getInt throws a JSONException when error is present but not numeric, and that
				// exception leaves parse through its throws clause.
				if(obj.has("error")&&obj.getInt("error")==20007){
					VersionUpgrade v = new VersionUpgrade();
					v.setExpired(true);
					return v;
				}
			}
		   return gson.fromJson(json, VersionUpgrade.class);
		}else
		    return null;
	}

	public class LastVersion implements Serializable{
		/**
		 * 版本实体类
		 */
		private static final long serialVersionUID = -4743259956801546818L;
		private float version;
		private String app_url = null;
		public String getApp_url() {
			return app_url;
		}
		public void setApp_url(String app_url) {
			this.app_url = app_url;
		}
		public float getVersion() {
			return version;
		}
		public void setVersion(float version) {
			this.version = version;
		}
	}
}
