/*
 * Wraps one page of orders decoded from JSON, with a next-page cursor, a total count, and error
 * and desc strings. parse decodes the whole page in one Gson pass, including each nested
 * OrderBean.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class OrderListBean implements Serializable, IJsonParser {

    private static final long serialVersionUID = -5202539835203034182L;

    /**
     * Null when the JSON lacks order_list, so callers must check before iterating.
     */
    private ArrayList<OrderBean> order_list;

    private String error;

    /**
     * Zero when the key is missing, which is the int default.
     */
    private int next_cursor;

    private int total_number;

    private String desc;

    public ArrayList<OrderBean> getOrder_list() {
        return order_list;
    }

    /**
     * 获取Next_cursor
     * 
     * @return the next_cursor
     */
    public int getNext_cursor() {
        return next_cursor;
    }

    /**
     * 获取Total_number
     * 
     * @return the total_number
     */
    public int getTotal_number() {
        return total_number;
    }

    /**
     * 获取Desc
     * 
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    public String getError() {
        return error;
    }

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        if (json != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, OrderListBean.class);
        }
        return parser;
    }

}
