/*
 * Launch screen that either runs a feature guide or shows a splash and asks the server about the
 * login state. The choice compares the app's version string with the one stored after the guide
 * was last finished. On the guide path, tapping the last picture goes to registration and stores
 * the version, so later launches take the splash path. On the splash path, islogin runs after 800
 * ms; LoginTag then opens registration, profile completion or the home screen, registers push
 * alias and tags, and for a logged-in user who has done the tutorial also fetches the socket
 * address and saves it.
 */
package com.bradatra.member.kid.gears;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bradatra.member.KidApp;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.LaunchBean;
import com.bradatra.member.kid.beans.Web_socket_worker;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.regandlogin.StateSelectActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.views.DetialGallery;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class WelcomeActivity extends Activity
{
	/**
	 * Overwritten by the login response in LoginTag.refreshUI.
	 */
	private boolean islogin = true;
	/**
	 * Set by the gallery touch listener when a touch starts on the second-to-last picture.
	 */
	private boolean end;

	public static final String TAG = "Welcome";

	/**
	 * Static, so it is shared by all instances and replaced on each onCreate.
	 */
	private static AccessTokenKeeper mTokenKeeper;

	// 新特性
	private DetialGallery gallery;

	/**
	 * Guide pictures in display order; the click and touch handlers use its length to find the
	 * last picture and the one before it.
	 */
	final int[] navigation_res = {
			R.drawable.welcomebj_01, R.drawable.welcomebj_02, R.drawable.welcomebj_03, R.drawable.welcomebj_04,
			R.drawable.welcomebj_05 };

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTokenKeeper = new AccessTokenKeeper(this);
		// Registers this screen with the app's activity manager.
		KidApp.getInstance().getAppManager().addActivity(this);
		// The version strings are equal only after the guide has been completed for this version,
		// so a first install or an update shows the guide.
		if (MobileUtils.getStringVersion().equals(MyPrefs.getShowNew(this))) {
			showWelcome();
			// Delays the login check by 800 ms so the splash image stays visible. The message
			// content is ignored.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					islogin();
				}
			}.sendEmptyMessageDelayed(0, 800);
		} else {
			showWelcomePictupre();
		}

	}

	/**
	 * 显示欢迎界面
	 */
	public void showWelcome() {
		// A full-screen image, where -1 is MATCH_PARENT for both sides.
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		imageView.setBackgroundResource(R.drawable.welcome);
		setContentView(imageView);

	}

	/**
	 * 显示新功能界面
	 */
	public void showWelcomePictupre() {

		// A launcher shortcut is requested only when the launcher's favorites show none titled
		// with the app name.
		if (!hasShortcut()) {
			createShortCut();
		}

		setContentView(R.layout.show_new);
		gallery = (DetialGallery) findViewById(R.id.shownew);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With five pictures only position 4 counts. Registration opens first, then the
				// version is stored; finish() inside goRegActivity does not stop the rest of this
				// method from running.
				if (position == (navigation_res.length - 1)) {
					goRegActivity();

					MyPrefs.setShowNew(WelcomeActivity.this, MobileUtils.getStringVersion() + "");
				}
			}

		});

		// Reset before the touch listener starts updating it.
		end = false;
		gallery.setOnTouchListener(new View.OnTouchListener() {
			// 按下时记录 手指按下的x坐标
			private float startx;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				// The touch-down x is stored, and end becomes true when the selected picture is
				// index 3, the one before the last of five.
				if (action == MotionEvent.ACTION_DOWN) {// 按下时记录startx 保存按下的x坐标
					startx = event.getX();
					if (gallery.getSelectedItemPosition() == navigation_res.length - 2) {
						end = true;
					} else {
						end = false;

					}

				}
				// This branch only tests for a leftward drag of more than 100 pixels and does
				// nothing.
				if (action == MotionEvent.ACTION_MOVE && startx - event.getX() > 100) {
				}
				// Returning false leaves the touch to the gallery, so swiping and item clicks keep
				// working.
				return false;
			}
		});
		// Only the picture array is kept; the other three constructor arguments are not stored.
		ImaAdapter imaAdapter = new ImaAdapter(navigation_res, 0, false, true);
		gallery.setAdapter(imaAdapter);
		gallery.setSelection(0);
	}

	/**
	 * Serves one full-size background image per resource id. getItem always returns null and the
	 * item id is the position.
	 */
	public class ImaAdapter extends BaseAdapter {

		private int[] res;

		ImaAdapter(int[] pres, int rowindex, boolean ploop, boolean pisnav) {
			res = pres;
		}

		@Override
		public int getCount() {
			return res.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new ImageView is built for each call and convertView is not reused.
			ImageView currentView = new ImageView(WelcomeActivity.this);
			Gallery.LayoutParams params = new Gallery.LayoutParams(-1, -1);
			currentView.setLayoutParams(params);
			currentView.setBackgroundDrawable(getResources().getDrawable(res[position]));
			return currentView;
		}

	}

	 

	/**
	 * 进入主页
	 */
	private void goHomeActivity() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 进入注册界面
	 */
	private void goRegActivity() {
		Intent intent = new Intent(this, RegActivity.class);
		startActivity(intent);
		finish();
	}

	
	/**
	 * 进入完善用户资料界面
	 */
	private void goPerfectUserInfoActivity() {
		Intent intent = new Intent(this, StateSelectActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 创建快捷方式
	 */
	public void createShortCut() {
		/* 新建快方式设置调用者信息 */
		Intent intentnew = new Intent();
		// The shortcut launches this screen as the MAIN/LAUNCHER entry point.
		intentnew.setClass(getApplicationContext(), WelcomeActivity.class);
		intentnew.setAction("android.intent.action.MAIN");
		intentnew.addCategory("android.intent.category.LAUNCHER");
		/* 快捷方式设置调用者信息 */
		Intent intent3 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		/* 是否允许重复创建 */
		intent3.putExtra("duplicate", false);
		/* 快捷方式名称 */
		intent3.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		/* 快捷方式图标 */
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon);
		intent3.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		/* 快捷方式动作 */
		intent3.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentnew);
		// The broadcast carries the shortcut name, icon and launch intent, and sets "duplicate" to
		// false.
		sendBroadcast(intent3);
	}

	/**
	 * 判断快捷方式是否创建
	 */
	private boolean hasShortcut() {
		boolean isInstallShortcut = false;
		final ContentResolver cr = getContentResolver();
		// Queries the launcher's favorites provider for rows whose title equals the trimmed app
		// name.
		Uri CONTENT_URI = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?", new String[] { getString(
				R.string.app_name).trim() }, null);

		// A null cursor and an empty cursor both count as no shortcut. The cursor is closed in
		// either case.
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	


	/**
	 * Sends the launch-state request; LoginTag receives the result.
	 */
	public void islogin() {

		String pageurl = KidConfig.APP_START;
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(pageurl);

		TaskManager.startHttpRequest(request, new LoginTag(), LaunchBean.class);

	}
	
	
	
	class LoginTag implements ITag {

		@Override
		public void refreshCancel() {

		}

		@Override
		public void refreshUI(Object data, DataState dataState) {
			// Any response that is not a LaunchBean does nothing, so the splash stays on screen.
			if (data instanceof LaunchBean) {
				LaunchBean bean = (LaunchBean) data;
				// A response carrying an error and a logged-out user both go to registration.
				if (bean.getError() == null) {
					islogin = bean.isLoggedin();
					if (islogin) {
						// A tutorial value of 0 sends a logged-in user to profile completion. Any
						// other value opens the home screen, and only that path requests the
						// socket address.
						if (bean.getTutorial() == 0) {
							goPerfectUserInfoActivity();
						} else {
							goHomeActivity();
							getWeb_socket();
						}

					} else {
						goRegActivity();
					}
				} else {
					goRegActivity();
				}
				// Push registration runs for every LaunchBean, whichever screen opens. Missing
				// tags are passed as null along with the alias.
				if (bean.getJpush_tags() != null) {
					Set<String> set = new HashSet<String>(Arrays.asList(bean.getJpush_tags()));
					JPushInterface.setAliasAndTags(getApplicationContext(), bean.getAlias(), set);
				} else {
					JPushInterface.setAliasAndTags(getApplicationContext(), bean.getAlias(), null);
				}

			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// A failed launch request still opens the home screen.
			goHomeActivity();
			return false;
		}

	}

	/**
	 * Requests the socket worker's host and port; getWeb_socketTag stores them as a URL.
	 */
	public void getWeb_socket() {

		String pageurl = KidConfig.GET_WEB_SOCKET;
		HttpParameters paras = new HttpParameters();

		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(pageurl);
		TaskManager.startHttpRequest(request, new getWeb_socketTag(), Web_socket_worker.class);

	}
	
	
	
	class getWeb_socketTag implements ITag {

		@Override
		public void refreshCancel() {

		}

		@Override
		public void refreshUI(Object data, DataState dataState) {
			if (data instanceof Web_socket_worker) {
				Web_socket_worker bean = (Web_socket_worker) data;
				if (bean.getError() == null) {

					MyPrefs.setweb_socket(WelcomeActivity.this,
							"http://" + bean.getWeb_socket_worker().getHost() + ":" + bean.getWeb_socket_worker().getPort());
					Log.e("Alan", "-----setOsToke" + bean.getWeb_socket_worker().getHost() + ":" + bean.getWeb_socket_worker().getPort());
				} else {
					// Shows the server's description in a long toast and saves nothing.
					Toast.makeText(WelcomeActivity.this, "失败," + bean.getDesc(), Toast.LENGTH_LONG).show();

				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			return false;
		}

	}
}
