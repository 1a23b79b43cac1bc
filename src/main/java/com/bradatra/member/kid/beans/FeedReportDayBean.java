/*
 * Holds one day's totals of feeds, sleeps and nappy events as flat JSON numbers. parse hands the
 * whole string to a fresh Gson, which fills each field from the key of the same name and returns a
 * new instance; this object itself is not touched. Each field has a plain getter and setter with
 * no checks, so negative or inconsistent totals pass through as given.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class FeedReportDayBean implements IJsonParser, Serializable {


	
	/**
	 * With the serial version fixed at 1, adding or removing fields keeps older serialized copies
	 * readable, and any added fields are left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The date is in epoch seconds, taken as is from the JSON, and nothing here turns it into a calendar
	 * day.
	 */
	private long date;
	/**
	 * Every count and amount is an int that Gson leaves at 0 when its key is absent, so a zero
	 * here can't be told apart from a missing value.
	 */
	private int defecate_count;
	/**
	 * Breast feeds are tracked three ways: an all_breast count and amount, then left and right
	 * counts, each with its own time amount. Nothing here checks that the two sides agree with the
	 * all_breast figures.
	 */
	private int feed_all_breast_amount;
	private int feed_all_breast_count;
	private int feed_formula_amount;
	private int feed_formula_count;
	private int feed_left_breast_count;
	private int feed_left_breast_time_amount;
	private int feed_nature_amount;
	private int feed_nature_count;
	private int feed_right_breast_count;
	private int feed_right_breast_time_amount;
	private int sleep_count;
	/**
	 * No unit is fixed in this class for sleep_time_amount, so it is in whatever unit the JSON
	 * sends.
	 */
	private int sleep_time_amount;
	/**
	 * This count is its own field and is not derived from urine_count and defecate_count, so
	 * changing one setter never updates the others.
	 */
	private int urine_and_defecate_count;
	private int urine_count;

	public long getDate() {
		return this.date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getDefecate_count() {
		return this.defecate_count;
	}

	public void setDefecate_count(int defecate_count) {
		this.defecate_count = defecate_count;
	}

	public int getFeed_all_breast_amount() {
		return this.feed_all_breast_amount;
	}

	public void setFeed_all_breast_amount(int feed_all_breast_amount) {
		this.feed_all_breast_amount = feed_all_breast_amount;
	}

	public int getFeed_all_breast_count() {
		return this.feed_all_breast_count;
	}

	public void setFeed_all_breast_count(int feed_all_breast_count) {
		this.feed_all_breast_count = feed_all_breast_count;
	}

	public int getFeed_formula_amount() {
		return this.feed_formula_amount;
	}

	public void setFeed_formula_amount(int feed_formula_amount) {
		this.feed_formula_amount = feed_formula_amount;
	}

	public int getFeed_formula_count() {
		return this.feed_formula_count;
	}

	public void setFeed_formula_count(int feed_formula_count) {
		this.feed_formula_count = feed_formula_count;
	}

	public int getFeed_left_breast_count() {
		return this.feed_left_breast_count;
	}

	public void setFeed_left_breast_count(int feed_left_breast_count) {
		this.feed_left_breast_count = feed_left_breast_count;
	}

	public int getFeed_left_breast_time_amount() {
		return this.feed_left_breast_time_amount;
	}

	public void setFeed_left_breast_time_amount(
			int feed_left_breast_time_amount) {
		this.feed_left_breast_time_amount = feed_left_breast_time_amount;
	}

	public int getFeed_nature_amount() {
		return this.feed_nature_amount;
	}

	public void setFeed_nature_amount(int feed_nature_amount) {
		this.feed_nature_amount = feed_nature_amount;
	}

	public int getFeed_nature_count() {
		return this.feed_nature_count;
	}

	public void setFeed_nature_count(int feed_nature_count) {
		this.feed_nature_count = feed_nature_count;
	}

	public int getFeed_right_breast_count() {
		return this.feed_right_breast_count;
	}

	public void setFeed_right_breast_count(int feed_right_breast_count) {
		this.feed_right_breast_count = feed_right_breast_count;
	}

	public int getFeed_right_breast_time_amount() {
		return this.feed_right_breast_time_amount;
	}

	public void setFeed_right_breast_time_amount(
			int feed_right_breast_time_amount) {
		this.feed_right_breast_time_amount = feed_right_breast_time_amount;
	}

	public int getSleep_count() {
		return this.sleep_count;
	}

	public void setSleep_count(int sleep_count) {
		this.sleep_count = sleep_count;
	}

	public int getSleep_time_amount() {
		return this.sleep_time_amount;
	}

	public void setSleep_time_amount(int sleep_time_amount) {
		this.sleep_time_amount = sleep_time_amount;
	}

	public int getUrine_and_defecate_count() {
		return this.urine_and_defecate_count;
	}

	public void setUrine_and_defecate_count(int urine_and_defecate_count) {
		this.urine_and_defecate_count = urine_and_defecate_count;
	}

	public int getUrine_count() {
		return this.urine_count;
	}

	public void setUrine_count(int urine_count) {
		this.urine_count = urine_count;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		IJsonParser bean = null;
		// TextUtils.isEmpty turns both null and an empty string into a null result instead of
		// passing them to Gson.
		if (!TextUtils.isEmpty(jsonStr)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = gson.fromJson(jsonStr, FeedReportDayBean.class);
		}
		return bean;
	}


}
