package com.bradatra.member.kid.models;

import java.io.Serializable;

/**
 * 目录内容项; the subclasses CatalogTopicItem and CatalogArticleItem carry the item itself.
 * item_type: 1 and 3 topic, 2 article.
 */
public class CatalogItemBean implements Serializable {

	private static final long serialVersionUID = -3528126967292408644L;
	/**
	 * Only a getter, so the value comes from deserialization alone.
	 */
	private int item_type;//内容类型

	public CatalogItemBean() {
	}

	public int getItem_type() {
		return item_type;
	}
}
