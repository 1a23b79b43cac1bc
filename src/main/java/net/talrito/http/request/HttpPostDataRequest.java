package net.talrito.http.request;

import net.talrito.http.engine.HttpPostEngine;

/**
 * Form or JSON POST run by a new HttpPostEngine on each execution.
 */
public class HttpPostDataRequest extends HttpPostRequest {

	@Override
	protected void initHttpEngine() {
		httpEngine = new HttpPostEngine(this);
	}
}
