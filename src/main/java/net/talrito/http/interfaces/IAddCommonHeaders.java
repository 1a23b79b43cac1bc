/*
 * Called by makeUrlWithCommonInfo to add shared headers into a request's headParams.
 */
package net.talrito.http.interfaces;

import oauth.signpost.http.HttpParameters;

public interface IAddCommonHeaders {
	public void addCommonHeaders(HttpParameters headParams);
}
