/*
 * Runs the login screen: phone-and-password login, QQ or Weibo token login with automatic
 * registration, email password reset, and an anonymous "skip" token. Each action posts a request
 * through Wxxr and TaskManager and hands the reply to a matching ITag inner class, which updates
 * the UI and chooses the next screen. A successful login keeps the token through
 * AccessTokenKeeper, fetches the websocket address, and then calls istutorial. That app-init reply
 * sends the user to StateSelectActivity or HomeActivity and registers JPush tags. The flags
 * isgologin and isReg are shared between the request starters and their callbacks and decide where
 * a new account lands.
 */
package com.bradatra.member.kid.regandlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.AnonymousBean;
import com.bradatra.member.kid.beans.LaunchBean;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.Web_socket_worker;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.member.kid.util.StringUtils;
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

import org.json.JSONObject;

public class RegActivity extends BaseScreen implements View.OnClickListener {

	private String appTentID = "YOUR_QQ_APP_ID";
	private String qq_openid = "";
	private String qq_access_token = "";
	private String qq_expires_in;
	private String sina_uid = "";
	private String sina_access_token = "";
	private String sina_expires_in;

	private ImageButton go_re;
	private ImageButton forgetpw;
	private Button gologbt;

	private EditText user_number;
	private EditText user_pw;

	private Dialog dialog;
	private Dialog findEmailDialog;

	/**
	 * Chooses how goRegisterTag treats a token: true goes on to the app-init check, false shows
	 * the registration toast and opens PerfectUserInfoActivity.
	 */
	private boolean isgologin = true;
	private boolean isexite = true;
	/**
	 * Set once a third-party login returns error 20004 and a registration is sent instead; inint
	 * resets it to false, and gotoQqOrSinaloginTag reads it to send the new account to
	 * PerfectUserInfoActivity.
	 */
	private boolean isReg = false;

