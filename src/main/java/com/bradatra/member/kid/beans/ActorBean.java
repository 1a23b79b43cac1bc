/*
 * User record that Gson fills as a nested object, for example the owner_actor, target_actor and
 * last_message fields of ActorDialogueBean, by matching JSON keys to the field names below. Each
 * field has a getter and a setter.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * User record with numeric ids and the creation time in seconds; unlike the other beans, it
 * declares no serialVersionUID.
 */
public class ActorBean implements IJsonParser,Serializable {
	//用户类
	private int actor_id;
	/**
	 * Ints stay at 0 when their key is absent, so for each numeric field here 0 also means
	 * missing.
	 */
	private int actor_type;
	/**
	 * Built as FileMetas from the avatar_file_meta JSON object; null if absent.
	 */
	private FileMetas avatar_file_meta;
	/**
	 * Held as a long, so values beyond the int range still fit.
	 */
	private long created_time;
	private String display_name;
	private int gender;
	private int level;
	private int total_gold;
	private int total_xp;
	/**
	 * user_id is an int here but a String in Actor, so values can't pass between the two records
	 * without conversion.
	 */
	private int user_id;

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

	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}
	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}

	public long getCreated_time() {
		return created_time;
	}
	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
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

	@Override
	public IJsonParser parse(String json) throws Exception {

		if (!TextUtils.isEmpty(json)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.create();
		}
		return null;
	}
	
}
