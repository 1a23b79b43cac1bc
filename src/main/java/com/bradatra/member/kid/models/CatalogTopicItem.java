package com.bradatra.member.kid.models;

import com.bradatra.member.kid.beans.TopicAndPostBean;

/**
 * A catalog entry that pairs a topic with its reply. HomeBean builds lists of this type for
 * catalog_type 1 and for catalogs in doctor_talks.
 */
public class CatalogTopicItem extends CatalogItemBean {


	private static final long serialVersionUID = -5256961995004120407L;
	
	// / <summary>
    // / 问题
    // / </summary>
    private TopicBean item = null;
    /// <summary>
    /// 回复
    /// </summary>
    private TopicAndPostBean answer = null;

	/**
	 * @return the item
	 */
	public TopicBean getItem() {
		return item;
	}

	/**
	 * @param item the item to set
	 */
	public void setItem(TopicBean item) {
		this.item = item;
	}

	/**
	 * @return the answer
	 */
	public TopicAndPostBean getAnswer() {
		return answer;
	}

	/**
	 * @param answer the answer to set
	 */
	public void setAnswer(TopicAndPostBean answer) {
		this.answer = answer;
	}
}
