/*
 * Models one diary entry as fields that Gson fills from a JSON object whose keys match the field
 * names, as in the sample below. parse makes a fresh DiaryBean from the text and returns null for
 * null or empty input, leaving the receiver untouched. file_metas is the only field guarded
 * against null: its getter creates an empty list on the first call.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class DiaryBean implements Serializable,IJsonParser{
	
//	{
//	"actor_display_name":"me",
//	"actor_id":160405,
//	"baby_birthday_time":1289098885,
//	"created_time":1368757634,
//	"diary_id":1,
//	"file_ids":[23],
//	"is_delete":false,
//	"is_share":false,
//	"modified_time":1368757634,
//	"type":0
//	} 
	private String actor_display_name;
	private int actor_id;
	private long baby_birthday_time;
	private long created_time;
	private long diary_id;
	/**
	 * file_ids comes from a JSON array of integers, so [23] gives a one-element int array; it is
	 * null when the key is missing.
	 */
	private int[] file_ids;
	/**
	 * file_metas is absent from the sample JSON, and Gson writes the field directly, so it may be
	 * null until getFile_metas is called.
	 */
	private ArrayList<FileMetas> file_metas;
	private boolean is_delete;
	private boolean is_share;
	private long modified_time;
	private int type;
	
	public String getActor_display_name() {
		return actor_display_name;
	}
	public void setActor_display_name(String actor_display_name) {
		this.actor_display_name = actor_display_name;
	}
	public int getActor_id() {
		return actor_id;
	}
	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}
	public long getBaby_birthday_time() {
		return baby_birthday_time;
	}
	public void setBaby_birthday_time(long baby_birthday_time) {
		this.baby_birthday_time = baby_birthday_time;
	}
	public long getCreated_time() {
		return created_time;
	}
	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}
	public long getDiary_id() {
		return diary_id;
	}
	public void setDiary_id(long diary_id) {
		this.diary_id = diary_id;
	}
	public int[] getFile_ids() {
		return file_ids;
	}
	public void setFile_ids(int[] file_ids) {
		this.file_ids = file_ids;
	}
	public ArrayList<FileMetas> getFile_metas() {
		// Creating the list on demand lets callers add to it or loop over it without a null check;
		// the list is stored, so later calls return the same instance.
		if(file_metas == null){
			file_metas = new ArrayList<FileMetas>();
		}
		return file_metas;
	}
	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}
	
	public boolean isIs_delete() {
		return is_delete;
	}
	public void setIs_delete(boolean is_delete) {
		this.is_delete = is_delete;
	}
	public boolean isIs_share() {
		return is_share;
	}
	public void setIs_share(boolean is_share) {
		this.is_share = is_share;
	}
	public long getModified_time() {
		return modified_time;
	}
	public void setModified_time(long modified_time) {
		this.modified_time = modified_time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public IJsonParser parse(String jsonData) throws Exception {
		IJsonParser pojo = null;
		if(!TextUtils.isEmpty(jsonData)){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			pojo = gson.fromJson(jsonData, DiaryBean.class);
		}
		return pojo;
	}
}
