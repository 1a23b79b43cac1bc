/*
 * Models one group topic as read from JSON. It holds text fields; view, reply, like and favorite
 * counts; flags; file metadata; the author as a UserActorBean; and the owning group. Gson maps
 * each field to the key with the same name and builds nested beans in the same pass. Parse returns
 * a new instance, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class TopicBean implements Serializable,IJsonParser {

	private static final long serialVersionUID = -1097652873199189832L;
	
	private String favorites_count;
	private String desc;
	
	/**
	 * Unlike in TopicAndPostBean, source_id and topic_id are strings here. Ids from the two beans
	 * must be converted before they can be compared as numbers.
	 */
	private String source_id;
	/**
	 * Read straight from the digest_level key; no range is checked here.
	 */
	private int digest_level;
	private String title;
	private String post_time;
	private String source;
	private String post_actor_display_name;
	private boolean is_favorite;
	private String topic_id;
	/**
	 * view_count and reply_count are strings too, while likes_count below is an int.
	 */
	private String view_count;
	private String reply_count;
	/**
	 * Text rather than a boolean, matching the same field in TopicAndPostBean.
	 */
	private String is_anonymous;
	private int display_order;
	private ExtraDataBean extra_data;
	private boolean has_image;
	private ArrayList<FileMetas> file_metas;
	private int likes_count;
	private boolean is_like;
	private String error;
	
	private UserActorBean  post_actor;
	
	private Listinfobean group;
	public String getDesc() {
		return desc;
	}

	

	public String getError() {
		return error;
	}

	
	public String getTopic_id() {
		return topic_id;
	}

	public String getSource_id() {
		return source_id;
	}


	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}

	public String getTitle() {
		return title;
	}
	public String getPost_time() {
		return post_time;
	}
	public String getView_count() {
		return view_count;
	}
	public String getReply_count() {
		return reply_count;
	}
	public String getSource() {
		return source;
	}
	
	public String getIs_anonymous() {
		return is_anonymous;
	}
	public int getDigest_level() {
		return digest_level;
	}
	public int getDisplay_order() {
		return display_order;
	}
	public boolean isHas_image() {
		return has_image;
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
	public String getFavorites_count() {
		return favorites_count;
	}
	public boolean isIs_favorite() {
		return is_favorite;
	}
	public boolean isIs_like() {
		return is_like;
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
			parser = gson.fromJson(json, TopicBean.class);
		}
		return parser;
	}
	
}
