/*
 * Serializable carrier of a single refresh flag, set at construction and changeable through
 * setRefresh.
 */
package com.bradatra.member.kid.beans;

import java.io.Serializable;

public class RefreshToCouponEvent implements Serializable {

	private static final long serialVersionUID = -317108562923649806L;
	/**
	 * The initializer is overwritten at once by the only constructor.
	 */
	private boolean isRefresh = false;

	public RefreshToCouponEvent(boolean isRef) {
		this.isRefresh = isRef;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

}
