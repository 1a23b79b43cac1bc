/*
 * A sleep record that extends Nursing with begin and end times and a duration. It is built either
 * through the full constructor or from JSON by parse.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.talrito.http.interfaces.IJsonParser;

public class Sleeping extends Nursing {
	private long begin_time;

	private long end_time;

	private int duration;

	public Sleeping() {
	}

	/**
	 * Passes the shared fields to Nursing's constructor, then sets the three sleep fields. Nothing
	 * checks that end_time follows begin_time or that duration matches their difference.
	 */
	public Sleeping(long id, long actor_id, int nursing_type, long create_time, long begin_time,
			long end_time, int duration) {
		super(id, actor_id, nursing_type, create_time);
		this.begin_time = begin_time;
		this.end_time = end_time;
		this.duration = duration;
	}

	/**
	 * Always returns 2, whatever nursing_type was passed to the constructor.
	 */
	@Override
	public int getNursing_type() {
		return 2;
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

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Deserializes content with a default Gson into a new Sleeping and returns it, leaving this
	 * instance unchanged.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null == null) {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			jsonParser = gson.fromJson(content, Sleeping.class);
		}
		return jsonParser;
	}

}
