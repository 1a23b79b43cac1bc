/*
 * Reads a page of nursing records into this same object, choosing the concrete record class for
 * each element. parse mixes two libraries: org.json walks the top level and the list, and Gson
 * maps each nested object once its type is known. parse fills and returns this rather than a new
 * instance, and it only appends to list. Calling it twice on one object therefore keeps the first
 * page's records as well.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -1117537931038498609L;

	/**
	 * These names map the snake_case keys only when Gson reads or writes the class as a whole;
	 * parse below looks the keys up itself.
	 */
	@SerializedName("total_number")
	private int totalNumber;
	@SerializedName("next_cursor")
	private int nextCursor;
	private ArrayList<Nursing> list = new ArrayList<Nursing>();

	private BabyProfileBean baby_profile;
	
	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}

	/**
	 * @return the list
	 */
	public ArrayList<Nursing> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<Nursing> list) {
		this.list = list;
	}

	/**
	 * @return the nextCursor
	 */
	public int getNextCursor() {
		return nextCursor;
	}

	/**
	 * @param nextCursor the nextCursor to set
	 */
	public void setNextCursor(int nextCursor) {
		this.nextCursor = nextCursor;
	}

	/**
	 * @return the totalNumber
	 */
	public int getTotalNumber() {
		return totalNumber;
	}

	/**
	 * @param totalNumber the totalNumber to set
	 */
	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		FeedListBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();

			JSONObject jsonObject = new JSONObject(jsonStr);
			// getInt and getJSONArray throw if total_number, next_cursor or list is absent, so
			// those keys are required, while baby_profile may be missing or null.
			this.totalNumber = jsonObject.getInt("total_number");
			this.nextCursor = jsonObject.getInt("next_cursor");
			if (!jsonObject.isNull("baby_profile")) {
				this.baby_profile = gson.fromJson(jsonObject.getString("baby_profile"), BabyProfileBean.class);
			}

			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				// The nursing_type code picks the class. An element with nursing_type 3 becomes a
				// Feeding, 1 a Nappy, 2 a Sleeping and 4 a BreastFeeding, and any other code falls
				// back to plain Nursing.
				int nursingType = jsonArray.getJSONObject(i).getInt("nursing_type");
				Nursing nursing = null;
				switch (nursingType) {
					case 1:
						nursing = gson.fromJson(jsonArray.getString(i), Nappy.class);
						break;
					case 2:
						nursing = gson.fromJson(jsonArray.getString(i), Sleeping.class);
						break;
					case 3:
						nursing = gson.fromJson(jsonArray.getString(i), Feeding.class);
						break;
					case 4:
						nursing = gson.fromJson(jsonArray.getString(i), BreastFeeding.class);
						break;
					default:
						nursing = gson.fromJson(jsonArray.getString(i), Nursing.class);
						break;
				}
				this.list.add(nursing);
			}

			bean = this;
		}
		return bean;
	}
}
