/*
 * Parses a paged topic list reply into TopicBean objects with prev, next and total counters, or
 * marks the reply expired. parse rejects empty replies, checks error 20007, reads list as text,
 * maps each element with Gson, then reads the counters. getTopics creates the list on first use so
 * parse can append to it.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.TopicBean;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门输出
 */
public class HeatImageListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -584559126385346897L;
	// 话题列表
	private ArrayList<TopicBean> topics = null;

	private int next_cursor = 0;

	private int prev_cursor = 0;

	private int total_number = 0;

	/**
	 * Set only on the bean parse returns for an error 20007 reply.
	 */
	private boolean isExpired = false;

	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public ArrayList<TopicBean> getTopics() {
		if (topics == null) {
			topics = new ArrayList<TopicBean>();
		}
		return topics;
	}

	public void setTopics(ArrayList<TopicBean> topics) {
		this.topics = topics;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public int getPrev_cursor() {
		return prev_cursor;
	}

	public void setPrev_cursor(int prev_cursor) {
		this.prev_cursor = prev_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	@Override
	public IJsonParser parse(String content) throws Exception {

		// Starts null so null content returns null, unlike the texts null, {} and [], which return
		// an empty bean.
		HeatImageListBean bean = null;
		if (content != null) {

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			bean = new HeatImageListBean();
			if (!"null".equals(content) && !"{}".equals(content) && !"[]".equals(content)) {

				JSONObject jsonobject = new JSONObject(content);
				if (content.startsWith("{") && content.endsWith("}")) {
					if (jsonobject.has("error") && jsonobject.getInt("error") == 20007) {
						bean.setExpired(true);
						return bean;
					}
				}

				// A missing list key throws; a null or [] list leaves topics empty and all three
				// counters at 0.
				String list = jsonobject.getString("list");

				if (!"null".equals(list) && !list.equals("[]")) {

					JSONArray topics_json_array = jsonobject.getJSONArray("list");

					if (topics_json_array != null && topics_json_array.length() > 0) {

						for (int i = 0; i < topics_json_array.length(); i++) {
							// Elements whose text is {} are skipped; the others are mapped to
							// TopicBean with no id check.
							if (topics_json_array.getString(i) != null && !topics_json_array.getString(i).equals("{}")) {

								bean.getTopics().add(gson.fromJson(topics_json_array.getString(i), TopicBean.class));
							}
						}
					}

					// The previous-page counter is read from prev_cursor; all three keys are
					// required once list has entries, or getInt throws.
					bean.setPrev_cursor(jsonobject.getInt("prev_cursor"));
					bean.setNext_cursor(jsonobject.getInt("next_cursor"));
					bean.setTotal_number(jsonobject.getInt("total_number"));

				}

			}

		}
		return bean;
	}

}
