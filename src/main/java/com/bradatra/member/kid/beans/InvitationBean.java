/*
 * Invitation record that Gson fills in parse, holding an activity id, a title and a PictureBean
 * for the detail picture. The picture is the only field with a setter, so it can also be replaced
 * after parsing.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class InvitationBean implements Serializable,IJsonParser {
	private static final long serialVersionUID = 1L;
	private String activity_id;
	
	private String title;
	
	private PictureBean details_pic;


	public PictureBean getDetails_pic() {
		return details_pic;
	}


	public void setDetails_pic(PictureBean details_pic) {
		this.details_pic = details_pic;
	}


	/**
	 * Static accessor for the serialization version constant; parsing does not use it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getActivity_id() {
		return activity_id;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * Returns a new InvitationBean built by a fresh Gson, or null for a null string, and leaves
	 * this instance unchanged.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			InvitationBean list = g.fromJson(jsonstr, InvitationBean.class);
			return list;
		}
		return null;
	}
}
