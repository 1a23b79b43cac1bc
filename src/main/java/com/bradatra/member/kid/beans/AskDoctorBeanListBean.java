package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * One page of questions to the doctors; next_cursor and total_number drive the paging.
 * actor is the doctor of the page, profession_campaign the online campaign shown above it.
 */
public class AskDoctorBeanListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1230400283646799452L;
	private String desc;
	private String error;
	private ArrayList<AskDoctorBean> list;
	/**
	 * The cursor to request the next page. Int fields absent from the JSON stay 0.
	 */
	private int next_cursor;
	private int total_number;
	/**
	 * Can be null when the JSON carries no actor or campaign object.
	 */
	private UserActorBean actor;
	private DoctorOnlineBean profession_campaign;

	public AskDoctorBeanListBean() {
	}

	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public ArrayList<AskDoctorBean> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}
	public UserActorBean getActor() {
		return actor;
	}
	public DoctorOnlineBean getProfession_campaign() {
		return profession_campaign;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		// Null JSON gives null. Otherwise this returns a new bean rather than filling this one.
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, AskDoctorBeanListBean.class);
		}
		return parser;
	}
}
