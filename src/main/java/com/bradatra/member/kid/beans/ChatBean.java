/*
 * Represents one chat message with its sender, text, creation date and time, message id, from_self
 * flag, status, and a list of attached files with an attachment type code. Every field has a
 * setter, so a message can be built locally as well as decoded by parse, which returns a new
 * instance through Gson. ChatBeanList holds these in its messages list.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class ChatBean implements Serializable, IJsonParser {
	private static final long serialVersionUID = -5548553421369981579L;

	private UserActorBean from_actor;
	private int attachment_type;
	private String content;
	private String created_date;
	private String created_time;
	private int message_id;
	private boolean from_self;
	/**
	 * Starts at 131073, so a message built locally, or decoded without a status key, carries that
	 * value until setStatus changes it. Gson keeps this initializer because the class has an
	 * implicit no-argument constructor.
	 */
	private int status = 131073;
	private ArrayList<FileBean> attachments;

	public void setFrom_actor(UserActorBean from_actor) {
		this.from_actor = from_actor;
	}

	public void setAttachment_type(int attachment_type) {
		this.attachment_type = attachment_type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

	public void setFrom_self(boolean from_self) {
		this.from_self = from_self;
	}

	public void setAttachments(ArrayList<FileBean> attachments) {
		this.attachments = attachments;
	}

	public ArrayList<FileBean> getAttachments() {
		return attachments;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isFrom_self() {
		return from_self;
	}

	public UserActorBean getFrom_actor() {
		return from_actor;
	}

	public int getAttachment_type() {
		return attachment_type;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_date() {
		return created_date;
	}

	public String getCreated_time() {
		return created_time;
	}

	public int getMessage_id() {
		return message_id;
	}

	@Override
	public IJsonParser parse(String jsonStr) throws Exception {
		ChatBean bean = null;
		if (jsonStr != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			bean = gson.fromJson(jsonStr, ChatBean.class);
		}
		return bean;
	}

}
