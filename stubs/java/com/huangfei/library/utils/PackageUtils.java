/*
 * Stand-in for com.huangfei.library.utils.PackageUtils (huangfei utility library), rewritten from its callers.
 * 应用版本信息: 来自PackageManager.
 */
package com.huangfei.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    private PackageUtils() {
    }

    private static PackageInfo getPackageInfo() {
        Context context = UIUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /** 版本号(versionCode), 取不到时为-1 */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    /** 版本名(versionName), 取不到时为"" */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName() {
        return UIUtils.getContext().getPackageName();
    }
}
