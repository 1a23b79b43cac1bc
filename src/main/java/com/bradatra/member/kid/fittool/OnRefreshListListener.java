/*
 * Callback with a single method asking its implementer to refresh a list.
 */
package com.bradatra.member.kid.fittool;

public interface OnRefreshListListener {
	
	public void refreshList();
}
