/*
 * Sends one HTTP request through Apache HttpClient and turns the outcome into an HttpResult
 * holding an HttpCode and, on success, the response body bytes. execute() calls prepareRequest on
 * the request object first, then runs doRequest once, or up to twice when retry is set, stopping
 * at the first STATUS_OK. doRequest depends on subclass hooks in a fixed order: initRequest must
 * build requestBase before addRequestHeaders and setRequestParams fill it, and signing comes after
 * both. Each attempt builds its own client in getHttpClient, routed through the optional httpHost
 * proxy, and shuts that client's connection manager down afterwards. cancel() and the request's
 * cancel flag both act on the shared requestBase.
 */
package net.talrito.http.engine;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.auth.IAuthSign;
import net.talrito.http.config.HttpConnectConfig;
import net.talrito.http.config.ResponseHeaderConfig;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPostRequest;
import net.talrito.http.util.CodeUtil;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

abstract public class HttpEngine {
	/**
	 * Filled in by initTag, which the constructor calls, so subclasses set it during construction.
	 */
	protected String TAG = "";
	protected HttpBaseRequest baseRequest;
	/**
	 * Built fresh by initRequest on every doRequest call; cancel() aborts whichever instance is
	 * current.
	 */
	protected HttpRequestBase requestBase;	
	protected HttpBaseRequest baseLogon;
	/**
	 * Compared directly against the HTTP status code; a 599 response maps to HttpCode.COOKIE_OUT
	 * and its body is still read.
	 */
	protected static final int COOKIE_OUT = 599;
	protected static final int FOUCE_LOGOUT = -4;
	protected static final int RETRY_ONCE = 1;
	protected static final int AVAILABLE_RESPONSE_HEAD = 200;
	protected static final int AVAILABLE_RESPONSE_TAIL = 300;
	/**
	 * Size of each read from the response stream and the starting capacity of the body buffer.
	 */
	protected static final int MAX_READ = 4096;
	/**
	 * Number of attempts execute() makes when the request has retry enabled; otherwise RETRY_ONCE
	 * gives a single attempt.
	 */
	protected static final int RETRY_MORE = 2;
	
	protected abstract void initTag();
	protected abstract void initRequest();
	protected abstract void setRequestParams() throws UnsupportedEncodingException;
	
	public HttpEngine(HttpBaseRequest request){
		this.baseRequest = request;
		// initTag runs inside the superclass constructor, before any subclass field initializers,
		// so overrides must not depend on subclass fields.
		initTag();
	}
	
	protected IAuthSign authSign;

	public IAuthSign getAuthSign() {
		return authSign;
	}
	public void setAuthSign(IAuthSign authSign) {
		this.authSign = authSign;
	}
	
	/**
	 * Applied as the DEFAULT_PROXY parameter of each new client in getHttpClient.
	 */
	private HttpHost httpHost;
	
