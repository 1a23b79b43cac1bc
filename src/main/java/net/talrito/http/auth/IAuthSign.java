/*
 * Contract for signing an HttpClient request; implementations may narrow the thrown exceptions.
 */
package net.talrito.http.auth;

import org.apache.http.client.methods.HttpRequestBase;

public interface IAuthSign {
	void sign(HttpRequestBase requestBase) throws Exception;
}
