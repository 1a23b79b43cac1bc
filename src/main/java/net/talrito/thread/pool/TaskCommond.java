/*
 * Runs one Task on the calling thread and reports its outcome to an HttpResponse as cancelled,
 * failed, or completed, either from cache or with parsed network data. setTask and setResponse
 * must both be called before execute, which ThreadGroup workers call. Both cache hooks do nothing
 * here, so every uncancelled request goes to the network unless a subclass overrides them.
 */
package net.talrito.thread.pool;

import java.io.UnsupportedEncodingException;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.response.HttpResponse;
import net.talrito.http.util.ErrorCodeUtil;

public class TaskCommond<T> {

	private HttpResponse<T> response;
	private Task<T> task;

	public void setResponse(HttpResponse<T> response) {
		this.response = response;
	}

	public void setTask(Task<T> task) {
		this.task = task;
	}

	public Task<T> getTask() {
		return task;
	}

	public HttpResponse<T> getResponse() {
		return response;
	}

	/**
	 * Returns true only when data was delivered, from cache or from a status-OK result; each
	 * cancel or failure path reports itself and returns false.
	 */
	public boolean execute() {
		boolean flag = false;
		HttpBaseRequest request = task.getRequest();
		Object o = request.getO(); 
		ITag<T> tag = task.getTag();
        HttpBaseRequest.setITag(tag);
		Class<T> clazz = task.getClazz();
		// 请求已经被取消，直接返回
		if (request.isCancel()) {
			response.cancelled(tag);
			return flag;
		}

		// 请求有缓存并符合需求则采用
		Object cacheData = cacheBeforeExecute(request);
		if (cacheData != null) {
			response.completed(tag, cacheData);
			flag = true;
			return flag;
		}

		// 访问网络
		HttpResult result = null;
		try {
			// Only UnsupportedEncodingException is caught, and it is reported as a network-access
			// failure.
			result = request.executeRequest();
		} catch (UnsupportedEncodingException e) {
			response.failed(tag, DataParseCode.ERROR_NET_ACCESS);
			return flag;
		} 

		// On a null result copeNullResult reports the failure.
		if (copeNullResult(result, tag)) {
			return flag;
		}

		// 被取消
		if (result.getResultCode() == HttpCode.USER_CANCELLED) {
			response.cancelled(tag);
			return flag;
		}

		// Any code other than OK or user-cancelled is turned into a DataParseCode by ErrorCodeUtil
		// before being reported.
		if (result.getResultCode() != HttpCode.STATUS_OK) {
			DataParseCode dataCode = ErrorCodeUtil
					.fromHttp2DataCode(result.getResultCode());
			response.failed(tag, dataCode);
			return flag;
		}
		
		response.completed(tag, result, o, clazz);

		// The parsed object is read back from the response after completed has run, so the
		// after-execute hook receives parsed data rather than the raw HttpResult.
		cacheData = response.getParseData();
		cacheAfterExecute(request, cacheData);
		flag = true;
		return flag;
	}

	private boolean cookieLogonOut(HttpResult result) {
		boolean flag = false;
		if (result.getResultCode() == HttpCode.COOKIE_OUT
				&& result.getResultCode() == HttpCode.FOUCE_LOGOUT) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returning non-null skips the network entirely and completes the task with that object.
	 */
	protected Object cacheBeforeExecute(HttpBaseRequest request) {
		return null;
	}

	protected void cacheAfterExecute(HttpBaseRequest request, Object cacheData) {

	}

	private boolean copeNullResult(HttpResult result, ITag<T> tag) {
		boolean flag = false;
		if (result == null) {
			DataParseCode dataCode = DataParseCode.ERROR_NET_ACCESS;
			response.failed(tag, dataCode);
			flag = true;
		}
		return flag;
	}

}
