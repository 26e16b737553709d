/*
 * Stand-in for com.huangfei.library.utils.UIUtils (huangfei utility library), rewritten from its callers.
 * UI工具: 全局Context/Resources, 主线程Handler与post, 线程安全的Toast, dp/px换算, 布局填充.
 */
package com.huangfei.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.huangfei.library.commom.BaseApplication;

public class UIUtils {

    private UIUtils() {
    }

    /** 全局的Application Context */
    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Handler getHandler() {
        return BaseApplication.getMainHandler();
    }

    public static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }

    /** 当前是否在主线程 */
    public static boolean isRunInMainThread() {
        return Thread.currentThread().getId() == getMainThreadId();
    }

    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    /** 在主线程执行: 已在主线程则直接执行, 否则post */
    public static void runInMainThread(Runnable runnable) {
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** 可在任意线程调用的Toast */
    public static void showToastSafe(final int resId, final Context context) {
        final Context ctx = context != null ? context : getContext();
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 可在任意线程调用的Toast */
    public static void showToastSafe(final String str, final Context context) {
        final Context ctx = context != null ? context : getContext();
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int px2dip(float px) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static View inflate(int resId) {
        return View.inflate(getContext(), resId, null);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static int getDimens(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }
}
