/*
 * Logs error and info messages through android.util.Log, all switched off together by the DEBUG
 * flag.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.util.Log;

/**
 * 日志工具：DEBUG 为 false 时不输出。e(String) 使用默认 TAG。
 */
public class LogUtil {
    public static boolean DEBUG = true;
    private static final String TAG = "digitalroom";

    public static void e(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
