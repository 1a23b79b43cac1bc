package com.bradatra.member.kid.beans;

import java.io.Serializable;

/**
 * 选中的图片: path is the local file, file_id the id the server gave it after the upload.
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = -4418372839457710263L;
	private String path;
	/**
	 * Defaults to 0 until set, so 0 means no server id has been stored yet.
	 */
	private int file_id;

	public ImageBean() {
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getFile_id() {
		return file_id;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
}
