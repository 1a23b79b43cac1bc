/*
 * Decodes a JSON reply carrying error and desc strings, a file and avatar metadata. After
 * decoding, only the avatar can be replaced.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class AvatarBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -2208406560036251602L;
	private String desc;
	private String error;
	private FileBean file;
	private FileMetas avatar;

	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}
	
	public FileBean getFile() {
		return file;
	}
	public FileMetas getAvatar() {
		return avatar;
	}

	public void setAvatar(FileMetas avatar) {
		this.avatar = avatar;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		AvatarBean bean = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, AvatarBean.class);
		}
		return bean;
	}

}
