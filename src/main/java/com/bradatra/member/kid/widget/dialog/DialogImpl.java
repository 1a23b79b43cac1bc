/*
 * Shows and closes a cancelable progress dialog, and shows a two-button confirm dialog whose
 * buttons both report to one callback with the button's which value.
 */
package com.bradatra.member.kid.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 加载框与确认框
 */
public class DialogImpl {

	/**
	 * 显示可取消的加载框，取消时回调 cancelListener。
	 */
	public ProgressDialog showProgressDialog(Activity activity, String msg,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage(msg);
		// The back key cancels the dialog and fires cancelListener, but a touch outside it does
		// not, so a stray tap beside it won't cancel the load.
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		progress.setOnCancelListener(cancelListener);
		progress.show();
		return progress;
	}

	/**
	 * 关闭加载框，null 时什么也不做。
	 */
	public void dismissProgress(ProgressDialog progress) {
		// Skips a dialog that has already closed, for example one the user cancelled with back.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * 确认框：确定、取消两个按钮，点击时以 DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE 回调。
	 * 
	 * @param cancelable 能否用返回键关掉
	 */
	public void showDialog(Activity activity, String title, String msg, boolean cancelable,
			final DialogCallBack callBack) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before callBack runs, and it also closes when callBack is
				// null.
				dialog.dismiss();
				if (callBack != null) {
					callBack.onClick(which);
				}
			}
		};
		// A back-key close, allowed only when cancelable is true, presses neither button, so
		// callBack is not called then.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setCancelable(cancelable).setPositiveButton("确定", listener)
				.setNegativeButton("取消", listener).show();
	}
}
