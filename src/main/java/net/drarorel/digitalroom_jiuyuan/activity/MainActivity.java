/*
 * Hosts the app's three bottom-bar tabs, checks the server for a newer app version, and logs the
 * current user into the Yuntongxun SDK on every resume when UserDao reports a Henan login.
 * setListener opens the home tab by calling onCheckedChanged directly, so mGroup and
 * mFragmentManager from initView must already be set. loadData fetches version info; a higher
 * versionCode opens a dialog whose buttons store a "no warn" flag and the prompted version code in
 * SharedPreferences. The update button starts DownloadNewVersionProtocol, whose callbacks drive
 * DownLoadApkDialog's progress and then hand the file to installApk.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.huangfei.library.commom.AppManager;
import com.huangfei.library.utils.PackageUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.JiuYuanNewHomeFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MeFragment;
import net.drarorel.digitalroom_jiuyuan.model.VersionInfo;
import net.drarorel.digitalroom_jiuyuan.protocol.DownloadNewVersionProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNewestVersionInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.DownLoadApkDialog;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;
import net.drarorel.digitalroom_jiuyuan.ytx.core.ClientUser;
import net.drarorel.digitalroom_jiuyuan.ytx.ui.SDKCoreHelper;

import okhttp3.Call;

public class MainActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    private View mUpdateReminderView;
    /**
     * Last version info received; onResponse compares against it so a repeated response with the
     * same versionCode does not open a second dialog.
     */
    private VersionInfo mVersionInfo;
    private RadioGroup mGroup;

    private FragmentManager mFragmentManager;
    /**
     * One slot per tab, created on first selection and then reused: 0 home, 1 me, 2 manage.
     */
    private Fragment[] mFragments = new Fragment[3];
    /**
     * -1 means no tab is shown yet, which tells showFragment to add the first fragment without
     * hiding anything.
     */
    private int mIndex = -1;
    private GetNewestVersionInfoProtocol mUpdateVersionProtocol;
    private DownloadNewVersionProtocol mDownloadNewVersionProtocol;

    /**
     * The same id is used for notify and cancel, so each progress update replaces the one
     * notification instead of stacking new ones.
     */
    private static final int APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID = 35433;
    /**
     * Set in initView and cleared in onDestroy, so getInstance returns null once this activity is
     * gone.
     */
    private static MainActivity instance;
    public static boolean mOpening;

    private DownLoadApkDialog downLoadApkDialog;

    private static final String CURVERSION = "currentversion";
    /**
     * Preference key for the "don't remind again" checkbox; CURVERSION holds the versionCode last
     * shown in the update dialog.
     */
    private static final String NOUPDATEWARN = "on_update_warn";
    // 标识是否勾选不再提醒
    private boolean isupdatewarn = false;
    /**
     * Read once in initView, so changes to the stored flag during this session take effect only on
     * the next launch.
     */
    private boolean getisupdatewarn = false;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        instance = this;
        mFragmentManager = getSupportFragmentManager();
        mGroup = findViewById(R.id.group);
        mUpdateReminderView = findViewById(R.id.update_reminder);
        downLoadApkDialog = new DownLoadApkDialog(this);
         getisupdatewarn =SharedPreferences.getInstance().getBoolean(NOUPDATEWARN,false);
    }

    /**
     * 登录验证方式
     */
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    @Override
    protected void onResume() {
        super.onResume();
        if (!UserDao.getInstance().isHenanLogin()) {
            return;
        } else {
            // Runs on every resume, not only the first one, so the SDK login is repeated each time
            // the activity returns to the foreground.
            Login();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer MainActivity may already have replaced instance; only clear it if it still
        // points to this one, so the live instance is not nulled.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        mGroup.setOnCheckedChangeListener(this);
        // Calling the listener directly shows the home fragment even though the RadioGroup fires
        // no change event for its initial state.
        onCheckedChanged(mGroup, R.id.foot_bar_home);
    }

    @Override
    protected void loadData() {
        mUpdateVersionProtocol = new GetNewestVersionInfoProtocol(this, new NetWorkCallBack<VersionInfo>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(VersionInfo result) {
                // Duplicate responses for the same versionCode end here, before any dialog logic
                // runs.
                if (mVersionInfo != null) {
                    if (mVersionInfo.getVersionCode() == result.getVersionCode()) {
                        return;
                    }
                }
                mVersionInfo = result;
                if (mVersionInfo != null) {
                    int versionCode = PackageUtils.getVersionCode();
                    int newVersionCode = mVersionInfo.getVersionCode();
                    // Example: installed 5, server 6 shows the dialog unless the flag was saved as
                    // true and CURVERSION already holds 6. In that case the dialog is skipped
                    // until the server reports 7.
                    if (newVersionCode > versionCode) {
                        if (!getisupdatewarn) {
                            showUpdateVersionDialog(mVersionInfo);
                        } else {
                            int tempVersion = SharedPreferences.getInstance().getInt(CURVERSION, 0);
                            if (tempVersion != newVersionCode) {
                                showUpdateVersionDialog(mVersionInfo);
                            }
                        }
                    }
                }
            }
        });

        // Handles the APK download: errors and success both close the progress dialog first, and
        // success passes the file to installApk.
        mDownloadNewVersionProtocol = new DownloadNewVersionProtocol(this, new NetWorkCallBack<File>() {
            @Override
            public void onError(Call call, Exception e) {
                downLoadApkDialog.dismiss();
                // Only a non-empty exception message is shown, so errors without text close the
                // dialog silently.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MainActivity.this);
                }
            }

            @Override
            public void onResponse(File result) {
                downLoadApkDialog.dismiss();
                installApk(result);
            }

            @Override
            public void inProgress(float progress) {
                // progress is a fraction; 0.42 becomes 42 for the dialog.
                downLoadApkDialog.update((int) (progress * 100));
            }
        });

        mUpdateVersionProtocol.load();
    }


    private void showDownloadingAppNotification(int progress, boolean canel) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (canel) {
            manager.cancel(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID);
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            Notification notification = builder.build();
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_version_download);
            remoteViews.setTextViewText(R.id.tv_percent, progress + "%");
            remoteViews.setInt(R.id.progress, "setProgress", progress);
            notification.contentView = remoteViews;
            manager.notify(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Slot numbers do not follow the button order: the manager tab uses slot 2 and the user
        // tab uses slot 1.
        switch (checkedId) {
            case R.id.foot_bar_home:
                if (mFragments[0] == null) {
                    mFragments[0] = new JiuYuanNewHomeFragment();
                }
                showFragment(mFragments[0], 0);
                break;
            case R.id.foot_bar_manager:
                if (mFragments[2] == null) {
                    mFragments[2] = new ManageFragment();
                }
                showFragment(mFragments[2], 2);
                break;
            case R.id.foot_bar_user:
                if (mFragments[1] == null) {
                    mFragments[1] = new MeFragment();
                }
                showFragment(mFragments[1], 1);
                break;
        }
    }

    /**
     * 启动小程序
     */
    public void startSmallProject(Context context, String path) {
        String appId = "YOUR_WX_APP_ID"; // 填应用AppId
        // A new IWXAPI is created on each call, and the request targets the release build of the
        // mini program at the given path.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        String userName="YOUR_MINI_PROGRAM_ID";
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;      //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void showFragment(Fragment frag, int index) {
        // Reselecting the current tab does nothing, which avoids hiding and showing the same
        // fragment.
        if (mIndex == index) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Fragments are hidden and shown rather than replaced, so each tab keeps its view state. A
        // fragment that is already added implies an earlier tab was shown, so mIndex is valid
        // here.
        if (frag.isAdded()) {
            transaction.hide(mFragments[mIndex]).show(frag).commit();
        } else {
            // This is the first display: there is no previous fragment to hide.
            if (mIndex < 0) {
                transaction.add(R.id.fragment_container, frag).commit();
            } else {
                transaction.hide(mFragments[mIndex]).add(R.id.fragment_container, frag).commit();
            }
        }
        mIndex = index;
    }

    private long mTempTime;

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms exits. For example, presses at t and t+1500 exit,
        // while t+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mTempTime < 2000) {
            super.onBackPressed();
            //友盟统计退出应用
            MobclickAgent.onKillProcess(UIUtils.getContext());
            //结束所有Activity
            AppManager.getAppManager().appExit(UIUtils.getContext());
        } else {
            UIUtils.showToastSafe(R.string.exist_app, this);
            mTempTime = System.currentTimeMillis();
        }
    }

    public void showUpdateVersionDialog(final VersionInfo versionInfo) {
        // The dialog is not cancelable, so it closes only through its two buttons.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);
        dialog.setCancelable(false);

        TextView mNextTime = dialog.findViewById(R.id.tv_next_time);
        TextView mUpdate = dialog.findViewById(R.id.tv_update_immediately);
        TextView updateReminderView = dialog.findViewById(R.id.tv_update_reminder);
        TextView mVersionMessage = dialog.findViewById(R.id.tv_update_content);
        CheckBox mNoWarn= dialog.findViewById(R.id.cb_no_warn);
        // Checking the box only updates the isupdatewarn field; it is saved only when the "next
        // time" button is tapped.
        mNoWarn.setOnCheckedChangeListener(this);
        updateReminderView.setText(getString(R.string.update_reminder, versionInfo.getVersionName()));
        // Strips HTML and breaks lines after ASCII and full-width semicolons, so "a;b" shows as
        // "a;" then "b" on the next line.
        mVersionMessage.setText(Util.stripHtml(versionInfo.getUpdateMessage()).replace(";", ";\n").replace("；", "；\n"));
        // When getIsUpdate is anything but "no", the skip button is hidden and the only way out is
        // to update.
        if(versionInfo.getIsUpdate().equals("no")){
            mNextTime.setVisibility(View.VISIBLE);
        }else{
            mNextTime.setVisibility(View.GONE);
        }
        mNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the flag together with this versionCode is what lets loadData skip this
                // version later when the box was checked.
                SharedPreferences.getInstance().putBoolean(NOUPDATEWARN, isupdatewarn);
                SharedPreferences.getInstance().putInt(CURVERSION, versionInfo.getVersionCode());
                dialog.dismiss();
            }
        });
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the version code is stored here; the no-warn flag is left as it was.
                SharedPreferences.getInstance().putInt(CURVERSION, versionInfo.getVersionCode());
                mDownloadNewVersionProtocol.load(versionInfo.getUrl(), versionInfo.getVersionCode());
                dialog.dismiss();
                // The progress dialog opens after the download starts; the download callbacks
                // update and dismiss it.
                downLoadApkDialog.show();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the no-warn checkbox changes the field; other compound buttons routed here are
        // ignored.
        if (buttonView.getId() == R.id.cb_no_warn) {
            isupdatewarn = isChecked;
        }
    }

    /**
     * 登录到云通讯SDK
     */
    private void Login() {
        // Checked again because Login may be reached by other paths besides onResume.
        if (!UserDao.getInstance().isHenanLogin()) {
            return;
        }
        String loginName = UserDao.getInstance().getHeNanUser().get_username();
        ClientUser clientUser = new ClientUser(loginName);
        clientUser.setUserName(loginName);

        clientUser.setAppKey("YOUR_APP_KEY");
        clientUser.setAppToken("YOUR_APP_TOKEN");

        clientUser.setLoginAuthType(mLoginAuthType);
        // The login name also serves as the password, with NORMAL_AUTH as the auth type.
        clientUser.setPassword(loginName);

        // The client user is registered before the SDK is started with FORCE_LOGIN.
        CCPAppManager.setClientUser(clientUser);
        SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
    }

    /**
     * 安装应用程序
     */
    protected void installApk(File fileInput) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "net.drarorel.digitalroom_jiuyuan.fileProvider", fileInput);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(fileInput), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
