/*
 * Wraps a praise response: a desc and error string pair next to one PraiseBean, all filled from
 * JSON through parse.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class PraiseActor implements Serializable, IJsonParser {

	private static final long serialVersionUID = 784114411168879983L;

	private String desc;

	private String error;

	private PraiseBean praise;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public PraiseBean getPraise() {
		return praise;
	}

	public void setPraise(PraiseBean praise) {
		this.praise = praise;
	}

	/**
	 * Null content yields null. Otherwise Gson maps the keys desc, error and praise onto a new
	 * instance, and any absent key leaves its field null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, PraiseActor.class);
		}
		return jsonParser;
	}

}
