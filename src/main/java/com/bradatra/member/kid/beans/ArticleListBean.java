/*
 * One page of articles, filled by Gson from the articles, next_cursor and total_number keys.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class ArticleListBean implements Serializable,IJsonParser {
	private static final long serialVersionUID = -7229013976999930742L;
	/**
	 * Null when the key is absent, not an empty list.
	 */
	private ArrayList<ArticleBean> articles;
	/**
	 * Reads 0 when the key is absent.
	 */
	private int next_cursor;
	private int total_number;
	
	public ArrayList<ArticleBean> getArticles() {
		return articles;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser bean = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			bean = gson.fromJson(json, ArticleListBean.class);
		}
		return bean;
	}
	
}
