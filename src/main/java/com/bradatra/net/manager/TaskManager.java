package com.bradatra.net.manager;

import com.bradatra.net.response.HttpDataResponse;

import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.thread.pool.Task;
import net.talrito.thread.pool.TaskCommond;
import net.talrito.thread.pool.ThreadGroup;

/**
 * 把请求交给线程池执行，结果由 HttpDataResponse 解析后在主线程回调 tag。
 */
public class TaskManager {

	// 最多 5 个线程同时请求，等待队列超过 20 个时最早的请求以 THREAD_POOL_FULL 失败
	private static final ThreadGroup POOL = new ThreadGroup(5, 20);

	/**
	 * tag 可为 null（不回调）；clazz 为 null 时回调原始 JSON 字符串。
	 */
	public static <T> void startHttpRequest(HttpBaseRequest request, ITag<T> tag, Class<T> clazz) {
		TaskCommond<T> commond = new TaskCommond<T>();
		commond.setTask(new Task<T>(request, tag, clazz));
		commond.setResponse(new HttpDataResponse<T>());
		// POOL is static, so every request in the process shares the five threads and twenty queue
		// places.
		POOL.addTask(commond);
	}
}
