/*
 * Stand-in for com.huangfei.library.commom.BaseApplication (huangfei utility library), rewritten from its callers.
 * 库的Application基类: 保存全局Context与主线程Handler(供UIUtils等工具类使用), 并初始化activeandroid数据库.
 */
package com.huangfei.library.commom;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huangfei.library.activeandroid.ActiveAndroid;

public class BaseApplication extends Application {

    private static BaseApplication sApplication;
    private static Handler sMainThreadHandler;
    private static long sMainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        sMainThreadHandler = new Handler(Looper.getMainLooper());
        sMainThreadId = Looper.getMainLooper().getThread().getId();
        AppManager.getAppManager().reset();
        // 数据库: 表在第一次使用某个Model类时创建
        ActiveAndroid.initialize(this);
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Handler getMainHandler() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }

    public static long getMainThreadId() {
        if (sMainThreadId == 0) {
            sMainThreadId = Looper.getMainLooper().getThread().getId();
        }
        return sMainThreadId;
    }
}
