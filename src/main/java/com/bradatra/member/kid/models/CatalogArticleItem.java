package com.bradatra.member.kid.models;

/**
 * 文章内容目录
 * 
 */
public class CatalogArticleItem extends CatalogItemBean {

    private static final long serialVersionUID = -6988792258323835083L;
    /**
     * Stays null until it is set or filled from the JSON "item" key.
     */
    private ArticleBean item = null;

    /**
     * @return the item
     */
    public ArticleBean getItem() {
        return item;
    }

    /**
     * @param item
     *            the item to set
     */
    public void setItem(ArticleBean item) {
        this.item = item;
    }
}
