/*
 * Builds a DELETE request that can carry a body. initRequest creates a MyHttpDelete for the
 * request URL. setRequestParams then fills its entity from the HttpDeleteRequest according to the
 * content type. baseRequest must be an HttpDeleteRequest, and requestBase must already be the
 * MyHttpDelete from initRequest, because both are cast.
 */
package net.talrito.http.engine;

import static net.talrito.http.config.HttpContans.CHARSET_GBK;
import static net.talrito.http.config.HttpContans.CONTENT_TYPE_JSON;
import static net.talrito.http.config.HttpContans.CONTENT_TYPE_MAP;
import static net.talrito.http.config.HttpContans.CONTENT_TYPE_XML;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpDeleteRequest;
import net.talrito.http.request.MyHttpDelete;

import oauth.signpost.http.HttpParameters;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;

public class HttpDeleteEngine extends HttpEngine {
	
	public HttpDeleteEngine(HttpBaseRequest request) {
		super(request);
	}

	@Override
	protected void initTag() {
		TAG = "HttpDeleteEngine";
	}

	// HttpDelete本身不支持body中的数据，重写为支持body中的数据.
	@Override
	protected void initRequest() {
		requestBase = new MyHttpDelete(baseRequest.getUrl());
	}

	// 设置请求的参数
	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		AbstractHttpEntity entity = null;
		
		// 如果有body字段，将设置在body中
		HttpDeleteRequest postRequest = (HttpDeleteRequest) baseRequest;
		String type = postRequest.getContentType();
		String content = null;
		// json sends getBodyData as it stands, map joins the body params, and xml, null or any
		// other type leaves content null, so no body is sent.
		if(CONTENT_TYPE_JSON.equals(type)){
			content = postRequest.getBodyData();
		}else if(CONTENT_TYPE_XML.equals(type)){
			
		}else if(CONTENT_TYPE_MAP.equals(type)){
			content = map2KeyValueString(postRequest.getBodyParams());
		}
		
		if(content!=null){
			// The body is always encoded as GBK, whatever the content type.
			entity = new StringEntity(content,CHARSET_GBK);
					
			// Only json or map reach this point, so the else branch labels map bodies as
			// form-encoded.
			if(type !=null){
				if(CONTENT_TYPE_JSON.equals(type)){
					entity.setContentType("application/json");
				}else if(CONTENT_TYPE_XML.equals(type)){
					entity.setContentType("application/xml");
				}else{
					entity.setContentType("application/x-www-form-urlencoded");
				}
			}
		}
				
		if(entity!=null){
			((MyHttpDelete)requestBase).setEntity(entity);
		}
	}

	/**
	 * Joins each key's query-string form with '&'; e.g. params a=1 and b=2 give "a=1&b=2". Null
	 * params give null, so no entity is set.
	 */
	private String map2KeyValueString(HttpParameters params) {
		String paramsString = null;
		if(params !=null){
			StringBuffer sb = new StringBuffer();
			sb.append("");
			Set<String> keys = params.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext()){
				String key = it.next();
				String value = params.getAsQueryString(key);
				sb.append(value+"&");
			}
			// Drops the trailing '&'; an empty map leaves an empty buffer, so the result is "" and
			// an empty-bodied entity is still sent.
			if(sb.length() > 0){
				sb = sb.deleteCharAt(sb.length()-1);
			}
			paramsString = sb.toString();
		}
		return paramsString;
	}

}
