// Stand-in for the okhttputils library (com.zhy.http.okhttp.OkHttpUtils), written over OkHttp 3.
// Only the entry points the app calls. One shared OkHttpClient (default ProxySelector, so the JVM's
// http(s).proxyHost/proxyPort properties apply); callbacks are delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** 共用的 OkHttpClient */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** 在主线程上执行(回调用) */
    public static void runOnUiThread(Runnable runnable) {
        synchronized (OkHttpUtils.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(runnable);
    }

    /**
     * 同上，但只在发出请求的应用(进程)还在时执行：应用换了(旧进程已结束)时，旧请求的回调不再执行。
     * app 为发请求时的 {@link #currentApplication()}。
     */
    public static void runOnUiThread(final Object app, final Runnable runnable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (app == null || app == currentApplication()) {
                    runnable.run();
                }
            }
        });
    }

    /** 当前的 Application(ActivityThread.currentApplication()，取不到时为 null) */
    public static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
