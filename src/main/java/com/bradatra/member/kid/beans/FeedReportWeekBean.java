/*
 * Holds one week's totals of feeds, sleeps and nappy events, together with the week's start and
 * end, as read from flat JSON. parse gives the whole string to a fresh Gson, which fills fields
 * from keys with identical names, so the field order here does not matter. The result is a new
 * instance. The class mirrors the day report field for field, with start and end in place of a
 * single date.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class FeedReportWeekBean implements IJsonParser, Serializable {

	
	/**
	 * With the serial version fixed at 1, adding or removing fields keeps earlier serialized
	 * copies loadable, and new fields start at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The week bounds start and end are epoch seconds taken straight from the JSON, and nothing here
	 * checks that start comes before end.
	 */
	private long end;
	/**
	 * All counts and amounts are ints left at 0 when their keys are missing, so an absent total
	 * reads the same as a zero one.
	 */
	private int defecate_count;
	private int feed_all_breast_amount;
	private int feed_all_breast_count;
	private int feed_formula_amount;
	private int feed_formula_count;
	/**
	 * Left and right breast feeds each carry a count and a time amount apart from the all_breast
	 * pair; no code here sums them or checks that they agree.
	 */
	private int feed_left_breast_count;
	private int feed_left_breast_time_amount;
	private int feed_nature_amount;
	private int feed_nature_count;
	private int feed_right_breast_count;
	private int feed_right_breast_time_amount;
	private int sleep_count;
	private int sleep_time_amount;
	private long start;
	/**
	 * The combined urine and defecate count is stored on its own and is never worked out from
	 * urine_count and defecate_count.
	 */
	private int urine_and_defecate_count;
	private int urine_count;

	public long getStart() {
		
		return this.start;
	}

	public void setStart(long start) {
		
		this.start = start;
	}

	public long getEnd() {
		
		return end;
	}

	public void setEnd(long end) {
		
		this.end = end;
	}

	public int getDefecate_count() {
		
		return defecate_count;
	}

	public void setDefecate_count(int defecate_count) {
		
		this.defecate_count = defecate_count;
	}

	public int getFeed_all_breast_amount() {
		
		return feed_all_breast_amount;
	}

	public void setFeed_all_breast_amount(int feed_all_breast_amount) {
		
		this.feed_all_breast_amount = feed_all_breast_amount;
	}

	public int getFeed_all_breast_count() {
		
		return feed_all_breast_count;
	}

	public void setFeed_all_breast_count(int feed_all_breast_count) {
		
		this.feed_all_breast_count = feed_all_breast_count;
	}

	public int getFeed_formula_amount() {
		
		return feed_formula_amount;
	}

	public void setFeed_formula_amount(int feed_formula_amount) {
		
		this.feed_formula_amount = feed_formula_amount;
	}

	public int getFeed_formula_count() {
		
		return feed_formula_count;
	}

	public void setFeed_formula_count(int feed_formula_count) {
		
		this.feed_formula_count = feed_formula_count;
	}

	public int getFeed_left_breast_count() {
		
		return feed_left_breast_count;
	}

	public void setFeed_left_breast_count(int feed_left_breast_count) {
		
		this.feed_left_breast_count = feed_left_breast_count;
	}

	public int getFeed_left_breast_time_amount() {
		
		return feed_left_breast_time_amount;
	}

	public void setFeed_left_breast_time_amount(
			int feed_left_breast_time_amount) {
		
		this.feed_left_breast_time_amount = feed_left_breast_time_amount;
	}

	public int getFeed_nature_amount() {
		
		return feed_nature_amount;
	}

	public void setFeed_nature_amount(int feed_nature_amount) {
		
		this.feed_nature_amount = feed_nature_amount;
	}

	public int getFeed_nature_count() {
		
		return feed_nature_count;
	}

	public void setFeed_nature_count(int feed_nature_count) {
		
		this.feed_nature_count = feed_nature_count;
	}

	public int getFeed_right_breast_count() {
		
		return feed_right_breast_count;
	}

	public void setFeed_right_breast_count(int feed_right_breast_count) {
		
		this.feed_right_breast_count = feed_right_breast_count;
	}

	public int getFeed_right_breast_time_amount() {
		
		return feed_right_breast_time_amount;
	}

	public void setFeed_right_breast_time_amount(
			int feed_right_breast_time_amount) {
		
		this.feed_right_breast_time_amount = feed_right_breast_time_amount;
	}

	public int getSleep_count() {
		
		return sleep_count;
	}

	public void setSleep_count(int sleep_count) {
		
		this.sleep_count = sleep_count;
	}

	public int getSleep_time_amount() {
		
		return sleep_time_amount;
	}

	public void setSleep_time_amount(int sleep_time_amount) {
		
		this.sleep_time_amount = sleep_time_amount;
	}

	public int getUrine_and_defecate_count() {
		
		return urine_and_defecate_count;
	}

	public void setUrine_and_defecate_count(int urine_and_defecate_count) {
		
		this.urine_and_defecate_count = urine_and_defecate_count;
	}

	public int getUrine_count() {
		
		return urine_count;
	}

	public void setUrine_count(int urine_count) {
		
		this.urine_count = urine_count;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		
		IJsonParser bean = null;
		// Null and empty strings both give a null result. Any other text goes to Gson, which
		// throws on malformed JSON.
		if(!TextUtils.isEmpty(jsonStr)){
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			
			// Gson builds the result from the text alone, so calling parse on an existing report
			// leaves that report's fields unchanged.
			bean = gson.fromJson(jsonStr, FeedReportWeekBean.class);
			
		}
		return bean;
	}
}
