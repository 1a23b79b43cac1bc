/*
 * Runs the second step of password recovery: it shows the number passed from ForgetPwActivity and
 * takes a six-character code. It checks the code against PHONE_CONFIRM_VERIFY and, on success,
 * passes the number and code to ForgetPwTwoActivity. A MyCount countdown locks the resend button
 * for 60 seconds when the screen opens and again after each successful resend. The field mc always
 * points at the most recently started countdown. Resend replies go to getverifyCodeTag and verify
 * replies go to resetpasswordTag, so each reply type has its own handler.
 */
package com.bradatra.member.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class ForgetPwOneActivity extends BaseScreen implements View.OnClickListener{
	private TextView phone_notice;
	private Button sen_bt;
	private EditText authcode;
	/**
	 * onCreate overwrites this with the "phone_number" extra, which is null if the starting Intent
	 * lacks that extra.
	 */
	String phonesString="";
	private MyCount mc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("忘记密码", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.string.turn_ok, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked here; for example, "12345" is rejected locally, while
				// any six characters are sent to the server.
				if (authcode.getText().toString().length() == 6) {
					verifyCode();
				} else {
					Toast.makeText(mContext, "验证码有误，请重新输入", Toast.LENGTH_LONG)
							.show();
				}
			}
		}, R.drawable.title_bg, false);
		setContent(R.layout.forgetpwone_xml);
		findbyid();
		// Reads the extra written by ForgetPwActivity.gonext.
		phonesString=getIntent().getStringExtra("phone_number");
		phone_notice.setText("验证信息已发送到" + phonesString
				);
	}
	public void findbyid() {
		phone_notice = (TextView) findViewById(R.id.notice_phone_number);
		phone_notice.setOnClickListener(this);
		sen_bt = (Button) findViewById(R.id.sen_bt);
		sen_bt.setOnClickListener(this);
		authcode = (EditText) findViewById(R.id.edit_phone_number);
		authcode.setInputType(InputType.TYPE_CLASS_PHONE);
		// Starting the countdown at once keeps the resend button disabled for the first 60 seconds
		// after arriving.
		mc = new MyCount(60 * 1000, 1000);
		mc.start();
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; a tap on sen_bt re-requests a code for the stored
		// number.
		switch (v.getId()) {
		case R.id.edit_phone_number:
			mc = new MyCount(60 * 1000, 1000);
			mc.start();
			break;
		case R.id.sen_bt:
			goRestPw(phonesString);
			break;
		default:
			break;
		}
	}
	/**
	 * Forwards the number and the code exactly as typed; ForgetPwTwoActivity sends both with the
	 * new password.
	 */
	public void goNext(){
		Intent intent = new Intent(this,ForgetPwTwoActivity.class);
		intent.putExtra("phone_number", phonesString);
		intent.putExtra("verifyCode", authcode.getText().toString());
		startActivity(intent);
		finish();
	}
	/**
	 * Sends the typed code, URL-encoded as UTF-8, together with the number. A digit code such as
	 * "123456" is unchanged by encoding. The reply is parsed into a ResetPasswordBean for
	 * resetpasswordTag.
	 */
	public void verifyCode(){
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.PHONE_CONFIRM_VERIFY;
		HttpParameters bodyParams = new HttpParameters();
		String codeString = null;
		try {
			codeString = URLEncoder.encode(authcode.getText().toString(), "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bodyParams.put("app_key", "YOUR_APP_KEY");
		bodyParams.put("phone", phonesString);
		bodyParams.put("confirm_code", codeString);
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,bodyParams, null);
		TaskManager.startHttpRequest(request, new resetpasswordTag(),
				ResetPasswordBean.class);
	}
	 /**
	  * Builds the same request as ForgetPwActivity.goRestPw, but its reply is routed to
	  * getverifyCodeTag, so success restarts the countdown instead of moving on.
	  */
	 public void goRestPw(String phoneString) {
			showProgress("正在发送请稍等...");
			String pageurl = KidConfig.REGISTER_BYPHONE;
			HttpParameters parameterss = new HttpParameters();
			parameterss.put("app_key", "YOUR_APP_KEY");
			parameterss.put("phone", phoneString);
			parameterss.put("client_id", "YOUR_CLIENT_ID");
			parameterss.put("client_secret", "YOUR_CLIENT_SECRET");
			parameterss.put("type", "password");
			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
					parameterss, null);
			TaskManager.startHttpRequest(request, new getverifyCodeTag(),
					ResetPasswordBean.class);
		}
		/**
		 * Handles resend replies. Status 0 with no error counts as success, while failures show
		 * the error object or the status code.
		 */
		class getverifyCodeTag implements ITag {
			@Override
			public void refreshUI(Object t, DataState ds) {
				if (t instanceof ResetPasswordBean) {
					finishProgress();
					ResetPasswordBean bean = (ResetPasswordBean) t;
					if (bean.getError() != null) {
					Toast.makeText(mContext, "失败"+bean.getError(), Toast.LENGTH_LONG).show();
					}else {
						if(bean.getStatus()==0){
						Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
						Log.e("alan", "-------t:"+t.toString());
						// A new 60-second countdown disables the resend button again.
						mc = new MyCount(60 * 1000, 1000);
						mc.start();
						}else{
							Toast.makeText(mContext, "失败"+bean.getStatus(), Toast.LENGTH_LONG).show();
						}
					}
				}
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				finishProgress();
				Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
				// Returns false, whereas every other refreshError in these screens returns true.
				return false;
			}

			@Override
			public void refreshCancel() {
			}
		}
		/**
		 * Handles the verify reply. It closes the progress dialog before the type check, so any
		 * delivered reply closes it. Status 0 with no error leads to goNext.
		 */
		class resetpasswordTag implements ITag {
			@Override
			public void refreshUI(Object t, DataState ds) {
				finishProgress();
				if (t instanceof ResetPasswordBean) {
					Log.e("alan", "-------t:"+t.toString());
					ResetPasswordBean bean = (ResetPasswordBean) t;
					if (bean.getError() != null) {
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
					}else{
						if(bean.getStatus()==0){
						Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
						Log.e("alan", "-------t:"+t.toString());
						goNext();
						}else{
							Toast.makeText(mContext, "失败"+bean.getStatus(), Toast.LENGTH_LONG).show();
						}
					}
				}
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				parseError.getErrMsg();
				parseError.getErrorCode();
				finishProgress();
				Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
				return true;
			}

			@Override
			public void refreshCancel() {
			}
		}

	
	/**
	 * Drives the resend button. Each tick disables it and shows the whole seconds left, and
	 * onFinish re-enables it with new text and colour.
	 */
	class MyCount extends CountDownTimer { // 验证码重发倒计时
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sen_bt.setText("重发");
			sen_bt.setTextColor(0xffffa800);
			sen_bt.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sen_bt.setEnabled(false);
			sen_bt.setTextColor(0xff9d9d9d);
			// Integer division truncates; for example, millisUntilFinished of 59987 gives 59, so
			// the label reads "请等待(59)秒".
			sen_bt.setText("请等待(" + millisUntilFinished / 1000 + ")秒");
		}
	}
}
