package com.bradatra.member.kid.beans;

import java.io.Serializable;

/**
 * 文章; baby_days is the age text shown with it, url the page that shows the article.
 */
public class ArticleBean implements Serializable {

	/**
	 * Has no parse of its own. Gson fills it field by field as part of a bean that contains it.
	 */
	private static final long serialVersionUID = -1873620954410822597L;
	private int article_id;
	private String title;
	private String intro;
	private String baby_days;
	private String url;

	public ArticleBean() {
	}

	public int getArticle_id() {
		return article_id;
	}
	public String getTitle() {
		return title;
	}
	public String getIntro() {
		return intro;
	}
	public String getBaby_days() {
		return baby_days;
	}
	public String getUrl() {
		return url;
	}
}
