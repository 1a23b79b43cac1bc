/*
 * Loads the home page data once in onCreate and, on success, fills the ad carousel and replaces
 * three fragment containers with fragments that each get the same HomeBean. A reply flagged as
 * expired makes HomeTag refresh the token and resend the request kept in mRequest, with HomeTag
 * itself as the callback, so refreshUI runs again on the new reply. After the home page is shown,
 * a second request to the same address is decoded as IndexBean, and pending invitation stores open
 * BindStoreActivity. The back key exits the app.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.beans.IndexBean;
import com.bradatra.member.kid.fragments.DoctorTalkChildFragment;
import com.bradatra.member.kid.fragments.FreakyChatChildFragment;
import com.bradatra.member.kid.fragments.HeatImageListFragment;
import com.bradatra.member.kid.models.HomeBean;
import com.bradatra.member.kid.util.RequestAsAccessTokenUtil;
import com.bradatra.member.views.HScrollView;
import com.bradatra.member.views.HomeImageCarousel;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.AbstractTag;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 首页：顶部广告轮播，医生在说、辣妈热聊、热图排行三个模块，底部菜单栏
 */
public class HomeActivity extends BaseFragmentActivity {

	private HScrollView mScrollView;
	private HomeImageCarousel mCarousel;
	/**
	 * Kept so HomeTag can resend the same request after a token refresh.
	 */
	private HttpBaseRequest mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mScrollView = (HScrollView) findViewById(R.id.home_scroll);
		mCarousel = (HomeImageCarousel) findViewById(R.id.home_carousel);
		// Requested once here; the error tip shown on failure is the only outcome of a failed
		// load.
		getHomeData();
	}

	/**
	 * 获取首页数据
	 */
	private void getHomeData() {
		// The progress shown here is dismissed by HomeTag on success, error or cancel, but not
		// while a token refresh is under way.
		showProgress(this);
		mRequest = Wxxr.getInstance().getBaseRequest(KidConfig.BASE_TEST_SERVER + "pages/index");
		TaskManager.startHttpRequest(mRequest, new HomeTag(), HomeBean.class);
	}

	private void showHome(HomeBean bean) {
		hidErrorTip();
		// Data goes in before initView, which receives the scroll view as well.
		mCarousel.setData(bean.getTop_ads());
		mCarousel.initView(this, mScrollView);
		// replace puts the three fragments into their containers in a single transaction, so each
		// reload swaps them instead of stacking new ones.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.home_doctor_talk, withHomeBean(new DoctorTalkChildFragment(), bean));
		ft.replace(R.id.home_freaky_chat, withHomeBean(new FreakyChatChildFragment(), bean));
		ft.replace(R.id.home_heat_image, withHomeBean(new HeatImageListFragment(), bean));
		ft.commit();
		// Runs only after the home data has loaded and been shown.
		getInvitationStores();
	}

	/**
	 * 有待激活的礼包：选择门店激活
	 */
	private void getInvitationStores() {
		// Asks the same address again but decodes the reply as IndexBean, the type that carries
		// the invitation stores.
		TaskManager.startHttpRequest(Wxxr.getInstance().getBaseRequest(KidConfig.BASE_TEST_SERVER + "pages/index"),
				new AbstractTag<IndexBean>() {
					@Override
					public void refreshUI(IndexBean bean, DataState dataState) {
						if (bean.getInvitation_stores() != null) {
							Intent intent = new Intent(HomeActivity.this, BindStoreActivity.class);
							intent.putExtra("Invitation_store", bean.getInvitation_stores());
							// Request code 0 is passed to startActivityForResult.
							startActivityForResult(intent, 0);
						}
					}
				}, IndexBean.class);
	}

	/**
	 * setArguments must run before the fragment is added, which is why it is done here, before
	 * replace.
	 */
	private Fragment withHomeBean(Fragment fragment, HomeBean bean) {
		Bundle args = new Bundle();
		// Each of the three fragments reads the bean under the key homebean.
		args.putSerializable("homebean", bean);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onResume() {
		// The loader is told this screen's TAG before super.onResume, and pauses under the same
		// TAG in onPause.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Calls exitApp instead of the default back handling.
		exitApp();
	}

	class HomeTag implements ITag<HomeBean> {

		@Override
		public void refreshUI(HomeBean bean, DataState dataState) {
			// 登录过期：刷新令牌后重发
			if (bean.isExpired()) {
				// Resends mRequest with this same tag, so the reloaded reply comes back through
				// refreshUI.
				RequestAsAccessTokenUtil.getInstance(HomeActivity.this).refreshTokenRequest(mRequest, this,
						HomeBean.class);
				return;
			}
			dismissProgress();
			showHome(bean);
		}

		@Override
		public boolean refreshError(DataParseError dataError) {
			// Error text comes from the parse error's message.
			dismissProgress();
			showErrorTip(dataError.getErrMsg(), "");
			return true;
		}

		@Override
		public void refreshCancel() {
			dismissProgress();
		}
	}
}
