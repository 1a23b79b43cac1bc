/*
 * Group detail response that Gson fills in parse: identity and display data for a group, its
 * creator as UserActorBean, an icon FileMetas, counts, membership flags, the latest topics and two
 * option lists. Only getters exist, so the values come only from deserialization.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class Listinfobean implements Serializable,IJsonParser{
	private static final long serialVersionUID = -4789121194392221101L;
	
	/**
	 * All three lists stay null, not empty, when their JSON keys are missing; callers must check
	 * before iterating.
	 */
	private ArrayList<TopicBean> latest_topics;
	private ArrayList<OptionsBean> topic_options;
	/**
	 * Uses the same OptionsBean type as topic_options but is filled from the separate key
	 * post_options.
	 */
	private ArrayList<OptionsBean> post_options;
	private int group_id;
	private String group_name;
	private int group_type;
	private String description;
	private int display_order;
	private int state;
	private String notice;
	/**
	 * Kept as the raw string from the response; nothing here parses it into a date.
	 */
	private String created_time;
	private UserActorBean created_actor;
	private FileMetas icon_file_meta;
	private int member_count;
	private int topic_count;
	/**
	 * Both flags default to false when absent; Gson maps them by field name, so the JSON keys are
	 * is_registration and is_member even though the getters are isIs_registration and isIs_member.
	 */
	private boolean is_registration;
	private boolean is_member;
	private int new_topics_count;

	public ArrayList<TopicBean> getLatest_topics() {
		return latest_topics;
	}

	public ArrayList<OptionsBean> getTopic_options() {
		return topic_options;
	}

	public ArrayList<OptionsBean> getPost_options() {
		return post_options;
	}

	public int getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public int getGroup_type() {
		return group_type;
	}

	public String getDescription() {
		return description;
	}



	public int getDisplay_order() {
		return display_order;
	}

	public int getState() {
		return state;
	}

	public String getNotice() {
		return notice;
	}

	public String getCreated_time() {
		return created_time;
	}

	public UserActorBean getCreated_actor() {
		return created_actor;
	}

	public FileMetas getIcon_file_meta() {
		return icon_file_meta;
	}

	public int getMember_count() {
		return member_count;
	}

	public int getTopic_count() {
		return topic_count;
	}


	public boolean isIs_registration() {
		return is_registration;
	}

	public boolean isIs_member() {
		return is_member;
	}

	public int getNew_topics_count() {
		return new_topics_count;
	}

	/**
	 * Returns a new Listinfobean from a fresh Gson or null for a null string; the receiver is not
	 * modified.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			Listinfobean list = g.fromJson(jsonstr, Listinfobean.class);
			return list;
		}
		return null;
	}	
	
}
