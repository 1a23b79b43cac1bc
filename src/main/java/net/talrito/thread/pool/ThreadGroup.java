/*
 * Runs TaskCommond objects on their own threads, up to a core count, and holds any overflow in a
 * bounded waiting queue. Every read or change of the running list and the waiting queue happens
 * under mLock. A worker that finishes a task does not exit while tasks are waiting: it polls the
 * next one and runs it itself. Cancelling flags running requests and drops waiting ones outright.
 */
package net.talrito.thread.pool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.http.interfaces.ITag;

public class ThreadGroup<T> {
	/**
	 * Starts at 1, so the first thread is named "DataPool #1".
	 */
	private final AtomicInteger mCount = new AtomicInteger(1);
	private final int CORE_POOL_SIZE;
	private final int MAX_POOL_SIZE;
	private final List<TaskCommond> mProcessingQueue;
	private final ArrayBlockingQueue<TaskCommond> mWaitingStack;
	private final Object mLock = new Object();
	private boolean mShutdown = false;

	public ThreadGroup(int corePoolSize, int maximumPoolSize) {
		this.CORE_POOL_SIZE = corePoolSize;
		this.MAX_POOL_SIZE = maximumPoolSize;
		mProcessingQueue = new ArrayList<TaskCommond>();
		// Fixed capacity of 30: add throws IllegalStateException when a 31st task is queued, so
		// MAX_POOL_SIZE trims the queue only while it stays at or below 30.
		mWaitingStack = new ArrayBlockingQueue<TaskCommond>(30);
	}

	protected Thread newDataThread(TaskCommond<T> commond) {

		Thread t = new Thread(new TaskRunnable(commond), "DataPool #"
				+ mCount.getAndIncrement());
		t.setPriority(Thread.NORM_PRIORITY - 1);
		return t;
	}

	protected Thread newImageThread(TaskCommond<T> commond) {

		Thread t = new Thread(new TaskRunnable(commond), "ImagePool #"
				+ mCount.getAndIncrement());
		t.setPriority(Thread.NORM_PRIORITY - 1);
		return t;
	}

	/**
	 * Returns the task it accepted, or null if the pool is shut down or the same task is already
	 * running or waiting.
	 */
	public TaskCommond<T> addTask(TaskCommond<T> commond) {
		if (mShutdown) {
			System.err.println("线程池已经关闭！");
			commond = null;
		} else {
			synchronized (mLock) {
				// 队列或栈中有这个任务则不执行新任务
				if (mProcessingQueue.contains(commond)
						|| mWaitingStack.contains(commond)) {
					commond = null;
				} else {
					int coreSize = mProcessingQueue.size();
					if (coreSize < CORE_POOL_SIZE) {
						mProcessingQueue.add(commond);
						Thread thread = newDataThread(commond);
						thread.start();
					} else {
						mWaitingStack.add(commond);
						// 等待队列中有任务被抛弃，则该任务对应请求直接失败
						if (mWaitingStack.size() > MAX_POOL_SIZE) {
							TaskCommond<T> removeTaskCommond = mWaitingStack
									.poll();
							ITag<T> removeTag = removeTaskCommond.getTask()
									.getTag();
							removeTaskCommond.getResponse().failed(removeTag,
									DataParseCode.THREAD_POOL_FULL);
						}
					}
				}
			}
		}
		return commond;
	}

	public void cancelTask(TaskCommond<T> commond) {
		synchronized (mLock) {
			if (mProcessingQueue.contains(commond)) {
				// A running task is not interrupted; its request is only flagged, and execute
				// checks that flag before any network access.
				commond.getTask().getRequest().cancel();
			}
			if (mWaitingStack.contains(commond)) {
				mWaitingStack.remove(commond);
			}
		}
	}

	public void cancelAllTask() {
		synchronized (mLock) {
			mWaitingStack.clear();
			for (TaskCommond<T> commond : mProcessingQueue) {
				commond.getTask().getRequest().cancel();
			}
			mProcessingQueue.clear();
		}
	}

	public void shutdown() {
		mShutdown = true;
		cancelAllTask();
	}

	private TaskCommond<T> popTaskFromStack() {
		TaskCommond commond = null;
		synchronized (mLock) {
			if (mShutdown) {
				System.err.println("线程池已经关闭！");
			} else {
				if (mWaitingStack.size() != 0) {
					commond = mWaitingStack.poll();
				}
			}
		}
		return commond;
	}

	private class TaskRunnable implements Runnable {

		private TaskCommond<T> commond;

		public TaskRunnable(TaskCommond<T> commond) {
			this.commond = commond;
		}

		@Override
		public void run() {
			do {
				commond.execute();
			} while (isTrue());

			synchronized (mLock) {
				mProcessingQueue.remove(commond);
			}
		}

		// 从等待栈中取出下一个任务继续在本线程执行
		private boolean isTrue() {
			boolean flag = false;
			synchronized (mLock) {
				TaskCommond<T> newCommond = popTaskFromStack();
				if (newCommond != null) {
					mProcessingQueue.remove(commond);
					commond = newCommond;
					mProcessingQueue.add(commond);
					flag = true;
				} else {
					mProcessingQueue.remove(commond);
				}
			}
			return flag;
		}

	}
}
