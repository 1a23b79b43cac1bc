/*
 * Runs the base HttpResponse's cancel, complete and fail callbacks on the UI thread through
 * KidApp's runOnUIThread, so worker threads can call them directly. The fail path does not reach
 * the base class; it gives the error to the tag or shows a Toast.
 */
package com.bradatra.net.response;

import android.widget.Toast;

import com.bradatra.member.KidApp;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.response.HttpResponse;

public abstract class AndroidHttpResponse<T> extends HttpResponse<T> {

	@Override
	protected void cancelInUIThread(final ITag<T> tag) {
		// Each override posts a Runnable and returns at once, so the super call runs later on the
		// UI thread, after this method has returned.
		KidApp.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				AndroidHttpResponse.super.cancelInUIThread(tag);
			}

		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void completeInUIThread(final ITag<T> tag,final DataState dataState) {
		KidApp.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				AndroidHttpResponse.super.completeInUIThread(tag, dataState);
			}
		});
	}

	@Override
	protected void failInUIThread(final ITag<T> tag,final DataParseError error) {
		// Unlike cancel and complete, this never calls super.failInUIThread, so any failure
		// handling in the base class is skipped.
		KidApp.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// A Toast with the error message shows only when there is a tag and its
				// refreshError returns false; with no tag the error is dropped.
				if(tag != null && !tag.refreshError(error)){
					Toast.makeText(KidApp.getInstance().getApplicationContext(), error.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
