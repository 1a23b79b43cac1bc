package net.talrito.http.engine;

import net.talrito.http.request.HttpBaseRequest;

import org.apache.http.client.methods.HttpGet;

/**
 * GET: the parameters are already in the URL, so no body is set.
 */
public class HttpGetEngine extends HttpEngine {

	public HttpGetEngine(HttpBaseRequest request) {
		super(request);
	}

	@Override
	protected void initTag() {
		TAG = "HttpGetEngine";
	}

	@Override
	protected void initRequest() {
		requestBase = new HttpGet(baseRequest.getUrl());
	}

	/**
	 * This is left empty because a GET has no body and its query is already part of getUrl().
	 */
	@Override
	protected void setRequestParams() {
	}

}
