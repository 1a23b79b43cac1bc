/*
 * Holds one page of a private-message conversation decoded from JSON. It has the messages as
 * PmBean items, the other party, the current actor id, a blocked flag, a paging cursor, a total
 * and error text. parse decodes it all in one Gson pass into a new instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class PmListBean implements Serializable, IJsonParser {

    private static final long serialVersionUID = 5855579052016840847L;

    /**
     * Gson matches the JSON key is_blocked to this field by name. The getter is named isIs_blocked
     * after that name.
     */
    private boolean is_blocked;

    private String error;

    private int current_actor_id;

    private int total_number;

    /**
     * Null when the key is missing. setList swaps the reference rather than copying the entries.
     */
    private ArrayList<PmBean> list;

    private UserActorBean target_actor;

    private int next_cursor;

    public String getError() {
        return error;
    }

    /**
     * 获取Target_actor
     * 
     * @return the target_actor
     */
    public UserActorBean getTarget_actor() {
        return target_actor;
    }

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public ArrayList<PmBean> getList() {
        return list;
    }

    public void setList(ArrayList<PmBean> list) {
        this.list = list;
    }

    public int getCurrent_actor_id() {
        return current_actor_id;
    }

    public void setCurrent_actor_id(int current_actor_id) {
        this.current_actor_id = current_actor_id;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        // Null input gives null rather than an empty page, so callers must check the result.
        if (json != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, PmListBean.class);
        }
        return parser;
    }

}
