/*
 * Singleton factory for HTTP requests. Its constructor installs two static hooks on
 * HttpBaseRequest: one adds the stored user token to the URL parameters, and the other reports
 * whether the network is available. The GET builders put their parameters in the URL, the post and
 * delete builders send a body with content type "map", and the upload builders send one file.
 * getInstance must have run before requests are sent, or the hooks are not in place.
 */
package com.bradatra.net.manager;


import java.io.File;
import java.util.Map;

import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.ApnUtil;

import net.talrito.http.interfaces.IAddCommonParams;
import net.talrito.http.interfaces.INetStatus;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpDeleteDataRequest;
import net.talrito.http.request.HttpGetRequest;
import net.talrito.http.request.HttpPostDataRequest;
import net.talrito.http.request.HttpPostMutipleRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 请求工厂：GET 参数放在 URL 中，POST/DELETE 参数以表单放在 body 中，上传为 multipart POST（文件字段 "pic"）。
 * 每个请求的 URL 都带上当前用户的 token（access_token 或 anonymous_token）。
 */
public class Wxxr {

	private static Wxxr instance;

	public static synchronized Wxxr getInstance() {
		// The instance is created once under the lock, so the hooks are installed only on the
		// first call.
		if (instance == null) {
			instance = new Wxxr();
		}
		return instance;
	}

	private Wxxr() {
		HttpBaseRequest.setAddCommonParams(new IAddCommonParams() {
			@Override
			public void addCommonParams(HttpParameters urlParams) {
				// Before the global context exists, no token is added.
				if (GlobalContext.mContext == null) {
					return;
				}
				AccessTokenKeeper keeper = new AccessTokenKeeper(GlobalContext.mContext);
				String token = keeper.getmAccessToken();
				// A missing or empty token leaves the parameters untouched.
				if (token != null && token.length() > 0) {
					// 先去掉旧 token 再放入当前的（刷新 token 后重发同一请求时参数里只留新的）
					urlParams.remove("access_token");
					urlParams.remove("anonymous_token");
					// The parameter name is taken from the keeper together with the token.
					urlParams.put(keeper.getmAccessTokenTitle(), token);
				}
			}
		});
		HttpBaseRequest.setNetStatus(new INetStatus() {
			@Override
			public boolean isNetAvaliable() {
				// With no global context yet, the network counts as available, so requests are not
				// held back.
				return GlobalContext.mContext == null || ApnUtil.isActivityApnConnected(GlobalContext.mContext);
			}
		});
	}

	public HttpBaseRequest getBaseRequest(String url) {
		return getRequest(url, (HttpParameters) null);
	}

	public HttpBaseRequest getRequest(String url, Map<String, String> params, String x) {
		HttpGetRequest request = newGet(url);
		// Each map entry becomes one URL parameter; null params give a bare GET.
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				request.addUrlParams(e.getKey(), e.getValue());
			}
		}
		return request;
	}

	public HttpBaseRequest getRequest(String url, HttpParameters params) {
		HttpGetRequest request = newGet(url);
		if (params != null) {
			request.setUrlParams(params);
		}
		return request;
	}

	public HttpBaseRequest getRequest(String url, HttpParameters params, HttpParameters x) {
		return getRequest(url, params);
	}

	public HttpBaseRequest postBaseRequest(String url, HttpParameters bodyParams, String x) {
		HttpPostDataRequest request = new HttpPostDataRequest();
		request.setUrl(url);
		request.setDebug(false);
		request.setContentType("map");
		if (bodyParams != null) {
			request.setBodyParams(bodyParams);
		}
		return request;
	}

	public HttpBaseRequest deltteRequest(String url, HttpParameters bodyParams) {
		HttpDeleteDataRequest request = new HttpDeleteDataRequest();
		request.setUrl(url);
		request.setDebug(false);
		request.setContentType("map");
		if (bodyParams != null) {
			request.setBodyParams(bodyParams);
		}
		return request;
	}

	public HttpBaseRequest uploadFile(String url, File file) {
		HttpPostMutipleRequest request = new HttpPostMutipleRequest();
		request.setUrl(url);
		request.setDebug(false);
		request.setFile(file);
		return request;
	}

	public HttpBaseRequest uploadAvatar(String url, File file) {
		// Avatars go through the same single-file upload.
		return uploadFile(url, file);
	}

	private HttpGetRequest newGet(String url) {
		HttpGetRequest request = new HttpGetRequest();
		request.setUrl(url);
		request.setDebug(false);
		return request;
	}
}
