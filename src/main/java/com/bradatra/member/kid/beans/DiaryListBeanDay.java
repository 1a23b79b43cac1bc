/*
 * Groups the diary entries of one day under a date string, filled by Gson from the "date" and
 * "list" keys; parse returns a new instance, or null for null or empty text.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class DiaryListBeanDay implements IJsonParser,Serializable{
	private String date;
	private ArrayList<DiaryBean> list;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Unlike DiaryBean.getFile_metas, this returns null when the key was missing.
	 */
	public ArrayList<DiaryBean> getList() {
		return list;
	}
	public void setList(ArrayList<DiaryBean> list) {
		this.list = list;
	}
	
	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(!TextUtils.isEmpty(jsonData)){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, DiaryListBeanDay.class);
		}
		return pojo;
	}

	
	
}
