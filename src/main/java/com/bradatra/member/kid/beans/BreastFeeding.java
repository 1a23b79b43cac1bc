/*
 * Models one breast-feeding record as a Nursing subtype. It adds side, duration, vomit count and a
 * begin/end time pair to the id, actor and creation time held by the superclass. The full
 * constructor hands the shared values to Nursing before storing its own, and parse decodes a
 * record with Gson.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.talrito.http.interfaces.IJsonParser;

public class BreastFeeding extends Nursing {
	//左侧喂奶
	public static final int BREAST_FEED_LEFT = 1;
	//右侧喂奶
	public static final int BREAST_FEED_RIGHT = 2;
	//双侧喂奶
	public static final int BREAST_FEED_ALL = 3;
	
	private int breast_type;

	private int duration;

	private int vomits;

	private long begin_time;
	private long end_time;

	public BreastFeeding(){
		super();
	}
	
	public BreastFeeding(long id,long actor_id,int nursing_type,long create_time,int breast_type,
			       int duration,int vomits,long begin_time,long end_time){
		super(id,actor_id,nursing_type,create_time);
		this.breast_type = breast_type;
		this.duration = duration;
		this.vomits = vomits;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}
	
	/**
	 * Reports 4 regardless of the nursing_type passed to the constructor, so the type this object
	 * reports does not depend on that argument.
	 */
	@Override
	public int getNursing_type() {
		return 4;
	}

	public int getBreast_type() {
		return breast_type;
	}

	public void setBreast_type(int breast_type) {
		this.breast_type = breast_type;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getVomits() {
		return vomits;
	}

	public void setVomits(int vomits) {
		this.vomits = vomits;
	}

	public long getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}
	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	@Override
	public IJsonParser parse(String strJson) throws Exception {
		BreastFeeding bean = null;

		if (null == bean) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(strJson, BreastFeeding.class);
		}

		return bean;
	}


}
