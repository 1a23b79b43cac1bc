/*
 * Paged response that Gson fills in parse with desc and error text, two independent message lists,
 * next_cursor and total_number. The getter names do not follow the field names:
 * getOfficialMessageBeanList reads list, while getList reads messages.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class OfficialMessageListBean implements Serializable,IJsonParser  {

	private static final long serialVersionUID = 5596639065023082758L;
	private String  desc ;
	private String  error ;
	/**
	 * Filled from JSON key list; whichever key the server omits leaves its list null.
	 */
	private ArrayList<OfficialMessageBean> list;
	private ArrayList<SystemMessageExtraContextBean> messages;
	/**
	 * Both paging numbers default to 0 when the response leaves them out.
	 */
	private int  next_cursor ;
	private int  total_number ;

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}


	public ArrayList<OfficialMessageBean> getOfficialMessageBeanList() {
		return list;
	}

	// returns the "messages" field, not the "list" field
	public ArrayList<SystemMessageExtraContextBean> getList() {
		return messages;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	/**
	 * Returns a new OfficialMessageListBean, or null for a null string; the receiver is left
	 * unchanged.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			OfficialMessageListBean list = g.fromJson(jsonstr, OfficialMessageListBean.class);
			return list;
		}
		return null;
	}

}
