/*
 * Builds its whole screen in code: a title bar holding a back button and a centred title, and
 * below it a frame that fills the rest of the screen. One coupon fragment for the store goes into
 * that frame. The intent's "type" picks both the title and the fragment, with the same test: 1
 * (also the default when the extra is missing) means OnlineCouponFragment, and any other value
 * means CouponFragment. "store_id" is passed to whichever fragment is chosen.
 */
package com.bradatra.member.kid.gears;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.fragments.CouponFragment;
import com.bradatra.member.kid.fragments.OnlineCouponFragment;

/**
 * Full list of one store's coupons, opened from a section title of the store's coupon page.
 * "type" 1 is the online-payment section (OnlineCouponFragment), 2 the in-store one
 * (CouponFragment); "store_id" is the store.
 */
public class ShowFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "type" extra counts as 1, the online-payment list.
		int type = getIntent().getIntExtra("type", 1);
		String store_id = getIntent().getStringExtra("store_id");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundResource(R.drawable.title_bg);
		Button back = new Button(this);
		back.setBackgroundResource(R.drawable.back_bg);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.addView(back);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		// Any type other than 1 gets the in-store title, matching the fragment choice below.
		title.setText(type == 1 ? "在线支付可用" : "到店支付可用");
		// Width 0 with weight 1 lets the title take all the width the back button leaves, and its
		// text is centred within that space.
		titleBar.addView(title, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout content = new FrameLayout(this);
		// The frame needs an id because the fragment transaction names its container by id;
		// generateViewId gives one that no other view in this tree uses.
		content.setId(View.generateViewId());
		root.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(content.getId(), type == 1 ? new OnlineCouponFragment(store_id) : new CouponFragment(store_id));
		ft.commit();
	}
}
