package com.bradatra.member.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView that always reports itself focused, so a text too long for it scrolls as
 * a marquee without the view ever taking the focus.
 */
public class FocusTextView extends TextView {

	public FocusTextView(Context context) {
		super(context);
		initMarquee();
	}

	public FocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarquee();
	}

	private void initMarquee() {
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);// 无限滚动
	}

	@Override
	public boolean isFocused() {
		// A TextView runs its marquee only while focused or selected; this keeps it running
		// without focus.
		return true;
	}
}
