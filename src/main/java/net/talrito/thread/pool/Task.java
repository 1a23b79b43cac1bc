/*
 * Holds one unit of work for the pool: the request to run, the tag its outcome is reported under,
 * and the class the response is parsed into; TaskCommond reads all three.
 */
package net.talrito.thread.pool;

import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class Task<T> {
	private HttpBaseRequest request;
	private ITag<T> tag;
	private Class<T> clazz;

	public Task(HttpBaseRequest request, ITag<T> tag,Class<T> clazz) {
		this.request = request;
		this.tag = tag;
		this.clazz=clazz;
	}

	public final HttpBaseRequest getRequest() {
		return request;
	}

	public final void setRequest(HttpBaseRequest request) {
		this.request = request;
	}

	public ITag<T> getTag() {
		return tag;
	}

	public void setTag(ITag<T> tag) {
		this.tag = tag;
	}

	public Class<T> getClazz() {
		return clazz;
	}

	public void setClazz(Class<T> clazz) {
		this.clazz = clazz;
	}
}
