/*
 * Stand-in for com.huangfei.library.utils.LogUtils (huangfei utility library), rewritten from its callers.
 * 日志工具: 写到android.util.Log, 统一TAG.
 */
package com.huangfei.library.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "LogUtils";
    /** 为false时不输出日志 */
    public static boolean sDebug = true;

    private LogUtils() {
    }

    public static void v(String msg) {
        if (sDebug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (sDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (sDebug) {
            Log.e(TAG, e == null ? "null" : String.valueOf(e.getMessage()), e);
        }
    }
}
