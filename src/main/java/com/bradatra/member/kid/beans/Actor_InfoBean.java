/*
 * User profile reply that Gson parses into fresh instances; each field comes from the JSON key of
 * the same name and has only a getter.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Actor_InfoBean implements Serializable,IJsonParser{

	/**
	 * 获取用户信息返回实体
	 */
	private static final long serialVersionUID = 1L;
	private String display_name ;	//用户本身的名字
	private String favorite_store ;	//所在商店
	/**
	 * There are two avatar fields of different types, avatar_info as FileBean and avatar as
	 * FileMetas, each filled only from its own key.
	 */
	private FileBean avatar_info;
	private FileMetas avatar;
	private String error;
	private String desc;
	/**
	 * Reads 0 when the key is absent.
	 */
	private int status;
	private String sign;
	private String gender;
	/**
	 * birthday, user_birthday and due_date are separate strings; none is derived from another.
	 */
	private String birthday;
	private String address;
	private String user_birthday;
	
	public String getDue_date() {
		return due_date;
	}
	public String getUser_birthday() {
		return user_birthday;
	}
	private String due_date;
	public int getStatus() {
		return status;
	}
	public FileBean getAvatar_info() {
		return avatar_info;
	}

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}

	public String getDisplay_name() {
		return display_name;
	}
	
	public String getFavorite_store() {
		return favorite_store;
	}
	
	public String getGender() {
		return gender;
	}
	
	public String getSign() {
		return sign;
	}

	public String getBirthday() {
		return birthday;
	}
	public FileMetas getAvatar() {
		return avatar;
	}
	
	public String getAddress() {
		return address;
	}
	
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, Actor_InfoBean.class);
		}
		return bean;
	}

}
