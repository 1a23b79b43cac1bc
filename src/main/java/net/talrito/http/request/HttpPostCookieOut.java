/*
 * Sends one HTTP POST described by an HttpBaseRequest and fills the given HttpResult with a status
 * code and the response body. getResultCookieOut calls prepareRequest, then initHttpPost,
 * addRequestHeaders and setRequestParams in that order, because each later step writes into the
 * HttpPost the first one creates. It then builds a fresh client, executes, maps the status, reads
 * the body and shuts that client's connection manager. The request, post, client and result are
 * fields of the one shared instance, while the proxy from setHttpHost persists and applies to
 * every client built afterwards.
 */
package net.talrito.http.request;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.config.HttpConnectConfig;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.util.CodeUtil;

import oauth.signpost.http.HttpParameters;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Singleton holding per-call state (baseRequest, httpPost, httpClient, httpResult) in fields, so
 * getResultCookieOut is synchronized to keep concurrent calls from sharing that state.
 */
public class HttpPostCookieOut {
	/**
	 * Created lazily by getInstance, which is synchronized so two first callers cannot each build
	 * an instance.
	 */
	private static HttpPostCookieOut instance = null;

	private HttpPostCookieOut() {
	}

	public static synchronized HttpPostCookieOut getInstance() {
		if (instance == null) {
			instance = new HttpPostCookieOut();
		}
		return instance;
	}

	/**
	 * These four fields are overwritten at the start of every call and are only meaningful while
	 * that call runs.
	 */
	HttpBaseRequest baseRequest = null;
	HttpPost httpPost = null;
	HttpClient httpClient = null;
	/**
	 * Kept across calls, unlike the fields above, and passed as the default proxy to each new
	 * client.
	 */
	private HttpHost httpHost;
	private HttpResult httpResult;

	public HttpHost getHttpHost() {
		return httpHost;
	}

	public void setHttpHost(HttpHost httpHost) {
		this.httpHost = httpHost;

	}

	public synchronized HttpResult getResultCookieOut(HttpBaseRequest baseRequest,
			HttpResult result) {
		this.baseRequest = baseRequest;
		this.httpResult = result;

		InputStream input = null;
		try {

			// A failed preparation returns its code at once with no network access and no data
			// set.
			HttpCode code = baseRequest.prepareRequest();
			if (HttpCode.STATUS_OK != code) {
				result.setResultCode(code);
				return result;
			}

			initHttpPost();

			addRequestHeaders();

			setRequestParams();

			// Stored in the field so the finally block can shut down its connection manager.
			httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			int responseCode = response.getStatusLine().getStatusCode();
			if (baseRequest.isDebug()) {
				System.out
						.println("########## HttpPostCookieOut 正确网络返回码范围[200,300)##########responseCode = "
								+ responseCode);
			}
			// Examples: 204 gives STATUS_OK, 599 gives COOKIE_OUT, 404 gives ERROR_NET_ACCESS; the
			// body is still read for non-2xx codes.
			if (responseCode >= 200 && responseCode < 300) {
				code = HttpCode.STATUS_OK;
				httpResult.setResultCode(code);
			} else if (599 == responseCode) {
				code = HttpCode.COOKIE_OUT;
				httpResult.setResultCode(code);

			} else if (-4 == responseCode) {
				code = HttpCode.FOUCE_LOGOUT;
				httpResult.setResultCode(code);

			} else {
				code = HttpCode.ERROR_NET_ACCESS;
				httpResult.setResultCode(code);
			}

			byte[] buffer = new byte[4096];
			ByteArrayBuffer byteBuf = new ByteArrayBuffer(4096);
			HttpEntity entiy = response.getEntity();

			input = entiy != null ? entiy.getContent() : null;

			// Reads in 4096-byte chunks until end of stream, or stops early once the request
			// reports cancellation, keeping the partial body.
			int count = -1;
			while (input != null && !baseRequest.isCancel()
					&& ((count = input.read(buffer)) != -1)) {
				byteBuf.append(buffer, 0, count);

			}

			byte[] resultdata = null;
			// Decoding follows the request's isGzip flag, the same flag that made
			// addRequestHeaders ask for gzip; the response's own encoding header is not checked.
			if (baseRequest.isGzip()) {
				resultdata = CodeUtil.gzipDecoder(byteBuf.toByteArray());

				httpResult.setData(resultdata);
			} else {
				resultdata = byteBuf.toByteArray();
				httpResult.setData(resultdata);
			}

			if (resultdata != null && baseRequest.isDebug()) {
				System.out
						.println(new String(
								"11############# HttpPostCookieOut  服务器响应结果数据 byte[]############ = "
										+ resultdata.toString()));

			}

		} catch (OutOfMemoryError e) {
			// Any failure, including running out of memory on a large body, ends with
			// ERROR_NET_ACCESS.
			HttpCode code = HttpCode.ERROR_NET_ACCESS;
			httpResult.setResultCode(code);
		} catch (Exception e) {
			HttpCode code = HttpCode.ERROR_NET_ACCESS;
			httpResult.setResultCode(code);
		} finally {

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {

					// A failed close overwrites the code even after a successful read.
					HttpCode code = HttpCode.ERROR_NET_ACCESS;
					httpResult.setResultCode(code);
				}
			}

			// Each call builds a new client, so its connection manager is shut down here.
			if (httpClient != null) {
				ClientConnectionManager cm = httpClient
						.getConnectionManager();
				if (cm != null) {
					cm.shutdown();
				}
			}
		}

