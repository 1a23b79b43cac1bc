/*
 * Models the index page reply: lists of articles, hot topics and top ad items, plus single
 * invitation store, random store, random exchange gift, random product and lottery prize entries.
 * parse hands the whole text to Gson, which fills each field by key name.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class IndexBean implements Serializable , IJsonParser{

	private static final long serialVersionUID = -4125105576525985167L;

	/**
	 * The lists start empty, so a reply that lacks the key still yields an empty list, since Gson
	 * runs the no-arg constructor.
	 */
	private ArrayList<ArticleBean> articles = new ArrayList<ArticleBean>();
	
	private ArrayList<Hot_TopicsBean> hot_topics = new ArrayList<Hot_TopicsBean>();
	
	private ArrayList<Top_ad_ItemsBean> top_ad_items = new ArrayList<Top_ad_ItemsBean>();
	
	private Invitation_StoresBean invitation_stores;
	
	private StoreInfoBean random_store ;

	private IndexRandomBean random_exchange_gift;

	private ProductBean random_product;

	/**
	 * Held as plain text, unlike the other random entries, which are objects.
	 */
	private String random_lottery_prize;

	
	
	public Invitation_StoresBean getInvitation_stores() {
		return invitation_stores;
	}

	public StoreInfoBean getRandom_store() {
		return random_store;
	}

	public IndexRandomBean getRandom_exchange_gift() {
		return random_exchange_gift;
	}

	public ProductBean getRandom_product() {
		return random_product;
	}

	public String getRandom_lottery_prize() {
		return random_lottery_prize;
	}

	public ArrayList<ArticleBean> getArticles() {
		return articles;
	}

	public ArrayList<Hot_TopicsBean> getHot_topics() {
		return hot_topics;
	}

	public ArrayList<Top_ad_ItemsBean> getTop_ad_items() {
		return top_ad_items;
	}

	/**
	 * Null content gives null; otherwise the returned bean is a new instance and this one is
	 * unchanged.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		if(content != null){
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			IndexBean bean = gson.fromJson(content, IndexBean.class);
			return bean;
		}
		return null;
	}

}
