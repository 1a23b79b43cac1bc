// Stand-in for the JPush push SDK: a plain stand-in, push is not rebuilt here. Calls are logged
// and stopPush/resumePush only keep a flag.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static volatile boolean debug;
    private static volatile boolean stopped;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /**
     * This only logs; JPush's own init starts its push service.
     */
    public static void init(Context context) {
        log("init (no push service in this build)");
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        log("setAliasAndTags alias=" + alias + " tags=" + tags);
    }

    public static void stopPush(Context context) {
        stopped = true;
        log("stopPush");
    }

    public static void resumePush(Context context) {
        stopped = false;
        log("resumePush");
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg + (stopped ? " [stopped]" : ""));
        }
    }
}
