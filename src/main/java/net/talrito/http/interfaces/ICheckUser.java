/*
 * Receives the request's needAuth flag; false makes prepareRequest return ERROR_NO_REGISTER.
 */
package net.talrito.http.interfaces;

/**
 * @descrpition 检查用户的登录状态
 */
public interface ICheckUser {
	public boolean isUserLegal(boolean needCheck);

}
