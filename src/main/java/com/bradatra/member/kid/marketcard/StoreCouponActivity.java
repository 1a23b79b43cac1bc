/*
 * Shows one store in two swipeable pages, store details first and coupons second, with two tab
 * labels and a red underline image that slides under the active label. onCreate reads the store
 * id, name and starting page from the launching Intent, then builds the views. initViews sizes the
 * underline before it builds the pages, because the page code uses the underline's offset and
 * width. Tapping a label only switches the page; the page-change listener then recolors the labels
 * and moves the underline.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyPagerAdapter;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.fragments.CouponFragment_New;
import com.bradatra.member.kid.fragments.StoreFragment;
import com.bradatra.member.kid.gears.BaseFragmentActivity;
import com.bradatra.member.views.FocusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: 商户详情页
 */
public class StoreCouponActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ViewPager mTVPager;
	private CouponFragment_New mCouponFragment;
	private StoreFragment mStoreFragment;
	private TextView mTVStore,mTVCoupon;
	private List<Fragment> mFragList;
	private ImageView imageView;
	private int bmpW; 
	private int currIndex = 0;
	private int offset = 0;
	private String store_id;
	private String store_name = "";
	private ArrayList<TicketBean> tickets;
	private FocusTextView title;
	
	private boolean isStore = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store_id = getIntent().getStringExtra("store_id");
		store_name = getIntent().getStringExtra("store_name");
		
		// If the extra is absent, the store page opens first.
		isStore = getIntent().getBooleanExtra("is_Store", true);
		
		setContentView(R.layout.activity_store_coupon);
		initViews();
	}
	
	private void initViews(){
		InitImageView();
		
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreCouponActivity.this, CardInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// String concatenation turns a missing id into the text "null" rather than a null
				// extra.
				intent.putExtra("store_id", store_id + "");
				intent.putExtra("from", "true");
				startActivity(intent);
			}
		});
		title = (FocusTextView) findViewById(R.id.title);
		title.setText(store_name);
		mTVStore = (TextView)findViewById(R.id.tv_store_activity);
		mTVCoupon = (TextView)findViewById(R.id.tv_coupon_activity);
		mTVStore.setOnClickListener(this);
		mTVCoupon.setOnClickListener(this);
		
		mTVPager = (ViewPager)findViewById(R.id.viewpager);
		initFragment();
		
		mTVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Computed once, when the listener is created, after InitImageView has set offset and
			// bmpW. It is the translation that puts the underline under the second label; on a
			// 1080 px screen it is 1080/2 = 540.
			int one = offset*2 +bmpW;
			@Override
			public void onPageSelected(int index) {
				Animation animation = null;
				switch (index) {
				case 0:
					mTVStore.setTextColor(getResources().getColor(R.color.mycoupon_red));
					mTVCoupon.setTextColor(getResources().getColor(R.color.mycoupon_gray));
					animation = new TranslateAnimation(one, 0, 0, 0);
					break;
				case 1:
					mTVStore.setTextColor(getResources().getColor(R.color.mycoupon_gray));
					mTVCoupon.setTextColor(getResources().getColor(R.color.mycoupon_red));
					animation = new TranslateAnimation(offset, one, 0, 0);
					break;
				}
				currIndex = index;
				// TranslateAnimation moves only the drawing, not the view, so without fill-after
				// the underline would jump back when the animation ends.
				animation.setFillAfter(true);
				animation.setDuration(300); 
				imageView.startAnimation(animation);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// This runs after initFragment and replaces the limit of 2 set there. With only two pages,
		// a limit of 1 still keeps the other page alive.
		mTVPager.setOffscreenPageLimit(1);
	}
	
	/**
	 * title is assigned in initViews, so this call is only valid after onCreate has run.
	 */
	public void setTitle(String store_name){
		title.setText(store_name);
	}
	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.iv_maps_viewpager);
		// The bitmap is decoded only to read its width in pixels.
		bmpW =BitmapFactory.decodeResource(getResources(), R.drawable.mycoupon_red_line).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = screenW / 2;
		// This centers the line inside half the screen. For example, with screenW 1080 and bmpW
		// 200, offset = (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// This is the start position under the first label; later translations are added on top of
		// it.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void initFragment() {
		mFragList = new ArrayList<Fragment>();
		mCouponFragment = new CouponFragment_New(store_id);
		mStoreFragment = new StoreFragment(store_id);
		// Page order matters: index 0 is the store page and index 1 is the coupon page, as the
		// listener and onClick expect.
		mFragList.add(mStoreFragment);
		mFragList.add(mCouponFragment);
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragList);
		mTVPager.setAdapter(adapter);
		if(isStore){
			mTVPager.setCurrentItem(0);
		} else {
			// The page listener is not attached yet at this point, so the label colors and the
			// underline move are set here by hand.
			mTVPager.setCurrentItem(1);
			mTVStore.setTextColor(getResources().getColor(R.color.mycoupon_gray));
			int one = offset * 2 + bmpW;
			mTVCoupon.setTextColor(getResources().getColor(R.color.mycoupon_red));
			Animation animation = new TranslateAnimation(offset, one, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300); 
			imageView.startAnimation(animation);
		}
		mTVPager.setOffscreenPageLimit(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_store_activity:
			mTVPager.setCurrentItem(0);
			break;
		case R.id.tv_coupon_activity:
			mTVPager.setCurrentItem(1);
			break;
		}
	}
}
