package com.bradatra.member.kid.gears;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradatra.member.kid.R;

/**
 * Share to Weibo: the text from the "share_tip" extra can be edited before sending. The Weibo SDK
 * is not part of this build, so sending only tells the user that sharing is unavailable.
 */
public class ShareWeiBo extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("分享到微博", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		// 12 dp in pixels; at density 2.0 that is 24 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);

		EditText share_text = new EditText(this);
		share_text.setGravity(Gravity.TOP);
		share_text.setMinLines(5);
		// A missing extra gives null, which shows as an empty field.
		share_text.setText(getIntent().getStringExtra("share_tip"));
		content.addView(share_text, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ShareWeiBo.this, "暂不支持分享到微博", Toast.LENGTH_LONG).show();
				// The toast stays on screen after the activity finishes.
				finish();
			}
		});
		content.addView(send, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContent(content);
	}
}
