/*
 * Serializable user record with string ids and times, a getter and setter for each field, and no
 * parsing of its own.
 */
package com.bradatra.member.kid.beans;

import java.io.Serializable;

public class Actor implements Serializable {

	/**
	 * A fixed value keeps copies serialized earlier readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3132802995076832435L;
	
	private String user_id;
	private String display_name;
	/**
	 * Times are kept as the strings received; nothing here converts them.
	 */
	private String created_time;
	private String last_login_time;
	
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
	public String getLast_login_time() {
		return last_login_time;
	}
	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
