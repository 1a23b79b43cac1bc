package com.bradatra.member.kid.models;

import com.bradatra.member.kid.beans.PictureBean;

import java.io.Serializable;

/**
 * 文件下载地址
 * 
 */
public class DownloadUrls implements Serializable {

    /**
     * Each size stays null when the JSON has no matching key, so callers must check for null
     * before using it.
     */
    private static final long serialVersionUID = -5817798883648298365L;
    // 大图
    private PictureBean big = null;
    // 中图
    private PictureBean middle = null;
    // 原图
    private PictureBean origin = null;
    // 小图
    private PictureBean small = null;

    /**
     * @return the big
     */
    public PictureBean getBig() {
        return big;
    }

    /**
     * @param big
     *            the big to set
     */
    public void setBig(PictureBean big) {
        this.big = big;
    }

    /**
     * @return the middle
     */
    public PictureBean getMiddle() {
        return middle;
    }

    /**
     * @param middle
     *            the middle to set
     */
    public void setMiddle(PictureBean middle) {
        this.middle = middle;
    }

    /**
     * @return the origin
     */
    public PictureBean getOrigin() {
        return origin;
    }

    /**
     * @param origin
     *            the origin to set
     */
    public void setOrigin(PictureBean origin) {
        this.origin = origin;
    }

    /**
     * @return the small
     */
    public PictureBean getSmal() {
        // The getter for small is named getSmal. Gson reads the field directly, so this name does
        // not affect JSON mapping.
        return small;
    }

    /**
     * @param small
     *            the small to set
     */
    public void setSmall(PictureBean small) {
        this.small = small;
    }
}
