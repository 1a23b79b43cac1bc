/*
 * Holds one system-message entry as Gson reads it from JSON. Gson fills each private field from
 * the key with the same name, such as unread_count or extra_context, and the getters only read
 * those values back.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class SystemMessageBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = -7644886773133738079L;
	private SystemMessageExtraContextBean extra_context;
	private boolean is_read;
	private int unread_count;
	private String group;
	private int verb;
	private int count;
	private SystemMessageExtraContextBean last;
	
	public SystemMessageExtraContextBean getExtra_context() {
		return extra_context;
	}
	public String getGroup() {
		return group;
	}
	
	public boolean isIs_read() {
		return is_read;
	}
	
	public int getUnread_count() {
		return unread_count;
	}
	public int getVerb() {
		return verb;
	}
	public SystemMessageExtraContextBean getLast() {
		return last;
	}
	public int getCount() {
		return count;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
		// A null input skips Gson and returns null. Parsing never changes the receiver; it returns
		// a separate instance.
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, SystemMessageBean.class);
		}
		return parser;
	}
}