	private EditText email_addres;
	/**
	 * When non-null, a successful anonymous token ends this screen with RESULT_OK for its caller
	 * instead of opening HomeActivity.
	 */
	private String fromECMobileTag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regactivity_xml);
		ResoureUtil.activityList.add(this);
		// Any non-null "from" extra clears isexite; a launch without it leaves isexite true.
		if (getIntent().getStringExtra("from") != null) {
			isexite = false;
		} else {
			isexite = true;
		}
		inint();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Binds the views and routes the buttons to onClick; the number field uses the phone keypad
	 * because goNativeLogin sends it as the login identity.
	 */
	public void inint() {
		isReg = false;
		go_re = (ImageButton) findViewById(R.id.go_re);
		go_re.setOnClickListener(this);
		forgetpw = (ImageButton) findViewById(R.id.forgetpw);
		forgetpw.setOnClickListener(this);
		user_number = (EditText) findViewById(R.id.user_number);
		user_number.setInputType(InputType.TYPE_CLASS_PHONE);
		user_pw = (EditText) findViewById(R.id.user_pw);

		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.qqlog_bt).setOnClickListener(this);
		findViewById(R.id.sinalog_bt).setOnClickListener(this);
		gologbt = (Button) findViewById(R.id.gologbt);
		gologbt.setOnClickListener(this);

		user_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the Done action starts a login, but the method returns true for every
				// action, so each one counts as handled.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// hide the keyboard, then log in
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(user_pw.getWindowToken(), 0);
					goNativeLogin();
				}
				return true;
			}
		});
	}

	/**
	 * Shared reply handler for goRegister and goNativeLogin, both of which expect a
	 * RegisterPhonebean.
	 */
	class goRegisterTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			Log.e("alan", "------------goRegisterTag:" + t.toString());
			if (t instanceof RegisterPhonebean) {
				finishProgress();
				RegisterPhonebean bean = (RegisterPhonebean) t;
				// A non-null desc is shown as the server's error message; only a reply without one
				// counts as success.
				if (bean.getDesc() != null) {
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
				} else {
					// The token is kept before either follow-up request (websocket address, then
					// app init) is started.
					AccessTokenKeeper.keepAccessToken(RegActivity.this, bean);
					getWeb_socket();
					if (isgologin) {
						Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
						MobclickAgent.onEvent(RegActivity.this, "register_users");
						istutorial();
					} else {
						Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
						go(PerfectUserInfoActivity.class);
						finish();
					}
				}
				// Logs only whether a token arrived, never the token itself.
				Log.e("alan", "------------Access_token received:" + (bean.getAccess_token() != null));
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
		}
	}

	/**
	 * Registers by email; the text typed in the number field is sent as the email value.
	 */
	public void goRegister() {

		showProgress("正在注册请稍等...");

		final String pageurl = KidConfig.REGISTER_EMAIL;

		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("client_id", "YOUR_CLIENT_ID");
		bodyParams.put("display_name", "xxx");
		bodyParams.put("email", user_number.getText().toString());
		bodyParams.put("password", user_pw.getText().toString());
		bodyParams.put("captcha_id", "N3uNKHZzWh42ujK9uD2hS5");
		bodyParams.put("captcha_code", "7res");
		HttpBaseRequest httpBaseRequest = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
		TaskManager.startHttpRequest(httpBaseRequest, new goRegisterTag(), RegisterPhonebean.class);
	}

	class getWeb_socketTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			if (t instanceof Web_socket_worker) {
				Web_socket_worker bean = (Web_socket_worker) t;
				if (bean.getError() == null) {
					MyPrefs.setweb_socket(mContext, "http://" + bean.getWeb_socket_worker().getHost() + ":"
							+ bean.getWeb_socket_worker().getPort());
				} else {
					Toast.makeText(mContext, "失败," + bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	/**
	 * Plain GET with no body; the reply is handled only by getWeb_socketTag, which stores it in
	 * MyPrefs.
	 */
	public void getWeb_socket() {

		final String pageurl = KidConfig.GET_WEB_SOCKET;

		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest httpBaseRequest = Wxxr.getInstance().getBaseRequest(pageurl);
		TaskManager.startHttpRequest(httpBaseRequest, new getWeb_socketTag(), Web_socket_worker.class);
	}

	class getAnonymousTookenTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			if (t instanceof AnonymousBean) {
				AnonymousBean bean = (AnonymousBean) t;
				if (bean.getDesc() != null) {
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
				} else {
					AccessTokenKeeper.keepAnonymousToken(RegActivity.this, bean);
					if (fromECMobileTag != null) {
						setResult(RESULT_OK);
						finish();
					} else {
						go(HomeActivity.class);
						finish();
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	/**
	 * Started by the close button so the user can enter without an account; the reply is handled
	 * by getAnonymousTookenTag.
	 */
	public void getAnonymousTooken() {

		final String pageurl = KidConfig.MAKE_ANONYMOUS;

		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("device_id", "11");
		bodyParams.put("device_data", "22");
		HttpBaseRequest httpBaseRequest = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
		TaskManager.startHttpRequest(httpBaseRequest, new getAnonymousTookenTag(), AnonymousBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class resetPasswordTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {

			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;
				// Status 0 means success; any other status is appended to the failure text, e.g.
				// status 3 gives "失败3".
				if (bean.getStatus() == 0) {
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, "失败" + bean.getStatus(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	/**
	 * Reads email_addres, so it needs showfindemail to have run first; the bt_ok branch of onClick
	 * is the only caller shown.
	 */
	public void ResetPasswordByEmail() {

		final String pageurl = KidConfig.RESET_PASSWORD_BYEMAIL;

		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("email", email_addres.getText().toString());
		bodyParams.put("captcha_id", "C9fDL7TqEVtQScxSDwLB57");
		bodyParams.put("captcha_code", "SGDF");

		HttpBaseRequest httpBaseRequest = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
		TaskManager.startHttpRequest(httpBaseRequest, new resetPasswordTag(), ResetPasswordBean.class);
	}

	/**
	 * Keeps the credentials it was created with so that a 20004 reply can resend them as a
	 * registration.
	 */
	class gotoQqOrSinaloginTag implements ITag {
		private String openid;
		private String access_token;
		private String expires_in;
		boolean isweibo;

		public gotoQqOrSinaloginTag(String openid, String access_token, String expires_in, boolean isweibo) {
			this.openid = openid;
			this.access_token = access_token;
			this.expires_in = expires_in;
			this.isweibo = isweibo;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			// The progress is dismissed before the type check, so any reply closes it.
			finishProgress();
			if (t instanceof RegisterPhonebean) {
				RegisterPhonebean bean = (RegisterPhonebean) t;
				if (bean.getError() == null) {
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
					MobclickAgent.onEvent(RegActivity.this, "register_users");
					AccessTokenKeeper.keepAccessToken(RegActivity.this, bean);
					if (isReg) {
						Log.e("alan", "-----first--ok---------");
						go(PerfectUserInfoActivity.class);
						finish();
					} else {
						istutorial();
					}
				} else if (bean.getError().equals("20004")) {
					// account not registered yet: register it with the same credentials
					isReg = true;
					Log.e("alan", "---is--first-----------");
					// The retry passes islogon true, so the same tag class handles the
					// registration reply with isReg now set; an error code other than 20004 ends
					// with the progress closed and no message.
					goToQQandSinalogin(openid, access_token, expires_in, true, isweibo);
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
		}
	}

	/**
	 * islogon picks the endpoint: true means the provider's register URL, false means
	 * GET_ACCESS_TOKEN. For example, isweibo false and islogon false post grant_type "qq" with the
	 * qq_ fields to GET_ACCESS_TOKEN.
	 */
	public void goToQQandSinalogin(String openid, String access_token, String expires_in, boolean islogon,
			boolean isweibo) {

		String pageurl = "";
		if (islogon) {
			if (isweibo) {
				pageurl = KidConfig.REGISTER_SINA;
			} else {
				pageurl = KidConfig.REGISTER_QQ;
			}
		} else {
			pageurl = KidConfig.GET_ACCESS_TOKEN;
		}

		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("client_id", "YOUR_CLIENT_ID");
		bodyParams.put("client_secret", "YOUR_CLIENT_SECRET");

		// Each provider has its own grant type and field prefix, and the same openid, token and
		// expiry values are put under those names.
		if (isweibo) {
			bodyParams.put("grant_type", "weibo");
			bodyParams.put("weibo_uid", openid);
			bodyParams.put("weibo_access_token", access_token);
			bodyParams.put("weibo_expires_in", expires_in);
		} else {
			bodyParams.put("grant_type", "qq");
			bodyParams.put("qq_openid", openid);
			bodyParams.put("qq_access_token", access_token);
			bodyParams.put("qq_expires_in", expires_in);
		}

		// Only a registration carries a display name and an email.
		if (islogon) {
			bodyParams.put("display_name", "demo_user");
			bodyParams.put("email", "demo_user_test@mail.example");
		}
		HttpBaseRequest httpBaseRequest = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
		TaskManager.startHttpRequest(httpBaseRequest, new gotoQqOrSinaloginTag(openid, access_token, expires_in,
				isweibo), RegisterPhonebean.class);
	}

	public void goQqLogin() {

	}

	/**
	 * Returns "" instead of throwing when the key is missing, the value cannot be read as a
	 * string, or obj is null, because every Exception is swallowed.
	 */
	public static String getString(JSONObject obj, String key) {
		String reuslt = "";
		try {
			reuslt = obj.getString(key);
		} catch (Exception e) {
		}
		return reuslt;
	}

	public void goSinaLogin() {

	}

	/**
	 * Shows the bottom sheet that asks how to recover the password, phone or email.
	 */
	public void showfinddilog() {
		dialog = new Dialog(this, R.style.bubble_dialog);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// The dialog is stretched to the full screen width so it spans the bottom edge.
		p.width = m.getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(p);
		dialog.setContentView(R.layout.tofindepw);
		dialog.show();
		// Its three buttons share onClick with the activity's own views.
		dialog.findViewById(R.id.phone_user).setOnClickListener(this);
		dialog.findViewById(R.id.email_user).setOnClickListener(this);
		dialog.findViewById(R.id.cance).setOnClickListener(this);

	}

	/**
	 * Each call builds a new dialog and rebinds email_addres, so ResetPasswordByEmail always reads
	 * the field of the dialog shown last.
	 */
	public void showfindemail() {
		findEmailDialog = new Dialog(RegActivity.this, R.style.signDialog);
		findEmailDialog.setContentView(R.layout.findemail);
		findEmailDialog.findViewById(R.id.bt_cance).setOnClickListener(RegActivity.this);
		findEmailDialog.findViewById(R.id.bt_ok).setOnClickListener(RegActivity.this);
		email_addres = ((EditText) findEmailDialog.findViewById(R.id.email_addres));
		findEmailDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles the app-init reply from istutorial: it routes the user and then registers the JPush
	 * alias and tags.
	 */
	class tutorialTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			LaunchBean launchBean = (LaunchBean) t;
			if (launchBean.getError() == null) {
				// Tutorial value 0 opens the state picker; any other value, or an error reply,
				// opens HomeActivity.
				if (launchBean.getTutorial() == 0) {
					go(StateSelectActivity.class);
					finish();
				} else {
					go(HomeActivity.class);
					finish();
				}
			} else {
				go(HomeActivity.class);
				finish();
			}
			// JPush is updated whether or not the reply had an error; the tag array becomes a Set,
			// and null tags are passed on as null.
			if (launchBean.getJpush_tags() != null) {
				Set<String> set = new HashSet<String>(Arrays.asList(launchBean.getJpush_tags()));
				JPushInterface.setAliasAndTags(getApplicationContext(), launchBean.getAlias(), set);
			} else {
				JPushInterface.setAliasAndTags(getApplicationContext(), launchBean.getAlias(), null);
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves the activity's buttons and the buttons of both dialogs.
		switch (v.getId()) {
		case R.id.notice:
			go(UserAgreeComentActivity.class);
			break;
		case R.id.close:
			getAnonymousTooken();
			break;
		case R.id.bt_cance:
			findEmailDialog.dismiss();
			break;
		case R.id.bt_ok:
			// Both dialogs close before the address is checked, so a bad address means reopening
			// them; bt_ok is only reachable through the first dialog, so dialog is already set.
			findEmailDialog.dismiss();
			dialog.dismiss();
			if (StringUtils.checkEmail(email_addres.getText().toString())) {
				ResetPasswordByEmail();
			} else {
				Toast.makeText(mContext, "邮箱格式不正确", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cance:
			dialog.dismiss();
			break;
		case R.id.forgetpw:
			showfinddilog();
			break;
		case R.id.go_re:
			go(PhoneNumberRegisterActivity.class);
			break;
		case R.id.gologbt:
			goNativeLogin();
			break;
		case R.id.qqlog_bt:
			goQqLogin();
			break;
		case R.id.sinalog_bt:
			goSinaLogin();
			break;
		case R.id.phone_user:
			go(ForgetPwActivity.class);
			break;
		case R.id.email_user:
			showfindemail();
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits: "12345" fails the length test with a short toast, and
	 * "1234567890a" passes the length but fails the digit test with a long toast.
	 */
	public boolean checkPhone() {
		boolean ischeck = true;
		if (user_number.getText().toString().length() == 11) {
			if (!user_number.getText().toString().matches("[0-9]{1,}")) {
				ischeck = false;
				Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			}
		} else {
			ischeck = false;
			Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}
		return ischeck;
	}

	/**
	 * Asks the server for app-init data after a login; tutorialTag closes the progress and chooses
	 * the next screen.
	 */
	public void istutorial() {
		showProgress("正在登录请稍等...");
		final String pageurl = KidConfig.APP_INIT;
		HttpBaseRequest httpBaseRequest = Wxxr.getInstance().getBaseRequest(pageurl);
		TaskManager.startHttpRequest(httpBaseRequest, new tutorialTag(), LaunchBean.class);
	}

	/**
	 * Validates the phone, then the password, before posting a password grant; the reply goes to
	 * goRegisterTag like a registration.
	 */
	public void goNativeLogin() {
		if (checkPhone()) {
			// The emptiness check trims the password, but the untrimmed text is what gets sent.
			if (user_pw.getText().toString().trim().length() < 1) {
				Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				showProgress("正在登录请稍等...");

				final String pageurl = KidConfig.GET_ACCESS_TOKEN;

				HttpParameters bodyParams = new HttpParameters();
				bodyParams.put("client_id", "YOUR_CLIENT_ID");
				bodyParams.put("client_secret", "YOUR_CLIENT_SECRET");
				bodyParams.put("identity", user_number.getText().toString());
				bodyParams.put("password", user_pw.getText().toString());
				bodyParams.put("grant_type", "password");
				HttpBaseRequest httpBaseRequest = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
				TaskManager.startHttpRequest(httpBaseRequest, new goRegisterTag(), RegisterPhonebean.class);
			}
		}
	}
}
