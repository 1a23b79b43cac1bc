/*
 * Response object that Gson fills from a JSON string in parse, carrying desc and error text and a
 * nested Point_typeBean; it has getters only, so its fields get values only through
 * deserialization.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * title: 积分详情返回实体
 * **/
public class IntegralDetailsBean implements Serializable,IJsonParser{
	private static final long serialVersionUID = 7143693671227258343L;

	private String desc;
	
	private String error;
	
	private Point_typeBean point_type;

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public Point_typeBean getPoint_type() {
		return point_type;
	}

	/**
	 * Builds a default Gson on each call and returns a new instance rather than filling this one;
	 * a null string gives null.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			IntegralDetailsBean list = g.fromJson(jsonstr, IntegralDetailsBean.class);
			return list;
		}
		return null;
	}

}
