package com.bradatra.member.kid.models;

import java.io.Serializable;
import java.util.List;

/**
 * 目录（专题）; catalog_type 1 topics, 2 articles; tag is "groups" or "clinic".
 * items is the raw "items" array as Gson reads it; catalogItems is the typed list the parsers set.
 */
public class CatalogBean implements Serializable {

	private static final long serialVersionUID = -7406911361937153024L;
	private int catalog_id;//目录id
	private int catalog_type;//目录类型
	private String tag;//标签
	private String title;//标题
	private String intro;//简介
	private FileMetas file_meta;//目录图片
	/**
	 * Left as deserialized; the typed list goes to catalogItems instead, so code that needs parsed
	 * items reads getCatalogItems.
	 */
	private List<CatalogItemBean> items;//内容项
	private List<CatalogItemBean> catalogItems;//已按类型解析的内容项

	public CatalogBean() {
	}

	public int getCatalog_id() {
		return catalog_id;
	}
	public int getCatalog_type() {
		return catalog_type;
	}
	public String getTag() {
		return tag;
	}
	public String getTitle() {
		return title;
	}
	public String getIntro() {
		return intro;
	}
	public FileMetas getFile_meta() {
		return file_meta;
	}
	public List<CatalogItemBean> getItems() {
		return items;
	}
	/**
	 * Null until setCatalogItems is called; setting it never touches items.
	 */
	public List<CatalogItemBean> getCatalogItems() {
		return catalogItems;
	}
	public void setCatalogItems(List<CatalogItemBean> catalogItems) {
		this.catalogItems = catalogItems;
	}
}
