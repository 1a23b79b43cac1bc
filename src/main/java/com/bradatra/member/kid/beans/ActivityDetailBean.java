/*
 * Holds one activity's details, filled by Gson from JSON keys that match the field names; the
 * class has getters only, no setters.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class ActivityDetailBean implements Serializable,IJsonParser{
	
	/**
	 *活动明细
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * share_pic and details_pic are nested objects that Gson builds as PictureBean from JSON
	 * objects of the same name.
	 */
	private PictureBean share_pic;
	private PictureBean details_pic;
	private String desc;
	/**
	 * Like desc, left null when the reply has no such key.
	 */
	private String error;
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public PictureBean getDetails_pic() {
		return details_pic;
	}
	public PictureBean getShare_pic() {
		return share_pic;
	}
	public String getNote() {
		return note;
	}
	public String getActivity_id() {
		return activity_id;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getTitle() {
		return title;
	}
	public String getBegin_time() {
		return begin_time;
	}
	public String getInvitation_url() {
		return invitation_url;
	}
	/**
	 * These fields sit below the getters but are still mapped, since Gson matches by name, not by
	 * declaration order.
	 */
	private String note;
	private String activity_id;
	private String end_time;
	private String title;
	private String begin_time;
	private String invitation_url;
	
	
	
	


	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, ActivityDetailBean.class);
		}
		return bean;
	}
}