	public HttpHost getHttpHost() {
		return httpHost;
	}
	public void setHttpHost(HttpHost httpHost) {
		this.httpHost = httpHost;
	}
	/**
	 * Builds, signs and executes the request, maps the status and reads the body; every exception
	 * is turned into a result code instead of being thrown.
	 */
	protected HttpResult doRequest() {
		InputStream entityStream = null;
		HttpClient httpClient = null;
		HttpResult httpResult = new HttpResult();
		
		try {
			initRequest();
			// A cancel flag set before sending aborts the freshly built request.
			if (baseRequest.isCancel()) {
				requestBase.abort();
			}
			addRequestHeaders();
			setRequestParams();
			// Signing comes after headers and body are in place, so the signer sees the complete
			// request.
			if (baseRequest.isNeedAuth()) {
				authSign.sign(requestBase);
			}

			httpClient = getHttpClient();

			HttpResponse httpResponse = httpClient.execute(requestBase);
			
			int result = httpResponse.getStatusLine().getStatusCode();
			if(baseRequest.isDebug()){
				System.out.println("##########httpEngin 正确网络返回码范围[200,300)##########" + "responseCode = " + result);
			}
			// Status mapping, for example: 204 gives STATUS_OK, 599 gives COOKIE_OUT, and 404
			// gives ERROR_NET_ACCESS and returns at once without reading the body.
			if (result >= AVAILABLE_RESPONSE_HEAD && result < AVAILABLE_RESPONSE_TAIL){
				HttpCode code = HttpCode.STATUS_OK;
				
				httpResult.setResultCode(code);
				} 
			else if (result == COOKIE_OUT){
				HttpCode code = HttpCode.COOKIE_OUT;
				httpResult.setResultCode(code);
				} 
			else if (result == FOUCE_LOGOUT){
				HttpCode code = HttpCode.FOUCE_LOGOUT;
				httpResult.setResultCode(code);
				} 
			else
				{
				HttpCode code = HttpCode.ERROR_NET_ACCESS;
				httpResult.setResultCode(code);
				return httpResult;
				}
			
			byte[] data = new byte[MAX_READ];
			ByteArrayBuffer byteBuf = new ByteArrayBuffer(MAX_READ);
			
			entityStream = httpResponse.getEntity() != null ? httpResponse.getEntity().getContent() : null;
			int temp = -1;
			// Reading stops at end of stream or as soon as the cancel flag is seen between chunks;
			// a response without an entity leaves the buffer empty, giving zero-length data.
			while (entityStream != null && !baseRequest.isCancel() && (temp = entityStream.read(data)) != -1) {
				byteBuf.append(data, 0, temp);
			}

			// A cancel during reading discards the partial body and reports USER_CANCELLED.
			if (baseRequest.isCancel()) {
				HttpCode cancelCode = HttpCode.USER_CANCELLED;
				httpResult.setResultCode(cancelCode);
				return httpResult;
			}
			byte[] retData;
			// The gzip flag also added Accept-Encoding in addRequestHeaders, so the collected
			// bytes are decoded with CodeUtil.gzipDecoder.
			if (baseRequest.isGzip()) {
				retData = CodeUtil.gzipDecoder(byteBuf.toByteArray());
				httpResult.setData(retData);
			} else {
				retData = byteBuf.toByteArray();
				httpResult.setData(retData);
			}
			
			if(retData != null && baseRequest.isDebug()) {
				System.out.println(new String("00#############服务器响应结果数据 byte[]############ = " + retData.toString()));
			}

		}catch(ConnectTimeoutException cte){
			HttpCode timeout = HttpCode.ERROR_CONNECTION_TIMEOUT;
			httpResult.setResultCode(timeout);
			return httpResult;
		}catch(SocketTimeoutException ste){
			HttpCode socketout = HttpCode.ERROR_SOKET_TIMEOUT;
			httpResult.setResultCode(socketout);
			return httpResult;
		} catch (OutOfMemoryError oome) {
			HttpCode code = HttpCode.ERROR_NET_ACCESS;
			httpResult.setResultCode(code);
			return httpResult;
		}catch (IOException e) {
			HttpCode code = HttpCode.ERROR_NET_ACCESS;
			httpResult.setResultCode(code);
			return httpResult;
		} catch (Exception e) {
			HttpCode code = HttpCode.ERROR_NET_ACCESS;
			httpResult.setResultCode(code);
			return httpResult;
		} finally {
			// A failing close replaces whatever code was set, including STATUS_OK, with
			// ERROR_NET_ACCESS.
			if (entityStream != null) {
				try {
					entityStream.close();
				} catch (IOException e) {
					HttpCode code = HttpCode.ERROR_NET_ACCESS;
					httpResult.setResultCode(code);
				}
			}
			if (httpClient != null) {
				ClientConnectionManager manager = httpClient
						.getConnectionManager();
				if (manager != null) {
					// Each call builds a new client, so its connection manager is shut down here.
					manager.shutdown();
				}
			}
		}
		// Reached only for 2xx, 599 and -4 statuses once the body has been read.
		return httpResult;
	}
	
