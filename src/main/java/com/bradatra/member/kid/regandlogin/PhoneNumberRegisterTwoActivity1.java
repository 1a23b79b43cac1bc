/*
 * Collects a nickname and password to finish a phone-number registration, taking the phone number
 * and verification code from the launching intent. The title bar's right button calls gonext,
 * which checks both lengths and only then calls getToken to post every registration field as one
 * request. The reply arrives through the inner tag class. A reply bean without an error stores the
 * token, opens StateSelectActivity with isShow set and closes this screen; otherwise a toast shows
 * the bean's description or a fixed message.
 */
package com.bradatra.member.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.member.kid.util.StringUtils;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class PhoneNumberRegisterTwoActivity1 extends BaseScreen {
	private EditText user_name,user_pw;
	private RelativeLayout edit_pw_lp;
	/**
	 * Both start empty but are replaced in onCreate by the intent extras, so they are null when
	 * the launcher did not supply them.
	 */
	String phonesString = "" ,verifyCode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("注册",0,R.drawable.back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		},R.string.turn_ok,0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gonext();

			}
		},  R.drawable.title_bg,false);
		setContent(R.layout.qqandsinaregisteractivity_xml);
		ResoureUtil.activityList.add(this);
		phonesString = getIntent().getStringExtra("phone_number");
		verifyCode = getIntent().getStringExtra("verifyCode");
		user_name = (EditText) findViewById(R.id.user_name);
		user_pw = (EditText) findViewById(R.id.user_pw);
		edit_pw_lp = (RelativeLayout) findViewById(R.id.edit_pw_lp);

	}

	// 下一步
	public void gonext() {
		String name = user_name.getText().toString().trim();
		String password = user_pw.getText().toString().trim();
		// Bounds are inclusive: a name that chineseLength measures as 3 or 24 passes, while 2 or
		// 25 shows a toast and returns before any request is made.
		if (StringUtils.chineseLength(name) < 3 || StringUtils.chineseLength(name) > 24) {
			Toast.makeText(this, "用户昵称应在3-24个字符", Toast.LENGTH_LONG).show();
			return;
		}
		if (StringUtils.chineseLength(password) < 6 || StringUtils.chineseLength(password) > 20) {
			Toast.makeText(this, "用户密码应在6-20个字符", Toast.LENGTH_LONG).show();
			return;
		}

		getToken();
	}

	public void getToken() {
		// This progress dialog is closed in both refreshUI and refreshError.
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.REGISTER_PHONE;
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("client_id", "YOUR_CLIENT_ID");
		bodyParams.put("client_secret", "YOUR_CLIENT_SECRET");
		String username = "";
		try {
			// The nickname is URL-encoded as UTF-8 before it goes into the body; if encoding
			// throws, the empty initial value is sent.
			username = URLEncoder.encode(user_name.getText().toString().trim(),"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bodyParams.put("display_name", username);
		bodyParams.put("phone", phonesString);
		// The password is sent as typed, untrimmed, although the length check measured the trimmed
		// text.
		bodyParams.put("password", user_pw.getText().toString());
		bodyParams.put("confirm_code", verifyCode);
		bodyParams.put("app_key", "YOUR_APP_KEY");
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
		TaskManager.startHttpRequest(request, new resetpasswordTag(), RegisterPhonebean.class);
	}

	class resetpasswordTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState arg1) {
			// The dialog closes before the type check, so a reply that is not a RegisterPhonebean
			// only dismisses it.
			finishProgress();
			if (t instanceof RegisterPhonebean) {
				RegisterPhonebean bean = (RegisterPhonebean) t;
				// A null error marks success; any error object takes the else branch and shows the
				// server's description.
				if (bean.getError() == null) {
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
					AccessTokenKeeper.keepAccessToken(PhoneNumberRegisterTwoActivity1.this, bean);
					Intent intent = new Intent(PhoneNumberRegisterTwoActivity1.this,StateSelectActivity.class);
					intent.putExtra("isShow",true );
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			arg0.getErrMsg();
			arg0.getErrorCode();
			finishProgress();
			Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {

		}
	}

}
