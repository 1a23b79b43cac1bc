/*
 * Holds one user's account and profile data decoded from a JSON payload, and is Serializable so it
 * can be passed around whole. Gson fills the fields by matching JSON keys to the snake_case field
 * names, including the nested baby profile, profile and avatar file meta objects. The getters and
 * setters then read or change those fields. parse never touches the current object: it returns a
 * new UserBean, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class UserBean implements Serializable,IJsonParser {
    /**
     * Values for relation. RELATION_FRIENDS equals RELATION_FOLLOWED_BY | RELATION_FOLLOWING
     * numerically, but nothing here reads them as bit flags.
     */
    public static final int RELATION_NONE = 0 ;
    public static final int RELATION_FOLLOWED_BY = 1;
    public static final int RELATION_FOLLOWING = 2;
    public static final int RELATION_FRIENDS = 3;
    private long user_id;
    private String display_name ;
    private String phone ;
    private String email;
    private int gender;
    private int actor_id;
    private int actor_type;
    private long create_time ;
    private BabyProfileBean baby_profile;
	private ProfileBean profile;
	private FileMetas avatar_file_meta;
    private int level ;
    /**
     * Starts as RELATION_NONE, and because the class has a no-argument constructor, Gson keeps
     * that value when the JSON has no relation key.
     */
    private int relation = RELATION_NONE;

    /**
     * Held as text. Gson's String adapter also accepts a JSON number here, so 120 arrives as
     * "120"; the same holds for total_xp.
     */
    private String total_gold;
    private String total_xp;
    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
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

    public BabyProfileBean getBaby_profile() {
        return baby_profile;
    }

    public void setBaby_profile(BabyProfileBean baby_profile) {
        this.baby_profile = baby_profile;
    }

    public void setActor_type(int actor_type) {
		this.actor_type = actor_type;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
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

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public ProfileBean getProfile() {
		return profile;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}

	public String getTotal_gold() {
		return total_gold;
	}

	public void setTotal_gold(String total_gold) {
		this.total_gold = total_gold;
	}

	public String getTotal_xp() {
		return total_xp;
	}

	public void setTotal_xp(String total_xp) {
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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Returns a separate instance rather than filling this one, so callers must use the return
	 * value. Malformed JSON surfaces as a Gson exception through the throws clause.
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		if(json != null){
			final GsonBuilder gsonBuilder = new GsonBuilder();
			final Gson gson = gsonBuilder.create();
			return gson.fromJson(json, UserBean.class);
		}else
			return null;
	}
}
