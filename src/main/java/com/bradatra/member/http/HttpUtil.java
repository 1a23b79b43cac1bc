/*
 * Turns ApnUtil's proxy host into a "host:port" string, or returns null when ApnUtil reports none.
 */
package com.bradatra.member.http;

import com.bradatra.member.kid.util.ApnUtil;

import org.apache.http.HttpHost;

public class HttpUtil {

	/**
	 * 移动网络（wap）的代理 "主机:端口"，不需要代理时为 null。
	 */
	public static String getProxy() {
		HttpHost host = ApnUtil.getHttpHost();
		return host == null ? null : host.toHostString();
	}
}
