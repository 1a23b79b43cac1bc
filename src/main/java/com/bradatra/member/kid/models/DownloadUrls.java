package com.bradatra.member.kid.models;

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
    private ImageInfo big = null;
    // 中图
    private ImageInfo middle = null;
    // 原图
    private ImageInfo origin = null;
    // 小图
    private ImageInfo small = null;

    /**
     * @return the big
     */
    public ImageInfo getBig() {
        return big;
    }

    /**
     * @param big
     *            the big to set
     */
    public void setBig(ImageInfo big) {
        this.big = big;
    }

    /**
     * @return the middle
     */
    public ImageInfo getMiddle() {
        return middle;
    }

    /**
     * @param middle
     *            the middle to set
     */
    public void setMiddle(ImageInfo middle) {
        this.middle = middle;
    }

    /**
     * @return the origin
     */
    public ImageInfo getOrigin() {
        return origin;
    }

    /**
     * @param origin
     *            the origin to set
     */
    public void setOrigin(ImageInfo origin) {
        this.origin = origin;
    }

    /**
     * @return the small
     */
    public ImageInfo getSmal() {
        // The getter for small is named getSmal. Gson reads the field directly, so this name does
        // not affect JSON mapping.
        return small;
    }

    /**
     * @param small
     *            the small to set
     */
    public void setSmall(ImageInfo small) {
        this.small = small;
    }
}
