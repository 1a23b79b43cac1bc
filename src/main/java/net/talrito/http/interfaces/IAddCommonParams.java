/*
 * Called by makeUrlWithCommonInfo to put parameters into each request's URL map.
 */
package net.talrito.http.interfaces;

import oauth.signpost.http.HttpParameters;

/**
 * @description 每个请求都需要添加的一些参数
 */
public interface IAddCommonParams {
	public void addCommonParams(HttpParameters urlParams);
}
