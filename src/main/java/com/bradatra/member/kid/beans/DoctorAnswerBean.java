/*
 * Represents one answer post, filled by Gson from a JSON object keyed like the sample below, with
 * the file metas and the posting actor kept as their own bean types. parse builds a new instance
 * from the text and leaves the receiver unchanged. Only null input yields null; an empty string is
 * still handed to Gson, unlike the TextUtils check in DiaryBean.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class DoctorAnswerBean implements Serializable,IJsonParser{

	/**
	 * A fixed serialVersionUID stops the runtime from deriving one from the class shape, so adding
	 * a member does not by itself change the identity that Java serialization checks.
	 */
	private static final long serialVersionUID = -1868385338168700365L;
	/**
	 * "file_metas":[file_id: 2578 width: 350 height:109],
	 * "post_time":1363607512,
	 * "is_answer":true,
	 * "post_actor":{actor_info},
	 * "has_image":true,
	 * "message":"您好。  您给的6点半比较适合2岁半以上的宝贝。6点哄睡，孩子入睡的质量怎么样？ ha",
	 * "parent_id":0,
	 * "post_actor_display_name":"...",
	 * "post_actor_id":7621,
	 * "post_id":707120,
	 * "topic_id":397459
	 */
	private ArrayList<FileMetas> file_metas;
	/**
	 * post_time is a String although the sample sends a number; Gson's String adapter reads a JSON
	 * number as its text, so 1363607512 arrives as "1363607512".
	 */
	private String post_time;
	/**
	 * is_answer and has_image are false when their keys are missing.
	 */
	private boolean is_answer;
	private UserActorBean post_actor;
	private boolean has_image;
	private String message;
	private int parent_id;
	private String post_actor_display_name;
	private int post_actor_id;
	private int post_id;
	private int topic_id;
	/**
	 * source_id and display_order are not in the sample; when a response omits them they stay 0.
	 */
	private int source_id;
	private int display_order;
	/**
	 * Returns null, not an empty list, when "file_metas" was absent.
	 */
	public ArrayList<FileMetas> getFile_metas() {
		return file_metas;
	}


	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}


	public String getPost_time() {
		return post_time;
	}


	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public boolean isIs_answer() {
		return is_answer;
	}

	public void setIs_answer(boolean is_answer) {
		this.is_answer = is_answer;
	}


	public UserActorBean getPost_actor() {
		return post_actor;
	}


	public void setPost_actor(UserActorBean post_actor) {
		this.post_actor = post_actor;
	}


	public boolean isHas_image() {
		return has_image;
	}


	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public int getParent_id() {
		return parent_id;
	}


	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}


	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}


	public void setPost_actor_display_name(String post_actor_display_name) {
		this.post_actor_display_name = post_actor_display_name;
	}


	public int getPost_actor_id() {
		return post_actor_id;
	}


	public void setPost_actor_id(int post_actor_id) {
		this.post_actor_id = post_actor_id;
	}


	public int getPost_id() {
		return post_id;
	}


	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}


	public int getTopic_id() {
		return topic_id;
	}


	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}


	public int getSource_id() {
		return source_id;
	}


	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}


	public int getDisplay_order() {
		return display_order;
	}


	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(jsonData != null){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, DoctorAnswerBean.class);
		}
		return pojo;
	}
	
	

}
