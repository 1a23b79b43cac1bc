/*
 * Final registration step: takes a nickname and password, checks their lengths, and posts them
 * with the phone number and confirmation code carried over from PhoneNumberRegisterOneActivity.
 * Confirm in the title bar starts with gonext, which calls getToken only when both lengths fit. On
 * a reply with no error, the returned RegisterPhonebean is stored through AccessTokenKeeper and
 * StateSelectActivity opens with isShow set to true. Otherwise the server's desc text is shown.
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

public class PhoneNumberRegisterTwoActivity extends BaseScreen {
	
	String phonesString = "";  
	String verifyCode = "";  
	private EditText user_name;
	private EditText user_pw;
	private RelativeLayout edit_pw_lp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("注册", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.string.turn_ok, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gonext();
			}
		}, R.drawable.title_bg, false);
		setContent(R.layout.qqandsinaregisteractivity_xml);
		ResoureUtil.activityList.add(this);
		
		// Both extras are set by PhoneNumberRegisterOneActivity.goNext, and each is null if
		// missing.
		phonesString = getIntent().getStringExtra("phone_number");
		verifyCode = getIntent().getStringExtra("verifyCode");
		user_name = (EditText) findViewById(R.id.user_name);
		user_pw = (EditText) findViewById(R.id.user_pw);
		edit_pw_lp = (RelativeLayout) findViewById(R.id.edit_pw_lp);
     }
	public void gonext(){
		String name = user_name.getText().toString().trim();
		String password = user_pw.getText().toString().trim();
		// The bounds are inclusive and measured with StringUtils.chineseLength on trimmed text.
		// The name is tested first, so a bad name hides any password problem until it is
		// corrected.
		if (StringUtils.chineseLength(name) < 3 || StringUtils.chineseLength(name) > 24) {
			Toast.makeText(PhoneNumberRegisterTwoActivity.this, "用户昵称应在3-24个字符", Toast.LENGTH_LONG).show();
		} else if (StringUtils.chineseLength(password) < 6 || StringUtils.chineseLength(password) > 20) {
			Toast.makeText(PhoneNumberRegisterTwoActivity.this, "用户密码应在6-20个字符", Toast.LENGTH_LONG).show();
		} else {
			getToken();
		}
	}

	/**
	 * 发送获取accessToken的请求
	 */
	public void getToken() {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.REGISTER_PHONE;
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("client_id", "YOUR_CLIENT_ID");
		bodyParams.put("client_secret", "YOUR_CLIENT_SECRET");
		String username = "";
		try {
			// Only the nickname is URL-encoded. If encoding throws, display_name is sent as an
			// empty string.
			username = URLEncoder.encode(user_name.getText().toString().trim(),"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bodyParams.put("display_name", username);
		bodyParams.put("phone", phonesString);
		// The password is sent as typed, without the trim that gonext applied before checking its
		// length.
		bodyParams.put("password", user_pw.getText().toString());
		bodyParams.put("confirm_code", verifyCode);
		bodyParams.put("app_key", "YOUR_APP_KEY");
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
		TaskManager.startHttpRequest(request, new resetpasswordTag(), RegisterPhonebean.class);
	}

	/**
	 * 获取 accessToken
	 */
	class resetpasswordTag implements ITag {
		public resetpasswordTag() {
		}

		@Override
		public void refreshUI(Object obj, DataState ds) {
			// The progress opened by getToken closes for any reply, before the type check.
			finishProgress();
			if (obj instanceof RegisterPhonebean) {
				RegisterPhonebean accessToken = (RegisterPhonebean) obj;
				if(accessToken.getError() == null){
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
					// The whole reply bean is stored through AccessTokenKeeper before the next
					// screen starts, and finish then removes this screen from the back stack.
					AccessTokenKeeper.keepAccessToken(
                            PhoneNumberRegisterTwoActivity.this, accessToken);
                    Intent intent = new Intent(PhoneNumberRegisterTwoActivity.this, StateSelectActivity.class);
                    intent.putExtra("isShow",  true);
                    startActivity(intent);
                    finish();
				}else{
					Toast.makeText(mContext, accessToken.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		public boolean refreshError(DataParseError parseError) {
			parseError.getErrMsg();
			parseError.getErrorCode();
			finishProgress();
			// A parse failure shows one generic toast and leaves the user on this screen to try
			// again.
			Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
			return true;
		}

		public void refreshCancel() {
		}
	}
}