		return httpResult;

	}

	/**
	 * A new HttpPost per call means headers and entity from an earlier call never carry over.
	 */
	private void initHttpPost() {
		httpPost = new HttpPost(baseRequest.getUrl());

	}

	/** 设置请求头信息 */
	private void addRequestHeaders() {
		if (baseRequest.isGzip()) {
			this.httpPost.setHeader("Accept-Encoding", "gzip,deflate");
		}
		if (baseRequest.getHeadParams() != null) {
			Set<String> keys = baseRequest.getHeadParams().keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				// Only the first value of each header key is sent.
				String value = baseRequest.getHeadParams().getFirst(key);
				this.httpPost.addHeader(key, value);
			}
		}
	}

	/** 设置请求主体信息 */
	private void setRequestParams() throws Exception {
		AbstractHttpEntity entity = null;
		// A request of any other type throws ClassCastException here, which getResultCookieOut
		// reports as ERROR_NET_ACCESS.
		HttpPostRequest httpPostRequest = (HttpPostRequest) baseRequest;
		String contentType = httpPostRequest.getContentType();
		String payload = null;
		if ("json".equals(contentType)) {
			payload = httpPostRequest.getBodyData();
		} else if ("xml".equals(contentType)) {

		} else if ("map".equals(contentType)) {
			payload = map2KeyValueString(httpPostRequest.getBodyParams());
		}

		if (payload != null) {
			// The body is encoded as GBK; only "json" and "map" produce a payload, and without one
			// no entity is attached.
			entity = new StringEntity(payload, "gbk");
			if (contentType != null) {
				if ("json".equals(contentType)) {
					entity.setContentType("application/json");
				} else if ("xml".equals(contentType)) {
					entity.setContentType("application/xml");
				} else {
					entity.setContentType("application/x-www-form-urlencoded");
				}
			}
		}

		if (entity != null) {
			this.httpPost.setEntity(entity);

		}

	}

	private String map2KeyValueString(HttpParameters params) {

		if (params != null) {
			StringBuffer parametersBody = new StringBuffer("");
			Set<String> keys = params.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				// Each key contributes its query-string form followed by "&"; for keys a and b
				// this yields "a=1&b=2&", trimmed below to "a=1&b=2".
				String value = params.getAsQueryString(key);
				parametersBody.append(value + "&");
			}

			if (parametersBody.length() > 0) {
				parametersBody = parametersBody.deleteCharAt(parametersBody
						.length() - 1);
			}
			return parametersBody.toString();
		} else {
			// Null parameters give an empty body rather than none.
			return "";
		}
	}

	/**
	 * Only the http scheme on port 80 is registered, with connect and socket timeouts taken from
	 * HttpConnectConfig.
	 */
	private HttpClient getHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		HttpParams params = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params,
				HttpConnectConfig.getConnectTimeOut());
		HttpConnectionParams.setSoTimeout(params,
				HttpConnectConfig.getSocketTimeOut());

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		HttpClient httpClient = new DefaultHttpClient(cm, params);

		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				httpHost); // 在HttpClient中设置代理

		return httpClient;
	}

}
