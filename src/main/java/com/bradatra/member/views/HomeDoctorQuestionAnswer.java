/*
 * A RelativeLayout with the three standard view constructors, each passing straight to its
 * superclass; it adds no layout, state or drawing of its own.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HomeDoctorQuestionAnswer extends RelativeLayout{
	
	public HomeDoctorQuestionAnswer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HomeDoctorQuestionAnswer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HomeDoctorQuestionAnswer(Context context) {
		super(context);
	}
}
