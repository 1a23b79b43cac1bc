/*
 * Member profile that Gson fills in parse or callers build through setters: an avatar FileMetas, a
 * display name, a nested ProfileBean and a rank level kept as a string.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Memberactorbean implements Serializable,IJsonParser{ 	
	private static final long serialVersionUID = -8152954038788022562L;
	private FileMetas  avatar;
	private String  display_name ;
	private ProfileBean profile;
	/**
	 * Stored as text, so any ordering by rank needs conversion by the caller.
	 */
	private String rank_level;
	public FileMetas getAvatar() {
		return avatar;
	}
	public void setAvatar(FileMetas avatar) {
		this.avatar = avatar;
	}
	public ProfileBean getProfile() {
		return profile;
	}
	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}
	public String getRank_level() {
		return rank_level;
	}
	public void setRank_level(String rank_level) {
		this.rank_level = rank_level;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	/**
	 * Builds a fresh Gson and returns a new Memberactorbean; the setters on this instance are not
	 * involved, and a null string gives null.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			Memberactorbean list = g.fromJson(jsonstr, Memberactorbean.class);
			return list;
		}
		return null;
	}
}
