/*
 * Collects a date, an optional baby gender and an address, checks them according to the COMEFROM
 * extra, and passes them on to ChoooseCardActivity without any network call. SwitchXml adapts the
 * screen for three cases: "yunqi" turns the date into a due date with a calculator link, "baby"
 * enables the boy and girl icons, and any other value asks for the user's own birthday. The date
 * comes either from the wheel picker or from PredateSetActivity through onActivityResult, and both
 * paths fill theTime, babybirthday and isSetTime, which profileUserInfo reads when the confirm
 * button is tapped.
 */
package com.bradatra.member.kid.regandlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.base.QLog;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.set.PredateSetActivity;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.member.views.MyWheelView;

import java.util.Date;

public class PerfectUserInfoActivity1 extends BaseScreen implements View.OnTouchListener{
	
	final String[] genderaray={"女宝宝","男宝宝"};
	private int gender_index=-1;
	private TextView gender;
	private EditText baby_birthday;
	private EditText user_place;
	private MyWheelView wheel_time;
	private MyWheelView location;
	private boolean isSetTime = false;
	private ImageView mImgSex;
	private long babybirthday;
	private Button back_bt;
	private boolean isShow = false;
	private String place_string = "";
	/**
	 * Holds the last chosen date as year, month and day strings, which the date range checks in
	 * profileUserInfo read.
	 */
	private String[] theTime;
	private TextView calculator;
	private String come_from = "";//接收来自哪里
	private ImageView boy_icon;
	private ImageView girl_icon;
	private LinearLayout head;
	/**
	 * Both flags are false before any icon tap; after any tap, exactly one of them is true.
	 */
	private boolean boy_selected = false;
	private boolean girl_selected = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfectuserinfoactivity_xml1);
		ResoureUtil.activityList.add(this);
		// Every later branch compares come_from, so this extra decides the mode of the whole
		// screen.
		come_from = getIntent().getStringExtra("COMEFROM");
		init();
	}

	/**
	 * Only the "yunqi" branch shows the calculator link, and only the "baby" branch keeps head
	 * visible and wires the gender taps.
	 */
	private void SwitchXml(){
		if(come_from.equals("yunqi")){
			baby_birthday.setHint("预产期   预产期是哪一天呢");
			calculator = (TextView) findViewById(R.id.calculator);
			calculator.setVisibility(View.VISIBLE);
			calculator.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  
			calculator.setTextColor(Color.RED);
			head.setVisibility(View.GONE);
			calculator.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PredateSetActivity.class);
					// Request code 100; onActivityResult acts when the result code is 100 and
					// reads PREDATE.
					startActivityForResult(intent, 100);
				}
			});
		}else if(come_from.equals("baby")){
			baby_birthday.setHint("宝宝生日");
			boy_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping boy while boy is selected moves the selection to girl; otherwise boy
					// becomes selected. So a first tap on boy selects boy, and a second tap
					// selects girl.
					if(boy_selected){
						boy_icon.setBackgroundResource(R.drawable.boy_not_laugh);
						girl_icon.setBackgroundResource(R.drawable.girl_laugh);
						girl_selected = true;
						boy_selected = false;
					}else{
						boy_icon.setBackgroundResource(R.drawable.boy_laugh);
						boy_selected = true;
						girl_icon.setBackgroundResource(R.drawable.girl_not_laugh);
						girl_selected = false;
					}
				}
			});
			
			girl_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mirror of the boy toggle: tapping a selected girl moves the selection to
					// boy, and any other tap selects girl.
					if(girl_selected){
						girl_icon.setBackgroundResource(R.drawable.girl_not_laugh);
						girl_selected = false;
						boy_icon.setBackgroundResource(R.drawable.boy_laugh);
						boy_selected = true;
					}else{
						girl_icon.setBackgroundResource(R.drawable.girl_laugh);
						girl_selected = true;
						boy_icon.setBackgroundResource(R.drawable.boy_not_laugh);
						boy_selected = false;
					}
				}
			});
			
		}else{
			baby_birthday.setHint("您的生日");
			head.setVisibility(View.GONE);
		}
	}
	
	public void init() {
		isSetTime = false;
		baby_birthday = (EditText) findViewById(R.id.baby_birthday);//生日
		user_place = (EditText) findViewById(R.id.user_place);//地址
		baby_birthday.setOnTouchListener(this);
		user_place.setOnTouchListener(this);
		gender=(TextView) findViewById(R.id.iask_gender);
		back_bt = (Button) findViewById(R.id.back_bt);
		head = (LinearLayout) findViewById(R.id.head);
		boy_icon = (ImageView) findViewById(R.id.boy_icon);
		girl_icon = (ImageView) findViewById(R.id.girl_icon);
		// Must run after baby_birthday, head, boy_icon and girl_icon are looked up, because
		// SwitchXml uses all of them.
		SwitchXml();
		
		findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only finishes this activity and returns to whatever screen started it.
				finish();
			}
		});
		findViewById(R.id.turn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//完成信息采集
				profileUserInfo();
			}
		});
		
		// 选择孕期滚轮
		wheel_time = (MyWheelView) findViewById(R.id.account_wheel_time);//选择生日
		// Only the due-date mode calls setTimeAfterNow(true), and it does so before
		// setWheelView(1).
		if(come_from.equals("yunqi")){
			wheel_time.setTimeAfterNow(true);
		}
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
				String[] time = data.split(",");
				// Kept for the due-date and age checks in profileUserInfo.
				theTime = time;
				baby_birthday.setTextColor(Color.parseColor("#3e3e3e"));
				baby_birthday.setText(time[0] + "年" + time[1] + "月" + time[2] + "日");
				Date date = new Date();
				// 先置为1号，避免切换年月时日期溢出到下个月
				date.setDate(1);
				date.setYear(Integer.parseInt(time[0]) - 1900);
				date.setMonth(Integer.parseInt(time[1]) - 1);
				date.setDate(Integer.parseInt(time[2]));
				// Seconds since the epoch; the current time of day is kept because the Date starts
				// from now.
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

				// Only the part before the first &#& is used, with leading empty pieces dropped,
				// so "A,B,C&#&x" gives "A,B,C".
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
		case R.id.baby_birthday://选择怀孕时间控件
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			wheel_time.setVisibility(View.VISIBLE);
			wheel_time.setMyVisible();
			break;
		case R.id.user_place:
			location.setVisibility(View.VISIBLE);
			location.setMyVisible();
			break;
		default:
			break;
		}
		// Returning false leaves the EditText its own touch handling after the picker is shown.
		return false;
	}
	/**
	 * 用户信息采集
	 * */
	public void profileUserInfo(){
		Intent intent = new Intent(PerfectUserInfoActivity1.this, ChoooseCardActivity.class);
		// Each mode checks its own fields and returns after the first failing toast; the address
		// is never required here.
		if(come_from.equals("yunqi")){
			if(isTimeSelect()){
				Toast.makeText(mContext, "您还没有填写预产期，请填写", Toast.LENGTH_LONG).show();
				return;
			}else{
				// Rejects when intervalDay + 1 exceeds 280 or when isBeforeToday is true; for
				// example, intervalDay 279 passes and 280 fails.
				int intervalDay = compairTime(theTime);
				if(intervalDay + 1 > 280||isBeforeToday(theTime)){
					Toast.makeText(mContext, "请输入正确的预产期哦", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			intent.putExtra("birthday", String.valueOf(babybirthday));
		}else if(come_from.equals("baby")){
			if(isTimeSelect()){
				Toast.makeText(mContext, "您还没有填写宝宝生日，请填写", Toast.LENGTH_LONG).show();
				return;
			}else{
				if(!boy_selected&&!girl_selected){
					Toast.makeText(mContext, "您还没有选择宝宝性别，请点击头像选择", Toast.LENGTH_LONG).show();
					return;
				}else{
					// gender_index follows genderaray, with 1 for boy and 0 for girl.
					if(!(boy_selected&&girl_selected)){
						if(boy_selected){
							gender_index = 1;
						}else if(girl_selected){
							gender_index = 0;
						}
						
						// The accepted range of years is 0 through 6 inclusive.
						int years = yearsOfTwo(theTime);
						if(years > 6||years < 0){
							Toast.makeText(mContext, "请输入正确的出生日期哦", Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						Toast.makeText(mContext, "宝宝性别只能选择男孩或女孩，请点击头像更改", Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			intent.putExtra("gender", String.valueOf(gender_index));
			intent.putExtra("birthday", String.valueOf(babybirthday));
		}else{
			if(isTimeSelect()){
				Toast.makeText(mContext, "您还没有填写您的生日，请填写", Toast.LENGTH_LONG).show();
				return;
			}
			// Modes other than "baby" send no gender extra, only the birthday in seconds.
			intent.putExtra("birthday", String.valueOf(babybirthday));
		}
		
		String place=user_place.getText().toString();
		
		// COMEFROM1 carries the mode on, and place_string is the address text as shown, which may
		// be empty.
		intent.putExtra("COMEFROM1", come_from);
		intent.putExtra("place_string", place);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled; PREDATE is parsed as year,month,day like the wheel
		// data, for example "2016,5,20".
		if(resultCode == 100){			
			String predate = data.getStringExtra("PREDATE");
			baby_birthday.setText(predate);
			String[] time = predate.split(",");
			theTime = time;
			baby_birthday.setTextColor(Color.parseColor("#3e3e3e"));
			baby_birthday.setText(time[0] + "年" + time[1] + "月" + time[2] + "日");
			Date date = new Date();
			// 先置为1号，避免切换年月时日期溢出到下个月
			date.setDate(1);
			date.setYear(Integer.parseInt(time[0]) - 1900);
			date.setMonth(Integer.parseInt(time[1]) - 1);
			date.setDate(Integer.parseInt(time[2]));
			babybirthday = date.getTime() / 1000;
			isSetTime = true;
		}
	}
	
	/**
	 * Returns true when the date field is blank after trimming, so callers read true as no date
	 * chosen yet.
	 */
	public boolean isTimeSelect(){
		String time = baby_birthday.getText().toString().trim();
		if(TextUtils.isEmpty(time)){
			return true;
		}else{
			return false;
		}
	}
}
