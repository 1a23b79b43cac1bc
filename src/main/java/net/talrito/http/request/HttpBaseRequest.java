/*
 * Describes one HTTP call and drives it through an HttpEngine that each subclass chooses in
 * initHttpEngine. The hooks for network state, user checks, common parameters and headers, the
 * HttpHost and the callbacks are static, so one setter call affects every request in the process.
 * Callers run prepareRequest first, which checks network, URL and user and then rebuilds url with
 * the encoded query string. executeRequest then makes a new engine, adds signing when needAuth is
 * set, and runs it.
 */
package net.talrito.http.request;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.auth.BaseAuthSign;
import net.talrito.http.auth.IAuthSign;
import net.talrito.http.config.ResponseHeaderConfig;
import net.talrito.http.engine.HttpEngine;
import net.talrito.http.interfaces.IAddCommonHeaders;
import net.talrito.http.interfaces.IAddCommonParams;
import net.talrito.http.interfaces.ICheckUser;
import net.talrito.http.interfaces.IGetLoginoutData;
import net.talrito.http.interfaces.INetStatus;
import net.talrito.http.interfaces.IResponseHeaders;
import net.talrito.http.interfaces.ISaveUserInfoForAutoLoginSuccess;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.util.CodeUtil;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.http.HttpParameters;

import org.apache.http.HttpHost;

public abstract class HttpBaseRequest {

	public static ITag tag;
	
	/**
	 * Passed to every engine in executeRequest; it stays null until setHttpHost is called.
	 */
	private static HttpHost httpHost;
	
	private static ICheckUser checkUser;

	private static IAddCommonParams addCommonParams;

	private static IAddCommonHeaders addCommonHeaders;

	public static IGetLoginoutData IgetloginOutData;

	private static INetStatus netStatus;

	public static IResponseHeaders responseHeaders;
	
	public static ISaveUserInfoForAutoLoginSuccess saveUserInfoForAutoLoginSuccess;

	protected OAuthConsumer consumer;
	
	protected IAuthSign authSign;
	
	private Object o;

	/**
	 * Null until executeRequest, which replaces it with a new engine on every call.
	 */
	protected HttpEngine httpEngine;

	private String url;
	// the url as set, before the parameters were appended
	private String baseUrl;

	private HttpParameters urlParams = null;

	private HttpParameters headParams = null;

	private boolean gzip = false;

	private boolean needAuth = false;
	
	private boolean retry = false;
	
	private boolean cancel = false;
	
	/**
	 * The engines compare this with "json", "xml" and "map"; any other value matches none of their
	 * branches.
	 */
	protected String contentType = "json";
	
	private ResponseHeaderConfig responseHeaderConfig = null;
	
	/**
	 * Defaults to true, so the built URL is printed to standard output unless this is turned off.
	 */
	private boolean isDebug = true;
	
	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public ResponseHeaderConfig getResponseHeaderConfig() {
		return responseHeaderConfig;
	}

	public void setResponseHeaderConfig(ResponseHeaderConfig responseHeaderConfig) {
		this.responseHeaderConfig = responseHeaderConfig;
	}

	public Object getO() {
		return o;
	}

