/*
 * Holds one actor with the profile details a UI needs, such as name, avatar, level and totals, as
 * read from JSON. parse hands the whole string to a fresh Gson, which fills fields by their exact
 * snake_case names, including the nested avatar meta and both profile objects. It returns a new
 * instance. Getters and setters are plain, with no checks.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * The class: FollowerActor
 * 
 * Description: actor的详细信息以及UI需要展示的最小部分数据。  
 */
public class FollowerActor implements IJsonParser, Serializable {

	private static final long serialVersionUID = 8722220013805251493L;

	/**
	 * user_id is a long while actor_id is an int, so the two ids are kept apart and can differ.
	 */
	private long user_id;
	
	private int actor_id;
	
	/**
	 * Gson uses the implicit no-argument constructor, so this initializer runs and a JSON without
	 * actor_type keeps 1, not 0.
	 */
	private int actor_type = 1;
	
	/**
	 * 创建时间
	 */
	private String created_time;
	
	/**
	 * 昵称
	 */
	private String display_name;
	
	/**
	 * 头像
	 */
	private FileMetas avatar_file_meta;
	
	private int gender;
	
	private int level;
	
	/**
	 * The gold and XP totals are longs while level is an int; nothing here relates level to
	 * total_xp.
	 */
	private long total_gold;
	
	private long total_xp;
	
	/**
	 * profile and baby_profile are separate nested objects, and each stays null when its key is
	 * absent.
	 */
	private ProfileBean profile;
	
	private BabyProfileBean baby_profile;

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

	public long getTotal_gold() {
		return total_gold;
	}

	public void setTotal_gold(long total_gold) {
		this.total_gold = total_gold;
	}

	public long getTotal_xp() {
		return total_xp;
	}

	public void setTotal_xp(long total_xp) {
		this.total_xp = total_xp;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}

	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}

	public ProfileBean getProfile() {
		return profile;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}

	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		IJsonParser bean = null;
		// Null and empty strings both return null without reaching Gson.
		if(!TextUtils.isEmpty(jsonStr)){
			
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			
			bean = gson.fromJson(jsonStr, FollowerActor.class);
			
		}
		return bean;
	}

}
