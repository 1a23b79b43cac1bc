/*
 * An AlertDialog built entirely in its constructor, with a title, a message, a confirm button that
 * forwards to a listener set later, and optionally a cancel button.
 */
package com.bradatra.member.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框：标题、内容、确定按钮，可带取消按钮。
 */
public class DialogTips extends AlertDialog {

	private DialogInterface.OnClickListener onSuccessListener;

	/**
	 * @param hasCancel 是否有取消按钮（也决定能否用返回键关掉）
	 */
	public DialogTips(Context context, String message, String okText, String cancelText,
			String title, boolean hasCancel) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is read at click time, so it may be set after the dialog is built
				// or shown.
				if (onSuccessListener != null) {
					onSuccessListener.onClick(dialog, which);
				}
			}
		});
		if (hasCancel) {
			setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
		}
		// Without a cancel button the dialog is not cancelable, so the back key does not close it
		// either.
		setCancelable(hasCancel);
	}

	/**
	 * 点确定时的回调
	 */
	public void SetOnSuccessListener(DialogInterface.OnClickListener listener) {
		onSuccessListener = listener;
	}
}
