/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent (not available here), written
 * from the app's calls. Nothing is collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** 进程结束前保存统计数据(这里没有数据) */
    public static void onKillProcess(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
