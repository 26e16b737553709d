/*
 * Acts as a gate in front of the app's main screens. It asks for a fixed set of runtime
 * permissions and then opens SplashActivity on first use or MainActivity otherwise. mHandler
 * drives the flow with two message codes: 1 starts the permission request, and 0 shows a dialog
 * that points to the app's settings page. On first use, initView gives mHandler to the service
 * agreement dialog instead of sending 1 directly. mReturningFromSettings connects the settings
 * dialog with onResume, so the request runs again when the user comes back from settings.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.huangfei.library.utils.SharedPreferences;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ServiceAgreementAlertDialog;

public class PermissionActivity extends AppBaseActivity {
    /**
     * Preference key read with a default of true, so a missing value counts as first use. This
     * class reads the key but never writes it.
     */
    private static final String FIRST_TIME_USE = "first_time_use";
    /**
     * Set just before the settings page opens and cleared in onResume. Only a return from that
     * page repeats the request.
     */
    private boolean mReturningFromSettings;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://权限被拒绝，提示去设置中手动开启
                    // Choosing "去设置" opens the app's details page in system settings. Choosing
                    // "退出" finishes this screen without reaching any main screen.
                    new AlertDialog.Builder(PermissionActivity.this)
                            .setIcon(R.drawable.ic_launcher)
                            .setMessage("部分权限被禁止了，需要手动开启后才能正常使用")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    Intent intent = getAppDetailSettingIntent(PermissionActivity.this);
                                    mReturningFromSettings = true;
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("退出", new DialogInterface.OnClickListener() {//添加退出按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//响应事件
                                    finish();
                                }
                            }).show();
                    break;
                case 1://申请权限
                    // All seven permissions are requested in one call. The no-arg
                    // onPermissionGranted is the path that leaves this screen.
                    PermissionUtil.getInstance().request(PermissionActivity.this, new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new PermissionResultCallBack() {
                        @Override
                        public void onPermissionGranted() {
                            // Reads the same first-use flag as initView to choose the next screen.
                            // finish() removes this screen, so Back does not return to it.
                            boolean isFirst = SharedPreferences.getInstance().getBoolean(FIRST_TIME_USE, true);
                            if (isFirst) {
                                SplashActivity.startActivity(PermissionActivity.this);
                            } else {
                                MainActivity.startActivity(PermissionActivity.this);
                            }
                            finish();
                        }

                        @Override
                        public void onPermissionDenied(String... deniedPermission) {
                            ToastUtil.showMessage("部分权限被禁止需要手动开启");
                            // Both denial callbacks send message 0, so a plain denial and a
                            // rationale case end in the same settings dialog.
                            mHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onRationalShow(String... deniedPermission) {
                            ToastUtil.showMessage("部分权限被禁止需要手动开启");
                            mHandler.sendEmptyMessage(0);
                        }

                        // The per-permission overload is left empty. The no-arg overload does all
                        // the routing.
                        @Override
                        public void onPermissionGranted(String... permission) {
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        boolean isFirst = SharedPreferences.getInstance().getBoolean(FIRST_TIME_USE, true);
        if (isFirst) {//服务协议框
            // The agreement dialog receives mHandler. What it sends is decided inside that dialog.
            new ServiceAgreementAlertDialog(this, mHandler).show();
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReturningFromSettings) {
            mReturningFromSettings = false;
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 提供“应用信息”页的Intent
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        // NEW_TASK is added because the method accepts any Context, and starting an activity from
        // a non-Activity context needs that flag.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the application-details settings action with a "package:" URI. API 8
        // and earlier open the Settings app's InstalledAppDetails class with the package name as
        // an extra. Together the two branches cover every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }
}
