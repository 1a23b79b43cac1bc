/*
 * Holds unread counters for the home screen and flags replies carrying error 20007 as expired.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONObject;

public class HomeMessageCount implements Serializable, IJsonParser {


	private static final long serialVersionUID = 8980459518508393899L;
	//留言
	private int new_messages_count = 0;
	private int notification_count = 0;
	private int unread_count;
	
	private boolean isExpired = false;


	public int getNew_messages_count() {
		return new_messages_count;
	}

	public int getNotification_count() {
		return notification_count;
	}

	public int getUnread_count() {
		return unread_count;
	}
	
	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	
	/**
	 * Null content returns null; any other text is checked for the expiry code before being
	 * mapped.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		
		if(content != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			HomeMessageCount bean = new HomeMessageCount();
			
			// Only brace-wrapped text is checked; code 20007 returns a bean with zero counts and
			// isExpired true.
			if(content.startsWith("{") && content.endsWith("}")) { 
				if(new JSONObject(content).has("error")&&new JSONObject(content).getInt("error")==20007){
					bean.setExpired(true);
					return bean;
				}
			   }
			// Any other reply, other error codes included, is mapped by Gson into a new instance
			// whose counters come from matching keys, and absent keys stay 0.
			return gson.fromJson(content, HomeMessageCount.class);
		}
		return null;
	}
}
