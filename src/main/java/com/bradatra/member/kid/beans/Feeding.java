/*
 * Holds a single feeding record as one kind of Nursing, adding the feeding type, amount, vomits,
 * duration and begin and end times. Its record type is fixed at 3, the same code FeedListBean uses
 * to pick this class. parse builds a new Feeding from JSON with Gson.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.talrito.http.interfaces.IJsonParser;

/**
 * The class: Feeding
 * 
 * Description: 喂养数据
 */
public class Feeding extends Nursing {

	/**
	 * The empty constructor lets Gson create the object before filling its fields by name.
	 */
	public Feeding() {
	}
	
	//喂养方式:1：牛奶；2：母乳
	public static final int FEEDER_FORMULA_MILK = 1;
	public static final int FEEDER_BREAST_MILK = 2;
	
	/**
	 * @param nursing_id
	 * @param actor_id
	 * @param nursing_type
	 * @param created_time
	 */
	public Feeding(long nursing_id, long actor_id, int nursing_type, long created_time,
			int feeding_type, int amount, int vomits, int duration, long begin_time, long end_time) {
		// Whatever nursing_type is passed here, getNursing_type below still reports 3.
		super(nursing_id, actor_id, nursing_type, created_time);
		this.feeding_type = feeding_type;
		this.amount = amount;
		this.vomits = vomits;
		this.duration = duration;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}
	
	private int feeding_type;
	
	private int amount;
	
	private int vomits;
	
	private int duration;
	
	private long begin_time;
	
	private long end_time;

	public int getFeeding_type() {
		return feeding_type;
	}

	public void setFeeding_type(int feeding_type) {
		this.feeding_type = feeding_type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getVomits() {
		return vomits;
	}

	public void setVomits(int vomits) {
		this.vomits = vomits;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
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
	public int getNursing_type() {
		return 3;
	}
	
	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		IJsonParser bean = null;
		// This test always holds, so Gson is called even for a null jsonStr. Gson returns null for
		// a null string, so the result is then null.
		if (bean == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = gson.fromJson(jsonStr, Feeding.class);
		}
		return bean;
	}

}
