/*
 * Holds one coupon record decoded from JSON: its validity window, two coupon codes, a logo, and
 * flags for members-only, received and used. parse builds a fresh instance with Gson, which
 * matches each JSON key to the field of the same name. The setters let callers change a decoded
 * copy afterwards, for example to mark it received or used.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class OnLineCouponBean implements Serializable, IJsonParser {

    /**
     * A fixed stream version for Java serialization. Copies written under this value read back
     * only while it stays unchanged, so keep it when adding fields.
     */
    private static final long serialVersionUID = 2559557249075095147L;

    private String ticket_id;

    private int status;

    /**
     * Validity times are kept as the raw JSON strings. Nothing here parses or compares them, so
     * any date handling falls to the caller.
     */
    private String valid_end_time;

    private int coupon_id;

    private boolean members_only;

    private String created_time;

    /**
     * The nested FileBean is decoded in the same Gson pass. It stays null when its key is missing
     * or null.
     */
    private FileBean logo;

    private int coupon_type;

    private String valid_note;

    private String scope_desc;

    private String note;

    private String coupon_num_2;

    private String coupon_num_1;

    private String valid_begin_time;

    private boolean receive_flag;

    private boolean used;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValid_end_time() {
        return valid_end_time;
    }

    public void setValid_end_time(String valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public boolean isMembers_only() {
        return members_only;
    }

    public void setMembers_only(boolean members_only) {
        this.members_only = members_only;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public FileBean getLogo() {
        return logo;
    }

    public void setLogo(FileBean logo) {
        this.logo = logo;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getValid_note() {
        return valid_note;
    }

    public void setValid_note(String valid_note) {
        this.valid_note = valid_note;
    }

    public String getScope_desc() {
        return scope_desc;
    }

    public void setScope_desc(String scope_desc) {
        this.scope_desc = scope_desc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCoupon_num_2() {
        return coupon_num_2;
    }

    public void setCoupon_num_2(String coupon_num_2) {
        this.coupon_num_2 = coupon_num_2;
    }

    public String getCoupon_num_1() {
        return coupon_num_1;
    }

    public void setCoupon_num_1(String coupon_num_1) {
        this.coupon_num_1 = coupon_num_1;
    }

    public String getValid_begin_time() {
        return valid_begin_time;
    }

    public void setValid_begin_time(String valid_begin_time) {
        this.valid_begin_time = valid_begin_time;
    }

    public boolean isReceive_flag() {
        return receive_flag;
    }

    public void setReceive_flag(boolean receive_flag) {
        this.receive_flag = receive_flag;
    }

    /**
     * Returns a new OnLineCouponBean rather than filling this one, so callers must use the return
     * value. Null input gives null, an empty string makes Gson return null, and malformed JSON
     * throws out through the declared Exception.
     */
    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        if (json != null) {
            // A builder with no options gives Gson's default settings. Unknown keys are ignored,
            // and missing keys leave the field at 0, false or null.
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, OnLineCouponBean.class);
        }
        return parser;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
