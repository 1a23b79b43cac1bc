/*
 * Models a single topic or reply post from JSON. It holds ids for the post, topic, parent, source
 * and author; text fields; like and favorite counts and flags; attached file metadata; the author
 * as a UserActorBean; and the owning group. Gson fills each field from the key with the same name
 * and builds the nested beans and the FileMetas list in one pass. Parse returns a new instance
 * rather than filling the receiver.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class TopicAndPostBean implements Serializable,IJsonParser {
	
	private static final long serialVersionUID = 3023835499740692047L;
	/**
	 * The explicit 0 equals the Java default, so an absent parent_id key and this initial value
	 * look the same to callers.
	 */
	private int parent_id = 0;
	
	private String desc;
	private int source_id;
	private String title;
	private String post_time;
	private String source;
	private String post_actor_display_name;
	private UserActorBean post_actor;
	private String message;
	/**
	 * Held as a String while likes_count is an int, so callers must convert it before doing
	 * arithmetic.
	 */
	private String favorites_count;
	private boolean is_favorite;
	private int topic_id;
	private boolean is_topic;
	/**
	 * A String rather than a boolean, so callers compare its text instead of testing a flag.
	 */
	private String is_anonymous;
	private int display_order;
	private ExtraDataBean extra_data;
	private boolean has_image;
	private ArrayList<FileMetas> file_metas;
	private int likes_count;
	private boolean is_like;
	private int post_id;
	private String error;
	private Listinfobean group;
	private int layer;
	private int post_actor_id;
	
	
	
	
	public String getDesc() {
		return desc;
	}
	public String getTitle() {
		return title;
	}
	public String getFavorites_count() {
		return favorites_count;
	}
	public boolean isIs_favorite() {
		return is_favorite;
	}
	public String getPost_time() {
		return post_time;
	}
	public int getSource_id() {
		return source_id;
	}
	public String getSource() {
		return source;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public int getLayer() {
		return layer;
	}
	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}
	
	public int getPost_actor_id() {
		return post_actor_id;
	}
	public String getMessage() {
		return message;
	}
	public boolean isHas_image() {
		return has_image;
	}
	public int getDisplay_order() {
		return display_order;
	}
	public String getIs_anonymous() {
		return is_anonymous;
	}
	public boolean isIs_topic() {
		return is_topic;
	}
	public ExtraDataBean getExtra_data() {
		return extra_data;
	}
	public UserActorBean getPost_actor() {
		return post_actor;
	}
	
	public ArrayList<FileMetas> getFile_metas() {
		return file_metas;
	}
	public int getLikes_count() {
		return likes_count;
	}
	public boolean isIs_like() {
		return is_like;
	}
	public int getParent_id() {
		return parent_id;
	}
	public int getPost_id() {
		return post_id;
	}
	
	public String getError() {
		return error;
	}
	
	public Listinfobean getGroup() {
		return group;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if(json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			parser = gson.fromJson(json, TopicAndPostBean.class);
		}
		return parser;
	}
}
