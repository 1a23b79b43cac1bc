/*
 * Holds the profile of a post's author: account and actor ids, actor type, display name, contact
 * details, level, gender, gold and experience totals, plus nested avatar, baby and doctor profile
 * objects. It is a plain Serializable bean with one getter and setter per field and no logic.
 * TopicBean keeps one as post_actor, so when a TopicBean is built by Gson this class is filled by
 * matching JSON keys to its field names.
 */
package com.bradatra.member.kid.models;

import com.bradatra.member.kid.beans.ProfileBean;

import java.io.Serializable;

public class PostActor implements Serializable{

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private FileMetas avatar_file_meta;//头像信息
	private BabyProfile baby_profile;//宝宝信息
	private ProfileBean profile;//医生信息
	private int total_gold;//金币数量
	private int total_xp;//经验值数量
	private int user_id;//用户id
	
	/**
	 * These fields carry no comment; actor_id and user_id are separate ints, and nothing here ties
	 * one to the other.
	 */
	private int actor_id;
	private int actor_type;
	/**
	 * Creation time is kept as raw text; no date parsing or format check happens in this class.
	 */
	private String created_time;

	private String display_name;//显示名称
	
	private String email;//交流邮箱
	
	private String phone;//联系电话
	
	private String level;//等级
	
	private String gender;//性别
	
	
	public FileMetas getAvatar_file_meta() {
		return avatar_file_meta;
	}
	public void setAvatar_file_meta(FileMetas avatar_file_meta) {
		this.avatar_file_meta = avatar_file_meta;
	}
	public BabyProfile getBaby_profile() {
		return baby_profile;
	}
	public void setBaby_profile(BabyProfile baby_profile) {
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
	
	
}
