/*
 * Base for PUT requests, holding a raw string body or key/value body parameters.
 */
package net.talrito.http.request;

import oauth.signpost.http.HttpParameters;

public abstract class HttpPutRequest extends HttpBaseRequest {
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
	
	/**
	 * Empty, so a PUT request creates no signer of its own, unlike the POST base.
	 */
	@Override
	protected void initAuthSign() {
		
	}


}
