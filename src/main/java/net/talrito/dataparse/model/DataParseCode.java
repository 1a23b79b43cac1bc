/*
 * Local result codes for request and parse outcomes, each carrying an int; the values do not
 * follow declaration order, e.g. 10, 11, 599, -4.
 */
package net.talrito.dataparse.model;

/**
 * @description 解析返回服务器数据code
 */
public enum DataParseCode{
	STATUS_OK(1),ERROR_NO_CONNECT(2),ERROR_NO_REGISTER(3),ERROR_NET_ACCESS(4),ERROR_CONNECTION_TIMEOUT(10),ERROR_SOKE_TIMEOUT(11),USER_CANCELLED(5),
	PARAM_ILLEGAL(6), THREAD_POOL_FULL(7),DATA_READ_FAIL(8),DATA_PARSE_FAIL(9),
	COOKIE_OUT(599),FOUCE_LOGOUT(-4);
	
	/**
	 * Package-private, so only code in net.talrito.dataparse.model can read the int.
	 */
	final int nativeInt;
	DataParseCode(int nativeInt){
		this.nativeInt = nativeInt;
	}
	
}
