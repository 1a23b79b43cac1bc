/*
 * One online-doctor campaign read by Gson: id, title, status, start and end times, and the doctor
 * as a UserActorBean. parse returns a new instance, or null for null text.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 医生在线活动; start_time and end_time in seconds.
 */
public class DoctorOnlineBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -2882497523814665204L;
	private int campaign_id;
	private String title;
	/**
	 * Kept as the raw int from the reply; this class gives its values no meaning.
	 */
	private int status;
	/**
	 * Like end_time, in seconds; times 1000 gives the milliseconds java.util.Date expects.
	 */
	private long start_time;
	private long end_time;
	/**
	 * Parsed as a nested object; null when the JSON has no doctor.
	 */
	private UserActorBean doctor;

	public DoctorOnlineBean() {
	}

	public int getCampaign_id() {
		return campaign_id;
	}
	public String getTitle() {
		return title;
	}
	public int getStatus() {
		return status;
	}
	public long getStart_time() {
		return start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public UserActorBean getDoctor() {
		return doctor;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, DoctorOnlineBean.class);
		}
		return parser;
	}
}
