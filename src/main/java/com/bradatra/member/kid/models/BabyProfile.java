package com.bradatra.member.kid.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 孩子档案信息
 */

public class BabyProfile implements Serializable, IJsonParser {

    /**
     * Keep this value unchanged so that instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 6875822529535038396L;

    /**
     * Gson maps JSON keys to these field names as written, so renaming a field changes which key
     * it reads.
     */
    private FileMetas avatar;
    private String baby_name;
    private String birthday;
    private String blood_type;
    private String born_height;
    private String born_weight;
    private String gender;
    private String modified_time;
    /**
     * This stays 0 when the JSON has no user_id key.
     */
    private int user_id;

    /**
     * @return the avatar
     */
    public FileMetas getAvatar() {
        return avatar;
    }

    /**
     * @param avatar
     *            the avatar to set
     */
    public void setAvatar(FileMetas avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the baby_name
     */
    public String getBaby_name() {
        return baby_name;
    }

    /**
     * @param baby_name
     *            the baby_name to set
     */
    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    /**
     * @return the birthday
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @param birthday
     *            the birthday to set
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @return the blood_type
     */
    public String getBlood_type() {
        return blood_type;
    }

    /**
     * @param blood_type
     *            the blood_type to set
     */
    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    /**
     * @return the born_height
     */
    public String getBorn_height() {
        return born_height;
    }

    /**
     * @param born_height
     *            the born_height to set
     */
    public void setBorn_height(String born_height) {
        this.born_height = born_height;
    }

    /**
     * @return the born_weight
     */
    public String getBorn_weight() {
        return born_weight;
    }

    /**
     * @param born_weight
     *            the born_weight to set
     */
    public void setBorn_weight(String born_weight) {
        this.born_weight = born_weight;
    }

    /**
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender
     *            the gender to set
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @return the modified_time
     */
    public String getModified_time() {
        return modified_time;
    }

    /**
     * @param modified_time
     *            the modified_time to set
     */
    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    /**
     * @return the user_id
     */
    public int getUser_id() {
        return user_id;
    }

    /**
     * @param user_id
     *            the user_id to set
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns a new BabyProfile; the fields of this instance are left unchanged.
     */
    @Override
    public IJsonParser parse(String jsonStr) throws Exception {
        IJsonParser bean = null;
        // Only null is screened out. Any other text goes to Gson, and malformed JSON throws out of
        // this method.
        if (jsonStr != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            bean = gson.fromJson(jsonStr, BabyProfile.class);
        }
        return bean;
    }

}
