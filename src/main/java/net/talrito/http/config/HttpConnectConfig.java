/*
 * Process-wide connect and socket timeouts, both starting at 10 * 1000 = 10000; the static setters
 * change them for every later reader, with no range check.
 */
package net.talrito.http.config;

/**
 * @description http 连接的timeout 配置
 */
public class HttpConnectConfig {
	
	private static int connectTimeOut = 10 * 1000;
	private static int socketTimeOut = 10 * 1000;
	public static int getConnectTimeOut() {
		return connectTimeOut;
	}
	public static void setConnectTimeOut(int connectTimeOut) {
		HttpConnectConfig.connectTimeOut = connectTimeOut;
	}
	public static int getSocketTimeOut() {
		return socketTimeOut;
	}
	public static void setSocketTimeOut(int socketTimeOut) {
		HttpConnectConfig.socketTimeOut = socketTimeOut;
	}
	
}
