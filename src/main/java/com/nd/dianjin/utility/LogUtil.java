/*
 * Static pass-throughs to android.util.Log at debug, info, warn and error level, each passing the
 * tag and message unchanged; the three-argument e also passes the throwable.
 */
package com.nd.dianjin.utility;

import android.util.Log;

/**
 * 日志输出，统一转到 android.util.Log。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
