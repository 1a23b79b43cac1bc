/*
 * Models the home feed as lazily created lists of top ads, articles, catalogs, topics and group
 * catalogs. parse reads four arrays from one JSONObject and walks them in turn. It reads each
 * element back as text and hands it to Gson for the matching model class. doctor_talks entries are
 * split by which id key they carry. Each catalog entry gets its items decoded into a type-specific
 * list before being attached.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bradatra.member.kid.models.AdItemBean;
import com.bradatra.member.kid.models.CatalogArticleItem;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -254075575073094016L;
	// 顶部广告列表
	private List<AdItemBean> top_ads = null;
	//文章列表
	private List<ArticleBean> articles = null;
	//problem列表
	private List<CatalogBean> catalogs = null;
	
	//new follow话题列表
	private List<TopicBean> topics = null;
	//new的问题列表
	private List<CatalogBean> group_catalogs=null;

	/**
	 * Each getter creates an empty list on first call and keeps it, so later calls return the same
	 * list, and a null given to a setter is replaced the same way on the next get.
	 */
	public List<CatalogBean> getGroup_catalogs() {
		if(group_catalogs == null){
			group_catalogs = new ArrayList<CatalogBean>();
		}
		return group_catalogs;
	}

	public void setGroup_catalogs(List<CatalogBean> group_catalogs) {
		this.group_catalogs = group_catalogs;
	}

	public List<TopicBean> getTopics() {
		if(topics == null){
			topics = new ArrayList<TopicBean>();
		}
		return topics;
	}

	public void setTopics(List<TopicBean> topics) {
		this.topics = topics;
	}

	public List<AdItemBean> getTop_ads() {
		if(top_ads == null){
			top_ads = new ArrayList<AdItemBean>();
		}
		return top_ads;
	}

	public void setTop_ads(List<AdItemBean> top_ads) {
		this.top_ads = top_ads;
	}

	public List<ArticleBean> getArticles() {
		if(articles == null){
			articles = new ArrayList<ArticleBean>();
		}
		return articles;
	}

	public void setArticles(List<ArticleBean> articles) {
		this.articles = articles;
	}

	public List<CatalogBean> getCatalogs() {
		if(catalogs == null){
			catalogs = new ArrayList<CatalogBean>();
		}
		return catalogs;
	}

	public void setCatalogs(List<CatalogBean> catalogs) {
		this.catalogs = catalogs;
	}

	
	/**
	 * Returns a new HomeBean rather than filling this one, and null content gives null. top_ads,
	 * doctor_talks, group_catalogs and topics must each be present as an array, or getJSONArray
	 * throws out of parse.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		

		HomeBean bean = null;
		if(content != null){
			bean = new HomeBean();
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			
			JSONObject json = new JSONObject(content);
			
			JSONArray top_ads_json_array = json.getJSONArray("top_ads");
			   JSONArray doctor_talks_json_array = json.getJSONArray("doctor_talks");
			   JSONArray group_catalogs_json_array = json.getJSONArray("group_catalogs");
			   JSONArray topics_json_array = json.getJSONArray("topics");
			   
			   	   if(top_ads_json_array != null && top_ads_json_array.length()>0){
					   for (int i=0; i<top_ads_json_array.length();i++) {
						   // Each ad element is read back as JSON text and mapped by Gson; there
						   // is no {} filter here.
						   String top_ad_json = top_ads_json_array.getString(i);
						   AdItemBean aditem = gson.fromJson(top_ad_json, AdItemBean.class);
						   bean.getTop_ads().add(aditem);
					   }
				   }
			   	   
				   if(doctor_talks_json_array != null && doctor_talks_json_array.length()>0){
					   for (int i = 0; i < doctor_talks_json_array.length(); i++) {
						   String doctor_talk_item = doctor_talks_json_array.getString(i);
						   // An entry with a non-null article_id becomes an ArticleBean; otherwise
						   // one with a non-null catalog_id becomes a catalog; entries with
						   // neither are dropped.
						   JSONObject jo = new JSONObject(doctor_talk_item);
						   //需要分文章和问题
						   if(jo.has("article_id") && (!jo.isNull("article_id"))){
							   bean.getArticles().add(gson.fromJson(doctor_talk_item, ArticleBean.class));
						   }else if(jo.has("catalog_id") && (!jo.isNull("catalog_id"))){
							   
							   // catalog_type picks the element class for items: 1 or 3 decode as
							   // CatalogTopicItem, 2 as CatalogArticleItem, and any other value
							   // leaves item null so the catalog is added without setCatalogItems.
							   int catalog_type = jo.getInt("catalog_type");
							   String catalog_items = jo.getString("items");
							   
							   // An items text of exactly [] skips the entry, which also keeps the
							   // item.get(0) checks below away from an empty list.
							   if(catalog_items!=null&&!catalog_items.equals("[]")){
								   
								   List<CatalogItemBean> item = null;
								   if(catalog_type == 1 || catalog_type ==3){
									   item = gson.fromJson(catalog_items, new TypeToken<List<CatalogTopicItem>>(){}.getType());
									   // Only the first element is checked; when its getItem() is
									   // null, continue drops the whole catalog before any
									   // CatalogBean is built.
									   if(((CatalogTopicItem)item.get(0)).getItem() == null){
										   continue;
									   }
								   }else if(jo.getInt("catalog_type") == 2){
									   item = gson.fromJson(catalog_items, new TypeToken<List<CatalogArticleItem>>(){}.getType());
									   if(((CatalogArticleItem)item.get(0)).getItem() == null){
										   continue;
									   }
								   }
								  
								   //以上判断之后没有问题才增加
								   CatalogBean catalog = gson.fromJson(doctor_talk_item, CatalogBean.class);
								   // The whole entry text was mapped to CatalogBean first; the
								   // typed item list is attached only when one was decoded.
								   if(item != null){
									   catalog.setCatalogItems(item);
								   }
								   bean.getCatalogs().add(catalog);
							   }
						   }
					   } 
				   }
				   
				   // group_catalogs entries follow the same catalog_type and first-item rules, but
				   // also skip null or {} text and have no article_id branch.
				   if(group_catalogs_json_array != null && group_catalogs_json_array.length()>0){
					   for (int i = 0; i < group_catalogs_json_array.length(); i++) {
						   String group_catalogs_item = group_catalogs_json_array.getString(i);
						   if(group_catalogs_item!=null&&!group_catalogs_item.equals("{}")){
							   
							   JSONObject jo = new JSONObject(group_catalogs_item);
							   if(jo.has("catalog_id") && (!jo.isNull("catalog_id"))){
								   
								   int catalog_type = jo.getInt("catalog_type");
								   String catalog_items = jo.getString("items");
								   
								   if(catalog_items!=null&&!catalog_items.equals("[]")){
									   
									   List<CatalogItemBean> item = null;
									   if(catalog_type == 1 || catalog_type ==3){
										   item = gson.fromJson(catalog_items, new TypeToken<List<CatalogTopicItem>>(){}.getType());
										   if(((CatalogTopicItem)item.get(0)).getItem() == null){
											   continue;
										   }
									   }else if(jo.getInt("catalog_type") == 2){
										   item = gson.fromJson(catalog_items, new TypeToken<List<CatalogArticleItem>>(){}.getType());
										   if(((CatalogArticleItem)item.get(0)).getItem() == null){
											   continue;
										   }
									   }
									  
									   //以上判断之后没有问题才增加
									   CatalogBean catalog = gson.fromJson(group_catalogs_item, CatalogBean.class);
									   if(item != null){
										   catalog.setCatalogItems(item);
									   }
									   bean.getCatalogs().add(catalog);
								   }
							   }
						   }
					   } 
				   }
				   
				   // Topic entries are mapped straight to TopicBean with no null or {} filter.
				   if(topics_json_array != null && topics_json_array.length()>0){
					   for(int i=0;i<topics_json_array.length();i++){
						   bean.getTopics().add(gson.fromJson(topics_json_array.getString(i), TopicBean.class));
					   }
				   }
		}
		return bean;
	}

	


	

}
