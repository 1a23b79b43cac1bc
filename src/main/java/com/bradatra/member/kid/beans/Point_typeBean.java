/*
 * Describes one point type decoded from JSON: name, region, brand, issue type, score and an icon
 * FileBean. Every value except the icon is a string, score included. With only getters, the fields
 * are filled solely by decoding, mainly parse, which returns a new instance.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Point_typeBean implements Serializable, IJsonParser {

    private static final long serialVersionUID = -8559806741657433038L;

    private String name;

    private String region;

    private String point_type_id;

    /**
     * Score stays a string, so Gson takes either a JSON string or a JSON number here. Callers must
     * parse it before doing arithmetic.
     */
    private String score;

    private String issue_type;

    private String brand;

    private FileBean icon;

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getPoint_type_id() {
        return point_type_id;
    }

    public String getScore() {
        return score;
    }

    public String getIssue_type() {
        return issue_type;
    }

    public String getBrand() {
        return brand;
    }

    public FileBean getIcon() {
        return icon;
    }

    @Override
    public IJsonParser parse(String json) throws Exception {
        IJsonParser parser = null;
        if (json != null) {
            GsonBuilder b = new GsonBuilder();
            Gson gson = b.create();
            parser = gson.fromJson(json, Point_typeBean.class);
        }
        return parser;
    }
}
