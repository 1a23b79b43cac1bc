package net.talrito.http.request;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A DELETE request that can carry an entity body, because its base class accepts setEntity.
 */
public class MyHttpDelete extends HttpEntityEnclosingRequestBase {

	public final static String METHOD_NAME = "DELETE";

	@Override
	public String getMethod() {
		return METHOD_NAME;
	}

	public MyHttpDelete(final String uri) {
		super();
		// URI.create throws IllegalArgumentException for a malformed string.
		setURI(URI.create(uri));
	}

	public MyHttpDelete(final URI uri) {
		super();
		setURI(uri);
	}

	
	/**
	 * Leaves the URI unset, so it must be set before execution.
	 */
	public MyHttpDelete() {
		super();
	}

}
