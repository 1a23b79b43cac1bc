/*
 * Concrete DELETE request that runs through an HttpDeleteEngine built around itself.
 */
package net.talrito.http.request;

import net.talrito.http.engine.HttpDeleteEngine;

public class HttpDeleteDataRequest extends HttpDeleteRequest{

	@Override
	protected void initHttpEngine() {
		httpEngine = new HttpDeleteEngine(this);
	}
}
