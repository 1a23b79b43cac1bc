/*
 * Base for POST requests, which hold either a raw string body or key/value body parameters. The
 * sender picks one by content type, so HttpPostCookieOut uses bodyData for "json" and bodyParams
 * for "map".
 */
package net.talrito.http.request;

import net.talrito.http.auth.PostAuthSign;

import oauth.signpost.http.HttpParameters;

public abstract class HttpPostRequest extends HttpBaseRequest {
	/**
	 * Starts empty, so getBodyParams is non-null unless a caller sets null.
	 */
	HttpParameters bodyParams = new HttpParameters();

	private String bodyData = null;

	public String getBodyData() {
		return bodyData;
	}

	public void setBodyData(String bodyData) {
		this.bodyData = bodyData;
	}

	public HttpParameters getBodyParams() {
		return bodyParams;
	}

	public void setBodyParams(HttpParameters bodyParams) {
		this.bodyParams = bodyParams;
	}

	@Override
	protected void initAuthSign() {
		if (this.authSign == null) {
			this.authSign = new PostAuthSign(consumer, this);
		}
	}

}
