package net.talrito.http.model.pojo;

import net.talrito.dataparse.model.HttpCode;

/**
 * One request's outcome: the result code and, on success, the body bytes.
 */
public class HttpResult {
	/**
	 * Both fields start null. Callers such as HttpDownEngine check getData() for null before using
	 * it.
	 */
	private HttpCode resultCode;
	private byte[] data;

	public HttpCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(HttpCode resultCode) {
		this.resultCode = resultCode;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * The array is kept as given; it is not copied.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
}
