/*
 * Stand-in for com.huangfei.library.utils.SharedPreferences (huangfei utility library), rewritten from its callers.
 * 单例: 包装应用的android.content.SharedPreferences(文件名"config").
 */
package com.huangfei.library.utils;

import android.content.Context;

public class SharedPreferences {

    public static final String NAME = "config";
    private static SharedPreferences sInstance;
    private final Context mContext;
    private final android.content.SharedPreferences mSp;

    private SharedPreferences(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 应用(Application)换了(如新进程)时重新取得 */
    public static synchronized SharedPreferences getInstance() {
        Context context = UIUtils.getContext();
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new SharedPreferences(context);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        mSp.edit().remove(key).commit();
    }

    public void clear() {
        mSp.edit().clear().commit();
    }
}
