/*
 * Holds a name, an int type and a nested ParamsBean. With no setters, its fields only get values
 * through reflective or serialized filling.
 */
package com.bradatra.member.kid.beans;

import java.io.Serializable;

public class OptionsBean implements Serializable {

    private static final long serialVersionUID = -1708283379999676113L;

    private ParamsBean params;

    private String name;

    private int type;

    public ParamsBean getParams() {
        return params;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

}
