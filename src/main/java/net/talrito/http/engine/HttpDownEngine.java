/*
 * GET engine that lets the base engine fetch the body and then saves it to disk. initRequest
 * builds an HttpGet from the request URL, and no parameters are set. doRequest writes the fetched
 * bytes to the path carried by the HttpDownRequest.
 */
package net.talrito.http.engine;

import java.io.FileOutputStream;
import java.io.IOException;

import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpDownRequest;

import org.apache.http.client.methods.HttpGet;

/**
 * GET whose body, once read, is also written to the request's saveFilePath when one is set.
 */
public class HttpDownEngine extends HttpEngine {

	public HttpDownEngine(HttpBaseRequest request) {
		super(request);
	}

	@Override
	protected void initTag() {
		TAG = "HttpDownEngine";
	}

	@Override
	protected void initRequest() {
		requestBase = new HttpGet(baseRequest.getUrl());
	}

	@Override
	protected void setRequestParams() {
	}

	@Override
	protected HttpResult doRequest() {
		HttpResult result = super.doRequest();
		// The cast requires the request to be an HttpDownRequest.
		String path = ((HttpDownRequest) baseRequest).getSaveFilePath();
		// Writes only when the status is OK, a body exists and a path is set; otherwise the result
		// passes through unchanged.
		if (result.getResultCode() == HttpCode.STATUS_OK && result.getData() != null && path != null) {
			try {
				FileOutputStream out = new FileOutputStream(path);
				try {
					out.write(result.getData());
				} finally {
					out.close();
				}
			} catch (IOException e) {
				// A failed write changes the result code to a network-access error even though the
				// body was fetched, and the bytes stay in the result.
				result.setResultCode(HttpCode.ERROR_NET_ACCESS);
			}
		}
		return result;
	}

}
