/*
 * Receives response headers one key and value at a time; HttpBaseRequest holds one static
 * instance.
 */
package net.talrito.http.interfaces;

public interface IResponseHeaders{
	public void settingResponseHeaders(String key, String value);
}
