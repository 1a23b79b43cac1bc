/*
 * Collects a baby's birthday, gender and address on one screen and submits them to the server.
 * Touching the birthday or address field opens one of two MyWheelView pickers, and their callbacks
 * fill the fields and set babybirthday and isSetTime. The gender dialog sets gender_index and the
 * icon. The confirm button runs profileUserInfo, which checks these three values and hands them to
 * Wxxr and TaskManager. profileUserInfoTag handles the reply and opens ChoooseCardActivity when
 * the status is 0.
 */
package com.bradatra.member.kid.regandlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.member.views.MyWheelView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class PerfectUserInfoActivity extends BaseScreen implements View.OnTouchListener{
	
	/**
	 * Order matters: index 0 is the girl entry and index 1 the boy entry, and the chosen index is
	 * sent as the gender value.
	 */
	final String[] genderaray={"女宝宝","男宝宝"};
	/**
	 * A value of -1 means no gender has been picked yet; profileUserInfo refuses to submit while
	 * it is negative, and the dialog opens with nothing checked.
	 */
	private int gender_index=-1;
	private TextView gender;
	private EditText baby_birthday;
	private EditText user_place;
	private MyWheelView wheel_time;
	private MyWheelView location;
	/**
	 * Only the birthday wheel callback sets this, and profileUserInfo checks this flag rather than
	 * the field text.
	 */
	private boolean isSetTime = false;
	private ImageView mImgSex;
	/**
	 * Birthday in Unix seconds, not milliseconds, as sent in the birthday parameter.
	 */
	private long babybirthday;
	private Button back_bt;
	private boolean isShow = false;
	/**
	 * Unencoded copy of the address for the next screen, since the local place string is
	 * URL-encoded before sending.
	 */
	private String place_string = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfectuserinfoactivity_xml);
		ResoureUtil.activityList.add(this);
		// The isShow extra, which defaults to false, decides whether the back button is visible.
		isShow = getIntent().getBooleanExtra("isShow", false);
		init();
	}

	public void init() {
		isSetTime = false;
		baby_birthday = (EditText) findViewById(R.id.baby_birthday);//生日
		user_place = (EditText) findViewById(R.id.user_place);//地址
		baby_birthday.setOnTouchListener(this);
		user_place.setOnTouchListener(this);
		gender=(TextView) findViewById(R.id.iask_gender);
		back_bt = (Button) findViewById(R.id.back_bt);
		if(isShow) {
			back_bt.setVisibility(View.VISIBLE);
		} else {
			back_bt.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(RegActivity.class);
			}
		});
		findViewById(R.id.turn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//完成信息采集
				profileUserInfo();
			}
		});
		
		findViewById(R.id.layerSex).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String yongbao=gender.getText().toString();
				// Passing gender_index makes a reopened dialog pre-check the last choice.
				AlertDialog.Builder builder=new AlertDialog.Builder(PerfectUserInfoActivity.this).setSingleChoiceItems(genderaray, gender_index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gender.setText(genderaray[which]);
						if(which==1){
							mImgSex.setImageResource(R.drawable.icon_male);
						}else{
							mImgSex.setImageResource(R.drawable.icon_female);
						}
						gender_index=which;
						dialog.cancel();
					}
				});
				 AlertDialog alert = builder.create();
			     alert.show();
			}
		});
		
		// mImgSex is assigned after the dialog listener that uses it is created, which works
		// because that listener only runs on a later click.
		mImgSex=(ImageView) findViewById(R.id.imgSex);
		wheel_time = (MyWheelView) findViewById(R.id.account_wheel_time);//选择生日
		wheel_time.setWheelView(1);
		wheel_time.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wheel_time.setMyGone();
			}
		});
		wheel_time.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {					
			@Override
			public void updataByChanger(String data) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// The data arrives as year,month,day; for example "2015,3,8" shows 2015年3月8日 and
				// sets year 115 and month 2, because Date counts years from 1900 and months from
				// 0.
				String[] time = data.split(",");
				baby_birthday.setTextColor(Color.parseColor("#3e3e3e"));
				baby_birthday.setText(time[0] + "年" + time[1] + "月" + time[2] + "日");
				// The new Date keeps the current time of day, so babybirthday is the chosen day at
				// the moment of picking, divided by 1000 into seconds.
				Date date = new Date();
				// 先置为1号，避免切换年月时日期溢出到下个月
				date.setDate(1);
				date.setYear(Integer.parseInt(time[0]) - 1900);
				date.setMonth(Integer.parseInt(time[1]) - 1);
				date.setDate(Integer.parseInt(time[2]));
				babybirthday = date.getTime() / 1000;
				isSetTime = true;
			}
		});
		// 选择地理位置
		location = (MyWheelView) findViewById(R.id.select_location_layout);//选择地址
		location.setWheelView(0);
		location.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			
			@Override
			public void updataByChanger(String data) {

				QLog.debug("data", data);

				// Only the text before the first &#& is used, and its comma pieces are rejoined
				// with commas, so "A,B,C&#&x" gives "A,B,C" and a leading empty piece is dropped.
				String[] datas = data.split("&#&")[0].split(",");

				String returnAddress = "";

				for (int i = 0; i < datas.length; i++) {
					if (!"".equals(returnAddress)) {
						returnAddress += ",";
					}
					returnAddress += datas[i];
				}
				user_place.setText(returnAddress);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.baby_birthday://选择生日控件
			// Only the birthday field hides the keyboard before its picker appears.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			wheel_time.setMyVisible();
			break;
		case R.id.user_place:
			location.setMyVisible();
			break;
		default:
			break;
		}
		// Returning false lets the EditText go on with its own touch handling after the picker is
		// shown.
		return false;
	}
	/**
	 * 用户信息采集
	 * */
	public void profileUserInfo(){
		String place=user_place.getText().toString();
		// Checks run in the order birthday, gender, address, and only the first missing one is
		// reported.
		if(!isSetTime){
			Toast.makeText(mContext, "您还没有填写宝宝生日，请填写", Toast.LENGTH_LONG).show();
		}else if(gender_index<0){
			Toast.makeText(mContext, "您还没有填写宝宝性别，请填写", Toast.LENGTH_LONG).show();
		}else if(place.equals("")){
			Toast.makeText(mContext, "您还没有填写地址，请填写", Toast.LENGTH_LONG).show();
		}else{
			place_string = place;
			showProgress("正在提交请稍等...");
			String pageurl=KidConfig.CHANGE_PROFILE;
			try {
				// If the utf8 encoding is refused, the exception is printed and the raw address is
				// sent.
				place = URLEncoder.encode(place, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpParameters parameters = new HttpParameters();
			// At this point gender_index is 0 or 1, and the birthday is in seconds.
			parameters.put("gender", String.valueOf(gender_index));
			parameters.put("birthday", String.valueOf(babybirthday));
			parameters.put("address", place);
			HttpBaseRequest httpBaseRequest = Wxxr.getInstance().postBaseRequest(pageurl, parameters,null);
			// The reply goes to profileUserInfoTag, which closes the progress shown above.
			TaskManager.startHttpRequest(httpBaseRequest, new profileUserInfoTag(), ResetPasswordBean.class);
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 用户信息采集回调处理
	 * */
	class profileUserInfoTag implements ITag{
		
		@Override
		public void refreshUI(Object object, DataState arg1) {
			// Only a ResetPasswordBean result is acted on. A non-null error wins over the status,
			// and status 0 counts as success; for example, status 2 shows 失败2.
			if(object instanceof ResetPasswordBean){
				finishProgress();
				ResetPasswordBean bean = (ResetPasswordBean) object;
				if(bean.getError() != null){
					Toast.makeText(mContext, "失败"+bean.getError(), Toast.LENGTH_LONG).show();
				}else{
					if(bean.getStatus()==0){
						Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(PerfectUserInfoActivity.this, ChoooseCardActivity.class);
						// Passes the unencoded address, not the encoded one that was sent to the
						// server.
						intent.putExtra("place_string", place_string);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, "失败"+bean.getStatus(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			// A request or parse error closes the progress and shows a generic failure toast.
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}
		
	}
}
