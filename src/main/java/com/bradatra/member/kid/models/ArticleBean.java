/*
 * Carries one article: its id, title, body text and picture metadata. There are no setters and the
 * constructor sets nothing, so the fields are filled only by reflection.
 */
package com.bradatra.member.kid.models;

import java.io.Serializable;

/**
 * 文章
 */
public class ArticleBean implements Serializable {

	private static final long serialVersionUID = 5260817783160418637L;
	private int article_id;//文章id
	private String title;//标题
	private String contents;//内容
	private FileMetas file_meta;//文章图片

	public ArticleBean() {
	}

	public int getArticle_id() {
		return article_id;
	}
	public String getTitle() {
		return title;
	}
	public String getContents() {
		return contents;
	}
	public FileMetas getFile_meta() {
		return file_meta;
	}
}
