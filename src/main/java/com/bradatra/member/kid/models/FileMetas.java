package com.bradatra.member.kid.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 文件信息项
 * 
 */
public class FileMetas implements Serializable, IJsonParser {

    /**
     * file_id defaults to 0 and is_image to false when their keys are missing. The other fields
     * stay null.
     */
    private static final long serialVersionUID = 8474823193922298663L;
    // 下载地址
    private DownloadUrls download_urls = null;
    // 文件id
    private int file_id = 0;
    // 文件名
    private String file_name = null;
    // 是否图片
    private boolean is_image = false;
    // 文件类型
    private String mime_type = null;

    /**
     * @return the download_urls
     */
    public DownloadUrls getDownload_urls() {
        return download_urls;
    }

    /**
     * @param download_urls
     *            the download_urls to set
     */
    public void setDownload_urls(DownloadUrls download_urls) {
        this.download_urls = download_urls;
    }

    /**
     * @return the file_id
     */
    public int getFile_id() {
        return file_id;
    }

    /**
     * @param file_id
     *            the file_id to set
     */
    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    /**
     * @return the file_name
     */
    public String getFile_name() {
        return file_name;
    }

    /**
     * @param file_name
     *            the file_name to set
     */
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    /**
     * @return the is_image
     */
    public boolean isIs_image() {
        // The name follows the bean rule for a boolean field called is_image.
        return is_image;
    }

    /**
     * @param is_image
     *            the is_image to set
     */
    public void setIs_image(boolean is_image) {
        this.is_image = is_image;
    }

    /**
     * @return the mime_type
     */
    public String getMime_type() {
        return mime_type;
    }

    /**
     * @param mime_type
     *            the mime_type to set
     */
    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    /**
     * Returns a new FileMetas; this instance is left unchanged.
     */
    @Override
    public IJsonParser parse(String jsonStr) throws Exception {
        IJsonParser bean = null;
        // Both null and "" return null without calling Gson. Malformed JSON throws.
        if (!TextUtils.isEmpty(jsonStr)) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            bean = gson.fromJson(jsonStr, FileMetas.class);
        }
        return bean;
    }
}
