/*
 * HTTP-level outcome codes; the timeouts here use 6 and 7, which DataParseCode gives to
 * PARAM_ILLEGAL and THREAD_POOL_FULL.
 */
package net.talrito.dataparse.model;

/**
 * @description http 请求的错误码
 */
public enum HttpCode {
	STATUS_OK(1),ERROR_NO_CONNECT(2),ERROR_NO_REGISTER(3),ERROR_NET_ACCESS(4),USER_CANCELLED(5),
	COOKIE_OUT(599),FOUCE_LOGOUT(-4),ERROR_CONNECTION_TIMEOUT(6),ERROR_SOKET_TIMEOUT(7);
	
	final int nativeInt;
	HttpCode(int nativeInt){
		this.nativeInt = nativeInt;
	}
	
}
