/*
 * A read-only pair of int settings, condition and sort.
 */
package com.bradatra.member.kid.beans;

import java.io.Serializable;

public class ParamsBean implements Serializable {

    private static final long serialVersionUID = 8157667734259214653L;

    /**
     * If the object is built through its no-argument constructor, as Gson does, missing keys leave
     * condition at -90 and sort at -1 instead of 0.
     */
    private int condition = -90;

    private int sort = -1;

    /**
     * 获取Condition
     * 
     * @return the condition
     */
    public int getCondition() {
        return condition;
    }

    /**
     * 获取Sort
     * 
     * @return the sort
     */
    public int getSort() {
        return sort;
    }

}
