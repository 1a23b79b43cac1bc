/*
 * Lets the user pick the first day of the last menstrual period on a date wheel and enter a cycle
 * length, then returns the computed due date to the calling screen. Tapping the date field opens
 * the wheel and sets open. While open is set, the wheel's change callback stores the picked year,
 * month and day in predateTime, shows them, and closes the wheel. save validates the date label
 * and the cycle length, then asks PregnancyHelp for the due date using the cycle's offset from 28
 * days. It finishes with result code 100 and the date under "PREDATE".
 */
package com.bradatra.member.kid.set;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.PregnancyHelp;
import com.bradatra.member.views.MyWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预产期设置
 */
public class PredateSetActivity extends BaseScreen{
	private EditText days_et;
	private TextView yuejing_time;
	private TextView calc_method;
	/**
	 * Year, month and day strings from the wheel. save builds a year-month-day string from them,
	 * so it relies on a date having been picked.
	 */
	private String[] predateTime;
	/**
	 * The picked date as seconds since the epoch, from Date.getTime divided by 1000.
	 */
	private long babybirthday;

	/**
	 * 当前时间年月日
	 */
	private String[] times_hint;
	private MyWheelView wheel_time;//选择时间
	/**
	 * True only between tapping the date field and the next wheel callback or cancel; it decides
	 * which branch the change callback takes.
	 */
	private boolean open=false;
	private int day;
	private int month;
	private int year;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("预产期设置", 0, R.drawable.back_bg, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, 0,0, null, R.drawable.title_bg, false);
		setContent(R.layout.activity_predate);
		initView();
		wheel_time=(MyWheelView) findViewById(R.id.accountinfor_wheel_time);
		wheel_time.setEndYesterday(true);//设置之能过选择昨天以前的日期
		wheel_time.setVisibility(View.INVISIBLE);
		wheel_time.setWheelView(1);//设置滚轮布局格式
		wheel_time.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open=false;//关闭滚轮
				wheel_time.setMyGone();
			}
		});
		/**滚轮数据改变时监听**/
		wheel_time.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String data) {
				// When the wheel is not open, the callback only toggles the soft keyboard and
				// leaves the stored date unchanged.
				if(!open){
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mInputMethodManager.toggleSoftInput(0, 0);
				}else{
					String[] time=data.split(",");
					predateTime = time;
					yuejing_time.setText(time[0]+"年"+ time[1] +"月"+time[2]+"日"+"     ");
					open=false;
					/** 保存时间框 **/
					Date now = new Date();
					// The day is set to 1 before year and month, so the current day cannot roll
					// the new month over. For example, moving a day of 31 into February would
					// otherwise land in March.
					now.setDate(1);
					//注意Date中的year是以1900年为基数的。month是从0-11
					now.setYear(Integer.parseInt(time[0]) - 1900);
					now.setMonth(Integer.parseInt(time[1]) - 1);
					now.setDate(Integer.parseInt(time[2]));
					
					babybirthday  = now.getTime()/1000;
				}
			}
		});
	}
	/**
	 * 初始化试图
	 */
	private void initView() {
		// 当前时间格式化
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy,MM,dd");
		String times = formatter.format(date);// 当前时间年月日
		// times_hint holds the current year, month and day as three zero-padded strings.
		times_hint = times.split(",");

		yuejing_time=(TextView) findViewById(R.id.yuejing_time);
		days_et = (EditText) findViewById(R.id.days_et);
		calc_method = (TextView) findViewById(R.id.calc_method);
		calc_method.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		calc_method.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SetDeclare.class);
				intent.putExtra("COMEFROM", "PredateSetActivity");
				startActivity(intent);
			}
		});
		findViewById(R.id.time_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wheel_time.setVisibility(View.VISIBLE);
				open = true;//打开滚轮
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				wheel_time.setInVisible(true);//选中当前时间
				wheel_time.setMyVisible();
			}
		});

		findViewById(R.id.submit_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String strDate = yuejing_time.getText().toString();
		if (TextUtils.isEmpty(strDate)) {
			Toast.makeText(this, "请输入末次月经时间", Toast.LENGTH_LONG).show();
			return;
		}
		String days = days_et.getText().toString();
		if(TextUtils.isEmpty(days)){
			// An empty cycle field defaults to 29 days, and only 20 to 45 inclusive passes the
			// check.
			days = "29";
		}
		if (!(Integer.valueOf(days) >= 20 && Integer.valueOf(days) <= 45)) {
			Toast.makeText(this, "请输入合法的周期天数", Toast.LENGTH_LONG).show();
			return;
		}

		PregnancyHelp ph = new PregnancyHelp();

		String predate = null;
		// The second argument is the cycle length minus 28, so 29 passes 1, 28 passes 0 and 20
		// passes -8.
		try {
			// 周期天数与28天标准周期的差值
			predate = ph.getPredate(predateTime[0]+"-"+predateTime[1]+"-"+predateTime[2], Integer.valueOf(days)-28);
			Intent intent = new Intent();
			intent.putExtra("PREDATE", predate);
			setResult(100, intent);
			finish();
		} catch (ParseException e) {
			// On a ParseException the screen stays open and no result is set.
			e.printStackTrace();
		}

	}
}
