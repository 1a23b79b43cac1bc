/*
 * Request run by an HttpDownEngine; besides the URL it carries the path to save to and optional
 * body data or body parameters.
 */
package net.talrito.http.request;

import net.talrito.http.engine.HttpDownEngine;

import oauth.signpost.http.HttpParameters;

public class HttpDownRequest extends HttpBaseRequest {

	/**
	 * Starts empty rather than null; setBodyParams can replace it with null.
	 */
	HttpParameters bodyParams = new HttpParameters();

	private String bodyData = null;
	
	private String saveFilePath = null;
	
	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}
	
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
	 * HttpBaseRequest does not override hashCode, so this is plain identity hashing.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	protected void initHttpEngine() {
		httpEngine = new HttpDownEngine(this);
	}
}
