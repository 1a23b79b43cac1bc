package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input box of the chat screen. It is a plain EditText: ChatActivity reads and clears its text and
 * opens the soft keyboard on it.
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context) {
		super(context);
	}

	/**
	 * Through this constructor the view can be inflated from layout XML.
	 */
	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
