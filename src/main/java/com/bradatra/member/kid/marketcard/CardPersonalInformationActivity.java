/*
 * Lets the user view and edit a child's profile: nickname, gender, region, birthday and avatar. On
 * creation it requests the current profile with an empty POST, and getDataTag passes the reply to
 * fillData, which fills the views and seeds gender_index and babybirthday. Birthday and region
 * come from two wheel pickers. The open and iopen flags mark a pick the user started, so each
 * wheel's change callback only writes its field after a tap on that field. A new avatar is
 * cropped, then uploaded at once through putphoto. The title-bar save button checks the fields and
 * sends everything through Network.perfectProfile, with ProfileTag reporting the outcome.
 */
package com.bradatra.member.kid.marketcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.bradatra.member.kid.beans.GetFileMate;
import com.bradatra.member.kid.beans.GetUser_ScoreBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.set.MybabyActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.CameraHelp;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.util.StringUtils;
import com.bradatra.member.views.MyWheelView;
import com.bradatra.member.views.MyWheelView.OnWheelViewDataChanger;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class CardPersonalInformationActivity extends BaseScreen implements OnClickListener {

    public static final String TAG = "CardPersonalInformationActivity";
	private ImageView headimg;
    private TextView gender;
    private TextView city_tv;
    TextView age_et;
    private EditText nickname_et;
    private BitmapUtils mBmpUtils;
    private ProgressDialog mProgressDialog;
	private int gender_index;
	private int file_id;

	private MyWheelView wheel_time;
	private CameraHelp mSurveyCameraHelp;
	private String picpath = "";
	/**
	 * Index 0 is the girl label and index 1 the boy label; gender_index always points into this
	 * array and is also the gender code that save sends.
	 */
	final String[] genderaray = new String[] { "女宝宝", "男宝宝", };
	private BitmapUtils bitmapUtil;
	private boolean waitImg = false;
	private boolean waitText = false;
	private boolean imageErr = false;
	/**
	 * True only while the date wheel was opened by tapping the age field; cleared after a date is
	 * written or the wheel is cancelled.
	 */
	private boolean open = false;
	/**
	 * Location-wheel counterpart of open: true only between a tap on the city field and the next
	 * pick or cancel.
	 */
	private boolean iopen = false;
	private MyWheelView location;
	private LinearLayout layout_photomenu;
	/**
	 * Birthday in seconds since the epoch, taken from the server profile or the date wheel; save
	 * sends it as is.
	 */
	private long babybirthday;
	private static AccessTokenKeeper mTokenKeeper;
	private static final int UPLOAD_TEXT = 1;
	private static final int UPLOAD_HEAD = 2;
	private ImageView mImgSex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTopTitle("编辑个人资料", 0, R.drawable.back_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, R.drawable.save_bt_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {

				save();
			}
		}, 0);
		setContent(R.layout.cardpersonalinformationactivity);
		// Crop output is 100 by 100, and the 5:5 aspect keeps the crop frame square.
		mSurveyCameraHelp = new CameraHelp(this);
		mSurveyCameraHelp.setOutputX(100);
		mSurveyCameraHelp.setOutputY(100);
		// 设置裁剪的比例
		mSurveyCameraHelp.setAspectX(5);
		mSurveyCameraHelp.setAspectY(5);
		mSurveyCameraHelp.setmNeedzoom(true);
		bitmapUtil = new BitmapUtils(this);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
		mTokenKeeper = new AccessTokenKeeper(this);
		initViews();
		wheel_time = (MyWheelView) findViewById(R.id.accountinfor_wheel_time);
		wheel_time.setVisibility(View.INVISIBLE);
		wheel_time.setWheelView(1);
		wheel_time.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Clearing open stops a later change event from writing a date the user cancelled.
                open = false;
                wheel_time.setMyGone();
            }
        });
		wheel_time.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {

			@Override
			public void updataByChanger(String data) {
			    // A change that was not started by tapping the age field only toggles the soft
			    // keyboard and leaves the birthday alone.
			    if (!open)
                {
			        InputMethodManager mInputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.toggleSoftInput(0, 0);
                }
			    else
                {
			        // The wheel reports "year,month,day", so "2015,3,8" is shown as 2015年3月8日 with
			        // trailing spaces.
			        String[] time = data.split(",");
                    age_et.setText(time[0] + "年" + time[1] + "月" + time[2] + "日" + "     ");
                    open = false;
                    Date d = new Date();
                    // The day is set to 1 first so that changing year and month cannot roll over.
                    // For example, on the 31st, setting February would otherwise jump to March.
                    // The Date keeps the current time of day, so the stored seconds include
                    // today's hours and minutes.
                    d.setDate(1);
                    d.setYear(Integer.parseInt(time[0]) - 1900);
                    d.setMonth(Integer.parseInt(time[1]) - 1);
                    d.setDate(Integer.parseInt(time[2]));
                    // Milliseconds are divided by 1000 so the value has the same unit as the
                    // server birthday that fillData stores directly.
                    babybirthday = d.getTime() / 1000;
                }
			}
		});
		
		findViewById(R.id.edit_babyinfor).setOnClickListener(this);
		mBmpUtils = new BitmapUtils(this);
		getData();
	}

	/**
	 * 获取个人资料
	 */
	public void getData()
	{
	    // The progress dialog is dismissed in both refreshUI and refreshError of getDataTag, so it
	    // closes whichever way the request ends.
	    showProgress("正在加载中,请稍等...");
        String pageurl = KidConfig.GET_MYSELF;
        HttpParameters params = new HttpParameters();
        HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,params,null);
        TaskManager.startHttpRequest(request, new getDataTag(),GetUser_ScoreBean.class);
	}
	
	class getDataTag implements ITag {
        
        public void refreshUI(Object task, DataState ds) {
            finishProgress();
            // A null or unexpected result still dismisses the progress dialog but leaves every
            // field empty.
            if(task instanceof GetUser_ScoreBean){
                GetUser_ScoreBean cb = (GetUser_ScoreBean) task;
                fillData(cb.getActor_info());
            }
        }

        public boolean refreshError(DataParseError dpe) {
            finishProgress();
            Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
            return false;
        }

        public void refreshCancel() {

        }
    }


	/**
	 * Downloads purl into a fixed folder on external storage. The local file is named after the
	 * last path segment of the URL, with every '?' replaced by '_'. It returns that path, or an
	 * empty string if a failure happened before the name was built.
	 */
	public static String saveImgToLocal(String purl, int count) {
		String filename = "";
		try
		{
			int index = purl.lastIndexOf("/");
			File dir = new File(Environment.getExternalStorageDirectory() + "/lmyr/photos/iask_head/");
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			filename = dir + purl.substring(index);
			filename = filename.replace("?", "_");
			File outcache = new File(filename);
			// Any earlier copy is deleted so the download replaces it instead of appending.
			if (outcache.exists())
				outcache.delete();
			URL url = new URL(purl);

			final InputStream in = url.openStream();

			final FileOutputStream out = new FileOutputStream(filename);
			final byte[] buffer = new byte[1024];
			for (;;)
			{
				final int read = in.read(buffer);
				if (read == -1)
					break;
				
				out.write(buffer, 0, read);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Only a first attempt, with count 1, retries, and it passes 2, so a failure makes
			// exactly one more try.
			if (count == 1)
				filename = saveImgToLocal(purl, 2);
		}
		return filename;
	}

	private void initViews() {
		location = (MyWheelView) findViewById(R.id.select_location_layout);

		headimg = (ImageView) findViewById(R.id.iask_head_btn);

		gender = (TextView) findViewById(R.id.iask_gender);
		mImgSex = (ImageView) findViewById(R.id.imgSex);

		nickname_et = (EditText) findViewById(R.id.iask_nick);
		city_tv = (TextView) findViewById(R.id.iask_city);

		age_et = (TextView) findViewById(R.id.iask_age);
		age_et.setOnClickListener(this);
		findViewById(R.id.layerSex).setOnClickListener(this);
		city_tv = (TextView) findViewById(R.id.iask_city);
        city_tv.setOnClickListener(this);
        findViewById(R.id.iask_account_head).setOnClickListener(this);
		layout_photomenu = (LinearLayout) findViewById(R.id.iask_selphoto);
		layout_photomenu.setFocusable(true);
		layout_photomenu.setFocusableInTouchMode(true);

		findViewById(R.id.photograph).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The menu closes at once; the picked or captured image comes back through
				// onActivityResult.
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
            public void onClick(View v)
            {
                iopen = false;
                location.setMyGone();
            }
        });
		location.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			@Override
			public void updataByChanger(String string) {
			    // As with the date wheel, only a pick started by tapping the city field is
			    // written; other changes just toggle the keyboard.
			    if (iopen)
                {
    				QLog.debug("data", string);
    				// Only the part before "&#&" is shown, with its comma-separated parts rejoined
    				// by a full-width comma. For example, "A,B&#&x" is shown as "A，B".
    				String[] datas = string.split("&#&");
    				String[] contents = datas[0].split(",");
    				String result = "";
    				for (int i = 0; i < contents.length; i++) {
    					// The separator goes before every part except the first, so a single part
    					// is shown without any comma.
    					if (!"".equals(result)) {
    						result += "，";
    					}
                        result += contents[i];
    				}
    				city_tv.setText(result);
    				iopen = false;
                }
			    else
                {
			        InputMethodManager mInputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.toggleSoftInput(0, 0);
                }
			}
		});
	}

	/**
	 * 展示详情信息
	 */
	private void fillData(Actor_InfoBean profile) {
	    // A null profile leaves every view and the seeded fields unchanged.
	    if (profile != null)
        {
            if (profile.getAvatar_info() != null)
            {
                bitmapUtil.display(headimg,profile.getAvatar_info().getFile_url());
            }

            nickname_et.setText(profile.getDisplay_name());
            // Any gender value other than "1", including null, is shown as a girl, with
            // gender_index 0.
            if("1".equals(profile.getGender()))
            {
                gender.setText(genderaray[1]);
                mImgSex.setImageResource(R.drawable.icon_male);
                gender_index = 1;
            }
            else
            {
                gender.setText(genderaray[0]);
                mImgSex.setImageResource(R.drawable.icon_female);
                gender_index = 0;
            }
            city_tv.setText(profile.getAddress());
            // With no birthday from the server, babybirthday keeps its old value and the age field
            // stays empty, so save refuses until a date is picked.
            if (!TextUtils.isEmpty(profile.getBirthday()))
            {
                babybirthday = Long.parseLong(profile.getBirthday());
                age_et.setText(DateUtil.getTopicDate(profile.getBirthday()));
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        
            case R.id.iask_account_head:
                layout_photomenu.setVisibility(View.VISIBLE);
                break;

            case R.id.iask_age:

                // Setting open before the wheel appears lets its change callback write the picked
                // date. The keyboard is hidden only when some view holds focus, because
                // getCurrentFocus can be null.
                wheel_time.setVisibility(View.VISIBLE);
                open = true;
            {
                InputMethodManager mInputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
                wheel_time.setInVisible(true);
                wheel_time.setMyVisible();
                break;

            case R.id.iask_city:
                // iopen is set before the location wheel is shown, for the same reason as open in
                // the age case.
                iopen = true;
                location.setVisibility(View.VISIBLE);
                {
                    InputMethodManager mInputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null)
                        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
                location.setInVisible(true);
                location.setMyVisible();
                break;

            case R.id.edit_babyinfor:
                go(MybabyActivity.class);
                break;

            case R.id.layerSex:
                String strSex = gender.getText().toString();
                
                // The dialog preselects the current gender_index. A choice updates the label, the
                // icon and gender_index together, then closes the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(this).setSingleChoiceItems(
                        genderaray, gender_index, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                gender.setText(genderaray[which]);
                                if (which == 1)
                                    {
                                        mImgSex.setImageResource(R.drawable.icon_male);
                                    }
                                    else
                                    {
                                        mImgSex.setImageResource(R.drawable.icon_female);
                                    }
                                gender_index = which;
                                dialog.cancel();
                            }
                        }).create();
                alertDialog.show();
                break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)	
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current avatar untouched.
		if (resultCode == RESULT_OK)
		{
			try
			{
				// setPicture returns the local path of the cropped image. The upload starts before
				// the preview is set, so an upload is sent even if showing the preview then fails.
				picpath = mSurveyCameraHelp.setPicture(requestCode, resultCode, data);
				File file = new File(picpath);
	            putphoto(file);
	            headimg.setImageURI(Uri.parse(picpath));
                headimg.setBackgroundDrawable(null);

			}
			catch (Throwable e)
			{
				// Throwable is caught so that an out-of-memory error while decoding the image
				// gives a low-memory toast and an empty picpath instead of a crash.
				QLog.debug(TAG, "内存不足===!!!!!!1");
				Toast.makeText(this,"内存不足",Toast.LENGTH_SHORT).show();
				picpath = "";
			}
			QLog.debug(TAG, "picpath===" + picpath);
		}
	}

	@Override
    public void onBackPressed()
    {
	    if(layout_photomenu.getVisibility() != View.VISIBLE)
	    {
	        wheel_time.getMyVisibility();
        }
	    // Back always goes on to the default handling, whatever the photo menu shows.
	    super.onBackPressed();
    }

	private void save()
	{
	    String name = nickname_et.getText().toString().trim();
	    // The nickname length, measured by StringUtils.chineseLength, must be 3 to 24 inclusive.
	    // The checks are nested, so only the first failing rule is reported, in the order
	    // nickname, region, birthday.
	    if (StringUtils.chineseLength(name) < 3 || StringUtils.chineseLength(name) > 24)
	    {
	        Toast.makeText(this, "用户昵称应在3-24个字符", Toast.LENGTH_LONG).show();
	    }
	    else
	    {
	        String region = city_tv.getText().toString();
			if (TextUtils.isEmpty(region))
			{
				Toast.makeText(this, "输入地区信息", Toast.LENGTH_LONG).show();
			}
			else
			{
			    String strDate = age_et.getText().toString();
			    // This check reads the displayed date text, not babybirthday.
			    if(TextUtils.isEmpty(strDate))
                {
			        Toast.makeText(this,"请选择出生日期", Toast.LENGTH_LONG).show();
                }
			    else
			    {
    			    showProgress(getString(R.string.progres_dialog_loading));
    	            // The gender code sent is gender_index, so 1 means boy, matching how fillData
    	            // reads "1". ProfileTag closes the progress dialog and reports the result.
    	            Network.getInstance().perfectProfile(name, babybirthday, region, gender_index, file_id, new ProfileTag());
			    }
			}
	    }
	}
	
	/**
     * 修改头像
     * @param file
     */
    public void putphoto(File file) {
        // The avatar is uploaded as soon as it is picked, separately from the profile save.
        String pageurl = KidConfig.UPDATE_AVATAR;
        HttpBaseRequest request = Wxxr.getInstance().uploadAvatar(pageurl,file);
        TaskManager.startHttpRequest(request, new PutphotoTag(),AvatarBean.class);
    }

    class PutphotoTag implements ITag<AvatarBean> {
        public void refreshUI(AvatarBean task, DataState ds) {
            if(task != null)
            {
                AvatarBean bean = task;
                // Upload success is judged only by a missing error on the bean; a null result
                // shows no message at all.
                if (bean.getError() == null)
                {
                    Toast.makeText(CardPersonalInformationActivity.this, "头像上传成功", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(CardPersonalInformationActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
                }
            }

        }

        public boolean refreshError(DataParseError dpe) {
            // The server's own error text is preferred, and a generic failure toast is shown only
            // when there is none.
            if (dpe != null && !TextUtils.isEmpty(dpe.getErrMsg()))
            {
                Toast.makeText(CardPersonalInformationActivity.this, dpe.getErrMsg(), Toast.LENGTH_LONG)
                        .show();
            }
            else
            {
                Toast.makeText(CardPersonalInformationActivity.this, "头像上传失败", Toast.LENGTH_LONG)
                        .show();
            }
            return false;
        }

        public void refreshCancel() {

        }
    }

    class GetAvatarTag implements ITag<GetFileMate> {

        public void refreshUI(GetFileMate task, DataState ds) {
            // Every link of the avatar, download URLs, middle, URL chain is checked, so a partial
            // reply leaves the current image in place.
            if (task != null && task.getAvatar() != null && task.getAvatar().getDownload_urls() != null
                    && task.getAvatar().getDownload_urls().getMiddle() != null
                    && !TextUtils.isEmpty(task.getAvatar().getDownload_urls().getMiddle()
                            .getUrl())) {
                mBmpUtils.display(headimg, task.getAvatar().getDownload_urls().getMiddle().getUrl());
            }

        }

        public boolean refreshError(DataParseError dpe) {

            return false;
        }

        public void refreshCancel() {

        }
    }

	private class ProfileTag implements ITag<GetUser_ScoreBean> {

        public void refreshUI(GetUser_ScoreBean task, DataState ds) {

            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
            // Both result paths close the progress dialog before showing their toast.
            finishProgress();

            if (task instanceof GetUser_ScoreBean)
            {
                GetUser_ScoreBean u = task;
                // The save counts as done when the bean has no error; otherwise the server's
                // description is appended to the failure toast.
                if (u.getError() == null)
                {
                    Toast.makeText(CardPersonalInformationActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(CardPersonalInformationActivity.this,
                            "保存失败," + u.getDesc(), Toast.LENGTH_LONG).show();
                }
            }

        }

        public boolean refreshError(DataParseError dpe) {
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
            finishProgress();
            Toast.makeText(CardPersonalInformationActivity.this, "个人详细信息设置失败", Toast.LENGTH_LONG)
                    .show();
            return true;
        }

        public void refreshCancel() {

        }
    }

}
