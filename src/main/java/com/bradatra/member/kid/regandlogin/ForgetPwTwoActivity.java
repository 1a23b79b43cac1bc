/*
 * Runs the final recovery step: it reads the number and code passed by ForgetPwOneActivity and
 * takes a new password twice. It posts them to RESET_PASSWORD and, on success, logs in straight
 * away by requesting an access token with that number and password. Control flows checkPassWord,
 * then verifyCode, then resetpasswordTag, then goNativeLogin, then goRegisterTag. A good login is
 * stored through AccessTokenKeeper, reported as a "register_users" event, and followed by
 * HomeActivity.
 */
package com.bradatra.member.kid.regandlogin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class ForgetPwTwoActivity extends BaseScreen {
	private EditText edit_pw_one, edit_pw_two;
	/**
	 * Filled from the Intent extras in onCreate; either becomes null if its extra is absent.
	 */
	String phonesString = "",verifyCode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("重设密码", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.string.turn_ok, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPassWord();
			}
		}, R.drawable.title_bg, false);
		setContent(R.layout.forgetpwtwoactivity_xml);
		// These keys match the extras put by ForgetPwOneActivity.goNext.
		phonesString = getIntent().getStringExtra("phone_number");
		verifyCode = getIntent().getStringExtra("verifyCode");
		inint();
	}

	public void inint() {
		edit_pw_one = (EditText) findViewById(R.id.edit_pw_one);
		edit_pw_two = (EditText) findViewById(R.id.edit_pw_two);
	}

	/**
	 * The match test runs before the length test, so mismatched entries are reported first. For
	 * example, "abcdef" against "abcdeg" shows "2次密码不一致", while "abc12" typed twice passes the
	 * match but fails the 6–16 length rule. Because the two strings are equal by then, the second
	 * pair of length bounds repeats the first.
	 */
	public void checkPassWord() {
		String passwordone = edit_pw_one.getText().toString();
		String passwordtwo = edit_pw_two.getText().toString();
		if (passwordone.equals(passwordtwo)) {
			if (passwordone.length() >= 6 && passwordone.length() <= 16
					&& passwordtwo.length() >= 6
					&& passwordtwo.length() <= 16) {
				verifyCode(passwordone);
			} else {
				Toast.makeText(this, "密码格式不对", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "2次密码不一致", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Sends the stored code as received, without the URL-encoding the previous screen applied,
	 * together with the new password and the number.
	 */
	public void verifyCode(String pw){
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.RESET_PASSWORD;
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("confirm_code", verifyCode);
		bodyParams.put("password", pw);
		bodyParams.put("phone", phonesString);
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				bodyParams, null);
		TaskManager.startHttpRequest(request, new resetpasswordTag(),
				ResetPasswordBean.class);
	}
	/**
	 * Logs in with the number as identity and the password read from edit_pw_two at call time.
	 * That is the value just reset only if the field was not edited while the reset request ran.
	 */
	public void goNativeLogin() {
		showProgress("正在登录请稍等...");
		String pageurl = KidConfig.GET_ACCESS_TOKEN;
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("client_id", "YOUR_CLIENT_ID");
		bodyParams.put("client_secret", "YOUR_CLIENT_SECRET");
		bodyParams.put("identity", phonesString);
		bodyParams.put("password", edit_pw_two.getText().toString());
		bodyParams.put("grant_type", "password");
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				bodyParams, null);
		TaskManager.startHttpRequest(request, new goRegisterTag(),
				RegisterPhonebean.class);
	}

	/**
	 * A non-null desc in the login reply is treated as failure and shown. Otherwise the bean is
	 * saved, the analytics event is sent, and the home screen opens.
	 */
	class goRegisterTag implements ITag {//登录
		@Override
		public void refreshUI(Object t, DataState ds) {
			Log.e("alan", "------------goRegisterTag:" + t.toString());
			if (t instanceof RegisterPhonebean) {
				finishProgress();
				RegisterPhonebean bean = (RegisterPhonebean) t;
				if (bean.getDesc() != null) {
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG)
							.show();
				} else {
					AccessTokenKeeper.keepAccessToken(ForgetPwTwoActivity.this,
							bean);// 保存信息
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
					MobclickAgent.onEvent(ForgetPwTwoActivity.this,
							"register_users");

					go(HomeActivity.class);
					// finish() keeps Back from returning to the password form after login.
					finish();
				}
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
	class resetpasswordTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			// The progress dialog is closed here only for a ResetPasswordBean reply; refreshError
			// below closes it on failure.
			if (t instanceof ResetPasswordBean) {
				finishProgress();
				ResetPasswordBean bean = (ResetPasswordBean) t;
				if (bean.getError() != null) {
				Toast.makeText(mContext, "失败"+bean.getDesc(), Toast.LENGTH_LONG).show();
				}else{
				// Status 0 starts the login at once; goNativeLogin opens its own progress dialog
				// after the one closed above.
				if(bean.getStatus()==0){
				Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
				goNativeLogin();
				}else{
					Toast.makeText(mContext, "失败"+bean.getStatus(), Toast.LENGTH_LONG).show();
				}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Any reset failure closes the dialog and leaves the user on this form to try again.
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
		}
	}	
}
