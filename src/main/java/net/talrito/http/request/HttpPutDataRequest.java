/*
 * A PUT request that is sent through HttpPutEngine.
 */
package net.talrito.http.request;

import net.talrito.http.engine.HttpPutEngine;

public class HttpPutDataRequest extends HttpPutRequest {

	@Override
	protected void initHttpEngine() {
		this.httpEngine = new HttpPutEngine(this);
	}

}
