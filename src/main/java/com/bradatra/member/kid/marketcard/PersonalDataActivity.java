/*
 * Lets the user edit a profile whose date field changes meaning with the STATE intent extra: a due
 * date, a baby's birthday or the user's own birthday. onCreate reads that state and wires the
 * avatar photo menu, a date wheel and a region wheel. It then either pre-fills the fields from a
 * passed GetUser_ScoreBean through fillData, or only adapts the layout through switchView. Picker
 * callbacks write the chosen date into theTime and babybirthday, which save validates and sends
 * with the nickname, region and gender_index to newperfectProfile. Avatar images return through
 * onActivityResult and are uploaded at once by putphoto, separately from the profile save.
 */
package com.bradatra.member.kid.marketcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Actor_InfoBean;
import com.bradatra.member.kid.beans.AvatarBean;
import com.bradatra.member.kid.beans.GetUser_ScoreBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.set.MybabyActivity;
import com.bradatra.member.kid.set.PredateSetActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.CameraHelp;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.util.StringUtils;
import com.bradatra.member.views.MyWheelView;
import com.bradatra.member.views.MyWheelView.OnWheelViewDataChanger;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.File;
import java.util.Date;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 个人信息修改
 */
public class PersonalDataActivity extends BaseScreen implements OnClickListener {
	public static final String TAG = "CardPersonalInformationActivity";

	private BitmapUtils bitmapUtil;

	private String picpath = "";

	private TextView gender;
	private EditText nickname_et;
	private TextView city_tv;

	private BitmapUtils mBmpUtils;
	private ImageView headimg;
	private LinearLayout layout_photomenu;
	private CameraHelp mSurveyCameraHelp;
	private TextView calculator, whoes_birth;
	
	/**
	 * Static, so every instance of this activity shares one keeper, and each onCreate replaces it.
	 */
	private static AccessTokenKeeper mTokenKeeper;


	private MyWheelView location;

	// 1：预产期，2：宝宝生日，3：本人生日
	private int state;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Profile passed in under the "GetUser_ScoreBean" extra; when it is null the form starts
	 * empty.
	 */
	private GetUser_ScoreBean bean;

	private LinearLayout xingbie;
	private LinearLayout birthday;
	private ImageView cake_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("编辑个人资料", 0, R.drawable.back_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, 0);
		setContent(R.layout.activity_personaldata);

		// A missing extra gives 0, which matches no case in switchView or fillData and skips every
		// date check in save.
		state = getIntent().getIntExtra("STATE", 0);
		xingbie = (LinearLayout) findViewById(R.id.xingbie);
		birthday = (LinearLayout) findViewById(R.id.birthday);
		cake_iv = (ImageView) findViewById(R.id.cake_iv);
		whoes_birth = (TextView) findViewById(R.id.whoes_birth);

		findViewById(R.id.submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		// The avatar crop is requested at 100 by 100 pixels with a 5:5, that is square, aspect.
		mSurveyCameraHelp = new CameraHelp(this);
		mSurveyCameraHelp.setOutputX(100);
		mSurveyCameraHelp.setOutputY(100);
		mSurveyCameraHelp.setAspectX(5);
		mSurveyCameraHelp.setAspectY(5);
		mSurveyCameraHelp.setmNeedzoom(true);

		bitmapUtil = new BitmapUtils(this);
		bitmapUtil.configDefaultLoadingImage(R.drawable.upload_head);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.upload_head);

		mTokenKeeper = new AccessTokenKeeper(this);
		
		// initViews must run before fillData or switchView, since both write to age_et, gender,
		// nickname_et and city_tv, which it looks up.
		initViews();

		wheel_time = (MyWheelView) findViewById(R.id.accountinfor_wheel_time);
		// setTimeAfterNow(true) is applied only in due-date mode.
		if (state == 1) {
			wheel_time.setTimeAfterNow(true);
		}

