/*
 * Opens another app by package name. It launches the app when the package manager has a launch
 * intent for it, otherwise it sends the user to a market details page, and it shows a toast when
 * no app can handle that market link.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 按包名打开其他应用；未安装时打开应用市场的详情页，也没有应用市场时提示。
 */
public class StartAppUtil {

    public static void doStartApplicationWithPackageName(Activity activity, String packageName) {
        if (activity == null || packageName == null) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launch);
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity is checked first because starting an intent that no activity handles
        // would throw.
        if (market.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(market);
        } else {
            ToastUtil.showMessage("未安装该应用");
        }
    }
}
