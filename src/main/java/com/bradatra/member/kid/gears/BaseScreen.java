/*
 * Serves as the shared parent for the app's screens. It installs one layout with a top bar (title,
 * left and right buttons, a drop-down title list) and a content holder that subclasses fill
 * through setContent. It also supplies progress dialogs, toasts, keyboard helpers, navigation
 * shortcuts and date arithmetic. onCreate must run before any other helper, because it looks up
 * every view and the inflater those helpers use, and it registers the receiver that onDestroy
 * unregisters. A broadcast with action "exit" finishes every live instance, and goAction turns a
 * link string into an Intent, while the static action table and the static lastactive time are
 * shared by all instances.
 */
package com.bradatra.member.kid.gears;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.KidApp;
import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.base.QLog;
import com.bradatra.member.base.interfacedef.IProgress;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.advert.AdverltWebView;
import com.bradatra.member.kid.circle.CircleTopicActivity;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.doctor.AskDoctorActivity;
import com.bradatra.member.kid.doctor.DoctorInfoActivity;
import com.bradatra.member.kid.doctor.DoctorOnlineActivity;
import com.bradatra.member.kid.doctor.ToAskDoctorActivity;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.ActiveStateUtil;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.member.kid.widget.dialog.DialogImpl;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Two progress mechanisms run independently: showProgress(Activity) and dismissProgress use the
 * public progress and dialog fields, while showProgress(), showProgress(String) and finishProgress
 * reuse the private mProgressDialog.
 */
public abstract class BaseScreen extends FragmentActivity implements IProgress {
    private LayoutInflater mLayoutInflater;

    protected FrameLayout mHolder;
    protected TextView mTitle;
    protected Button mLeft;
    protected Button mRight;
    private ProgressDialog mProgressDialog;
    /**
     * progress and dialog are set by showProgress(Activity) and by the "docol" branch of goAction;
     * dismissProgress reads both, so it must only follow one of those calls, since dialog starts
     * out null.
     */
    public ProgressDialog progress = null;
    public DialogImpl dialog;
    protected TextView remind;
    public RelativeLayout set_downbut;

    protected ImageView show_face;

    /**
     * Stays false until setTitleItems runs; the title click listener opens or closes the list only
     * while it is true.
     */
    protected boolean haspoptile = false;
    private ListView poptitle;

    public final String TAG = getClass().getSimpleName();
    protected Context mContext;

    private KidApp mApplication;

    /**
     * Static, so one value is shared by every screen in the process; onResume stores the
     * wall-clock time in milliseconds, and 0 means no screen has resumed yet.
     */
    public static long lastactive = 0L;

    /**
     * Builds a fresh DialogImpl on each call and keeps the returned dialog in progress; cancelling
     * it runs onChannelListener with the given activity.
     */
    public void showProgress(Activity ac) {
        dialog = new DialogImpl();
        progress = dialog.showProgressDialog(BaseScreen.this,
                "正在加载中...", new onChannelListener(ac));
    }

    public void dismissProgress() {
        dialog.dismissProgress(progress);
    }

    /**
     * Requests portrait whichever orientation the new configuration reports; any exception thrown
     * here, including one from super, is swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // 始终锁定为竖屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: setContentView must come before the findViewById calls, and the
        // "exit" receiver registered here is paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        KidApp.getInstance().getAppManager().addActivity(this);
        setContentView(R.layout.nav_content);

        // The application context, not the activity, is what TitleAdaper inflates from and what
        // goAction and islogon build their Intents with.
        mContext = this.getApplicationContext();

        mLeft = (Button) findViewById(R.id.left);
        mRight = (Button) findViewById(R.id.right);
        mTitle = (TextView) findViewById(R.id.title);
        remind = (TextView) findViewById(R.id.remind);
        set_downbut = (RelativeLayout) findViewById(R.id.set_downbut);

        mTitle.requestFocus();
        show_face = (ImageView) findViewById(R.id.show_face);

        poptitle = (ListView) findViewById(R.id.poptitle);

        mHolder = (FrameLayout) findViewById(R.id.holder);
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        GlobalContext.init(this);

        this.mApplication = (KidApp) this.getApplication();

        // 监听退出广播
        registerReceiver(mReceiver2Exit, new IntentFilter("exit"));

        // The route table is static, so only the first screen created in the process builds it and
        // later screens share it.
        if (action == null) {
            intitAction();
        }
    }

    /**
     * Maps absolute link prefixes to screen classes; filled once by intitAction.
     */
    static public Hashtable<String, Class<?>> action;

