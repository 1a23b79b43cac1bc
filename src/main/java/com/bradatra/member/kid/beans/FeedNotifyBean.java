package com.bradatra.member.kid.beans;

import java.io.Serializable;

/**
 * 喂养提醒（本地保存）: time is the reminder time in milliseconds, notify whether it is on.
 */
public class FeedNotifyBean implements Serializable {

	private static final long serialVersionUID = 6121384049981541087L;
	/**
	 * Milliseconds, unlike the seconds used by the server beans. 60000 is one minute.
	 */
	private long time;
	private boolean notify;

	public FeedNotifyBean() {
	}

	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public boolean isNotify() {
		return notify;
	}
	public void setNotify(boolean notify) {
		this.notify = notify;
	}
}
