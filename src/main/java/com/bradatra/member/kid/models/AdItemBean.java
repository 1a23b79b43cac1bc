/*
 * Holds one top-of-home-page ad: the address a tap opens and the picture's file metadata, both
 * read-only.
 */
package com.bradatra.member.kid.models;

import java.io.Serializable;

/**
 * 首页顶部广告项
 */
public class AdItemBean implements Serializable {

	private static final long serialVersionUID = 3361907458132760921L;
	private String url;//点击后打开的地址
	private FileMetas file_meta;//广告图片

	public AdItemBean() {
	}

	public String getUrl() {
		return url;
	}
	public FileMetas getFile_meta() {
		return file_meta;
	}
}
