/*
 * Builds a multipart POST body from an HttpPostMutipleRequest. The file is always added under the
 * request's file key; json content adds the body string as a "data" part in GBK, and map content
 * adds one text part per parameter. The finished entity replaces any body on the HttpPost built by
 * initRequest.
 */
package net.talrito.http.engine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;

import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPostMutipleRequest;

import oauth.signpost.http.HttpParameters;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpPostMutipleEngine extends HttpInIdempotentEngine{
	
	public HttpPostMutipleEngine(HttpBaseRequest request) {
		super(request);
	}
	
	@Override
	protected void initTag() {
		TAG = "HttpPostMutipleEngine";
	}
	
	@Override
	protected void initRequest() {
		requestBase = new HttpPost(baseRequest.getUrl());
	}
	
	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		HttpPostMutipleRequest postRequest = (HttpPostMutipleRequest) baseRequest;
		MultipartEntity mpEntity = new MultipartEntity();
		String fileKey = postRequest.getFileKey();
		File file = postRequest.getFile();
		// Added before and regardless of the content type, so even xml or unknown types send the
		// file.
		mpEntity.addPart(fileKey, new FileBody(file));
		String bodyType = postRequest.getContentType();
		if ("json".equals(bodyType)) {
			String bodyJson = postRequest.getBodyData();
			if (bodyJson != null) {
				mpEntity.addPart("data", new StringBody(bodyJson,Charset.forName("gbk")));
			}
		} else if ("xml".equals(bodyType)) {
			// XML bodies are not sent
		} else if ("map".equals(bodyType)) {
			HttpParameters params = postRequest.getBodyParams();
			if (params != null) {
				Set<String> keySet = params.keySet();
				for (Iterator<String> keyIt = keySet.iterator(); keyIt.hasNext();) {
					String key = keyIt.next();
					// Only the first value of each parameter key becomes a part.
					String value = params.getFirst(key);
					// No charset is passed here, unlike the explicit GBK of the json "data" part.
					mpEntity.addPart(key, new StringBody(value));
				}
			}
		}
		((HttpPost) requestBase).setEntity(mpEntity);
	}
}
