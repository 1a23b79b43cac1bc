/*
 * Builds a doctor-talk list by walking the JSON with org.json, because each list item may be an
 * article or a catalog and needs its own bean type. For any non-null text parse returns a new
 * bean. The bean is empty for the exact texts null, {} and [], and flagged expired for error
 * 20007. Otherwise it holds the items in list order plus the paging numbers. Bad JSON or missing
 * required keys escape as JSONException.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bradatra.member.kid.models.ArticleBean;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorTalkChildListBean implements Serializable,IJsonParser{

	private static final long serialVersionUID = -7228951588952535753L;
	/**
	 * Holds ArticleBean and CatalogBean items together, so readers must test each element's type.
	 */
	private ArrayList<Object> objs = null;
	private int next_cursor = 0;
	private int previous_cursor = 0;
	private int total_count = 0;
	private boolean isExpired = false;
	
	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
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

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public ArrayList<Object> getObjs() {
		if(objs == null){
			objs = new ArrayList<Object>();
		}
		return objs;
	}

	public void setObjs(ArrayList<Object> objs) {
		this.objs = objs;
	}

	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		DoctorTalkChildListBean pojo = null;
		if(jsonData != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = new DoctorTalkChildListBean();
			// Any other text must be a JSON object, or the JSONObject constructor throws.
			if(!"null".equals(jsonData) && !"{}".equals(jsonData) && !"[]".equals(jsonData)){
					JSONObject jsonObject = new JSONObject(jsonData);
					// With "error" equal to 20007, only the expired flag is set; the list and
					// cursors are not read.
					if(jsonData.startsWith("{") && jsonData.endsWith("}") && jsonObject.has("error") && jsonObject.getInt("error") == 20007){
						pojo.setExpired(true);
					}else{
						String jsonArrayString = jsonObject.getString("list");
						// getString also turns a JSON null or an array into text, so a null or
						// empty list skips item parsing and leaves all cursors at 0.
						if(!"null".equals(jsonArrayString) && !jsonArrayString.equals("[]")){
							JSONArray doctor_talks_json_array = jsonObject.getJSONArray("list");
							if(doctor_talks_json_array != null && doctor_talks_json_array.length() > 0){
								for(int item_index = 0; item_index < doctor_talks_json_array.length();item_index++){
									String doctor_talk_item = doctor_talks_json_array.getString(item_index);
									// Each item is re-parsed from its own text; items that lack
									// both a non-null article_id and a non-null catalog_id are
									// dropped.
									if(doctor_talk_item != null && !doctor_talk_item.equals("{}")){
										JSONObject jo = new JSONObject(doctor_talk_item);
										if(jo.has("article_id") && !jo.isNull("article_id")){
											ArticleBean bean = gson.fromJson(doctor_talk_item, ArticleBean.class);
											pojo.getObjs().add(bean);
										}else if(jo.has("catalog_id") && !jo.isNull("catalog_id")){
											//拥有List<CatalogItemBean>
											String catalog_items = jo.getString("items");
											// The catalog's items array is bound separately by
											// Gson and handed to setCatalogItems only when the
											// result is non-null.
											Type type = new TypeToken<List<CatalogTopicItem>>() {}.getType();
											List<CatalogItemBean> item = gson.fromJson(catalog_items, type);
											CatalogBean catalog = gson.fromJson(doctor_talk_item, CatalogBean.class);
											if(item != null){
												catalog.setCatalogItems(item);
											}
											pojo.getObjs().add(catalog);
										}
									}
								}	
							}
							// These keys are required once the list is present; if one is missing,
							// parse throws after the items were collected and returns no bean.
							pojo.setPrevious_cursor(jsonObject.getInt("previous_cursor"));
							pojo.setNext_cursor(jsonObject.getInt("next_cursor"));
							pojo.setTotal_count(jsonObject.getInt("total_count"));	
						}
					}
			}
		}
		return pojo;
	}

}
