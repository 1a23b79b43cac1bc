/*
 * Shows the post-success screen with a close button in the title bar that finishes the activity.
 */
package com.bradatra.member.kid.doctor;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;

public class AskSucceedActivity extends BaseScreen{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("发布成功", 0, R.drawable.reg_closebt, new OnClickListener() {
			@Override
			public void onClick(View v) {
				AskSucceedActivity.this.finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.asksucceedactivity_xml);
	}
}