	/**
	 * Same chunked read, cancel check and gzip handling as doRequest, but the stream must be
	 * non-null and a cancel sets USER_CANCELLED without an early return; IOException is rethrown
	 * to the caller.
	 */
	private HttpResult get_http_result_data(InputStream entityStream , HttpResponse httpResponse,HttpCode httpCode,HttpResult httpResult) throws Exception{
		byte[] data = new byte[MAX_READ];
		ByteArrayBuffer byteBuf = new ByteArrayBuffer(MAX_READ);
		try{
			int temp = -1;
				while (!baseRequest.isCancel() && (temp = entityStream.read(data)) != -1) {
					
					byteBuf.append(data, 0, temp);
				}
				if (baseRequest.isCancel()) {
					HttpCode cancelCode = HttpCode.USER_CANCELLED;
					httpResult.setResultCode(cancelCode);
				}else{
					byte[] retData;
					if (baseRequest.isGzip()) {
						retData = CodeUtil.gzipDecoder(byteBuf.toByteArray());
						httpResult.setData(retData);
					} else {
					retData = byteBuf.toByteArray();
					httpResult.setData(retData);
					}
				}
			
		}catch (IOException e) {
			throw e;
		}
		
		return httpResult;
	}
	
	
	/**
	 * Copies one value out of a response header into the shared response header store. With field
	 * Set-Cookie and key JSESSIONID, a header "JSESSIONID=abc; Path=/" yields "abc". Nothing is
	 * stored when the config is null, the modules tag is null, the POST body lacks the tag, or key
	 * or field is empty.
	 */
	protected void SettingSaveResponseHeaders(HttpResult httpResult,HttpResponse httpResponse){
		ResponseHeaderConfig rhc = baseRequest.getResponseHeaderConfig();
		if(rhc == null || "".equals(rhc)){
			return;
		}else{
			Header[] headers;
			String resHeaderField = rhc.getSettingResponseHeaderField();
			String resHeaderkey = rhc.getSettingResponseHeaderkey();
			if(rhc.getModulesTypeTag() != null){
				// The cast requires baseRequest to be an HttpPostRequest whenever a modules tag is
				// configured.
				if(!((HttpPostRequest)baseRequest).getBodyData().contains(rhc.getModulesTypeTag())){
					return;
				}
				if(resHeaderkey != null && !"".equals(resHeaderkey)
						&& resHeaderField != null && !"".equals(resHeaderField)){
					headers = httpResponse.getHeaders(resHeaderField);
					String str = "";
					for(Header h:headers){
						str = h.getValue();
						String[] strArray = str.split(";");
						for(String s : strArray){
							if(s.indexOf(resHeaderkey) != -1){
								// Every semicolon-separated part that contains the key is trimmed
								// and keeps only the text after its first "=".
								String part = s.trim();
								// A part without "=" gives indexOf of -1, so the whole trimmed
								// part is kept.
								String jsession = part.substring(part.indexOf('=') + 1, part.length());
								if(baseRequest.isDebug()){
								System.out.println("###############  jsession received");
								}
								setResponseHeaders(jsession,rhc);
							}
						}												
					}
				}else{
					return;
				}
			}
		}
	}
	/**
	 * Writes to a static store on HttpBaseRequest, so the value is shared by every request in the
	 * process under the modules tag.
	 */
	private void setResponseHeaders(String jsession,ResponseHeaderConfig rhc){
		HttpBaseRequest.responseHeaders.settingResponseHeaders(jsession, rhc.getModulesTypeTag());
	}
	
	
	/**
	 * setHeader replaces any existing Accept-Encoding, while custom headers use addHeader, so a
	 * custom Accept-Encoding would appear twice. Only the first value of each key is sent.
	 */
	public void addRequestHeaders() {
		if(baseRequest.isGzip()){
			requestBase.setHeader("Accept-Encoding", "gzip,deflate");
		}
		
		if (this.baseRequest.getHeadParams() == null) {
			return;
		}
		 
		Iterator<String> iterator = this.baseRequest.getHeadParams().keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = this.baseRequest.getHeadParams().getFirst(key);
			requestBase.addHeader(key, value);
		}
	
		
	}
	
	
	/**
	 * Makes at most RETRY_MORE attempts; prepareRequest runs once, before any of them.
	 */
	public HttpResult execute()throws UnsupportedEncodingException{
		
		int retryTime = RETRY_ONCE;
		if(baseRequest.isRetry()){
			retryTime = RETRY_MORE;
		}
		HttpResult result = new HttpResult();
		// A non-OK preparation code is returned as the result without touching the network.
		HttpCode method = baseRequest.prepareRequest();
		if (method == HttpCode.STATUS_OK) {
			do {
				retryTime--;
				result = doRequest();
				if(result == null && baseRequest.isDebug()){
					System.out.println("#################### result == null" + baseRequest.getUrl() + "body = " + ((HttpPostRequest)baseRequest).getBodyData());
				}
				// Any other code, including USER_CANCELLED or COOKIE_OUT, triggers a second
				// attempt when one remains.
				if (result != null && result.getResultCode() == HttpCode.STATUS_OK)
					break;
			} while (retryTime > 0);
		} else {
			result.setResultCode(method);
		}
		return result;
	}
	
	
	/**
	 * Builds a new client per call with HTTP on port 80, HTTPS on 443 through SSLSocketFactoryEx,
	 * and timeouts from HttpConnectConfig. On any exception it falls back to a plain
	 * DefaultHttpClient without these timeouts or the proxy.
	 */
	protected HttpClient getHttpClient() {
		HttpClient httpClient = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// A KeyStore must be loaded before use; null stream and password create an empty
			// store.
			trustStore.load(null, null);
			SSLSocketFactoryEx sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			HttpParams localHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(localHttpParams,
					HttpConnectConfig.getConnectTimeOut());
			HttpConnectionParams.setSoTimeout(localHttpParams,
					HttpConnectConfig.getSocketTimeOut());
			// doRequest shuts this manager down after each attempt, so no connection is reused
			// across calls.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					localHttpParams, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, localHttpParams);


			
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,httpHost);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HttpUtils", "exception");
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}
	
	/**
	 * Aborts only once initRequest has created requestBase; doRequest checks the request's own
	 * cancel flag separately.
	 */
	public void cancel() {
		if (this.requestBase != null) {
			this.requestBase.abort();
		}
	}
	
	/**
	 * The superclass receives the truststore, but sockets come from sslContext, so the hostname
	 * check has to be applied to them here.
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// Use the platform's default trust managers
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			// verify throws on a host mismatch, so the socket is never returned unchecked.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {    
			
			// Returns an unconnected socket from the same TLS context; the connection manager
			// connects it later.
			return sslContext.getSocketFactory().createSocket();
		}

	}
}
