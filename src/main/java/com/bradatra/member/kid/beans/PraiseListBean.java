/*
 * Holds one page of praises from a JSON response: the list, a total count and next and previous
 * cursors. Only parse gives it values.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class PraiseListBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -8445865216995841412L;

	private int total_number;
	/**
	 * Null when the response has no list key, so callers iterating getList must allow for that.
	 */
	private ArrayList<PraiseBean> list;
	private int next_cursor;
	private int previous_cursor;

	/**
	 * @return the total_number
	 */
	public int getTotal_number() {
		return total_number;
	}

	public ArrayList<PraiseBean> getList() {
		return list;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getPrevious_cursor() {
		return previous_cursor;
	}

	/**
	 * For non-null content, returns a new PraiseListBean in which each list element is
	 * deserialized as a PraiseBean; null content returns null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, PraiseListBean.class);
		}
		return jsonParser;
	}

}
