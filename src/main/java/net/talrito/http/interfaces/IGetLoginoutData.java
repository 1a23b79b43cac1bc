/*
 * Supplies a request object; HttpBaseRequest keeps one registered instance statically.
 */
package net.talrito.http.interfaces;

import net.talrito.http.request.HttpBaseRequest;

public interface IGetLoginoutData {
	public HttpBaseRequest getLoginoutData();
}
