/*
 * Runs the first step of phone-based password recovery: it checks the typed number, asks the
 * server whether another code may be sent yet, requests a reset code, and then opens
 * ForgetPwOneActivity with the number. The title-bar confirm button starts a chain: checkPhone,
 * then checkIsSend, then checkIsSendTag.refreshUI, then sendCode, then goRestPw, then
 * resetpasswordTag.refreshUI, then gonext. Each request opens a progress dialog with showProgress,
 * and the matching ITag closes it when the reply or error arrives.
 */
package com.bradatra.member.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.TimeLeftBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class ForgetPwActivity extends BaseScreen {
	private Button next_bt,back_bt;
	private EditText phone_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second listener is the title-bar confirm action; the number is checked locally here,
		// so a malformed number never reaches the server.
		setTopTitle("手机找回", 0,R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.string.turn_ok, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkPhone()){
				checkIsSend(phone_number.getText().toString());
				}
			}
		}, R.drawable.title_bg, false);
		setContent(R.layout.forgetpw_xml);
		findbyid();

	}
	public void findbyid(){
		phone_number = (EditText) findViewById(R.id.edit_phone_number);
		// The phone keypad only shapes the soft keyboard and still allows non-digit characters, so
		// checkPhone checks digits on its own.
		phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
		
	}
	/**
	 * Accepts only exactly 11 characters, all digits. For example, "1380013800" (10 characters)
	 * fails the length test and gets the short toast, while "1380013800a" (11 characters) fails
	 * the digit test and gets the long toast.
	 */
	public boolean checkPhone(){// 判断手机号格式
		if (phone_number.getText().toString().length() == 11) {
			if (!phone_number.getText().toString()
					.matches("[0-9]{1,}")) {
				Toast.makeText(this.mContext, "手机号不正确",
						Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			Toast.makeText(mContext, "请输入正确的手机号码",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * Posts the number to REGISTER_BYPHONE with type "password". The reply is parsed into a
	 * ResetPasswordBean and handed to resetpasswordTag.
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
		TaskManager.startHttpRequest(request, new resetpasswordTag(),
				ResetPasswordBean.class);
	}
	 /**
	  * Re-reads and re-checks the field, because it runs only after the time-left round trip and
	  * the user may have edited the number meanwhile.
	  */
	 public void sendCode(){
		 if(checkPhone()){
				goRestPw(phone_number.getText().toString());
			}else{
				Toast.makeText(mContext, "手机号有误，请重新输入", Toast.LENGTH_LONG).show();
			}
	 }
	 /**
	  * The extra key "phone_number" is the one ForgetPwOneActivity reads. finish() takes this
	  * screen off the back stack, so Back from step two does not return here.
	  */
	 public void gonext(){
		Intent intent = new Intent(this,ForgetPwOneActivity.class);
		intent.putExtra("phone_number", phone_number.getText().toString());
		startActivity(intent);
		finish();
	 }
	 /**
	  * Success needs both getError() to be null and getStatus() to be 0. An error or any non-zero
	  * status shows the reply's desc after "失败".
	  */
	 class resetpasswordTag implements ITag {
			@Override
			public void refreshUI(Object t, DataState ds) {
				// The progress dialog is closed only when the reply parses to the expected bean
				// type.
				if (t instanceof ResetPasswordBean) {
					finishProgress();
					ResetPasswordBean bean = (ResetPasswordBean) t;
					if (bean.getError() != null) {
					Toast.makeText(mContext, "失败"+bean.getDesc(), Toast.LENGTH_LONG).show();
					}else{
					if(bean.getStatus()==0){
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
					Log.e("alan", "-------t:"+t.toString());
					gonext();
					}else{
						Toast.makeText(mContext, "失败"+bean.getDesc(), Toast.LENGTH_LONG).show();
					}
					}
				}
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				finishProgress();
				Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
				return true;
			}

			@Override
			public void refreshCancel() {
			}
		}
	 /**
	  * Asks PHONE_CONFIRM_TIMELEFT how long remains before another code may be sent. The reply is
	  * parsed into a TimeLeftBean for checkIsSendTag.
	  */
	 public void checkIsSend(String phoneString) {
			showProgress("正在发送请稍等...");
			String pageurl = KidConfig.PHONE_CONFIRM_TIMELEFT;
			HttpParameters parameterss = new HttpParameters();
			parameterss.put("app_key", "YOUR_APP_KEY");
			parameterss.put("phone", phoneString);
			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
					pageurl, parameterss, null);
			TaskManager.startHttpRequest(request, new checkIsSendTag(),
					TimeLeftBean.class);
		}
	 class checkIsSendTag implements ITag {
			@Override
			public void refreshUI(Object t, DataState ds) {
				if (t instanceof TimeLeftBean) {
					finishProgress();
					TimeLeftBean bean = (TimeLeftBean) t;
					 // A code is requested only when no wait remains. For example, a time_left of
					 // 42 shows "请稍等42秒" and sends nothing.
					 if(bean.getTime_left()==0){
						 // sendCode opens a fresh progress dialog, because this one was closed
						 // just above.
						 sendCode();
					 }else{
						 Toast.makeText(mContext,"请稍等"+bean.getTime_left()+"秒", Toast.LENGTH_LONG).show();
					 }
				}
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				// On failure the dialog closes with no toast, and no code request is made.
				finishProgress();
				return true;
			}

			@Override
			public void refreshCancel() {
			}
		}
}