		wheel_time.setVisibility(View.INVISIBLE);
		wheel_time.setWheelView(1);
		wheel_time.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				open = false;
				wheel_time.setMyGone();
			}
		});

		wheel_time.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
				// open is true only between a tap on the date field and the next picker result, so
				// a change outside that window just toggles the soft keyboard instead of
				// overwriting the date.
				if (!open) {
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

					mInputMethodManager.toggleSoftInput(0, 0);

				} else {
					// data arrives as "year,month,day", e.g. "2016,5,31" is shown as 2016年5月31日
					// and its parts are kept in theTime for the checks in save.
					String[] time = data.split(",");
					PersonalDataActivity.this.theTime = time;
					age_et.setText((time[0]) + "年" + time[1] + "月" + time[2] + "日     ");
					open = false;
					Date now = new Date();
					// The day is set to 1 before the year and month so the lenient Date cannot
					// roll over: on the 31st, setting February first would move into March before
					// the real day is applied. The current time of day is kept, and dividing the
					// milliseconds by 1000 stores epoch seconds.
					now.setDate(1);
					now.setYear(Integer.parseInt(time[0]) - 1900);
					now.setMonth(Integer.parseInt(time[1]) - 1);
					now.setDate(Integer.parseInt(time[2]));
					babybirthday = now.getTime() / 1000;

				}
			}
		});
		findViewById(R.id.edit_babyinfor).setOnClickListener(this);
		mBmpUtils = new BitmapUtils(this);
		
		bean = (GetUser_ScoreBean) getIntent().getSerializableExtra("GetUser_ScoreBean");
		if (bean != null) {
			// fillData also sets up the state-specific layout, so switchView is needed only when
			// no bean was passed.
			fillData(bean.getActor_info());
		}else {	
			switchView();
		}

	}
	

	/**
	 * Adapts only the layout to the current state, without filling any values; state 2 keeps the
	 * gender row and the default date label.
	 */
	private void switchView() {
		switch (state) {
		case 1:
			xingbie.setVisibility(View.GONE);
			whoes_birth.setText("预产期");
			cake_iv.setBackgroundResource(R.drawable.clock_icon);
			age_et.setHint("预产期是哪一天呢");
			calculator = (TextView) findViewById(R.id.calculator);
			calculator.setVisibility(View.VISIBLE);
			calculator.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			calculator.setTextColor(Color.RED);
			calculator.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PredateSetActivity.class);
					// Request code 100; onActivityResult reads the chosen date when the result
					// code is 100.
					startActivityForResult(intent, 100);
				}
			});
			break;
		case 2:
			break;
		case 3:
			xingbie.setVisibility(View.GONE);
			whoes_birth.setText("您的生日");
			break;

		default:
			break;
		}
	}

	/**
	 * Pre-fills the form from the server profile. The date matching the current state is parsed as
	 * a long into babybirthday and split by DateUtil into theTime, so save can validate a date the
	 * user never touched. A null bean leaves every field as it was.
	 */
	private void fillData(Actor_InfoBean bean) {
		if (bean == null) {
			return;
		}
		switch (state) {
		case 1:
			xingbie.setVisibility(View.GONE);
			whoes_birth.setText("预产期");
			cake_iv.setBackgroundResource(R.drawable.clock_icon);
			if (!TextUtils.isEmpty(bean.getDue_date())) {
				babybirthday = Long.parseLong(bean.getDue_date());
				age_et.setText(DateUtil.getTopicDate(bean.getDue_date()));
				theTime = DateUtil.getDateArray(bean.getDue_date());
			}
			age_et.setHint("预产期是哪一天呢");
			calculator = (TextView) findViewById(R.id.calculator);
			calculator.setVisibility(View.VISIBLE);
			calculator.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			calculator.setTextColor(Color.RED);
			calculator.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PredateSetActivity.class);
					startActivityForResult(intent, 100);
				}
			});

			break;

		case 2:
			if (!TextUtils.isEmpty(bean.getBirthday())) {
				babybirthday = Long.parseLong(bean.getBirthday());
				age_et.setText(DateUtil.getTopicDate(bean.getBirthday()));
				theTime = DateUtil.getDateArray(bean.getBirthday());

			}
			// A server gender of "1" selects index 1; any other value, including null, selects
			// index 0.
			if ("1".equals(bean.getGender())) {
				gender.setText(genderaray[1]);
				gender_index = 1;
			} else {
				gender.setText(genderaray[0]);
				gender_index = 0;
			}
			break;

		case 3:
			xingbie.setVisibility(View.GONE);
			whoes_birth.setText("您的生日");
			if (!TextUtils.isEmpty(bean.getUser_birthday())) {
				babybirthday = Long.parseLong(bean.getUser_birthday());
				age_et.setText(DateUtil.getTopicDate(bean.getUser_birthday()));
				theTime = DateUtil.getDateArray(bean.getUser_birthday());
			}
			break;

		default:
			break;
		}
		
		// bitmapUtil shows upload_head while the avatar loads and if loading fails.
		if (bean.getAvatar_info() != null) {
			bitmapUtil.display(headimg, bean.getAvatar_info().getFile_url());
		}
		// Nickname and address are filled in every state, after the state-specific part.
		nickname_et.setText(bean.getDisplay_name());
		city_tv.setText(bean.getAddress());
	}

	private void initViews() {
		location = (MyWheelView) findViewById(R.id.select_location_layout);
		headimg = (ImageView) findViewById(R.id.iask_head_btn);
		gender = (TextView) findViewById(R.id.iask_gender);
		nickname_et = (EditText) findViewById(R.id.iask_nick);
		city_tv = (TextView) findViewById(R.id.iask_city);
		city_tv.setOnClickListener(this);
		age_et = (TextView) findViewById(R.id.iask_age);
		age_et.setOnClickListener(this);
		findViewById(R.id.iask_gender).setOnClickListener(this);
		findViewById(R.id.iask_account_head).setOnClickListener(this);
		layout_photomenu = (LinearLayout) findViewById(R.id.iask_selphoto);
		layout_photomenu.setFocusable(true);
		layout_photomenu.setFocusableInTouchMode(true);
		findViewById(R.id.photograph).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSurveyCameraHelp.selectImageFromCamera();
				layout_photomenu.setVisibility(View.GONE);

			}

		});
		findViewById(R.id.album).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSurveyCameraHelp.selectImageFromLocal();
				layout_photomenu.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.cencel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_photomenu.setVisibility(View.GONE);
			}
		});

		location.setWheelView(0);
		location.setVisibility(View.INVISIBLE);
		location.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iopen = false;
				location.setMyGone();
			}
		});

		location.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
				// Joins the comma-separated parts before the first "&#&" with a full-width comma,
				// e.g. "A,B,C&#&rest" gives "A，B，C"; anything after the separator is ignored.
				if (iopen) {
					QLog.debug("data", data);
					String[] datas = data.split("&#&");
					String[] contents = datas[0].split(",");
					String result = "";
					for (int i = 0; i < contents.length; i++) {
						if (!"".equals(result)) {
							result += "，";

						}
						result += contents[i];
					}

					city_tv.setText(result);
					iopen = false;

				} else {
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

					mInputMethodManager.toggleSoftInput(0, 0);

				}
			}
		});

	}

	/**
	 * open and iopen mark that the date wheel or the region wheel was opened by a tap, so its next
	 * change is applied; the cancel buttons and an applied result clear them.
	 */
	private boolean open = false;
	private boolean iopen = false;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iask_account_head:
			layout_photomenu.setVisibility(View.VISIBLE);
			break;
		case R.id.iask_age:

			wheel_time.setVisibility(View.VISIBLE);
			open = true;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when no view holds focus, hence the check before hiding
			// the keyboard.
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			wheel_time.setInVisible(true);
			wheel_time.setMyVisible();
			break;

		case R.id.iask_gender: {

			String gender_choice = gender.getText().toString();
			// The dialog preselects gender_index and updates both the label and the index that
			// save sends.
			AlertDialog alertDialog = new AlertDialog.Builder(this).setSingleChoiceItems(genderaray, gender_index, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					gender.setText(genderaray[which]);
					gender_index = which;
					dialog.cancel();

				}
			}).create();
			alertDialog.show();
			break;
		}

		case R.id.iask_city:

			iopen = true;
			location.setVisibility(View.VISIBLE);
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			location.setInVisible(true);
			location.setMyVisible();
			break;

		case R.id.edit_babyinfor:
			go(MybabyActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Positions 0 and 1 are the values sent as gender, so the order of this array matters.
	 */
	final String[] genderaray = { "女宝宝", "男宝宝" };
	TextView age_et;
	TextView yucan_day;
	private int gender_index;
	/**
	 * Date for the current state in the form sent to newperfectProfile; picker choices store epoch
	 * seconds.
	 */
	private long babybirthday;
	private MyWheelView wheel_time;
	private String[] theTime;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK results are treated as avatar pictures: the processed path is uploaded at once
		// and shown in headimg. Any Throwable, including running out of memory while decoding, is
		// caught, shown as a low-memory toast, and picpath is cleared.
		if (resultCode == RESULT_OK) {

			try {
				picpath = mSurveyCameraHelp.setPicture(requestCode, resultCode, data);
				File file = new File(picpath);
				putphoto(file);
				headimg.setImageURI(Uri.parse(picpath));
				headimg.setBackgroundDrawable(null);

			} catch (Throwable e) {
				QLog.debug("CardPersonalInformationActivity", "内存不足===!!!!!!1");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
				picpath = "";
			}
			QLog.debug("CardPersonalInformationActivity", "picpath===" + picpath);
		}
		// Result code 100 carries PREDATE as "year,month,day" and is applied exactly like a date
		// wheel selection.
		if (resultCode == 100) {
			String date = data.getStringExtra("PREDATE");
			String[] time = date.split(",");
			PersonalDataActivity.this.theTime = time;
			age_et.setText((time[0]) + "年" + time[1] + "月" + time[2] + "日     ");
			open = false;
			Date now = new Date();
			now.setDate(1);
			now.setYear(Integer.parseInt(time[0]) - 1900);
			now.setMonth(Integer.parseInt(time[1]) - 1);
			now.setDate(Integer.parseInt(time[2]));
			babybirthday = now.getTime() / 1000;
		}
	}

	@Override
	public void onBackPressed() {
		// Back still finishes the screen through super; the wheel call runs first only while the
		// photo menu is hidden.
		if (layout_photomenu.getVisibility() != View.VISIBLE) {
			wheel_time.getMyVisibility();
		}
		super.onBackPressed();
	}

	/**
	 * Checks in order and stops at the first failure with a toast: nickname length of 3 to 24 as
	 * counted by StringUtils.chineseLength, a non-empty region, then the date rules for the state.
	 * Only when all of them pass is progress shown and the request sent, and ProfileTag ends the
	 * progress.
	 */
	private void save() {
		String name = nickname_et.getText().toString().trim();
		if (StringUtils.chineseLength(name) < 3 || StringUtils.chineseLength(name) > 24) {
			Toast.makeText(this, "用户昵称应在3-24个字符", Toast.LENGTH_LONG).show();
			return;
		}

		String region = city_tv.getText().toString();
		if (TextUtils.isEmpty(region)) {
			Toast.makeText(this, "输入地区信息", Toast.LENGTH_LONG).show();
			return;
		}

		String strDate = age_et.getText().toString();
		if (state == 3 && TextUtils.isEmpty(strDate)) {
			Toast.makeText(this, "请选择出生日期", Toast.LENGTH_LONG).show();
			return;
		}
		if (state == 2) {
			if (TextUtils.isEmpty(strDate)) {
				Toast.makeText(this, "请选择宝宝生日", Toast.LENGTH_LONG).show();
				return;
			}
			// A baby birthday must give a yearsOfTwo result from 0 to 6 inclusive.
			int years = yearsOfTwo(theTime);
			if (years > 6 || years < 0) {
				Toast.makeText(mContext, "请输入正确的出生日期哦", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		if (state == 1) {
			if (TextUtils.isEmpty(strDate)) {
				Toast.makeText(this, "请选择预产期", Toast.LENGTH_LONG).show();
				return;
			}
			// A due date is rejected when compairTime(theTime) + 1 exceeds 280 or isBeforeToday is
			// true, e.g. a result of 279 passes and 280 fails.
			if (compairTime(theTime) + 1 > 280 || isBeforeToday(theTime)) {

				Toast.makeText(mContext, "请输入正确的预产期哦", Toast.LENGTH_SHORT).show();
				return;
			}
		}



		
		showProgress(getString(R.string.progres_dialog_loading));
		// gender_index is sent in every state; it stays 0 unless fillData in state 2 or the gender
		// dialog changed it.
		Network.getInstance().newperfectProfile(name, babybirthday, region, gender_index, new ProfileTag(), state);

	}
	
	private class ProfileTag implements ITag<GetUser_ScoreBean> {

		
		@Override
		public void refreshCancel() {
			
		}

		@Override
		public void refreshUI(GetUser_ScoreBean t, DataState ds) {
			// Both the dialog field and finishProgress are cleared before the toast, so the
			// progress ends on success and on a server error alike.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			finishProgress();
			if (t instanceof GetUser_ScoreBean) {
				GetUser_ScoreBean bean = t;
				// An error-free response counts as saved; otherwise the server's desc is appended
				// to the failure toast.
				if (bean.getError() == null) {
					Toast.makeText(PersonalDataActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(PersonalDataActivity.this, "保存失败," + bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		public boolean refreshError(DataParseError paramDataParseError) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			finishProgress();
			Toast.makeText(PersonalDataActivity.this, "个人详细信息设置失败", Toast.LENGTH_LONG).show();
			// Returns true after showing its own failure toast.
			return true;
		}

	}

		/**
		 * Uploads the file to KidConfig.UPDATE_AVATAR straight away, independent of save; the
		 * reply is parsed as AvatarBean and reported by PutphotoTag.
		 */
		public void putphoto(File file){
		String pageurl = KidConfig.UPDATE_AVATAR;
		HttpBaseRequest request = Wxxr.getInstance().uploadAvatar(pageurl, file);
		TaskManager.startHttpRequest(request, new PutphotoTag(), AvatarBean.class);
		}
		
		class PutphotoTag implements ITag<AvatarBean> {

			@Override
			public void refreshUI(AvatarBean t, DataState ds) {
				// A null result shows no toast at all.
				if (t != null) {
					if (t.getError() == null) {
						Toast.makeText(PersonalDataActivity.this, "头像上传成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(PersonalDataActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
					}
				}
			}


			@Override
			public boolean refreshError(DataParseError paramDataParseError) {
				// Prefers the parse error's own message and falls back to a generic failure toast;
				// unlike ProfileTag, this returns false.
				if (paramDataParseError != null && !TextUtils.isEmpty(paramDataParseError.getErrMsg())) {
					Toast.makeText(PersonalDataActivity.this, paramDataParseError.getErrMsg(), Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(PersonalDataActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
				}
				
				return false;
			}

			@Override
			public void refreshCancel() {
				
			}

		}



}
