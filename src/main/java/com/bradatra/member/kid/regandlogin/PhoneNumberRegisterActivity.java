/*
 * Collects a phone number and agreement to the user terms, then starts phone registration through
 * two chained server calls. The title bar's confirm button runs checkPhone and getCheckBoxIsCheck,
 * then checkIsSend asks the server how many seconds remain before another code may be sent.
 * checkIsSendTag calls sendCode only when that count is zero. sendCode repeats both checks, and
 * goRestPw posts a register-type code request whose reply reaches resetpasswordTag. On status 0,
 * gonext hands the entered number to PhoneNumberRegisterOneActivity and closes this screen.
 */
package com.bradatra.member.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.TimeLeftBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class PhoneNumberRegisterActivity extends BaseScreen {
    private EditText edit_phone_number;
    private CheckBox is_agree;
    private String phone_number;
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
                // The && short-circuits, so the agreement check and its toast run only once the
                // number has passed, and each tap shows at most one warning.
                if (checkPhone()&&getCheckBoxIsCheck()) {
                    checkIsSend(edit_phone_number.getText().toString());

                }
            }
        }, R.drawable.title_bg, false);
        setContent(R.layout.phonenumberregisteractivity_xml);
        // Registers this screen in the static activity list held by ResoureUtil.
        ResoureUtil.activityList.add(this);

        edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
        // The phone input type brings up a dial-pad keyboard, but that keyboard can still enter
        // non-digit symbols, which checkPhone then rejects.
        edit_phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
        is_agree = (CheckBox) findViewById(R.id.is_agree);
        findViewById(R.id.notices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(UserAgreeComentActivity.class);
            }
        });
    }
    /**
     * Returns whether the agreement box is ticked, and shows a toast when it is not.
     */
    public boolean getCheckBoxIsCheck(){
        if (!is_agree.isChecked()){
            Toast.makeText(mContext,"还没有同意用户协议哦",Toast.LENGTH_LONG).show();
            return false;
        }else {
            return true;
        }
    }
    /**
     * Accepts exactly 11 characters that are all digits, and the length is tested without
     * trimming. For example, '13800138000' passes, while '1380013800' (10 digits) falls to the
     * last branch. A blank or spaces-only entry of any length other than 11 gets the empty-number
     * toast.
     */
    public boolean checkPhone(){
        if (edit_phone_number.getText().toString().length()==11){
            if (!edit_phone_number.getText().toString().matches("[0-9]{1,}")){
                Toast.makeText(mContext,"手机号不正确",Toast.LENGTH_LONG).show();
                return false;
            }else{
                return true;
            }
        }else if (edit_phone_number.getText().toString().trim().length()==0){
            Toast.makeText(mContext,"手机号不能为空",Toast.LENGTH_LONG).show();
            return false;
        }else {
            Toast.makeText(mContext,"手机号不正确",Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * 请求发送注册验证码
     */
    public void goRestPw(String phoneString) {
        // This progress indicator is dismissed in resetpasswordTag, either on a ResetPasswordBean
        // reply or on a parse error.
        showProgress("正在发送请稍等...");
        String pageurl = KidConfig.REGISTER_BYPHONE;

        HttpParameters parameters = new HttpParameters();
        parameters.put("app_key", "YOUR_APP_KEY");
        parameters.put("phone", phoneString);
        parameters.put("client_id", "YOUR_CLIENT_ID");
        parameters.put("client_secret", "YOUR_CLIENT_SECRET");
        // The type value marks this as a registration code request. PhoneNumberRegisterOneActivity
        // sends the same parameters for a resend.
        parameters.put("type", "register");
        // 封装到连接里面
        HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, parameters, null);
        // The call is asynchronous: the parsed ResetPasswordBean reaches resetpasswordTag later,
        // so nothing after this line sees the result.
        TaskManager.startHttpRequest(request, new resetpasswordTag(), ResetPasswordBean.class);

    }
    public void sendCode(){
        // This runs again after the time-left reply. If either check fails, its own toast is
        // followed by a second, generic one.
        if (checkPhone()&&getCheckBoxIsCheck()) {
                    goRestPw(edit_phone_number.getText().toString());
        }else{
            Toast.makeText(mContext,"手机号有误，请重新输入",Toast.LENGTH_LONG).show();
        }
    }
    public void gonext(){
        Intent intent = new Intent(this,PhoneNumberRegisterOneActivity.class);
        // The next screen reads this number from the phone_number extra. Calling finish means Back
        // will not return the user here.
        intent.putExtra("phone_number", edit_phone_number.getText().toString());
        startActivity(intent);
        finish();
    }
    /**
     * 发送验证码的结果
     */
    class resetpasswordTag implements ITag {
        public resetpasswordTag() {
        }

        @Override
        public void refreshUI(Object obj, DataState ds) {
            // Only a ResetPasswordBean reply is handled. A non-null error or a non-zero status
            // shows the server's desc text, and status 0 moves on to gonext.
            if (obj instanceof ResetPasswordBean) {
                finishProgress();
                ResetPasswordBean t = (ResetPasswordBean) obj;
                if(t.getError() != null){
                    Toast.makeText(mContext, t.getDesc(), Toast.LENGTH_LONG).show();
                }else {
                    if (t.getStatus() == 0) {
                        Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
                        Log.e("alan", "-------t:" + t.toString());
                        gonext();
                    } else {
                        Toast.makeText(mContext, t.getDesc(), Toast.LENGTH_LONG).show();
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
    public void checkIsSend(String phoneString){
        showProgress("正在发送请稍等...");
        String pageurl = KidConfig.PHONE_CONFIRM_TIMELEFT;

        HttpParameters parameters = new HttpParameters();
        parameters.put("app_key", "YOUR_APP_KEY");
        parameters.put("phone", phoneString);

        HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, parameters, null);
        TaskManager.startHttpRequest(request, new checkIsSendTag(), TimeLeftBean.class);
    }
    class checkIsSendTag implements ITag{

        @Override
        public void refreshUI(Object obj, DataState ds) {
            if (obj instanceof TimeLeftBean) {
                // The progress is closed first because sendCode may open a new one through
                // goRestPw.
                finishProgress();
                TimeLeftBean t = (TimeLeftBean) obj;
                // A zero wait means a new code may be requested now. Otherwise the remaining
                // seconds are shown; for example, a reply of 37 produces a wait-37-seconds toast.
                if(t.getTime_left()==0){
                    sendCode();
                }else{
                    Toast.makeText(mContext, "请稍等"+t.getTime_left()+"秒", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public boolean refreshError(DataParseError parseError) {
            // A parse failure here only dismisses the progress and shows no message.
            finishProgress();
            return true;
        }

        @Override
        public void refreshCancel() {

        }
    }
}
