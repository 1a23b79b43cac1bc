/*
 * Base for DELETE requests that carry a body, as raw string data or as parameters, and sign with a
 * DeleteAuthSign given this request instead of a BaseAuthSign.
 */
package net.talrito.http.request;

import net.talrito.http.auth.DeleteAuthSign;

import oauth.signpost.http.HttpParameters;

public abstract class HttpDeleteRequest extends HttpBaseRequest {
	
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
		if(authSign == null){
			authSign = new DeleteAuthSign(consumer, this);
		}
	}

}
