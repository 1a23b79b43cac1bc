/*
 * Base for engines that send a POST: initRequest builds an HttpPost to the request URL, and
 * subclasses supply initTag and the body in setRequestParams.
 */
package net.talrito.http.engine;

import net.talrito.http.request.HttpBaseRequest;

import org.apache.http.client.methods.HttpPost;

public abstract class HttpInIdempotentEngine extends HttpEngine{
	
	public HttpInIdempotentEngine(HttpBaseRequest request) {
		super(request);
	}

	@Override
	protected void initTag() {
		TAG = "HttpInIdempotentEngine";
	}
	
	@Override
	protected void initRequest() {
		requestBase = new HttpPost(baseRequest.getUrl());
	}
	
}
