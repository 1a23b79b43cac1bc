/*
 * PUT engine: initRequest creates an HttpPut for the request URL, and setRequestParams attaches a
 * body chosen by the request's content type. With "json" the body is the raw body data string.
 * With "map" the body is the body parameters joined into a form string. Both bodies are
 * GBK-encoded StringEntities with a matching content type header.
 */
package net.talrito.http.engine;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPutRequest;

import oauth.signpost.http.HttpParameters;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

/**
 * PUT with a body built as in HttpPostEngine: "json" sends bodyData, "map" the form-encoded
 * bodyParams, both GBK-encoded.
 */
public class HttpPutEngine extends HttpInIdempotentEngine {

	public HttpPutEngine(HttpBaseRequest request) {
		super(request);
	}

	@Override
	protected void initTag() {
		TAG = "HttpPutEngine";
	}

	@Override
	protected void initRequest() {
		requestBase = new HttpPut(baseRequest.getUrl());
	}

	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		HttpPutRequest putRequest = (HttpPutRequest) baseRequest;
		String type = putRequest.getContentType();
		StringEntity entity = null;
		// If the type is json but the body data is null, this branch is skipped, the map check
		// fails too, and the PUT goes out without a body.
		if ("json".equals(type) && putRequest.getBodyData() != null) {
			entity = new StringEntity(putRequest.getBodyData(), "gbk");
			entity.setContentType("application/json");
		} else if ("map".equals(type)) {
			entity = new StringEntity(map2KeyValueString(putRequest.getBodyParams()), "gbk");
			entity.setContentType("application/x-www-form-urlencoded");
		}
		// Any other content type, including null, also leaves entity null, so no body is attached.
		if (entity != null) {
			((HttpPut) requestBase).setEntity(entity);
		}
	}

	/**
	 * Joins each key's query-string form with '&' between keys, e.g. keys a and b give the form of
	 * a, then '&', then the form of b. A null map gives an empty string, which still becomes an
	 * empty form body.
	 */
	private String map2KeyValueString(HttpParameters map) {
		StringBuilder str = new StringBuilder();
		if (map != null) {
			for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
				str.append(map.getAsQueryString(it.next()));
				if (it.hasNext()) {
					str.append('&');
				}
			}
		}
		return str.toString();
	}

}