    public void setBackGroud(int ssourceid) {
        mHolder.setBackgroundResource(ssourceid);

    }

    public void setBackGroudColor(int ccolor) {
        // Clears any drawable first so the plain colour is not hidden behind an earlier background
        // resource.
        mHolder.setBackgroundDrawable(null);
        mHolder.setBackgroundColor(ccolor);
    }

    /**
     * Turns the title into a drop-down: item holds the labels and value the matching ids, which
     * must parse as longs because getItemId uses Long.parseLong, and selected is the starting list
     * position. Clicking a row resets the arrow to down and passes that row's id to
     * processSortItemClick, e.g. value {"3","7"} with the second row clicked passes 7; the click
     * itself does not hide the list.
     */
    public void setTitleItems(final String[] item, final String[] value,
            int selected) {
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the list's visibility and flips the arrow to match: up while open, down
                // while closed.
                if (haspoptile) {
                    if (poptitle.getVisibility() == View.GONE) {
                        poptitle.setVisibility(View.VISIBLE);
                        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.title_uparrow, 0);
                    } else {
                        poptitle.setVisibility(View.GONE);
                        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.title_downarrow, 0);
                    }
                }
            }
        });
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.title_downarrow, 0);
        haspoptile = true;
        poptitle.setAdapter(new TitleAdaper(item, value));
        poptitle.setSelection(selected);
        poptitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.title_downarrow, 0);
                processSortItemClick(id);

            }
        });
    }

    /**
     * Empty hook; subclasses override it to react to the id of the clicked title row.
     */
    protected void processSortItemClick(long id) {
    }

    /**
     * Adapter over two parallel arrays; tip decides the row count, so ids must be at least as long
     * as tip.
     */
    class TitleAdaper extends BaseAdapter {

        private String[] tip;
        private String[] ids;
        LayoutInflater lay;

        TitleAdaper(String[] ptip, String[] pids) {
            tip = ptip;
            ids = pids;
            lay = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return tip.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows expose no item object; callers get a row's value through getItemId instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Example: ids {"10","20"} makes position 1 return 20; a non-numeric entry throws
            // NumberFormatException.
            return Long.parseLong(ids[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call; convertView is not reused.
            View v = lay.inflate(R.layout.poptitle_item, null);
            TextView tv = (TextView) v.findViewById(R.id.poptip_item);
            tv.setText(tip[position]);
            if (poptitle.getSelectedItemPosition() == position) {
                poptitle.setBackgroundResource(R.drawable.title_popsel);
            }
            return v;
        }
    }

    /**
     * Title and labels are string resource ids. A null listener hides that button with INVISIBLE,
     * so it still takes its space in the bar, and its label is then left untouched.
     */
    public final void setTopNav(int title, int left, View.OnClickListener oclleft,
            int right, View.OnClickListener oclright) {
        mTitle.setText(title);
        if (oclleft != null) {
            mLeft.setText(left);
            mLeft.setOnClickListener(oclleft);
            mLeft.setVisibility(View.VISIBLE);
        } else {
            mLeft.setVisibility(View.INVISIBLE);
        }

        if (oclright != null) {
            mRight.setText(right);
            mRight.setOnClickListener(oclright);
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Like setTopNav, but each button can also take a background resource. A label of 0 clears the
     * text, while 0 for a background or for setbg leaves the current one in place; setbg applies
     * to the bar container set_downbut.
     */
    public final void setTopTitle(int title, int left, int leftsrc,
            View.OnClickListener oclleft, int right, int rightsrc,
            View.OnClickListener oclright, int setbg) {
        if (setbg != 0)
            set_downbut.setBackgroundResource(setbg);

        mTitle.setText(title);
        if (oclleft != null) {
            if (left != 0)
                mLeft.setText(left);
            else
                mLeft.setText("");

            if (leftsrc != 0)
                mLeft.setBackgroundResource(leftsrc);

            mLeft.setOnClickListener(oclleft);
            mLeft.setVisibility(View.VISIBLE);
        } else {
            mLeft.setVisibility(View.INVISIBLE);
        }

        if (oclright != null) {
            if (right != 0)
                mRight.setText(right);
            else
                mRight.setText(null);

            if (rightsrc != 0)
                mRight.setBackgroundResource(rightsrc);

            mRight.setOnClickListener(oclright);
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as the int overload except that the title is a plain string.
     */
    public final void setTopTitle(String title, int left, int leftsrc,
            View.OnClickListener oclleft, int right, int rightsrc,
            View.OnClickListener oclright, int setbg) {
        if (setbg != 0)
            set_downbut.setBackgroundResource(setbg);

        mTitle.setText(title);
        if (oclleft != null) {
            if (left != 0)
                mLeft.setText(left);
            else
                mLeft.setText("");

            if (leftsrc != 0)
                mLeft.setBackgroundResource(leftsrc);

            mLeft.setOnClickListener(oclleft);
            mLeft.setVisibility(View.VISIBLE);
        } else {
            mLeft.setVisibility(View.INVISIBLE);
        }

        if (oclright != null) {
            if (right != 0)
                mRight.setText(right);
            else
                mRight.setText(null);

            if (rightsrc != 0)
                mRight.setBackgroundResource(rightsrc);

            mRight.setOnClickListener(oclright);
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds b: true shows the remind view, while false leaves it as it was rather than hiding it.
     */
    public final void setTopTitle(String title, int left, int leftsrc,
            View.OnClickListener oclleft, int right, int rightsrc,
            View.OnClickListener oclright, int setbg, boolean b) {
        if (setbg != 0)
            set_downbut.setBackgroundResource(setbg);

        mTitle.setText(title);
        if (oclleft != null) {
            if (left != 0)
                mLeft.setText(left);
            else
                mLeft.setText("");

            if (leftsrc != 0)
                mLeft.setBackgroundResource(leftsrc);

            mLeft.setOnClickListener(oclleft);
            mLeft.setVisibility(View.VISIBLE);
        } else {
            mLeft.setVisibility(View.INVISIBLE);
        }

        if (oclright != null) {
            if (right != 0)
                mRight.setText(right);
            else
                mRight.setText(null);

            if (rightsrc != 0)
                mRight.setBackgroundResource(rightsrc);

            mRight.setOnClickListener(oclright);
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }
        if (b)
            remind.setVisibility(View.VISIBLE);

    }

    /**
     * Always returns false, so in setTopNav(int, ..., int) only issquareback decides whether the
     * left label gets its prefix.
     */
    private boolean checkHomeOrAdd(int left) {
        return false;
    }

    public final void setTopNav(String title, int left, View.OnClickListener oclleft,
            int right, View.OnClickListener oclright) {
        mTitle.setText(title);
        if (oclleft != null) {
            mLeft.setText(left);
            mLeft.setOnClickListener(oclleft);
            mLeft.setVisibility(View.VISIBLE);
        } else {
            mLeft.setVisibility(View.INVISIBLE);
        }

        if (oclright != null) {
            mRight.setText(right);
            mRight.setOnClickListener(oclright);
            mRight.setVisibility(View.VISIBLE);
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With issquareback 0, a space is prepended to the left label, so "X" becomes " X". checkList
     * has an empty body, so the right-button branch changes nothing.
     */
    public final void setTopNav(int title, int left, View.OnClickListener oclleft,
            int right, View.OnClickListener oclright, int issquareback) {
        setTopNav(title, left, oclleft, right, oclright);

        if (!checkHomeOrAdd(left) && issquareback == 0) {
            mLeft.setText(" " + mLeft.getText());
        }

        if (oclright != null) {
            checkList(right);
        }
    }

    private void checkList(int right) {
    }

    /**
     * Unlike the int overload, issquareback 0 here also swaps the left button's background to
     * left_button_bg before adding the space.
     */
    public final void setTopNav(String title, int left, View.OnClickListener oclleft,
            int right, View.OnClickListener oclright, int issquareback) {
        setTopNav(title, left, oclleft, right, oclright);

        if (issquareback == 0) {
            mLeft.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.left_button_bg));
            mLeft.setText(" " + mLeft.getText());
        }
    }

    public final void setTopNav(String title) {
        mTitle.setText(title);
    }

    public final void setRightNav(String title) {
        mRight.setText(title);
    }

    /**
     * Replaces whatever the holder showed; the layout is inflated directly into mHolder as its
     * parent.
     */
    public void setContent(int viewid) {
        mHolder.removeAllViews();
        mLayoutInflater.inflate(viewid, mHolder);
    }

    /**
     * Returns the holder's grandparent, so it relies on nav_content nesting mHolder at least two
     * levels deep; another layout would break the cast or return a different view.
     */
    public View getMainParent() {
        View v = (View) mHolder.getParent().getParent();
        return v;
    }

    public void setContent(View v) {
        mHolder.removeAllViews();
        mHolder.addView(v);
    }

    /**
     * Creates the dialog once and reshows it on later calls; both branches are skipped while the
     * activity is finishing or has no window. The arguments true and false make it indeterminate
     * and not cancelable.
     */
    public final void showProgress() {
        QLog.debug(TAG, "showProgress=================");

        if (mProgressDialog == null && this.getWindow() != null && !this.isFinishing()) {
            QLog.debug(TAG, "showProgress=================22222222");
            mProgressDialog = ProgressDialog.show(this, "",
                    ResoureUtil.getResoure().getString(R.string.progres_dialog_loading),
                    true, false);
        } else if (this.getWindow() != null && !this.isFinishing()) {
            QLog.debug(TAG, "showProgress=================333333");
            mProgressDialog.show();
        }
    }

    /**
     * Same reuse as above, but an existing dialog first gets the new message before it is shown.
     */
    public final void showProgress(String tip) {
        if (mProgressDialog == null && this.getWindow() != null) {
            mProgressDialog = ProgressDialog.show(this, "", tip, true, false);
        } else if (this.getWindow() != null) {
            mProgressDialog.setMessage(tip);
            mProgressDialog.show();
        }
    }

    /**
     * hide keeps the dialog object so showProgress can reuse it; onDestroy is what dismisses it
     * for good.
     */
    public final void finishProgress() {
        if (mProgressDialog != null)
            mProgressDialog.hide();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Reports to the analytics agent, then stores the resume time in the shared lastactive. A
        // gap over 24 * 60 * 60 * 1000 ms, one day, since the last resume of any screen only
        // writes a log line.
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);// 统计时长
        if (lastactive != 0) {
            if (System.currentTimeMillis() - lastactive > 24 * 60 * 60 * 1000) {
                QLog.debug(this.getLocalClassName(), "too long not used.....");
            }
        }
        lastactive = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // 友盟
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);// 统计时长
        // Hides the reusable progress dialog so it does not stay up while another screen is in
        // front.
        finishProgress();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate before the dialog is dismissed and super runs.
        unregisterReceiver(mReceiver2Exit);
        QLog.debug("BaseActivity.super.onDestroy()");
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected void startService(Class<?> f) {
        startService(new Intent(this, f));
    }

    protected void showErrorTip(String id, String type) {
        // Needs errtip_div and both error text views in the current layout; the two strings fill
        // the two text views in order.
        findViewById(R.id.errtip_div).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_error_text)).setText(id);
        ((TextView) findViewById(R.id.tv_error_text2)).setText(type);
    }

    protected void hidErrorTip() {
        findViewById(R.id.errtip_div).setVisibility(View.GONE);
    }

    public void go(Class<?> f) {
        Intent i = new Intent(this, f);
        // For a class whose name contains "IaskMainActivity", an "exit" broadcast goes out first,
        // and every live BaseScreen, this one included, finishes when it arrives; any other class
        // is simply started.
        if (i.getComponent().getClassName().indexOf("IaskMainActivity") != -1) {
            Intent intent = new Intent("exit");
            sendBroadcast(intent);
        }
        startActivity(i);
    }

    /**
     * The go overloads below differ only in the data and extras they attach; the two url overloads
     * run check on the url before parsing it.
     */
    public void go(Class<?> f, String key, Serializable value) {
        startActivity(new Intent(this, f).putExtra(key, value));
    }

    public final void go(Class<?> f, String url) {
        check(url);
        startActivity(new Intent(this, f).setData(Uri.parse(url)));
    }

    public void go(Class<?> f, String url, Bundle extras) {
        check(url);
        Intent i = new Intent(this, f);
        i.setData(Uri.parse(url));
        i.putExtras(extras);
        startActivity(i);
    }

    public void go(Class<?> f, Bundle extras) {
        Intent i = new Intent(this, f);
        i.putExtras(extras);
        startActivity(i);
    }

    public final void go(Class<?> f, String key, int extra) {
        Intent intent = new Intent(this, f);
        intent.putExtra(key, extra);
        startActivity(intent);
    }

    public final void go(Class<?> f, String key, long extra) {
        Intent intent = new Intent(this, f);
        intent.putExtra(key, extra);
        startActivity(intent);
    }

    public final void go(Intent intent) {
        startActivity(intent);
    }

    protected final void check(String url) {
        if (url == null || !url.contains("://")) {
            throw new InvalidParameterException(
                    "Pls use ABSOLUTE path for URL");
        }
    }

    /**
     * Starts f, then finishes this screen so it leaves the back stack.
     */
    public final void goAndFinish(Class<?> f, long extra) {
        Intent intent = new Intent(this, f);
        startActivity(intent);
        finish();
    }

    /**
     * Each instance holds its own receiver; any "exit" broadcast finishes the screen that owns it.
     */
    private BroadcastReceiver mReceiver2Exit = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            QLog.debug("BaseActivity of " + BaseScreen.this.getClass()
                    + " is finished by Broadcast");
            finish();
        }
    };

    public void showKeyBorad(EditText editbox) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for instance through
        // hideKeyBorad.
        imm.showSoftInput(editbox, InputMethodManager.SHOW_FORCED);
    }

    // 复用同一个Toast，新消息直接替换旧消息
    Toast mToast;

    /**
     * Posts to the UI thread, so it can be called from background threads; null or empty text
     * shows nothing. The toast is made from the application context and kept in mToast, so a later
     * call replaces its text instead of stacking a new toast.
     */
    public void ShowToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            final String message = text;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(getApplicationContext(), message,
                                Toast.LENGTH_LONG);

                    } else {
                        mToast.setText(message);
                    }
                    mToast.show();
                }
            });
        }
    }

    /**
     * Same reuse as the string overload, with no check on the resource id.
     */
    public void ShowToast(int textResId) {
        final int resId = textResId;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), resId,
                            Toast.LENGTH_LONG);
                } else {
                    mToast.setText(resId);
                }
                mToast.show();
            }
        });
    }

    public void hideSoftInputView() {

        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));

        // Skips hiding when the window's soft-input mode is already SOFT_INPUT_STATE_HIDDEN, and
        // does nothing when no view has focus, since the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyBorad(EditText editbox) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editbox.getWindowToken(), 0);
    }

    /**
     * "docspec" is put twice with the same class, so the second put replaces the first and the
     * table ends with four entries.
     */
    private void intitAction() {
        action = new Hashtable<String, Class<?>>();
        action.put("http://tool.test.com/group", CircleTopicActivity.class);
        action.put("http://tool.test.com/subject",
                TopicAndResultActivity.class);
        action.put("http://tool.test.com/docask", AskDoctorActivity.class);
        action.put("http://tool.test.com/docspec", DoctorOnlineActivity.class);
        action.put("http://tool.test.com/docspec", DoctorOnlineActivity.class);
    }

    public void goAction(String action) {
        if (action == null || TextUtils.isEmpty(action)) return;
        // Any value starting with "http:" or "https:" opens in the web view, so the table built in
        // intitAction is never used for routing here; only other schemes reach the path parsing below.
        if(action.startsWith("http:") || action.startsWith("https:")) {
            Intent intent1 = new Intent(mContext, AdverltWebView.class);
            // The web view receives the whole link, scheme included, under INTENT_URL.
            intent1.putExtra("INTENT_URL", action+"");
            startActivity(intent1);
        } else {
        String[] end = action.split("\\//")[1].split("\\/");
        Intent intent = null;
        // "subject" is tested before "group" and "docspec" before "hotspec", so a link containing
        // both words goes to the earlier branch.
        if (action.contains("subject")) {
            intent = new Intent(mContext, TopicAndResultActivity.class);
            intent.putExtra("topic_id", end[2]);
            intent.putExtra("group_id", end[1]);
        } else if (action.contains("group")) {
            intent = new Intent(mContext, CircleTopicActivity.class);
            intent.putExtra("group_id", end[1]);
        } else if (action.contains("docask")) {
            intent = new Intent(mContext, ToAskDoctorActivity.class);
            intent.putExtra("campaign_id", end[1]);
        } else if (action.contains("docspec")) {
            intent = new Intent(mContext, TopicsSheetListActivity.class);
            intent.putExtra("catalog_id", end[1]);
        } else if (action.contains("hotspec")) {
            intent = new Intent(mContext, TopicsSheetListActivity.class);
            intent.putExtra("catalog_id", end[1]);
        } else if (action.contains("docintro")) {
            intent = new Intent(mContext, DoctorInfoActivity.class);
            intent.putExtra("doctor_id", end[1]);
        } else if (action.contains("docol")) {
            // Shows a wait dialog whose cancel finishes this screen, then hands the third segment
            // and that dialog to ActiveStateUtil; intent stays null, so nothing is started here.
            dialog = new DialogImpl();
            progress = dialog.showProgressDialog(this,
                    "请稍等...", new onChannelListener(this));
            ActiveStateUtil.getInstance(this);
            ActiveStateUtil.gogoActionsDoctorOnlineByStatus(end[2], progress);
        }
        if (intent != null) startActivity(intent);
    }
    }

    /**
     * Returns true only when an active network exists and reports connected; a null manager, no
     * active network or any exception gives false.
     */
    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected())
                    return true;
            }
        } catch (Exception e) {
            QLog.debug("error", e.toString());
            return false;
        }
        return false;
    }

    /**
     * 判断是否有登录
     *
     * @return
     */
    public boolean islogon() {
        // When the user holds an anonymous token, opens RegActivity and returns false;
        // FLAG_ACTIVITY_NEW_TASK is set because the start goes through the application context
        // rather than an activity.
        if (this.mApplication.mMyUser.iAnonymousToken()) {
            Intent it = new Intent(this.mContext, RegActivity.class);
            it.putExtra("from", "");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
            return false;
        }
        return true;
    }

    /**
     * Cancel handler for the dialogs from showProgress(Activity) and goAction: a HomeActivity gets
     * a key event, while any other activity is finished.
     */
    private class onChannelListener implements DialogInterface.OnCancelListener {
        Activity context;

        public onChannelListener(Activity context) {
            this.context = context;

        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (context instanceof HomeActivity) context.onKeyDown(4, null);
            else context.finish();
        }

    }

    /**
     * posttime needs at least three entries, year, month and day. Returns the whole days from now
     * until local midnight of that date, truncated toward zero: at 10:00, the day after tomorrow
     * is 38 hours away and gives 1, while yesterday is 34 hours back and gives -1.
     */
    public int compairTime(String[] posttime) {
        String endTime = posttime[0] + "-" +
                posttime[1] + "-" + posttime[2];

        // 格式化器 yyyy-MM-dd
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 1000 is returned unchanged when the date cannot be parsed.
        int time = 1000;
        try {
            // 转换成时间Date
            Date endDate = df.parse(endTime);

            // 与当前时间的间隔（毫秒）
            long milliSecondSub = endDate.getTime()
                    - System.currentTimeMillis();

            // 日期（XXX天）
            long day = milliSecondSub / 1000 / 60 / 60 / 24;

            QLog.debug("error", "---------------" + milliSecondSub);
            QLog.debug("error", "---------------" + day);
            time = (int) day;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Compares the given date with today's midnight, so today itself returns false. If the given
     * date fails to parse, c1 keeps the current time, which sorts after midnight, and the result
     * is false.
     */
    public boolean isBeforeToday(String[] posttime) {

        String endTime = posttime[0] + "," +
                posttime[1] + "," + posttime[2];
        Date currentTime = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy,MM,dd");
        String dateString = formatter.format(currentTime);

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        try {
            c1.setTime(formatter.parse(endTime));
            c2.setTime(formatter.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c1.compareTo(c2) == -1 ? true : false;
    }

    /**
     * 时间相差天数
     *
     * @param posttime
     * @return
     */
    public int daysOfTwo(String[] posttime) {
        // posttime needs at least three entries, year, month and day; single-digit months and days
        // still parse, because the yyyy-MM-dd pattern also reads one digit.
        String endTime = posttime[0] + "-" +
                posttime[1] + "-" + posttime[2];

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar aCalendar = Calendar.getInstance();
        try {
            aCalendar.setTime(df.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both instants are counted as whole local days since the epoch, so the year is taken
        // into account. Example: a date of Dec 31 with today Jan 1 gives 1. If parsing fails, the
        // calendar still holds now and the result is 0.
        long day1 = (aCalendar.getTimeInMillis() + aCalendar.get(Calendar.ZONE_OFFSET)
                + aCalendar.get(Calendar.DST_OFFSET)) / 86400000L;
        // The same calendar is reused for the current time, so day1 must be read before this
        // setTime overwrites it.
        aCalendar.setTime(new Date());
        long day2 = (aCalendar.getTimeInMillis() + aCalendar.get(Calendar.ZONE_OFFSET)
                + aCalendar.get(Calendar.DST_OFFSET)) / 86400000L;
        return (int) (day2 - day1);
    }

    /**
     * 时间相差年
     *
     * @param posttime
     * @return
     */
    public int yearsOfTwo(String[] posttime) {
        // Subtracts calendar years only and ignores month and day, so a date in December of last
        // year gives 1 even in early January. A parse failure leaves the calendar at the current
        // time, giving 0.
        String endTime = posttime[0] + "-" +
                posttime[1] + "-" + posttime[2];

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar aCalendar = Calendar.getInstance();
        try {
            aCalendar.setTime(df.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day1 = aCalendar.get(Calendar.YEAR);
        aCalendar.setTime(new Date());
        int day2 = aCalendar.get(Calendar.YEAR);
        return day2 - day1;
    }
}
