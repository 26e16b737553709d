/*
 * Runs the app's settings screen. It covers two switches persisted in shared preferences, cache
 * size and clearing, links to other screens, and an optional upgrade. The push switch also resumes
 * or stops the push service. loadData first reads a cached version record and, only when it is
 * newer than the installed build, enables the update row; it then builds the download protocol,
 * whose callbacks drive a progress dialog and launch the package installer.
 * showUpdateVersionDialog ties these together: tapping update shows the progress dialog and starts
 * the download through that protocol.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.PackageUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.VersionInfo;
import net.drarorel.digitalroom_jiuyuan.protocol.DownloadNewVersionProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.DownLoadApkDialog;
import net.drarorel.digitalroom_jiuyuan.widget.switchbutton.SwitchButton;

import okhttp3.Call;

public class SettingActivity extends AppBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final int APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID = 35433;
    private SwitchButton mMessageSettingSwitchButton;
    private SwitchButton mDownloadImagesSwitchButton;
    private TextView mVersionNameTextView;
    private TextView mVersionUpdateTextView;
    private TextView mCacheSize;
    private DownloadNewVersionProtocol mDownloadNewVersionProtocol;
    private VersionInfo mVersionInfo;
    /**
     * Attached to the update dialog. A back press with repeat count 0 is consumed, which together
     * with setCancelable(false) leaves the dialog's own buttons as the way to close it.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };
    /**
     * Created once in initView and shared by the update button and the download callbacks, which
     * show, update and dismiss it.
     */
    private DownLoadApkDialog downLoadApkDialog;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_more);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        mMessageSettingSwitchButton = (SwitchButton) findViewById(R.id.sb_message_setting);
        mDownloadImagesSwitchButton = (SwitchButton) findViewById(R.id.sb_download_images);
        mCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        mVersionNameTextView = (TextView) findViewById(R.id.tv_version_name);
        mVersionUpdateTextView = (TextView) findViewById(R.id.tv_new_version);
        downLoadApkDialog = new DownLoadApkDialog(SettingActivity.this);
        // Push messages default to on. With no stored value the switch is checked and a stopped
        // push service is resumed, so the service follows the stored setting on each visit.
        if (SharedPreferences.getInstance().getBoolean("message_setting", true)) {
            mMessageSettingSwitchButton.setChecked(true);
            Context context = getApplicationContext();
            if (JPushInterface.isPushStopped(context))
                JPushInterface.resumePush(context);
        } else {
            mMessageSettingSwitchButton.setChecked(false);
        }
        // Image downloading defaults to off. The checked-change listeners are attached only in
        // setListener, so restoring the switches here writes nothing back.
        if (SharedPreferences.getInstance().getBoolean("download_images", false)) {
            mDownloadImagesSwitchButton.setChecked(true);
        } else {
            mDownloadImagesSwitchButton.setChecked(false);
        }
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so the figure is current after returning from other screens;
        // formatFileSize turns the cache directory's byte total into the displayed text.
        File file = new File(FileUtils.getCacheDir());
        String cacheSize = StringUtils.formatFileSize(FileUtils.getTotalSizeOfFile(file));
        mCacheSize.setText(cacheSize);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_recommend_two_dimension_code).setOnClickListener(this);
        findViewById(R.id.rl_suggestion_feedback).setOnClickListener(this);
        TextView meTextView = (TextView) findViewById(R.id.tv_title);
        meTextView.setText(R.string.my_settings);
        mMessageSettingSwitchButton.setOnCheckedChangeListener(this);
        mDownloadImagesSwitchButton.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // checkVersion sets mVersionInfo for a later click on the update row, and the protocol
        // must exist before the update dialog's button calls load on it.
        checkVersion();
        mDownloadNewVersionProtocol = new DownloadNewVersionProtocol(this, new NetWorkCallBack<File>() {
            @Override
            public void onError(Call call, Exception e) {
                downLoadApkDialog.dismiss();
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), SettingActivity.this);
                }
            }

            @Override
            public void onResponse(File response) {
                downLoadApkDialog.dismiss();
                installApk(response);
            }

            @Override
            public void inProgress(float progress) {
                LogUtils.d(progress + "");
                downLoadApkDialog.update((int) (progress * 100));
            }
        });
    }

    private void showDownloadingAppNotification(int progress, boolean isClose) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (isClose) {
            notificationManager.cancel(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID);
        } else {
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            RemoteViews view = new RemoteViews(getPackageName(),
                    R.layout.layout_version_download);
            view.setTextViewText(R.id.tv_percent, progress + "%");
            view.setInt(R.id.progress, "setProgress", progress);
            notification.contentView = view;
            notificationManager.notify(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_about_us:
                AboutUsActivity.startActivity(this);
                break;
            case R.id.rl_recommend_two_dimension_code:
                showTwoDimensionCodeDialog();
                break;
            case R.id.rl_suggestion_feedback:
                SuggestionFeedBackActivity.startActivity(this);
                break;
            // The update row gets this listener only from checkVersion when a newer version is
            // cached, so this case runs only then.
            case R.id.rl_check_for_updates:
                if (mVersionInfo != null) {
                    showUpdateVersionDialog(mVersionInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // The push switch stores its state and at once starts or stops the push service; the image
        // switch only stores its flag.
        if (id == R.id.sb_message_setting) {
            SharedPreferences.getInstance().putBoolean("message_setting", isChecked);
            if (isChecked)
                JPushInterface.resumePush(getApplicationContext());
            else
                JPushInterface.stopPush(getApplicationContext());
        } else if (id == R.id.sb_download_images) {
            SharedPreferences.getInstance().putBoolean("download_images", isChecked);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void showUpdateVersionDialog(final VersionInfo versionInfo) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);
        dialog.setOnKeyListener(keylistener);
        dialog.setCancelable(false);
        TextView nextTime = (TextView) dialog.findViewById(R.id.tv_next_time);
        TextView updateImmediately = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        TextView updateReminder = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        TextView updateContent = (TextView) dialog.findViewById(R.id.tv_update_content);
        updateReminder.setText(getString(R.string.update_reminder, versionInfo.getVersionName()));
        // The update notes are stripped of HTML and broken into lines after every ASCII or
        // full-width semicolon; for example, "a;b" becomes "a;" and "b" on two lines.
        updateContent.setText(Util.stripHtml(versionInfo.getUpdateMessage()).replace(";", ";\n").replace("；", "；\n"));
        CheckBox noWarn = (CheckBox) dialog.findViewById(R.id.cb_no_warn);
        noWarn.setVisibility(View.GONE);
        // Only the value "no" offers the later option. Any other value hides it, and because the
        // dialog is not cancelable, the update button is then the only way out.
        if (versionInfo.getIsUpdate().equals("no")) {
            nextTime.setVisibility(View.VISIBLE);
        } else {
            nextTime.setVisibility(View.GONE);
        }
        nextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        updateImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the download starts so the protocol's
                // inProgress callbacks have something to update; the version code is passed along
                // with the url.
                downLoadApkDialog.show();
                mDownloadNewVersionProtocol.load(versionInfo.getUrl(), versionInfo.getVersionCode());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void installApk(File file) {
        // Hands the downloaded file to the system installer as an APK view intent; NEW_TASK lets
        // it start in its own task.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        // The app's own process is killed right after the installer is launched, so nothing after
        // this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showClearCacheDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_clear_cache);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView clear = (TextView) dialog.findViewById(R.id.tv_clear);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the cache directory and the image loader's cache, then sets the label to
                // zero directly instead of measuring again; onResume measures the directory on the
                // next visit.
                FileUtils.deleteDir(new File(FileUtils.getCacheDir()));
                MyImageLoader.getInstance().clearCache();
                mCacheSize.setText("0B");
                Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showTwoDimensionCodeDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_two_dimension_code);
        dialog.show();
    }

    public void checkVersion() {
        // The version record is read as JSON from a preference; a missing or empty value leaves
        // mVersionInfo null.
        String versionInfoJson = SharedPreferences.getInstance().getString("version_info", null);
        if (!StringUtils.isEmpty(versionInfoJson)) {
            mVersionInfo = new Gson().fromJson(versionInfoJson, VersionInfo.class);
            if (mVersionInfo != null) {
                int versionCode = PackageUtils.getVersionCode();
                // Only a strictly newer cached build enables the row, for example 12 against an
                // installed 11. An equal or older code leaves the row without a click listener and
                // the version labels unchanged.
                if (mVersionInfo.getVersionCode() > versionCode) {
                    findViewById(R.id.rl_check_for_updates).setOnClickListener(this);
                    mVersionUpdateTextView.setVisibility(View.VISIBLE);
                    mVersionNameTextView.setText(mVersionInfo.getVersionName());
                }
            }
        }
    }
}
