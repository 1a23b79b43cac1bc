/*
 * Holds one actor's account record as a Serializable bean that Gson fills from JSON, with avatar
 * metadata, a baby profile and a profile nested as objects. The parse method is the only logic: it
 * turns a JSON string into a new instance, matching each JSON key to a field of exactly the same
 * snake_case name, because no naming policy is set. The getters and setters only read and write
 * fields, so the class enforces no rules of its own.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Post_actorBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private int actor_id;

	private int actor_type;

	/**
	 * Kept as the raw string from the JSON, so its format is whatever the server sends; nothing
	 * here parses or checks it.
	 */
	private String created_time;

	private String display_name;

	private String email;

	private String phone;

	private String level;

	private String gender;

	/**
	 * Null when the JSON omits this key or sends null for it; the same holds for baby_profile and
	 * profile.
	 */
	private FileMetas avatar_file_meta;

	private BabyProfileBean baby_profile;

	private ProfileBean profile;

	private int total_gold;

	private int total_xp;

	private int user_id;

	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}

	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}

	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}

	public ProfileBean getProfile() {
		return profile;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}

	public int getTotal_gold() {
		return total_gold;
	}

	public void setTotal_gold(int total_gold) {
		this.total_gold = total_gold;
	}

	public int getTotal_xp() {
		return total_xp;
	}

	public void setTotal_xp(int total_xp) {
		this.total_xp = total_xp;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getActor_id() {
		return actor_id;
	}

	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}

	public int getActor_type() {
		return actor_type;
	}

	public void setActor_type(int actor_type) {
		this.actor_type = actor_type;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Returns a new Post_actorBean built from content and leaves this object's fields untouched,
	 * so callers must use the return value. A null content returns null, and malformed JSON makes
	 * Gson throw JsonSyntaxException. Keys missing from the JSON leave int fields at 0 and object
	 * fields at null.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			// A Gson with default settings is created on every call, so field names must equal
			// JSON keys exactly.
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, Post_actorBean.class);
		}
		return jsonParser;
	}

}
