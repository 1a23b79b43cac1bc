/*
 * Holds one picture's file id, URL, width and height, all kept as strings just as they come from
 * JSON. parse decodes a new instance. Only the URL has a setter, so it is the one field callers
 * can change afterwards.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class PictureBean implements Serializable, IJsonParser {

    /**
     * Fixed at 1, a value getSerialversionuid also exposes. Keep it unchanged to read earlier
     * serialized copies.
     */
    private static final long serialVersionUID = 1L;
    /**
     * file_id
     */
    private String file_id;
    /**
     * height
     */
    private String height;
    /**
     * url
     */
    private String url;
    /**
     * width
     */
    private String width;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * 获取File_id
     * 
     * @return the file_id
     */
    public String getFile_id() {
        return file_id;
    }

    /**
     * 获取Height
     * 
     * @return the height
     */
    public String getHeight() {
        return height;
    }

    /**
     * 获取Url
     * 
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取Width
     * 
     * @return the width
     */
    public String getWidth() {
        return width;
    }

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        // Only null is screened here. An empty string passes on to Gson, which returns null for
        // it.
        if (json != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, PictureBean.class);
        }
        return parser;
    }

}
