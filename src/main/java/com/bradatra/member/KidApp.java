/*
 * Application subclass that sets up process-wide state when the app starts and acts as a static
 * access point to it. onCreate stores the instance for getInstance and measures the default
 * display once into static size fields that screens read. It then starts the push and analytics
 * libraries, installs itself as the default uncaught-exception handler, initializes GlobalContext
 * and the image loader, and records the display density. The Handler made in the constructor backs
 * runOnUIThread. The public refresh and sync flags are plain fields with getters and setters that
 * other components share through the singleton.
 */
package com.bradatra.member;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.base.QLog;
import com.bradatra.member.kid.beans.BabyProfileBean;
import com.bradatra.member.kid.beans.ProfileBean;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.util.MyUser;
import com.bradatra.member.kid.util.ResoureUtil;

import java.io.File;
import java.util.List;

/**
 * Also serves as the default handler for exceptions that no thread catches, so a crash on any
 * thread ends in uncaughtException below.
 */
public class KidApp extends Application implements Thread.UncaughtExceptionHandler {

    public static final String APP_KEY = "YOUR_APP_KEY"; // KEY

    static int count = 0;

    public static final int SCREEN_BIG = 2;
    public static final int SCREEN_NORMAL = 3;
    public static final int SCREEN_SMALL = 1;

    /**
     * Static so every screen reads the same measured values; -1 means not measured yet, and
     * onCreate fills them in.
     */
    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;
    public static int SCREEN_TYPE = -1;
    /**
     * Image size letter picked from the screen width in onCreate: "L" for wide screens, "m" for
     * all others.
     */
    public static String IMAGE_TYPE = "m";

    public int gridview_item_gift_height = 0;

    public static int share_data_twoimg_wid = 0;
    public static int share_data_twoimg_hei = 0;
    public static int share_data_threeimg_topwid = 0;
    public static int share_data_threeimg_tophei = 0;
    public static int share_data_threeimg_botwid = 0;
    public static int share_data_threeimg_bothei = 0;
    public static int share_data_oneimg_wid = 0;
    public static int share_data_oneimg_hei = 0;
    public static int share_data_oneimg_wid_big = 0;
    public static int share_data_oneimg_hei_big = 0;

    public static int  gift_hight_big = 0;

    public boolean isRefreshDataForLoginFoce = false;
    public boolean isFromSyncDataReceiver = false;

    /**
     * 全局android.os.handler
     */
    public Handler handler;

    /**
     * Returns null until onCreate has run, because instance is only assigned there.
     */
    public static KidApp getInstance() {
        return instance;
    }

    private static KidApp instance = null;

    public void runOnUIThread(Runnable r) {
        handler.post(r);
    }

    public MyUser mMyUser = null;
    public KidApp() {
        super();
        // The Application is constructed on the main thread, so this Handler posts to the main
        // looper and runOnUIThread runs each Runnable there.
        handler = new Handler();
    }

    private AppManager mAppManager;

