package com.bradatra.member.kid.widget.dialog;

/**
 * Dialog回调接口
 * 
 * 
 */
public interface DialogCallBack {
	/**
	 * 按钮点击回调方法
	 * @param index
	 */
	void onClick(int index);
}
