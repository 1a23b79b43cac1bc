/*
 * Lets the user pick one of three states, each shown as an image. A tap opens
 * PerfectUserInfoActivity1 with the choice in the "COMEFROM" extra, then highlights that image
 * with switchView. The screen is not finished, so the highlight is still there when the user
 * returns.
 */
package com.bradatra.member.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.ResoureUtil;

public class StateSelectActivity extends BaseScreen implements View.OnClickListener {
	private ImageView baby;
	private ImageView children;
	private ImageView yunqi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("状态选择", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.activity_state_select);
		ResoureUtil.activityList.add(this);
		initView();
	}

	private void initView() {
		yunqi = (ImageView) findViewById(R.id.yunqi);
		yunqi.setOnClickListener(this);
		baby = (ImageView) findViewById(R.id.baby);
		baby.setOnClickListener(this);
		children = (ImageView) findViewById(R.id.children);
		children.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent serves all three buttons; only the "COMEFROM" value differs, and a view with
		// any other id starts nothing.
		Intent intent = new Intent(mContext, PerfectUserInfoActivity1.class);
		switch (v.getId()) {
		case R.id.yunqi:
			intent.putExtra("COMEFROM", "yunqi");
			startActivity(intent);
			// The highlight is set after the next screen starts; this activity stays in the back
			// stack, so the choice is visible on return.
			switchView(1);
			break;
		case R.id.baby:
			intent.putExtra("COMEFROM", "baby");
			startActivity(intent);
			switchView(2);
			break;
		case R.id.children:
			intent.putExtra("COMEFROM", "children");
			startActivity(intent);
			switchView(3);
			break;

		default:
			break;
		}

	}

	/**
	 * 点击状态切换按钮事件
	 */
	public void switchView(int i) {
		// 1 highlights yunqi and 2 highlights baby; any other value, including 3, highlights
		// children. Each call also resets the other two images to their default look.
		if (i == 1) {
			yunqi.setBackgroundResource(R.drawable.yun_select);
			baby.setBackgroundResource(R.drawable.baby_default);
			children.setBackgroundResource(R.drawable.child_default);
		} else if (i == 2) {
			yunqi.setBackgroundResource(R.drawable.yun_default);
			baby.setBackgroundResource(R.drawable.baby_select);
			children.setBackgroundResource(R.drawable.child_default);
		} else {
			yunqi.setBackgroundResource(R.drawable.yun_default);
			baby.setBackgroundResource(R.drawable.baby_default);
			children.setBackgroundResource(R.drawable.child_select);
		}
	}
}
