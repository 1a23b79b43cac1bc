/*
 * GET request run by an HttpGetEngine; like the other requests it also holds body data and body
 * parameters, while query parameters go through the base class's URL building.
 */
package net.talrito.http.request;

import net.talrito.http.engine.HttpGetEngine;

import oauth.signpost.http.HttpParameters;

/**
 * HTTP请求GET DATA数据
 * 
 */
public class HttpGetRequest extends HttpBaseRequest {
	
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
	 * Identity hashing, as HttpBaseRequest does not override hashCode.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	protected void initHttpEngine() {
		httpEngine = new HttpGetEngine(this);
	}
}
