/*
 * Fills the POST body from an HttpPostRequest by content type: the raw body string for json, a
 * key/value string built from the parameters for map. The body is encoded as GBK with a matching
 * Content-Type header, and no entity is attached for xml or any other type.
 */
package net.talrito.http.engine;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPostRequest;

import oauth.signpost.http.HttpParameters;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;

public class HttpPostEngine extends HttpInIdempotentEngine{

	public HttpPostEngine(HttpBaseRequest request) {
		super(request);
	}

	@Override
	protected void initTag() {
		TAG = "HttpPostEngine";
	}

	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		AbstractHttpEntity httpEntity = null;
		// The cast requires every request given to this engine to be an HttpPostRequest.
		HttpPostRequest postRequest = (HttpPostRequest) baseRequest;
		String bodyData = null;
		String postType = postRequest.getContentType();
		if ("json".equals(postType)) {
			bodyData = postRequest.getBodyData();
		} else if ("xml".equals(postType)) {
			// XML bodies are not sent
		} else if ("map".equals(postType)) {
			bodyData = map2KeyValueString(postRequest.getBodyParams());
		}
		if (bodyData != null) {
										
			// bodyData is non-null only for json or map, so the Content-Type below is
			// application/json for json and form-urlencoded for map.
			httpEntity = new StringEntity(bodyData, "gbk");
			if (postType != null) {
				if ("json".equals(postType)) {
					httpEntity.setContentType("application/json");
				}else if("xml".equals(postType)) {
					httpEntity.setContentType("application/xml");
				} else {
					httpEntity.setContentType("application/x-www-form-urlencoded");
				}
			}
		} 
		if (httpEntity != null) {
			((HttpPost) requestBase).setEntity(httpEntity);
		}
	}
	
	/**
	 * Joins each key's getAsQueryString text with "&" and removes the trailing separator; an empty
	 * map gives "" and a null map also gives "", which still produces an empty form entity.
	 */
	private String map2KeyValueString(HttpParameters map) {
		if (map != null) {
			StringBuffer str = new StringBuffer("");
			Set<String> keySet = map.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String key = it.next();
				String value = map.getAsQueryString(key);
				str = str.append(value + "&");
			}
			if (str.length() > 0) {
				str = str.deleteCharAt(str.length() - 1);
			}
			return str.toString();
		} else {
			return "";
		}
	}

}
