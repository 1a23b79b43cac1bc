/*
 * Holds one ask-doctor topic decoded from JSON. Gson fills each field by its exact name, so
 * renaming a field changes the JSON key it binds to. parse does not fill the receiver; it builds
 * and returns a fresh instance. The nested answer, post actor, extra data and file metadata are
 * decoded into their own bean types in the same pass. The class is Serializable, so instances can
 * also go through Java serialization.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class AskDoctorBean implements Serializable, IJsonParser {
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 7194718318656501909L;
	private ArrayList<FileMetas> file_metas;
	private int digest_level;
	private String post_actor_display_name;
	private String post_time;
	private boolean has_image;
	/**
	 * is_anonymous is an int rather than a boolean, so Gson expects a JSON number here; a JSON
	 * true or false does not decode into it.
	 */
	private int is_anonymous;
	private String title;
	private String source;
	private int topic_id;
	private int reply_count;
	private int view_count;
	private DoctorAnswerBean answer;
	private Post_actorBean post_actor;
	
	private ExtraDataBean extra_data;
	
	/**
	 * extra_data has a getter but no setter, so within this class only parse fills it.
	 */
	public ExtraDataBean getExtra_data() {
		return extra_data;
	}
	
	public int getDigest_level() {
		return digest_level;
	}
	
	public void setDigest_level(int digest_level) {
		this.digest_level = digest_level;
	}
	
	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}
	
	public void setPost_actor_display_name(String post_actor_display_name) {
		this.post_actor_display_name = post_actor_display_name;
	}
	
	public String getPost_time() {
		return post_time;
	}
	
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	
	public boolean isHas_image() {
		return has_image;
	}
	
	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}
	
	public int getIs_anonymous() {
		return is_anonymous;
	}
	
	public void setIs_anonymous(int is_anonymous) {
		this.is_anonymous = is_anonymous;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public int getTopic_id() {
		return topic_id;
	}
	
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	
	public int getReply_count() {
		return reply_count;
	}
	
	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}
	
	public int getView_count() {
		return view_count;
	}
	
	public void setView_count(int view_count) {
		this.view_count = view_count;
	}
	
	public DoctorAnswerBean getAnswer() {
		return answer;
	}
	
	public void setAnswer(DoctorAnswerBean answer) {
		this.answer = answer;
	}
	
	public ArrayList<FileMetas> getFile_metas() {
		return file_metas;
	}
	
	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}
	
	public Post_actorBean getPost_actor() {
		return post_actor;
	}
	
	public void setPost_actor(Post_actorBean post_actor) {
		this.post_actor = post_actor;
	}
	
	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		AskDoctorBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, AskDoctorBean.class);
		}
		return bean;
	}
}
