/*
 * Two static helpers: one opens this app's system details page so the user can grant permissions
 * by hand, and the other reports whether location access is already granted.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * 定位权限检查和跳转到本应用的系统设置页。
 */
public class PermissionUtil {

    /**
     * 打开本应用的“应用详情”设置页，让用户手动授权。
     */
    public static void GoToSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Some devices have no activity for the app-details action, and startActivity then throws,
        // so the general settings screen is opened instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * 是否已有定位权限（精确或粗略任一即可）。
     */
    public static boolean getLocPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Either permission is enough: a user who granted only coarse location still gets true.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
