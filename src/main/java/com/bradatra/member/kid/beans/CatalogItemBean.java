/*
 * Describes one catalog entry with a type code, an id, a sort key, an untyped payload and an
 * optional answer post. It has no parse method, so other code must fill it through the setters.
 */
package com.bradatra.member.kid.beans;

import java.io.Serializable;

public class CatalogItemBean implements Serializable {

	private static final long serialVersionUID = -3528126967292408644L;

	private int item_type = 0;

	private int item_id = 0;

	private int sort = 0;

	/**
	 * item is declared as Object, so callers must check its runtime type before casting.
	 */
	private Object item = null;

	private PostBean answer = null;

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public Object getItem() {
		return item;
	}

	public void setItem(Object item) {
		this.item = item;
	}

	public PostBean getAnswer() {
		return answer;
	}

	public void setAnswer(PostBean answer) {
		this.answer = answer;
	}
}
