/*
 * Stand-in for com.huangfei.library.utils.SystemUtils (huangfei utility library), rewritten from its callers.
 * 屏幕信息.
 */
package com.huangfei.library.utils;

import android.util.DisplayMetrics;

public class SystemUtils {

    private SystemUtils() {
    }

    private static DisplayMetrics metrics() {
        return UIUtils.getResources().getDisplayMetrics();
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** 屏幕密度(dp到px的比例) */
    public static float getScreenDensity() {
        return metrics().density;
    }
}
