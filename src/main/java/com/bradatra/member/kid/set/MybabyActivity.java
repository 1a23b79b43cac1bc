/*
 * Shows and edits one child's profile: name, avatar, birthday, gender, blood type, height and
 * weight. On start it fills the form from the JSON cached in BabyInfoPrefs and then, if a stored
 * access token has an actor id, asks the server for the profile and refills the form from the
 * answer. Dialogs and wheel views write formatted text such as "125cm", "13.4kg" or "2020-3-5"
 * into the views, and save() later parses that text back, so the suffixes and the date format must
 * stay in step. An avatar taken by camera or picked from the gallery is cropped, written to disk
 * and uploaded, and the file id that comes back is sent by save(). A successful save caches the
 * sent values as JSON and closes the screen.
 */
package com.bradatra.member.kid.set;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.BabyProfileBean;
import com.bradatra.member.kid.beans.GetBabyProfileBean;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.prefs.BabyInfoPrefs;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.FileUtil;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.member.views.MyWheelView;
import com.bradatra.member.views.WheelView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * Single screen activity; all state lives in its fields and is touched only from UI callbacks and
 * the network tag callbacks.
 */
public class MybabyActivity extends BaseScreen {

    private static final String TAG = "MybabyActivity";

    // Avatar picker
    private Button selectfile, photograph, picturecancel;
    /**
     * Avatar source chooser built by shareDialog; each of its three buttons cancels it.
     */
    private AlertDialog dialog;
    private View layout;
    private ImageView imageView; // avatar

    // Avatar request codes and images
    private Uri imageUri;
    /**
     * photo holds the cropped bitmap from the crop result; newBitmap holds the copy made by
     * lessBitmap; resizeBmp is set by fitSizeImg.
     */
    private Bitmap photo, newBitmap, resizeBmp, bmap;
    /**
     * The request codes 0, 1 and 3 must stay distinct because onActivityResult routes on them
     * alone; DATE_PICKER_ID is a dialog id, not a request code.
     */
    private static final int IMAGE_CAPTURE = 0;
    private static final int IMAGE_SECLET = 1;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the crop activity started by startPhotoZoom, whose bitmap comes back in the
     * "data" extra.
     */
    public static final int PHOTORESOULT = 3;

    // Name and birthday
    private EditText baby_name, baby_birth;
    private String name = "", birthDate = "", oldBirthDate = "";
    private String birth_date = "";
    /**
     * Taken once when the activity is created, so the birthday checks and the picker's default
     * date use that moment, not the time the picker opens.
     */
    private Calendar cal = Calendar.getInstance();
    public static final int DATE_PICKER_ID = 2;

    // Blood type and gender
    private TextView mBloodtype, gender;
    public static final String OTHER_DATA = "other_data";

    // Height and weight
    private TextView mStature, mWeight;

    private View mStature_layout, mWeight_layout;

    private MyWheelView mStatureSelect; // height wheel

    private MyWheelView mWeightSelect; // weight wheel

    public static final int STATURE = 0; // wheel type: height

    public static final int WEIGHT = 1; // wheel type: weight

    /**
     * Height wheel columns: whole metres (0 or 1), tens of centimetres and single centimetres, so
     * the reachable range is 0 to 199 cm.
     */
    private String[] mMeterRanger = { "0", "1" };

    /**
     * Values such as "00" and "20" parse to 0 and 20 in UpdateStature, so a two-character label
     * adds up correctly.
     */
    private String[] mCm10Ranger = { "00", "10", "20", "30", "40", "50", "60",
            "70", "80", "90" },

    mCm1Ranger = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

    private String mMeter = "m", mCM = "cm";

