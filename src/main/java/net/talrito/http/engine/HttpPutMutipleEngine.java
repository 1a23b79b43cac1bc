/*
 * Sends a file as a multipart PUT body. initRequest creates the HttpPut from the request's URL,
 * and setRequestParams then fills it, so initRequest must run first or the cast on requestBase
 * fails. The file always goes in as one part under the request's file key. With content type
 * "json" the body data is added as a "data" part, and with "map" each body parameter becomes its
 * own text part.
 */
package net.talrito.http.engine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;

import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPutMutipleRequest;

import oauth.signpost.http.HttpParameters;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpPutMutipleEngine extends HttpInIdempotentEngine {

	public HttpPutMutipleEngine(HttpBaseRequest baseRequest) {
		super(baseRequest);
	}


	@Override
	protected void initTag() {
		TAG = "HttpPostMutipleEngine";
	}

	@Override
	protected void initRequest() {
		requestBase = new HttpPut(baseRequest.getUrl());
	}

	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		
		// The request passed to the constructor must be an HttpPutMutipleRequest, or this cast
		// throws ClassCastException.
		HttpPutMutipleRequest postRequest = (HttpPutMutipleRequest) baseRequest;

		MultipartEntity mpEntity = new MultipartEntity();

		String fileKey = postRequest.getFileKey();
		File file = postRequest.getFile();

		mpEntity.addPart(fileKey, new FileBody(file));

		String contentType = postRequest.getContentType();

		if ("json".equals(contentType)) {
			String bodyData = postRequest.getBodyData();
			if (bodyData != null) {
				mpEntity.addPart("data", new StringBody(bodyData, Charset.forName("gbk")));
			}
		} else if ("xml".equals(contentType)) {
			
		} else if ("map".equals(contentType)) {
			HttpParameters bodyParams = postRequest.getBodyParams();
			if (bodyParams != null) {
				Set<String> keySet = bodyParams.keySet();
				Iterator<String> keyIt = keySet.iterator();
				while (keyIt.hasNext()) {
					String key = keyIt.next();
					// Only the first value of each key is sent.
					String value = bodyParams.getFirst(key);
					mpEntity.addPart(key, new StringBody(value));
				}
			}

		}

		((HttpPut) requestBase).setEntity(mpEntity);
		
	}
	

}
