/*
 * Holds one page of an activity list: cursors, a total count and the invitations, each mapped by
 * Gson from the JSON key of the same name.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

public class ActivityListBean implements Serializable,IJsonParser{

	/**
	 * 机构的活动列表中的内容 
	 */
	private static final long serialVersionUID = 1L;
	
	private String desc;
	private String error;
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public int getPerv_cursor() {
		return perv_cursor;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	public List<InvitationBean> getInvitation_list() {
		return invitation_list;
	}
	/**
	 * An absent int key reads as 0, so a missing cursor can't be told apart from a zero one.
	 */
	private int perv_cursor;
	private int next_cursor;
	private int total_number;
	/**
	 * Each element is built as InvitationBean; null if the key is absent.
	 */
	private List<InvitationBean> invitation_list;
	
	
	

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, ActivityListBean.class);
		}
		return bean;
	}
}