    /**
     * Weight wheel columns: tens of kilograms (0 to 60), kilograms (0 to 9) and tenths (0.0 to
     * 0.9); UpdateWeight adds them, giving 0 to 69.9 kg.
     */
    private String[] mWeight1 = { "0", "10", "20", "30", "40", "50", "60" }, mWeight2 = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }, mWeight3 = {
            "0.0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8",
            "0.9" };

    private String weight = "kg";

    boolean ISFOR; // set once a new avatar has been saved

    /**
     * Button colour lists read in init.
     */
    private ColorStateList state1, state2;

    /**
     * Server file id of the avatar; 0 means none. fillData sets it from the fetched profile and
     * PutphotoTag overwrites it after an upload, and save() sends whatever value it holds.
     */
    private int file_mate_id;

    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init(), which looks up every view by id.
        setContent(R.layout.mybabyactivity_item);
        mBmpUtils = new BitmapUtils(this);
        setTopTitle("\u5b9d\u5b9d\u4fe1\u606f", 0, R.drawable.back_bg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MybabyActivity.this.finish();
            }
        }, 0, R.drawable.save_bt_bg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        }, R.drawable.title_bg, false);
        // Loaded before init() because init() fills the form from the cache, and fillData indexes
        // blood_arr; moving this below init() would make that lookup fail.
        blood_arr = getResources()
                .getStringArray(
                        R.array.ibaby_bloodtype_arr);
        from = getIntent().getStringExtra("from");
        init();
        // The server profile is requested only when a stored token carries an actor id; without
        // one the form keeps what the local cache gave it.
        RegisterPhonebean bean = AccessTokenKeeper
                .readAccessToken(MybabyActivity.this);
        if (bean != null && !TextUtils.isEmpty(bean.getActor_id())) {
            // The dialog is cancelable, so the user can dismiss it while the request is still
            // running.
            mProgressDialog = ProgressDialog.show(
                    MybabyActivity.this, null, getString(R.string.loading_data), true, true);
            Network.getInstance().getBabyProfile(bean.getActor_id(),
                    new BabyProfileTag());
        }
    }
    
    private BitmapUtils mBmpUtils;
    
    private ProgressDialog mProgressDialog;
    
    /**
     * Callback for the profile request; on success it overwrites whatever the local cache put into
     * the form.
     */
    private class BabyProfileTag implements ITag<GetBabyProfileBean>
    {

        @Override
        public void refreshUI(GetBabyProfileBean t, DataState ds)
        {        
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
            // Any answer without a profile body counts as a failure and leaves the form as it was.
            if (t != null && t.getBaby_profile() != null)
            {
                fillData(t.getBaby_profile());
                Toast.makeText(MybabyActivity.this, "\u5b9d\u8d1d\u8be6\u7ec6\u8d44\u6599\u83b7\u53d6\u6210\u529f",
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(MybabyActivity.this, "\u5b9d\u8d1d\u8be6\u7ec6\u8d44\u6599\u83b7\u53d6\u5931\u8d25",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean refreshError(
                DataParseError parseError)
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
            Toast.makeText(MybabyActivity.this, "\u5b9d\u8d1d\u8be6\u7ec6\u8d44\u6599\u83b7\u53d6\u5931\u8d25",
                    Toast.LENGTH_LONG).show();
            // The error has already been reported with a toast here, and true is returned to the
            // network layer.
            return true;
        }

        @Override
        public void refreshCancel()
        {
            
        }
        
    }
    
    /**
     * Copies a profile into the form; used both for the cached JSON and for the server answer, so
     * both must carry the same fields. A null profile leaves the form untouched.
     */
    private void fillData(BabyProfileBean baby)
    {
        if (baby != null)
        {
            baby_name.setText(baby.getBaby_name());
            // The avatar is shown and its file id kept only when the whole chain down to the
            // middle-size URL is present; otherwise file_mate_id keeps its earlier value.
            if (baby.getAvatar() != null
                    && baby.getAvatar().getDownload_urls() != null
                    && baby.getAvatar().getDownload_urls().getMiddle() != null
                    && !TextUtils.isEmpty(baby.getAvatar().getDownload_urls().getMiddle().getUrl()))
            {
                mBmpUtils.display(imageView, baby.getAvatar().getDownload_urls().getMiddle().getUrl());
                file_mate_id = baby.getAvatar().getFile_id();
            }
            // birthday is in seconds
            long time = Long.valueOf(baby.getBirthday()*1000L);
            // Writes a zero-padded date, for example 1583366400 seconds becomes "2020-03-05" in a
            // zone near UTC; save() accepts both this and the unpadded form the date picker
            // writes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            baby_birth.setText(sdf.format(new Date(time)));
            // The gender must be 0 or 1, since genderaray has two entries and any other value is
            // outside the array.
            gender.setText(genderaray[baby.getGender()]);
            gender_item_index = baby.getGender();
            // blood_type is the index that save() sends.
            mBloodtype.setText(TextUtils.isEmpty(baby.getBlood_type()) ? "" : blood_arr[Integer.parseInt(baby.getBlood_type())]);
            // The "cm" and "kg" suffixes added here are the ones save() strips before parsing the
            // numbers.
            mStature.setText(baby.getBorn_height()+"cm");
            mWeight.setText(baby.getBorn_weight()+"kg");
        }
    }
    
    private AlertDialog back;

    /**
     * Builds a confirmation dialog whose positive button closes the screen and whose negative
     * button only dismisses it; it is stored in back and not shown by this method.
     */
    private void getBackDialog() {
        back = new AlertDialog.Builder(this)
                .setTitle(R.string.hmc_tx)
                .setMessage(R.string.ibaby_hint)
                .setPositiveButton(
                        R.string.certain,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                finish();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).create();
    }

    /**
     * Binds views and listeners, sets up both wheels hidden, and ends by filling the form from the
     * cached profile; it must run after blood_arr and mBmpUtils are set.
     */
    private void init() {
        baby_name = (EditText) findViewById(R.id.ibaby_name);
        baby_birth = (EditText) findViewById(R.id.ibaby_birth);
        baby_birth.setOnClickListener(new showDatePicker());

        imageView = (ImageView) findViewById(R.id.ibaby_image);
        imageView.setOnClickListener(new SelectButtonListener());

        findViewById(R.id.ibb_headdiv).setOnClickListener(
                new SelectButtonListener());

        findViewById(R.id.ibb_birthdiv).setOnClickListener(
                new showDatePicker());

        findViewById(R.id.ibb_namediv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baby_name.requestFocus();
                    }
                });

        Resources res = getBaseContext().getResources();
        state1 = res.getColorStateList(R.color.btnColor);
        state2 = res.getColorStateList(R.color.btnColorSel);

        // Builds the back-confirmation dialog once, so it exists before any later use of back.
        getBackDialog();

        // BabyInfoPrefs is set up on first use, before getBabyInfo is read at the end of this
        // method.
        if (!BabyInfoPrefs.isInit()) {
            new BabyInfoPrefs(this);
        }

        // Blood type
        OtherData otherData = new OtherData();
        mBloodtype = (TextView) findViewById(R.id.ibaby_bloodtype);
        mBloodtype.setOnClickListener(otherData);
        findViewById(R.id.ibb_bloodtype_div).setOnClickListener(otherData);

        // Height
        StatureSelect statureSelect = new StatureSelect();
        mStature = (TextView) findViewById(R.id.ibaby_stature);
        mStature.setOnClickListener(statureSelect);
        mStature_layout = findViewById(R.id.ibaby_stature_layout);
        mStature_layout.setOnClickListener(statureSelect);

        // Weight
        WeightSelect weightSelect = new WeightSelect();
        mWeight = (TextView) findViewById(R.id.ibaby_weight); 
        mWeight.setOnClickListener(weightSelect);
        mWeight_layout = findViewById(R.id.ibaby_weight_layout);
        mWeight_layout.setOnClickListener(weightSelect);

        mStatureSelect = (MyWheelView) findViewById(R.id.ibaby_survey_wheel);
        // Both wheels start invisible and are shown by StatureSelect and WeightSelect; their
        // cancel buttons and the back key hide them again.
        mStatureSelect.setVisibility(View.INVISIBLE);
        mStatureSelect.findViewById(R.id.my_wheelview_cancel)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mStatureSelect.setMyGone();
                    }
                });
        // The wheel reports selections through this callback, which writes the height text that
        // save() later parses.
        mStatureSelect.setOnWheelViewDataChanger(new UpdateStature());
        LinearLayout wheelGroup = (LinearLayout) mStatureSelect.findViewById(R.id.my_wheelview_group);
        mWheelViewSet(wheelGroup, mStatureSelect, STATURE);
        mStatureSelect.setTitle(ResoureUtil.getResoure().getString(R.string.input_bodyheight));

        mWeightSelect = (MyWheelView) findViewById(R.id.ibaby_weight_wheel);
        mWeightSelect.setVisibility(View.INVISIBLE);
        mWeightSelect.findViewById(R.id.my_wheelview_cancel)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mWeightSelect.setMyGone();
                    }
                });
        mWeightSelect.setOnWheelViewDataChanger(new UpdateWeight());
        LinearLayout wheelGroup1 = (LinearLayout) mWeightSelect.findViewById(R.id.my_wheelview_group);
        mWheelViewSet(wheelGroup1, mWeightSelect, WEIGHT);
        mWeightSelect.setTitle("\u8f93\u5165\u4f53\u91cd");

        // Gender
        gender = (TextView) findViewById(R.id.ibb_gender);
        // Opens a single-choice dialog preselected with the current gender index; picking one
        // stores the index that save() sends and closes the dialog.
        findViewById(R.id.ibb_genderdiv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                MybabyActivity.this)
                                .setSingleChoiceItems(
                                        genderaray, gender_item_index,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                gender_item_index = which;
                                                gender.setText(genderaray[which]);
                                                dialog.cancel();
                                            }
                                        }).create();
                        alertDialog.show();
                    }
                });

        // The cached profile is read last, after every view it fills has been bound.
        String babyInone = BabyInfoPrefs.getBabyInfo();

        init(babyInone);
    }
    
    /**
     * Configures a wheel with the columns for height or weight and labels each column by its
     * position; the mStatureSelect parameter shadows the field and is whichever wheel is passed
     * in.
     */
    private void mWheelViewSet(LinearLayout wheelGroup, MyWheelView mStatureSelect, int truth){
        switch (truth) {
        case STATURE:
            mStatureSelect.setWheelView(100, 3, null, 2, mMeterRanger, mCm10Ranger,
                    mCm1Ranger);
            // Columns 1 and 2 are made cyclic, so they wrap around, while column 0 is not.
            for (int i = 0; i < wheelGroup.getChildCount(); i++) {
                WheelView wheelView = (WheelView) wheelGroup.getChildAt(i);
                switch (i)
                {
                case 0:
                    wheelView.setLabel(mMeter);
                    break;
                case 1:
                    wheelView.setLabel(mCM);
                    wheelView.setCyclic(true);
                    break;
                case 2:
                    wheelView.setLabel(mCM);
                    wheelView.setCyclic(true);
                    break;
                }
            }
            break;
        case WEIGHT:
            // Same layout as height but with the kilogram columns; every column is labelled with
            // the weight suffix.
            mStatureSelect.setWheelView(100, 3, null, 2, mWeight1, mWeight2, mWeight3);
            for (int i = 0; i < wheelGroup.getChildCount(); i++) {
                WheelView wheelView = (WheelView) wheelGroup.getChildAt(i);
                switch (i)
                {
                case 0:
                    wheelView.setLabel(weight);
                    break;
                case 1:
                    wheelView.setLabel(weight);
                    wheelView.setCyclic(true);
                    break;
                case 2:
                    wheelView.setLabel(weight);
                    wheelView.setCyclic(true);
                    break;
                }
            }
            break;
        }
    }

    /** Shows the baby profile last saved on this device (kept as JSON) until the server's answer comes. */
    private void init(String babyInone) {
        try {
            // Parsing failures, including an empty or missing cache, are caught and logged, so the
            // form simply stays blank.
            fillData((BabyProfileBean) new BabyProfileBean().parse(babyInone));
        } catch (Exception e) {
            QLog.debug(TAG, "babyInfo unreadable " + e);
        }
    }

    /**
     * Snapshot of the values sent by save(); it is written to the cache only when the server
     * confirms, so a failed save leaves the cache unchanged.
     */
    private BabyProfileBean kept;

    /**
     * Maps blood type text to its position in blood_arr. Empty text or text not in the array gives
     * 0, the same as the first entry, and with duplicates the last match wins.
     */
    private int getBloodIndex(String str) {
        int index = 0;
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < blood_arr.length; i++) {
                if (str.equals(blood_arr[i]))
                    index = i;
            }
            return index;
        }
        return index;
    }

    /**
     * The two gender labels are indexed by the gender number 0 and 1 used by fillData, the gender
     * dialog and save().
     */
    String[] genderaray = { "\u5c0f\u516c\u4e3b", "\u5c0f\u738b\u5b50" }, blood_arr = null;

    private int gender_item_index = 0;

    /**
     * Android's managed dialogs call this only the first time an id is shown, so the picker's
     * starting date is worked out once per activity.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_PICKER_ID:
            int year1 = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // birth_date is read as "year-month-day" with a 1-based month; for example "2020-3-5"
            // opens the picker on 5 March 2020 (month index 2). When it is empty the picker opens
            // on the date held by cal.
            if (birth_date != null && !birth_date.equals("")) {
                String[] date = birth_date.split("-");
                if (date != null && date.length != 0) {
                    year1 = Integer.parseInt(date[0]);
                    month = Integer.parseInt(date[1]);
                    day = Integer.parseInt(date[2]);
                    month = month - 1;
                }
            }
            QLog.verbose(year1 + "-" + month + "-" + day);
            // Selections go to dateSetLitener, which checks them before writing the field.
            return new DatePickerDialog(this, dateSetLitener, year1, month, day);
        }
        return null;
    }

    /**
     * Accepts only birthdays from today back to just under seven years ago; a rejected date shows
     * a toast and leaves the field as it was.
     */
    DatePickerDialog.OnDateSetListener dateSetLitener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            // Both stay equal to the picked values; the branches below only decide whether to
            // reject.
            int mMonth = monthOfYear;
            int mDay = dayOfMonth;
            // byear is the year difference only. Month and day are checked below only when byear
            // is 0 or 7. For example, if today is 2024-05-10, the date 2017-05-10 is rejected
            // (under 7 means the 7-year case needs month/day after today's). The date
            // 2017-05-11 is accepted.
            int byear = cal.get(Calendar.YEAR) - year;
            // Reject dates in the future and children aged seven or older
            if (year > cal.get(Calendar.YEAR)) {
                Toast.makeText(
                        MybabyActivity.this,
                        ResoureUtil.getResoure().getString(R.string.day_after_now),
                        Toast.LENGTH_SHORT).show();
            } else if (byear > 7) {
                Toast.makeText(
                        MybabyActivity.this,
                        ResoureUtil.getResoure().getString(R.string.input_less_7),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Same year as now: a later month, or the same month with a later day, is in the
                // future.
                if (byear == 0) {
                    if (monthOfYear > cal.get(Calendar.MONTH)) {
                        Toast.makeText(
                                MybabyActivity.this,
                                ResoureUtil.getResoure().getString(R.string.day_after_now),
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else if (monthOfYear == cal.get(Calendar.MONTH)
                            && dayOfMonth > cal.get(Calendar.DAY_OF_MONTH)) {
                        Toast.makeText(
                                MybabyActivity.this,
                                ResoureUtil.getResoure().getString(R.string.day_after_now),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (byear == 7) {
                    if (monthOfYear < cal.get(Calendar.MONTH)) {
                        Toast.makeText(
                                MybabyActivity.this,
                                ResoureUtil.getResoure().getString(R.string.input_less_7),
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else if (monthOfYear == cal.get(Calendar.MONTH)) {
                        if (dayOfMonth <= cal.get(Calendar.DAY_OF_MONTH)) {
                            Toast.makeText(
                                    MybabyActivity.this,
                                    ResoureUtil.getResoure().getString(R.string.input_less_7),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            mDay = dayOfMonth;
                        }
                    } else {
                        mMonth = monthOfYear;
                    }
                }
                int mYear = year;
                // The month is written 1-based and unpadded, for example 5 March 2020 (monthOfYear
                // 2) gives "2020-3-5"; save() pads it again.
                String date = new StringBuilder().append(mYear).append("-")
                        .append(mMonth + 1).append("-").append(mDay)
                        .toString();
                baby_birth.setText(date);
            }
        }
    };

    /**
     * Shows the avatar source chooser. The camera option needs mounted external storage, since the
     * photo is written to a file path; the gallery option has no such check.
     */
    public void shareDialog(Context context) {
        LayoutInflater inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.pic_select_dialog,
                (ViewGroup) findViewById(R.id.selectpic_dialog));
        // The dialog is kept in a field so the button listeners below can cancel it.
        dialog = new AlertDialog.Builder(this).setView(layout).show();
        photograph = (Button) layout.findViewById(R.id.pic_photograph);
        selectfile = (Button) layout.findViewById(R.id.pic_selectfile);
        picturecancel = (Button) layout.findViewById(R.id.pic_picturecancel);

        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    doPhotograph();
                    dialog.cancel();
                } else {
                    Toast.makeText(MybabyActivity.this,
                            R.string.environment_state,
                            Toast.LENGTH_SHORT).show();
                }

            }

        });

        selectfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSelectFile();
                dialog.cancel();
            }

        });

        picturecancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }

        });
    }

    /**
     * Asks the camera app to write a photo to a fresh file, whose URI is kept in imageUri for the
     * crop step.
     */
    protected void doPhotograph() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String[] dir = FileUtil.getImagePath(mContext,
                        "/lmyr/photos/ibaby/");
                // The URI is built from the two parts FileUtil returns, directory and file name,
                // and must be set before the capture result arrives, because the IMAGE_CAPTURE
                // case crops imageUri.
                imageUri = Uri.parse("file://" + dir[0]
                        + (dir[1] + ""));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, IMAGE_CAPTURE);
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Calls onActivityResult directly with result code 1, which is not RESULT_OK (-1),
                // so the IMAGE_CAPTURE case starts no crop here.
                MybabyActivity.this.onActivityResult(IMAGE_CAPTURE, 1,
                        getIntent());
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Opens a picker for any image type; the chosen image's URI arrives in the IMAGE_SECLET
     * result.
     */
    protected void doSelectFile() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Intent intent = new Intent();
                intent.setType(IMAGE_UNSPECIFIED);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, IMAGE_SECLET);
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Called with the launching intent and result code 1; the IMAGE_SECLET case copies
                // that intent's data into imageUri, but no crop starts because the code is not
                // RESULT_OK.
                MybabyActivity.this.onActivityResult(IMAGE_SECLET, 1,
                        getIntent());
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Routes results by request code: camera and gallery results start a crop, and the crop result
     * is saved and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case IMAGE_CAPTURE:
            if (resultCode == RESULT_OK) {
                startPhotoZoom(imageUri);
            }
            break;
        case IMAGE_SECLET:
            // The gallery result replaces imageUri even when the result is not OK, as long as an
            // intent came back.
            if (data != null) {
                imageUri = data.getData();
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(imageUri);
                }
            }
            break;
        // Cropped image returned
        case PHOTORESOULT:
            // Only a successful crop with extras is handled; a cancelled crop leaves the avatar
            // and file_mate_id as they were.
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {

                    // The crop is asked for return-data, so the bitmap, 300 by 300 as requested,
                    // is in the "data" extra.
                    photo = extras.getParcelable("data");
                    try {
                        // The crop is rotated if it is wider than tall, written as headpic.jpg and
                        // uploaded; the same file name is reused, so each new avatar replaces the
                        // last file.
                        saveFile(
                                lessBitmap(photo, 480,
                                        600), "headpic.jpg");
                        // Set only when saveFile returns without an IOException.
                        ISFOR = true;
                    } catch (IOException e) {
                        QLog.debug(TAG, "set baby img false "
                                + e.toString());
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    // Rotates landscape images to portrait; the target size is not applied
    private Bitmap lessBitmap(Bitmap photo2, int destWidth, int destHeight) {
        if (photo2 == null) {
            return null;
        }
        int w = photo2.getWidth();
        int h = photo2.getHeight();
        Matrix matrix = new Matrix();
        // Only a bitmap wider than tall is rotated 90 degrees about its centre; a square 300 by
        // 300 crop has w equal to h and is copied unrotated.
        if (w > h) {
            matrix.postRotate(90, w / 2.0f, h / 2.0f);
        }
        newBitmap = Bitmap.createBitmap(photo2, 0, 0, w, h, matrix, true);
        return newBitmap;
    }
    
    /**
     * Writes the bitmap as JPEG at quality 80 into KidConfig.URI_HEAD, shows it as the avatar,
     * then uploads the file; the upload starts only after the stream is flushed and closed, so the
     * full file is sent.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(KidConfig.URI_HEAD);
        // The folder is created on first use so createNewFile does not fail because of a missing
        // parent.
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }

        File myCaptureFile = new File(KidConfig.URI_HEAD + "/" + fileName);
        myCaptureFile.createNewFile();
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        // The avatar changes on screen before the upload result is known.
        imageView.setImageBitmap(bm);

        bos.flush();
        bos.close();
        // The upload answer sets file_mate_id asynchronously, so a save made before it arrives
        // sends the earlier id.
        putphoto(myCaptureFile);
    }

    // Starts the system crop activity for the given image
    public void startPhotoZoom(Uri uri) {
        // Starts the system crop action with a square 1:1 frame; the result comes back under
        // PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // square crop
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // output size in pixels
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true); // return the bitmap in the result
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Checks height, weight, blood type, name and birthday in that order and stops at the first
     * empty one with a toast; otherwise it sends the profile and keeps a copy in kept for the
     * cache.
     */
    private void save() {
        // The view text is "<number>cm", for example "125cm" becomes "125", which Integer.parseInt
        // reads further down.
        String height = mStature.getText().toString().replace("cm", "");
        if (TextUtils.isEmpty(height)) {
            Toast.makeText(MybabyActivity.this, "\u8bf7\u8f93\u5165\u5b9d\u5b9d\u8eab\u9ad8",
                    Toast.LENGTH_LONG).show();
        } else {
            String weight = mWeight.getText().toString().replace("kg", "");
            if (TextUtils.isEmpty(weight)) {
                Toast.makeText(MybabyActivity.this, "\u8bf7\u8f93\u5165\u5b9d\u5b9d\u4f53\u91cd",
                        Toast.LENGTH_LONG).show();
            } else {
                String strBlood = mBloodtype.getText().toString();
                if (TextUtils.isEmpty(strBlood)) {
                    Toast.makeText(MybabyActivity.this, "\u8bf7\u9009\u62e9\u5b9d\u5b9d\u8840\u578b",
                            Toast.LENGTH_LONG).show();
                } else {
                    name = baby_name.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(
                                MybabyActivity.this,
                                "\u8bf7\u8f93\u5165\u5b9d\u5b9d\u6635\u79f0", Toast.LENGTH_LONG).show();
                    } else {
                        birthDate = (baby_birth).getText().toString();
                        // Drops everything up to and including the marker character; when it is
                        // absent indexOf gives -1, so the whole text is kept.
                        birthDate = birthDate.substring(birthDate.indexOf("\uff1a") + 1);
                        if (!TextUtils.isEmpty(birthDate))
                        {
                            String[] birthString = birthDate.split("-");
                            // Pads month and day to two digits, for example "2020-3-5" becomes
                            // ["2020", "03", "05"] and then "2020-03-05"; the text needs exactly
                            // three dash-separated parts.
                            for (int i = 1; i < birthString.length; i++) {
                                if (birthString[i].length() == 1) {
                                    birthString[i] = "0" + birthString[i];
                                }
                            }
                            // Only year, month and day are set, so the hour, minute and second
                            // stay at the current time of day and the birthday seconds are not
                            // midnight.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR,
                                    Integer.valueOf(birthString[0]));
                            calendar.set(Calendar.MONTH,
                                    Integer.valueOf(birthString[1]) - 1);
                            calendar.set(Calendar.DATE,
                                    Integer.valueOf(birthString[2]));
                            birthDate = birthString[0] + "-" + birthString[1]
                                    + "-" + birthString[2];
                            if (!birthDate.equals(oldBirthDate)) {
                                new SimpleDateFormat("yyyy-MM-dd");
                            }
                            // Milliseconds are divided as longs, giving whole seconds, which is
                            // the unit fillData multiplies back by 1000.
                            float birthday = calendar.getTimeInMillis()/1000;
                            kept = new BabyProfileBean();
                            kept.setBaby_name(name);
                            kept.setBirthday((long) birthday);
                            // The blood type is cached as the index string that fillData expects
                            // when it looks the label up again.
                            kept.setBlood_type(String.valueOf(getBloodIndex(strBlood)));
                            kept.setBorn_height(height);
                            kept.setBorn_weight(weight);
                            kept.setGender(gender_item_index);
                            showProgress(getString(R.string.progres_dialog_loading));
                            // Weight is sent as a float, so "13.4" goes out as 13.4; file_mate_id
                            // is 0 when no avatar id is known. The PerfectTag callback dismisses
                            // the progress dialog.
                            Network.getInstance().perfectBabyProfile(name,
                                    birthday, getBloodIndex(strBlood),
                                    Integer.parseInt(height),
                                    Float.valueOf(weight),
                                    gender_item_index, file_mate_id, new PerfectTag());
                        }
                        else 
                        {
                            Toast.makeText(MybabyActivity.this, "\u8bf7\u8f93\u5165\u5b9d\u5b9d\u5e74\u9f84",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the file at full size (a sample size of 1 means no downscaling); a null or empty
     * path gives null.
     */
    public Bitmap fitSizeImg(String path) {
        Bitmap bitmap = null;
        if (path != null && path.length() >= 1) {
            File f = new File(path);

            resizeBmp = null;
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inSampleSize = 1;
            resizeBmp = BitmapFactory.decodeFile(f.getPath(), bfo);
            bitmap = resizeBmp;
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        // Registers this screen's name with the shared ImageLoader each time it comes to the
        // front.
        ImageLoader.getInstance().setCurrentActivity("MybabyActivity");
        super.onResume();
    }

    /**
     * Back closes the height wheel if it is open, otherwise the weight wheel, otherwise the
     * screen; in all three cases the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mStatureSelect.getMyVisibility() == View.VISIBLE) {
                mStatureSelect.setMyGone();
            } else if (mWeightSelect.getMyVisibility() == View.VISIBLE) {
                mWeightSelect.setMyGone();
            } else {
                finish();
            }
            isTrue = true;
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }

    /**
     * Shared by the avatar image and its row, so both open the same chooser.
     */
    private class SelectButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareDialog(MybabyActivity.this);
        }
    }

    /**
     * Used by the birthday field and its row; the field's input type is set to none so a tap opens
     * the picker and no keyboard typing goes into it.
     */
    private class showDatePicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDialog(DATE_PICKER_ID);
            baby_birth.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Opens a single-choice blood type dialog preselected with the current text; the first match
     * is used, and text not in blood_arr preselects index 0.
     */
    class OtherData implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Blood type
            case R.id.ibaby_bloodtype:
            case R.id.ibb_bloodtype_div:

                String blood_new = mBloodtype.getText().toString();
                int item_index = 0;
                if (blood_new != null && !"".equals(blood_new)) {
                    for (int i = 0; i < blood_arr.length; i++) {
                        if (blood_arr[i].equals(blood_new)) {
                            item_index = i;
                            break;
                        }
                    }
                }
                // Choosing writes the label itself into the view; save() turns it back into an
                // index with getBloodIndex.
                AlertDialog alertDialog = new AlertDialog.Builder(
                        MybabyActivity.this).setSingleChoiceItems(
                        blood_arr, item_index,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                mBloodtype.setText(blood_arr[which]);
                                dialog.cancel();
                            }
                        }).create();

                alertDialog.show();

                break;
            }
        }
    }

    // Hides the keyboard and shows the height wheel
    class StatureSelect implements View.OnClickListener {
        /**
         * The keyboard is hidden only when some view has focus, because getCurrentFocus can be
         * null.
         */
        @Override
        public void onClick(View v) {
            InputMethodManager in = (InputMethodManager) MybabyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (MybabyActivity.this.getCurrentFocus() != null)
                in.hideSoftInputFromWindow(MybabyActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            mStatureSelect.setVisibility(View.VISIBLE);
            mStatureSelect.setInVisible(true);
            mStatureSelect.setMyVisible();
        }
    }

    /**
     * Turns the wheel's comma-separated selection into centimetres, for example "1,20,5" gives
     * 1*100 + 20 + 5 = 125 and the text "125cm". Input without exactly three parts is ignored.
     */
    class UpdateStature implements MyWheelView.OnWheelViewDataChanger {

        @Override
        public void updataByChanger(String data) {
            String[] datas = data.split(",");
            if (datas.length == 3) {
                int meter = Integer.valueOf(datas[0]);
                int cm10 = Integer.valueOf(datas[1]);
                int cm1 = Integer.valueOf(datas[2]);
                String result;
                if (meter == 0)
                {
                    result = (cm10+cm1)+mCM;
                }
                else 
                {
                    result = (cm10+cm1+100)+mCM;
                }
                mStature.setText(result);
            }
        }
    }

    /**
     * Adds the three weight columns as floats, for example "10,3,0.4" gives 13.4 and the text
     * "13.4kg"; input without three parts is ignored.
     */
    class UpdateWeight implements MyWheelView.OnWheelViewDataChanger {

        @Override
        public void updataByChanger(String data) {
            String[] datas = data.split(",");
            if (datas.length == 3) {
                float weight1 = Float.valueOf(datas[0]);
                float weight2 = Float.valueOf(datas[1]);
                float weight3 = Float.valueOf(datas[2]);
                String result = (weight1+weight2+weight3)+MybabyActivity.this.weight;
                mWeight.setText(result);
            }
        }
    }

    // Hides the keyboard and shows the weight wheel
    class WeightSelect implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            InputMethodManager in = (InputMethodManager) MybabyActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (MybabyActivity.this.getCurrentFocus() != null)
                in.hideSoftInputFromWindow(MybabyActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            mWeightSelect.setVisibility(View.VISIBLE);
            mWeightSelect.setInVisible(true);
            mWeightSelect.setMyVisible();
        }
    }

    // Uploads the avatar file
    public void putphoto(File file) {
        // Sends the file to the upload URL and asks for the reply to be parsed as FileMetas.
        final String pageurl = KidConfig.UPLOAD_PHOTO;
        HttpBaseRequest request = Wxxr.getInstance().uploadFile(pageurl, file);
        TaskManager.startHttpRequest(request, new PutphotoTag(),
                FileMetas.class);
    }

    /**
     * Raw ITag, so the reply is type-checked here; anything that is not FileMetas counts as a
     * failed upload.
     */
    class PutphotoTag implements ITag {
        @Override
        public void refreshUI(Object t, DataState ds) {
            if (t instanceof FileMetas) {
                FileMetas bean = (FileMetas) t;
                file_mate_id = bean.getFile_id();
                // The id is stored before this check, so a reply carrying 0 also clears any
                // earlier avatar id that save() would have sent.
                if (file_mate_id != 0) {
                    Toast.makeText(MybabyActivity.this, "\u56fe\u7247\u4e0a\u4f20\u6210\u529f",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MybabyActivity.this, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MybabyActivity.this, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean refreshError(DataParseError parseError) {
            Toast.makeText(MybabyActivity.this, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        @Override
        public void refreshCancel() {

        }

    }
    
    /**
     * Callback for the profile update; a result of 0 means success.
     */
    private class PerfectTag implements ITag<StatuResult>
    {

        @Override
        public void refreshUI(StatuResult t, DataState ds) {
            finishProgress();
            if (t != null && t.getResult() == 0)
            {
                Toast.makeText(MybabyActivity.this, "\u4fee\u6539\u8d44\u6599\u6210\u529f", Toast.LENGTH_LONG).show();
                // Caches the sent values as JSON, the form init(String) reads on the next start,
                // and closes the screen; on failure the screen stays open for another try.
                BabyInfoPrefs.update(new Gson().toJson(kept));
                finish();
            }
            else
            {
                Toast.makeText(MybabyActivity.this, "\u4fee\u6539\u8d44\u6599\u5931\u8d25", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean refreshError(DataParseError parseError) {
            finishProgress();
            // A server message, when present, is shown in place of the generic failure text, and
            // true is returned; otherwise false is returned.
            if (TextUtils.isEmpty(parseError.getErrMsg()))
            {
                Toast.makeText(MybabyActivity.this, "\u4fee\u6539\u8d44\u6599\u5931\u8d25", Toast.LENGTH_LONG).show();
                return false;
            }
            else
            {
                Toast.makeText(MybabyActivity.this, parseError.getErrMsg(), Toast.LENGTH_LONG).show();
                return true;
            }
            
        }

        @Override
        public void refreshCancel() {
            
        }
        
    }
}
