package com.bradatra.member.kid.util;

import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.models.FileMetas;

import java.util.ArrayList;

/**
 * 私信聊天的一行: the sender, the text and the attached pictures.
 * msgType is true for a received message, false for one the user sent.
 */
public class MyChatMsgEntity {

	private UserActorBean bean;//发送者
	private String date;//发送时间
	private String text;//内容
	private boolean msgType;//是否收到的消息
	/**
	 * Set separately from file_metas; nothing here keeps the two in step.
	 */
	private boolean hasImage;//是否有图片
	private ArrayList<FileMetas> file_metas;//图片

	public MyChatMsgEntity() {
	}

	public UserActorBean getBean() {
		return bean;
	}
	public void setBean(UserActorBean bean) {
		this.bean = bean;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean getMsgType() {
		return msgType;
	}
	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
	public boolean isHasImage() {
		return hasImage;
	}
	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}
	/**
	 * Returns the list itself, so changes made through it change this entity.
	 */
	public ArrayList<FileMetas> getFile_metas() {
		return file_metas;
	}
	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}
}
