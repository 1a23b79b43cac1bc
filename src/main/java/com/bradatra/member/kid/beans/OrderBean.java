/*
 * Represents one order decoded from JSON: creation time, status codes and text, price, and a list
 * of Order_ProductBean lines. parse builds a new instance through Gson, which also decodes each
 * element of the product list. Everything else is read-only through getters.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class OrderBean implements Serializable, IJsonParser {

    private static final long serialVersionUID = 86413513419565901L;

    /**
     * Gson fills this from the JSON key create_time, because keys match field names. The getter
     * getCreated_time returns it under a different spelling.
     */
    private String create_time;

    private int order_fore_status;

    /**
     * Stays null when the key is absent. The getter hands out this same list, so changes a caller
     * makes show up in the bean.
     */
    private ArrayList<Order_ProductBean> order_product_list;

    private int order_status;

    private int order_id;

    /**
     * Kept as the raw JSON string, so no rounding or number parsing happens here.
     */
    private String order_price; // 金额

    private String order_status_desc;

    /**
     * 获取Created_time
     * 
     * @return the created_time
     */
    public String getCreated_time() {
        return create_time;
    }

    /**
     * 获取Order_product_list
     * 
     * @return the order_product_list
     */
    public ArrayList<Order_ProductBean> getOrder_product_list() {
        return order_product_list;
    }

    /**
     * 获取Order_fore_status
     * 
     * @return the order_fore_status
     */
    public int getOrder_fore_status() {
        return order_fore_status;
    }

    /**
     * 获取Order_id
     * 
     * @return the order_id
     */
    public int getOrder_id() {
        return order_id;
    }

    /**
     * 获取Order_status
     * 
     * @return the order_status
     */
    public int getOrder_status() {
        return order_status;
    }

    /**
     * 获取Order_status_desc
     * 
     * @return the order_status_desc
     */
    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public String getOrder_price() {
        return order_price;
    }

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        if (json != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, OrderBean.class);
        }
        return parser;
    }

}
