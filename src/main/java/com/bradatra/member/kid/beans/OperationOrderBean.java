/*
 * Carries the outcome of an order operation decoded from JSON: a result flag, order and
 * combined-order status codes, and a status text. There are only getters, so the values come from
 * decoding, mainly parse, which builds a new instance with default Gson settings.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class OperationOrderBean implements Serializable, IJsonParser {

    private static final long serialVersionUID = -8799368215171706743L;

    private int comb_order_status;

    private boolean result;

    private int order_status;

    private String order_status_desc;

    /**
     * @return the comb_order_status
     */
    public int getComb_order_status() {
        return comb_order_status;
    }

    /**
     * @return the result
     */
    public boolean isResult() {
        return result;
    }

    /**
     * @return the order_status
     */
    public int getOrder_status() {
        return order_status;
    }

    /**
     * @return the order_status_desc
     */
    public String getOrder_status_desc() {
        return order_status_desc;
    }

    /**
     * Null input yields null. Otherwise the result is a fresh object, and this receiver is left
     * unchanged.
     */
    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        if (json != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, OperationOrderBean.class);
        }
        return parser;
    }
}