    public AppManager getAppManager() {
        // Fetched lazily on the first call and cached in mAppManager for later calls.
        if(mAppManager == null) {
            mAppManager = AppManager.getAppManager();
        }
        return mAppManager;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code called later in onCreate can already reach the app through
        // getInstance.
        instance = this;
        mMyUser = new MyUser(this);

        // Sizing runs only while SCREEN_TYPE is unset, so the first measurement in a process is
        // kept.
        if (SCREEN_TYPE == -1 || SCREEN_TYPE == 0) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            SCREEN_WIDTH = display.getWidth();
            SCREEN_HEIGHT = display.getHeight();

            // Only a height of 800 or less picks 480; 1280 and every other taller height both get
            // 780, so a 1920-high screen gets 780.
            if(SCREEN_HEIGHT <= 800){
                gift_hight_big = 480;
            }else if(SCREEN_HEIGHT == 1280){
                gift_hight_big = 780;
            }else{
                gift_hight_big = 780;
            }

            // Width decides the class: exactly 320 is small, 720 or more is big, anything else is
            // normal. For example, a 480-wide screen falls to normal with "m", 160 and 360.
            if (SCREEN_WIDTH == 320) {
                SCREEN_TYPE = SCREEN_SMALL;
                IMAGE_TYPE = "m";
                share_data_oneimg_wid = 160;
                share_data_oneimg_hei = 160;

                share_data_oneimg_wid_big = 160;
                share_data_oneimg_hei_big = 160;

            } else if (SCREEN_WIDTH >= 720) {
                SCREEN_TYPE = SCREEN_BIG;
                IMAGE_TYPE = "L";
                share_data_oneimg_wid = 240;
                share_data_oneimg_hei = 240;

                share_data_oneimg_wid_big = 400;
                share_data_oneimg_hei_big = 400;

            } else {
                IMAGE_TYPE = "m";
                SCREEN_TYPE = SCREEN_NORMAL;

                share_data_oneimg_wid = 160;
                share_data_oneimg_hei = 160;

                share_data_oneimg_wid_big = 360;
                share_data_oneimg_hei_big = 360;
            }
        }

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // 捕获全局异常,线程统一非捕获异常
        Thread.setDefaultUncaughtExceptionHandler(this);
        ResoureUtil.intiResoure(getResources());
        // 初始化所有系统,框架使用数据
        GlobalContext.init(this);
        // 在线更新
        MobclickAgent.updateOnlineConfig(this);
        QLog.init();

        // Must run before ImageLoader.getInstance() is asked to load images, since the loader
        // needs a configuration first.
        initImageLoader(this);

        DisplayMetrics dm = MobileUtils.getDeviceDisplayMetrics(this);
        // Raw density factor, e.g. 2.0 on a 320 dpi screen, returned later by getScaleDensity.
        scaleDensity = dm.density;

    }

    private float scaleDensity;

    public float getScaleDensity() {
        return scaleDensity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // Counts the forced exit in preferences, then logs the exception and each stack frame.
        // System.exit(2) ends the process with status 2 instead of passing the crash on.
        MyPrefs.increateForceExit(this);
        StackTraceElement[] se = ex.getStackTrace();
        QLog.error("KidApp  uncaughtException" + ex.toString());
        for (int i = 0; i < se.length; i++) {
            QLog.error("KidApp", se[i].toString());
        }

        System.exit(2);
    }

    // 是否在前台运行
    public static boolean isTopActivity(Context context) {
        String mypackage = "com.bradatra.member.kid"; // 包名
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Checks only the most recent task: true when its top activity belongs to this package
        // name, false when it belongs to another package or no task is returned.
        List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            if (mypackage.equals(tasksInfo.get(0).topActivity.getPackageName()))
                return true;
        }
        return false;

    }

    public boolean isRefreshDataForLoginFoce() {
        return isRefreshDataForLoginFoce;
    }

    public void setRefreshDataForLoginFoce(boolean isRefreshDataForLoginFoce) {
        this.isRefreshDataForLoginFoce = isRefreshDataForLoginFoce;
    }

    public boolean isFromSyncDataReceiver() {
        return isFromSyncDataReceiver;
    }

    public void setFromSyncDataReceiver(boolean isFromSyncDataReceiver) {
        this.isFromSyncDataReceiver = isFromSyncDataReceiver;
    }

    public void setCurrentActivity(Activity activity) {

    }

    private ProfileBean mProfile;

    private BabyProfileBean mBabyProfiel;

    // 资源下载保存目录
    public static void initImageLoader(Context context) {
        // The disk cache lives in a "hshCache" directory under the app's own cache location and
        // has no size limit.
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                context, "hshCache");
        // Three loader threads run at NORM_PRIORITY - 2 (that is, 3). The memory cache holds
        // images weakly and keeps one size per image, disk files get MD5 names, and LIFO order
        // loads the newest requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir)).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }


}
