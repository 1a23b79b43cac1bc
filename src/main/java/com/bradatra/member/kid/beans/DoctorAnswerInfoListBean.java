/*
 * Holds one page of answers: a list of DoctorAnswerBean, the cursor and total used for paging, and
 * the topic they belong to, all filled by Gson from one JSON object. parse returns a new instance,
 * or null only for null input. The sample's "num" key has no field, so Gson skips it.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * {
    "list": {answer_obj},
    "num": "10",
    "next_cursor": 1363607512,
    "total_number": 123
}
 *
 */
public class DoctorAnswerInfoListBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = 1L;
	private ArrayList<DoctorAnswerBean> list;
	private int next_cursor;
	private int total_number;
	/**
	 * topic has a getter but no setter, so only Gson's reflection or deserialization sets it.
	 */
	private TopicBean topic;
	
	
	
	public TopicBean getTopic() {
		return topic;
	}

	public ArrayList<DoctorAnswerBean> getList() {
		return list;
	}

	public void setList(ArrayList<DoctorAnswerBean> list) {
		this.list = list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(jsonData != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, DoctorAnswerInfoListBean.class);
		}
		return pojo;
	}

}
