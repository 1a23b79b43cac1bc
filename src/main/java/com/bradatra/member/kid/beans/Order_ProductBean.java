/*
 * Describes one product line of an order, decoded from JSON: id, name, image, count and price. Its
 * own parse decodes a single line. OrderBean's Gson pass fills these objects for its product list
 * by reflection, without calling this method.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Order_ProductBean implements Serializable, IJsonParser {

    private static final long serialVersionUID = -394695719467445266L;

    private String product_image;

    /**
     * Price and image are plain strings, and the price is never turned into a number. A sum such
     * as count times price needs the caller to parse it first.
     */
    private String product_price;

    private int product_count;

    private int product_id;

    private String product_name;

    public int getProduct_count() {
        return product_count;
    }

    /**
     * 获取Product_image
     * 
     * @return the product_image
     */
    public String getProduct_image() {
        return product_image;
    }

    /**
     * 获取Product_price
     * 
     * @return the product_price
     */
    public String getProduct_price() {
        return product_price;
    }

    /**
     * 获取Product_id
     * 
     * @return the product_id
     */
    public int getProduct_id() {
        return product_id;
    }

    /**
     * 获取Product_name
     * 
     * @return the product_name
     */
    public String getProduct_name() {
        return product_name;
    }

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        if (json != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, Order_ProductBean.class);
        }
        return parser;
    }

}
