/*
 * Mutable holder pairing two nullable Integer values, a position and a state value, each read and
 * written through its own getter and setter; both start as null.
 */
package com.bradatra.member.kid.beans;

public class IntBean {
	// holds the position under the product_id field
	private Integer product_id;
	private Integer stateValue;
	public Integer getPosition() {
		return product_id;
	}
	public void setPosition(Integer position) {
		this.product_id = position;
	}
	public Integer getStateValue() {
		return stateValue;
	}
	public void setStateValue(Integer stateValue) {
		this.stateValue = stateValue;
	}

}
