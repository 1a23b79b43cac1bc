/*
 * Gathers a user's profile decoded from JSON: the actor, lists of diaries, favorites, posts and
 * topics, and counts for those plus fans, friends and visits. parse builds a new instance with
 * Gson and decodes all nested lists and the UserBean in the same pass. The setters let callers
 * replace lists or adjust counts afterwards.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding or changing fields changes that value, and older serialized copies stop reading.
 */
public class PersonBean implements Serializable, IJsonParser {

    private ArrayList<DiaryBean> diaries;
    private ArrayList<FavoriteBean> favorites;
    private ArrayList<PostBean> posts;
    private ArrayList<TopicBean> topics;
    /**
     * Counts are long, so Gson accepts JSON numbers beyond int range here. The setters take int
     * and widen it, so such large values can only arrive by decoding.
     */
    private long diaries_count;
    private long fans_count;
    private long favorites_count;
    private long friends_count;
    private long posts_count;
    private long topics_count;
    private long visit_count;
    private UserBean actor;

    public ArrayList<DiaryBean> getDiaries() {
        return diaries;
    }

    public void setDiaries(ArrayList<DiaryBean> diaries) {
        this.diaries = diaries;
    }

    public ArrayList<FavoriteBean> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<FavoriteBean> favorites) {
        this.favorites = favorites;
    }

    public ArrayList<PostBean> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<PostBean> posts) {
        this.posts = posts;
    }

    public ArrayList<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicBean> topics) {
        this.topics = topics;
    }

    public long getDiaries_count() {
        return diaries_count;
    }

    public void setDiaries_count(int diaries_count) {
        this.diaries_count = diaries_count;
    }

    public long getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public long getFavorites_count() {
        return favorites_count;
    }

    public void setFavorites_count(int favorites_count) {
        this.favorites_count = favorites_count;
    }

    public long getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public long getPosts_count() {
        return posts_count;
    }

    public void setPosts_count(int posts_count) {
        this.posts_count = posts_count;
    }

    public long getTopics_count() {
        return topics_count;
    }

    public void setTopics_count(int topics_count) {
        this.topics_count = topics_count;
    }

    public UserBean getActor() {
        return actor;
    }

    public void setActor(UserBean actor) {
        this.actor = actor;
    }

    public long getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        // TextUtils.isEmpty rejects both null and "", and either one returns null without calling
        // Gson. Malformed JSON still throws from fromJson.
        if (!TextUtils.isEmpty(json)) {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            parser = gson.fromJson(json, PersonBean.class);
        }
        return parser;
    }

}
