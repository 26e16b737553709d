/*
 * Stand-in for com.huangfei.library.commom.AppManager (huangfei utility library), rewritten from its callers.
 * Activity栈管理: BaseActivity在onCreate/onDestroy时加入/移除自己; 用于查找与退出.
 */
package com.huangfei.library.commom;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppManager {

    private static final Stack<Activity> sActivityStack = new Stack<Activity>();
    private static AppManager sInstance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /** 新的Application启动时清空(栈里不会有上一个进程的Activity) */
    void reset() {
        synchronized (sActivityStack) {
            sActivityStack.clear();
        }
    }

    /** 添加Activity到栈顶 */
    public void addActivity(Activity activity) {
        synchronized (sActivityStack) {
            if (activity != null && !sActivityStack.contains(activity)) {
                sActivityStack.add(activity);
            }
        }
    }

    /** 从栈中移除(不结束) */
    public void removeActivity(Activity activity) {
        synchronized (sActivityStack) {
            sActivityStack.remove(activity);
        }
    }

    /** 当前Activity(栈顶), 栈空时为null */
    public Activity currentActivity() {
        synchronized (sActivityStack) {
            return sActivityStack.isEmpty() ? null : sActivityStack.lastElement();
        }
    }

    /** 结束栈顶Activity */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 结束指定类的所有Activity */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** 栈中是否有指定类的Activity */
    public boolean findActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        synchronized (sActivityStack) {
            sActivityStack.clear();
        }
    }

    /** 退出应用: 结束所有Activity, 然后结束进程 */
    public void appExit(Context context) {
        try {
            finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            android.util.Log.e("AppManager", "appExit", e);
        }
    }

    private List<Activity> snapshot() {
        synchronized (sActivityStack) {
            return new ArrayList<Activity>(sActivityStack);
        }
    }
}