	public void setO(Object o) {
		this.o = o;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public boolean isCancel(){
		return cancel;
	}
	
	/**
	 * The flag is set even if no engine exists yet; the engine is cancelled only when
	 * executeRequest has already created one.
	 */
	public void cancel(){
		cancel = true;
		if(httpEngine!=null){
			httpEngine.cancel();
		}
	}

	public static void setCheckUser(ICheckUser checkUser) {
		HttpBaseRequest.checkUser = checkUser;
	}

	public static void setAddCommonParams(IAddCommonParams addCommonParams) {
		HttpBaseRequest.addCommonParams = addCommonParams;
	}

	public static void setAddCommonHeaders(IAddCommonHeaders addCommonHeaders) {
		HttpBaseRequest.addCommonHeaders = addCommonHeaders;
	}
	
	public static void setResponseHeaders(IResponseHeaders responseHeaders){
		HttpBaseRequest.responseHeaders=responseHeaders;
	}

	public static void setGetLoginoutData(IGetLoginoutData getLoginOutData) {
		HttpBaseRequest.IgetloginOutData=getLoginOutData;
	}
	
	public static void setSaveUserInfoForAutoLoginSuccess(ISaveUserInfoForAutoLoginSuccess saveUserInfo){
		saveUserInfoForAutoLoginSuccess=saveUserInfo;
	}

	public static void setITag(ITag tag) {
		HttpBaseRequest.tag = tag;
	}

	public static void setNetStatus(INetStatus netStatus) {
		HttpBaseRequest.netStatus = netStatus;
	}
	
	public static void setHttpHost(HttpHost httpHost) {
		HttpBaseRequest.httpHost = httpHost;
	}
	
	public HttpParameters getUrlParams() {
		return urlParams;
	}

	public void setUrlParams(HttpParameters urlParams) {
		this.urlParams = urlParams;
	}

	public HttpParameters getHeadParams() {
		return headParams;
	}

	public void setHeadParams(HttpParameters headParams) {
		this.headParams = headParams;
	}

	public boolean isGzip() {
		return gzip;
	}

	public boolean isNeedAuth() {
		
		return needAuth;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	/**
	 * initAuthSign builds a signer only when authSign is null, so a non-null authSign passed here
	 * is used as is and consumer is then not used for signing.
	 */
	public void sign(OAuthConsumer consumer, IAuthSign authSign) {
		this.consumer = consumer;
		
		this.authSign = authSign;
	}
	

	public String getUrl() {
		return url;
	}

	/**
	 * Clearing baseUrl makes the next prepareRequest build from this URL instead of an earlier
	 * one.
	 */
	public void setUrl(String url) {
		this.url = url;
		this.baseUrl = null;
	}

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	/**
	 * The map is created on first use; makeUrlWithCommonInfo reads only the first value of each
	 * key.
	 */
	public void addUrlParams(String key, String value) {
		if (urlParams == null) {
			urlParams = new HttpParameters();
		}

		urlParams.put(key, value);
	}

	public void addHeadParams(String key, String value) {
		if (headParams == null) {
			headParams = new HttpParameters();
		}

		headParams.put(key, value);
	}

	/**
	 * Checks run in order: network, then URL and user, then the URL is built. Call this once
	 * before executeRequest. A second call (a re-sent request) builds the url again from the one
	 * that was set, with the current parameters.
	 */
	public HttpCode prepareRequest() throws UnsupportedEncodingException {
		HttpCode httpCode = HttpCode.STATUS_OK;

		// Without a network checker the same URL and user checks run, as if the network were
		// available.
		if (netStatus != null) {
			if (!netStatus.isNetAvaliable())
				httpCode = HttpCode.ERROR_NO_CONNECT;
			else {
				httpCode = checkUrlParams();
				if (httpCode == HttpCode.STATUS_OK) {
					makeUrlWithCommonInfo();
				}
			}
		}else{
			httpCode = checkUrlParams();
			if (httpCode == HttpCode.STATUS_OK) {
				makeUrlWithCommonInfo();
			}
		}
		return httpCode;
	}

	/**
	 * A null or empty URL fails with ERROR_NET_ACCESS before the user check runs.
	 */
	protected HttpCode checkUrlParams() {
		if (this.url == null || "".equals(this.url)) {
			return HttpCode.ERROR_NET_ACCESS;
		}
		if (checkUser != null) {
			if (!checkUser.isUserLegal(needAuth)) {
				
				return HttpCode.ERROR_NO_REGISTER;
			}
		}
		return HttpCode.STATUS_OK;
	}

	protected void makeUrlWithCommonInfo() throws UnsupportedEncodingException {
		if (headParams == null) {
			headParams = new HttpParameters();
		}
		if (addCommonHeaders != null) {
			addCommonHeaders.addCommonHeaders(headParams);
		}

		if (urlParams == null) {
			urlParams = new HttpParameters();
		}
		// The first call saves the URL as set; later calls start from it again, so parameters are
		// not appended twice.
		if (baseUrl == null) {
			baseUrl = url;
		}
		url = baseUrl;
		StringBuilder sb = new StringBuilder();
		if(url.contains("?")){
			sb.append(url + "&");
		}else{
			sb.append(url + "?");
		}
		// Common parameters are put into this request's own urlParams, so they stay there after
		// the call.
		if (addCommonParams != null) {
			addCommonParams.addCommonParams(urlParams);
		}
		
		Set<String> keySet = urlParams.keySet();
		
		int index = 0;
		Iterator<String> keyIt = keySet.iterator();
		int size = urlParams.keySet().size();
		while (keyIt.hasNext()) {
			index++;
			String key = keyIt.next();
			
			String value = urlParams.getFirst(key);
			
			// Only the last key is written without a trailing "&"; pairs with an empty value are
			// left out.
			if (index == size) {
				if (!"".equals(value)) {
					sb.append(key + "=" + CodeUtil.urlEncode(value));
				}
			} else {
				if (!"".equals(value)) {
					sb.append(key + "=" + CodeUtil.urlEncode(value) + "&");
				}
			}
		}
		
		url = sb.toString();
		
		// no parameters: drop the trailing "?" or "&"
		if (index == 0) {
			url = url.substring(0, url.length() - 1);
		}
		if (isDebug) {
			System.out.println("HttpBaseRequest  url: " + url);
		}
		
	}

	protected abstract void initHttpEngine();

	@Override
	public String toString() {
		return "BaseHttpRequest [url=" + url + ", urlParams=" + urlParams
				+ ", headParams=" + headParams + ", gzip=" + gzip
				+ ", needAuth=" + needAuth + ", retry=" + retry + "]";
	}

	/**
	 * Runs no checks itself and the engine reads url as it stands, so prepareRequest must have run
	 * for the query string to be present.
	 */
	public HttpResult executeRequest() throws UnsupportedEncodingException {
		initHttpEngine();
		if(needAuth){
			initAuthSign();
			httpEngine.setAuthSign(authSign);
		}
		httpEngine.setHttpHost(httpHost);
		HttpResult result = httpEngine.execute();
		return result;
	}
	
	/**
	 * Builds a BaseAuthSign from consumer once and reuses it; subclasses override this to use
	 * another signer type.
	 */
	protected void initAuthSign() {
		if(authSign == null){
			authSign = new BaseAuthSign(consumer);
		}
	}

	
}
