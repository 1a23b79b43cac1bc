/*
 * Shows coupons in a three-page ViewPager (not used, used, out of date) under a row of tabs. The
 * selected tab's text turns red and an indicator image slides under it. onCreate loads the layout
 * and calls initViews. initViews first measures the indicator and screen, then builds the pager,
 * attaches the page listener, and jumps to the page given by the "choose" extra. Tab clicks only
 * call setCurrentItem, so every color and indicator change happens in onPageSelected. getData
 * fetches one ticket list by type, and getDataTag stores the result in tickets.
 */
package com.bradatra.member.kid.marketcard;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyPagerAdapter;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.beans.TicketListBean;
import com.bradatra.member.kid.fragments.HasUsedFragment;
import com.bradatra.member.kid.fragments.NotUsedFragment;
import com.bradatra.member.kid.fragments.OutOfDateFragment;
import com.bradatra.member.kid.gears.BaseFragmentActivity;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class MyCouponUnLineActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private RelativeLayout can_use, has_used, cannot_use;
	/**
	 * mChoose is the starting page index read from the intent, defaulting to 0 (the not-used
	 * page).
	 */
	private int coupon_type, mChoose;

	private ViewPager mTVPager;

	private ImageView imageView;
	private TextView mTVNotUsed, mTVHasUsed, mTVOutOfDate;
	/**
	 * Index of the page last selected; the indicator animation starts from this page's position.
	 */
	private int currIndex = 0;
	/**
	 * Width in pixels of the indicator bitmap, used with offset to compute each tab's slide
	 * distance.
	 */
	private int bmpW;
	/**
	 * Left margin that centers the indicator inside the first third of the screen.
	 */
	private int offset = 0;
	@SuppressWarnings("unused")
	private ArrayList<TicketBean> tickets;

	/**
	 * Order of this list fixes the page indices 0, 1, 2 that onClick and onPageSelected assume.
	 */
	private List<Fragment> mFragList;

	private Fragment mNotUsed, mHasUsed, mOutOfDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycouponactivity);
		initViews();
	}

	private void initViews() {
		// Must run before the page listener is built, because that listener computes its one and
		// two fields from offset and bmpW when it is created.
		InitImageView();
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mChoose = getIntent().getIntExtra("choose", 0);
		((TextView) findViewById(R.id.title)).setText("到店支付");

		can_use = (RelativeLayout) findViewById(R.id.can_use);
		has_used = (RelativeLayout) findViewById(R.id.has_used);
		cannot_use = (RelativeLayout) findViewById(R.id.cannot_use);
		mTVNotUsed = (TextView) findViewById(R.id.tv_can_use);
		mTVHasUsed = (TextView) findViewById(R.id.tv_has_used);
		mTVOutOfDate = (TextView) findViewById(R.id.tv_cannot_use);
		can_use.setOnClickListener(this);
		has_used.setOnClickListener(this);
		cannot_use.setOnClickListener(this);
		mTVPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter has to be set before setCurrentItem(mChoose) at the end of this method.
		initFragment();

		mTVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Slide distance of one tab width. For example, with a 1080-pixel screen and a
			// 200-pixel bitmap: offset = (360 - 200) / 2 = 80, one = 80*2 + 200 = 360, and two =
			// 720.
			int one = offset * 2 + bmpW;
			int two = one * 2;

			@Override
			public void onPageSelected(int arg0) {
				Animation animation = null;
				// Each case colors the chosen tab red and the other two gray. It then builds a
				// horizontal TranslateAnimation from the previous page's delta to the new page's
				// delta.
				switch (arg0) {
				case 0:
					mTVNotUsed.setTextColor(getResources().getColor(
							R.color.mycoupon_red));
					mTVHasUsed.setTextColor(getResources().getColor(
							R.color.mycoupon_gray));
					mTVOutOfDate.setTextColor(getResources().getColor(
							R.color.mycoupon_gray));
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					break;
				case 1:
					mTVNotUsed.setTextColor(getResources().getColor(
							R.color.mycoupon_gray));
					mTVHasUsed.setTextColor(getResources().getColor(
							R.color.mycoupon_red));
					mTVOutOfDate.setTextColor(getResources().getColor(
							R.color.mycoupon_gray));
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					break;
				default:
					mTVNotUsed.setTextColor(getResources().getColor(
							R.color.mycoupon_gray));
					mTVHasUsed.setTextColor(getResources().getColor(
							R.color.mycoupon_gray));
					mTVOutOfDate.setTextColor(getResources().getColor(
							R.color.mycoupon_red));
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					break;
				}
				// Updated before the animation starts so the next selection begins from this page.
				currIndex = arg0;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				// The slide lasts 300 ms.
				animation.setDuration(300);
				imageView.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Selects the requested page once the adapter and listener are in place.
		mTVPager.setCurrentItem(mChoose);
	}

	private void initFragment() {
		mFragList = new ArrayList<Fragment>();
		mNotUsed = new NotUsedFragment();
		mHasUsed = new HasUsedFragment();
		mOutOfDate = new OutOfDateFragment();
		mFragList.add(mNotUsed);
		mFragList.add(mHasUsed);
		mFragList.add(mOutOfDate);
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),
				mFragList);
		mTVPager.setAdapter(adapter);
		// A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
		// recreate them.
		mTVPager.setOffscreenPageLimit(2);
	}

	public void InitImageView() {
		imageView = (ImageView) findViewById(R.id.iv_maps_viewpager);
		// The bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.mycoupon_red_line).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, with a 720-pixel screen and a 100-pixel bitmap, (240 - 100) / 2 = 70.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The matrix places the image at offset, which is the indicator's starting position under
		// the first tab.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View arg0) {
		// Each tab id maps to the page index that matches the mFragList order.
		switch (arg0.getId()) {
		case R.id.can_use:
			mTVPager.setCurrentItem(0);
			break;
		case R.id.has_used:
			mTVPager.setCurrentItem(1);
			break;
		case R.id.cannot_use:
			mTVPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps coupon_type 1, 2 or 3 to a list URL. Any other value leaves url as "" and the request
	 * is still sent. The progress dialog shown here is dismissed in both getDataTag callbacks.
	 */
	public void getData(int coupon_type) {
		showProgress(this);
		String url = "";
		switch (coupon_type) {
		case UNUSED_TICKETS:
			url = KidConfig.UNUSED_TICKETS_LIST;
			break;
		case USED_TICKETS_LIST:
			url = KidConfig.USED_TICKETS_LIST;
			break;
		case EXPIRED_TICKETS_LIST:
			url = KidConfig.EXPIRED_TICKETS_LIST;
			break;

		default:
			break;
		}

		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				TicketListBean.class);
	}

	/**
	 * Response callback for getData. refreshUI stores the tickets only when the content is a
	 * TicketListBean with no error; otherwise it returns silently.
	 */
	class getDataTag implements ITag {

		@Override
		public void refreshCancel() {
		}

		@Override
		public void refreshUI(Object content, DataState arg1) {
			dismissProgress();
			if (content instanceof TicketListBean) {
				TicketListBean bean = (TicketListBean) content;
				if (bean.getError() != null) {
					return;
				} else {
					tickets = bean.getTickets();
				}
			} else {
				return;
			}

		}

		@Override
		public boolean refreshError(DataParseError dpe) {
			dismissProgress();
			// A failed load shows a long toast after the progress is dismissed.
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

	}

	/**
	 * These final instance fields have constant initializers, which makes them constant variables,
	 * so getData can use them as switch case labels.
	 */
	private final int UNUSED_TICKETS = 1;
	private final int USED_TICKETS_LIST = 2;
	private final int EXPIRED_TICKETS_LIST = 3;
}
