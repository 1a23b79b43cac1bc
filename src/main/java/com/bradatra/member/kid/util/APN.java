package com.bradatra.member.kid.util;

/**
 * 接入点类型（ApnUtil.getApnType 的返回值）及移动、电信 wap 接入点的代理地址。
 */
public interface APN {
	/**
	 * Plain strings compared with getApnType's result; changing the text changes what callers
	 * match.
	 */
	String WIFI = "wifi";
	String WAP = "wap";
	String NET = "net";
	/** 中国移动 cmwap 代理 */
	String CMPROXY = "10.0.0.172";
	/** 中国电信 ctwap 代理 */
	String CTPROXY = "10.0.0.200";
}
