/*
 * Models one post or reply decoded from JSON: author, text, floor, likes, images, sharing source
 * and the group it belongs to. parse turns a JSON string into a new PostBean with default Gson
 * settings. That pass also decodes the nested UserBean, the Listinfobean and the FileMetas array.
 * The setters let callers update a decoded post in place.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any field change alters it.
 */
public class PostBean implements IJsonParser, Serializable {

    private int post_id;       //帖子id
    /**
     * file_ids and file_metas are separate arrays, and nothing here keeps their lengths or order
     * in step. Either one is null when its key is absent.
     */
    private int[] file_ids;//帖子图片id(一级评论)
    private FileMetas[] file_metas;//帖子图片数据(一级评论)
    /**
     * This is an int, not a boolean, so Gson expects a number here. A JSON true or false for this
     * key fails to decode.
     */
    private int is_anonymous;//帖子是否匿名发表
    private boolean is_answer;
    private boolean is_like;
    private int layer;//楼层
    private int likes_count;//点赞数量
    private String message;//帖子内容
    private int parent_id;//回复帖子id
    private UserBean post_actor;
    private String post_actor_display_name;//回复人
    private int post_actor_id;
    /**
     * Kept as a long, unlike the string timestamps in the other beans. This class does not fix its
     * unit.
     */
    private long post_time;
    private int topic_id;//id帖子所在的圈子or话题
    private int source_id;//分享id
    private String source;//分享类型类型
    private int display_order;
    private boolean has_image;

    /**
     * Returns the group decoded from the JSON key group, or null when that key is absent. There is
     * no setter, so only decoding fills it.
     */
    public Listinfobean getGroup() {
        return group;
    }

    /**
     * Declaring this field after its getter changes nothing for Gson, because fields map by name,
     * not by position.
     */
    private Listinfobean group;

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public int[] getFile_ids() {
        return file_ids;
    }

    public void setFile_ids(int[] file_ids) {
        this.file_ids = file_ids;
    }

    public FileMetas[] getFile_metas() {
        return file_metas;
    }

    public void setFile_metas(FileMetas[] file_metas) {
        this.file_metas = file_metas;
    }

    public boolean isHas_image() {
        return has_image;
    }

    public void setHas_image(boolean has_image) {
        this.has_image = has_image;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public boolean isIs_answer() {
        return is_answer;
    }

    public void setIs_answer(boolean is_answer) {
        this.is_answer = is_answer;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public UserBean getPost_actor() {
        return post_actor;
    }

    public void setPost_actor(UserBean post_actor) {
        this.post_actor = post_actor;
    }

    public String getPost_actor_display_name() {
        return post_actor_display_name;
    }

    public void setPost_actor_display_name(String post_actor_display_name) {
        this.post_actor_display_name = post_actor_display_name;
    }

    public int getPost_actor_id() {
        return post_actor_id;
    }

    public void setPost_actor_id(int post_actor_id) {
        this.post_actor_id = post_actor_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public long getPost_time() {
        return post_time;
    }

    public void setPost_time(long post_time) {
        this.post_time = post_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    /* (non-Javadoc)
     * @see net.talrito.http.interfaces.IJsonParser#parse(java.lang.String)
     */

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        // TextUtils.isEmpty screens out both null and the empty string, returning null without
        // calling Gson. Any other text goes to fromJson, which throws on malformed JSON.
        if (!TextUtils.isEmpty(json)) {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            parser = gson.fromJson(json, PostBean.class);
        }
        return parser;
    }

}
