/*
 * Second registration step: the user types the code sent to the number passed in from
 * PhoneNumberRegisterActivity, while a 60-second countdown locks the resend button. Confirm checks
 * the code's length, and verifyCode posts it with the phone number. On status 0, resetpasswordTag
 * moves to PhoneNumberRegisterTwoActivity and passes along both the phone and the code. The resend
 * button calls goRestPw, and its reply in goRestPwTag starts a fresh countdown held in mc.
 * verifyCode, goRestPw and goNext all read phonesString, which onCreate sets once.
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
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class PhoneNumberRegisterOneActivity extends BaseScreen implements View.OnClickListener{
	private EditText authcode;
	private Button sen_bt;
	private MyCount mc;
    /** 手机号*/
	private TextView phone_notice;  
	/**
	 * Holds the number from the phone_number extra. It becomes null if the extra is absent,
	 * because getStringExtra returns null then.
	 */
	String phonesString = "";  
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
				// Only the length is checked locally. For example, '12345' is rejected here, while
				// any six characters go to the server.
				if (authcode.getText().toString().length() == 6) {
					verifyCode();
				}else{
					Toast.makeText(mContext, "验证码有误，请重新输入", Toast.LENGTH_LONG).show();
				}
			}
		}, R.drawable.title_bg, false);
				setContent(R.layout.forgetpwone_xml); 	
				ResoureUtil.activityList.add(this);
				// findbyid also starts the first countdown, because the previous screen has just
				// sent a code.
				findbyid();
				phonesString = getIntent().getStringExtra("phone_number");
		        phone_notice.setText("验证信息已发送到"+phonesString);
	}
   //界面控件初始化
	public void findbyid(){
		phone_notice = (TextView) findViewById(R.id.notice_phone_number);  
		phone_notice.setOnClickListener(this);
		sen_bt = (Button) findViewById(R.id.sen_bt);
		sen_bt.setOnClickListener(this);
		authcode = (EditText) findViewById(R.id.edit_phone_number);
		authcode.setInputType(InputType.TYPE_CLASS_PHONE);
		// The timer runs 60000 ms in total with a 1000 ms tick, so the resend button stays
		// disabled for about a minute.
		mc = new MyCount(60000, 1000);  
		mc.start();
	}
	//界面按钮监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.edit_phone_number:
                mc = new MyCount(60000, 1000);
                mc.start();
            break;
            case R.id.sen_bt:
                // The resend button can be clicked only after the countdown's onFinish re-enables
                // it.
                goRestPw(phonesString);
            break;
			default:
			break;
		}		
	}
	//发送验证码计时器
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// At the end of the countdown, the button is relabelled as resend, recoloured and
			// re-enabled.
			sen_bt.setText("重发");
			sen_bt.setTextColor(0xffffa800);
			sen_bt.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			sen_bt.setEnabled(false);
			sen_bt.setTextColor(0xff9d9d9d);
			// Integer division truncates, so 42,300 ms remaining displays as 42 seconds.
			sen_bt.setText("请等待("+millisUntilFinished / 1000 +")秒");
		}
	}
	 /**
     * 跳转到下一个步骤
     */
	  public void goNext(){
	    Intent intent = new Intent(this,PhoneNumberRegisterTwoActivity.class);
	    intent.putExtra("phone_number",phonesString);
	    // The code is passed on because the final registration request sends it again as
	    // confirm_code.
	    intent.putExtra("verifyCode",authcode.getText().toString());
	    startActivity(intent);
	      finish();
	   }
	/**
	 * 验证验证码
	 */
	public void verifyCode(){
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.PHONE_CONFIRM_VERIFY;
		String codeString = null;
		HttpParameters bodyParams = new HttpParameters();
		try {
			// URL encoding leaves plain digits unchanged. If encoding throws, codeString stays
			// null, and that null is what gets put as confirm_code.
			codeString = URLEncoder.encode(authcode.getText().toString(),"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  
		bodyParams.put("app_key", "YOUR_APP_KEY");
		bodyParams.put("phone", phonesString);
		bodyParams.put("confirm_code", codeString);
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams, null);
		TaskManager.startHttpRequest(request, new resetpasswordTag(), ResetPasswordBean.class);
	}
	  /**
     * 重新发送注册验证码
     */
    public void goRestPw(String phoneString) {
		showProgress("正在发送请稍等...");
            String pageurl = KidConfig.REGISTER_BYPHONE;     
                  
            HttpParameters parameters = new HttpParameters();
            parameters.put("app_key", "YOUR_APP_KEY");
            parameters.put("phone", phoneString);
            parameters.put("client_id", "YOUR_CLIENT_ID");
            parameters.put("client_secret", "YOUR_CLIENT_SECRET");
            // This is the same request as the first send in PhoneNumberRegisterActivity. Its reply
            // goes to goRestPwTag, so success restarts the timer instead of changing screens.
            parameters.put("type", "register");
            // 封装到连接里面
            HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, parameters, null);  
            TaskManager.startHttpRequest(request, new goRestPwTag(), ResetPasswordBean.class);  
        
    }
	/** 
     * 验证码校验的结果
     */
    class resetpasswordTag implements ITag { 
        
        public resetpasswordTag() { 
        }  
        
		@Override  
        public void refreshUI(Object obj, DataState ds) {  
            // Unlike goRestPwTag, this callback dismisses the progress before the type check, so
            // it closes for any reply object.
            finishProgress();
            if (obj instanceof ResetPasswordBean) {
            	Log.e("alan", "-------t:" + obj.toString());
            	ResetPasswordBean t = (ResetPasswordBean) obj;
            	if(t.getError() != null){
					Toast.makeText(mContext, t.getDesc(), Toast.LENGTH_LONG).show();
				}else {
					// Status 0 means the server accepted the code. A set error or any other status
					// shows the server's desc text instead.
					if (t.getStatus() == 0) {
						Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
						Log.e("alan", "-------t:" + obj.toString());
						goNext();
					} else {
						Toast.makeText(mContext, t.getDesc(), Toast.LENGTH_LONG).show();
					}
				}
            }
        }  
        
        public boolean refreshError(DataParseError parseError) {  
        	parseError.getErrMsg();
        	parseError.getErrorCode();
        	finishProgress();
        	// Any parse failure gets the same generic failure toast and leaves the user on this
        	// screen.
        	Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
            return true;  
        }  
        
        public void refreshCancel() {  
        }  
    }
	/**
	 * 重新发送验证码的结果
	 */
	class goRestPwTag implements ITag {

		public goRestPwTag() {
		}

		@Override
		public void refreshUI(Object obj, DataState ds) {
			if (obj instanceof ResetPasswordBean) {
				finishProgress();
				ResetPasswordBean t = (ResetPasswordBean) obj;
				if(t.getError() != null){
					Toast.makeText(mContext, "失败"+t.getDesc(), Toast.LENGTH_LONG).show();
				}else {
					if (t.getStatus() == 0) {
						Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
						Log.e("alan", "-------t:" + obj.toString());
						// A new timer replaces the mc reference, which disables the resend button
						// for another 60 seconds.
						mc = new MyCount(60000, 1000);
		  				mc.start();
					} else {
						Toast.makeText(mContext, "失败"+t.getDesc(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
			return true;
		}

		public void refreshCancel() {
		}
	}

}
