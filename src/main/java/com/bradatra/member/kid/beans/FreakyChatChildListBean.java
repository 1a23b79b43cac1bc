/*
 * Parses a paged catalog list reply into CatalogBean objects plus previous, next and total
 * counters, or flags the reply as expired. parse works in a fixed order. It screens out empty
 * replies, checks the error code, reads list as text, decodes each element with Gson, then reads
 * the three counters from the same object. Each catalog's items are decoded as CatalogTopicItem
 * whatever its catalog_type. getCatalogs creates the list on first use, so parse can append
 * without setup.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 怪话信息实体
 */
public class FreakyChatChildListBean implements Serializable , IJsonParser{

	
	private static final long serialVersionUID = -584559126385346897L;
	//问题列表
	private ArrayList<CatalogBean> catalogs = null;
	//下一页页数
	private int next_cursor = 0;
	//上一页页码
	private int previous_cursor = 0;
	//总数
	private int total_number = 0;
	
	/**
	 * True only on the object parse returns for an error 20007 reply; that object has no catalogs
	 * and all counters at 0.
	 */
	private boolean isExpired = false;

	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	/**
	 * Lazily creates the list so parse can add to it directly; callers never get null back, even
	 * after setCatalogs(null).
	 */
	public ArrayList<CatalogBean> getCatalogs() {
		if(catalogs == null){
			catalogs = new ArrayList<CatalogBean>();
		}
		return catalogs;
	}


	public void setCatalogs(ArrayList<CatalogBean> catalogs) {
		this.catalogs = catalogs;
	}


	public int getNext_cursor() {
		return next_cursor;
	}


	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}


	public int getPrevious_cursor() {
		return previous_cursor;
	}


	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}


	public int getTotal_number() {
		return total_number;
	}


	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}


	/**
	 * Builds and returns a fresh bean and leaves this one untouched. Null content, or the exact
	 * text null, {} or [], returns that empty bean with every counter at 0.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		

		FreakyChatChildListBean bean = new FreakyChatChildListBean();
		if(content != null){
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			if(!"null".equals(content)&&!"{}".equals(content)&&!"[]".equals(content)){
				
				JSONObject jsonobject = new JSONObject(content);
				   // The error check runs only for brace-wrapped text; code 20007 returns at once
				   // with isExpired set and nothing else read.
				   if(content.startsWith("{") && content.endsWith("}")) { 
					    if(jsonobject.has("error")&&jsonobject.getInt("error")==20007){
	                   	      bean.setExpired(true);
	                   	      return bean;
					   }
				   }
				
				// list is read as text first so a null value or an empty array can be recognised
				// by string comparison; a missing list key makes getString throw out of parse.
				String list = jsonobject.getString("list");
				
				// When list is null or [], the counters below are skipped too, so
				// {"list":[],"total_number":9} yields a total of 0, not 9.
				if(!"null".equals(list)&&!list.equals("[]")){
					
					       JSONArray doctor_talks_json_array = jsonobject.getJSONArray("list");
							   
							   if(doctor_talks_json_array != null && doctor_talks_json_array.length()>0){
								   
								   for (int i = 0; i < doctor_talks_json_array.length(); i++) {
									   String doctor_talk_item = doctor_talks_json_array.getString(i);
									   // Elements whose text is {} are skipped, and the rest are
									   // kept only when they carry a non-null catalog_id.
									   if(doctor_talk_item!=null && !doctor_talk_item.equals("{}")){
										   JSONObject jo = new JSONObject(doctor_talk_item);
										   if(jo.has("catalog_id") && (!jo.isNull("catalog_id"))){
											  // 请求问题的list不需要判断type
												   String catalog_items = jo.getString("items");
												   // The items text becomes the typed item list; the
												   // whole element text is then mapped to CatalogBean,
												   // which receives that list if Gson produced one.
												   List<CatalogItemBean> item = gson.fromJson(catalog_items, new TypeToken<List<CatalogTopicItem>>(){}.getType());
												   CatalogBean catalog = gson.fromJson(doctor_talk_item, CatalogBean.class);
												   if(item != null){
													   catalog.setCatalogItems(item);
												   }
												   bean.getCatalogs().add(catalog);
										   }
									   }
								   }
							   }
							   
							   // These three keys are required once list has entries; getInt
							   // throws if any is missing, which fails the whole parse.
							   bean.setPrevious_cursor(jsonobject.getInt("previous_cursor"));
							   bean.setNext_cursor(jsonobject.getInt("next_cursor"));
							   bean.setTotal_number(jsonobject.getInt("total_number"));
					
				}
					   
		   }
			
		}
		return bean;
	}

}
