/*
 * Callback taking a single string key; HttpBaseRequest stores one static instance of it.
 */
package net.talrito.http.interfaces;

public interface ISaveUserInfoForAutoLoginSuccess {
	public void saveUserInfo(String key);
}
