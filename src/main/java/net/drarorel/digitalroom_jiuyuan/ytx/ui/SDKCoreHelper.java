/*
 * Static bridge to the ECDevice call SDK. init initialises the SDK if needed and then logs in with
 * the user held by CCPAppManager, and connection callbacks keep sConnectState current. isConnected
 * combines that field with the SDK's own online state. logout marks the connection failed, forgets
 * the user and asks the SDK to log out. The user must be set before init, because login reads it.
 */
package net.drarorel.digitalroom_jiuyuan.ytx.ui;

import android.content.Context;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;
import net.drarorel.digitalroom_jiuyuan.ytx.core.ClientUser;

/**
 * 云通讯 SDK 的初始化和登录：init 先初始化 SDK，成功后用 CCPAppManager 中的登录用户登录；
 * 连接状态记在这里，呼叫前由 CCPAppManager 查询。
 */
public class SDKCoreHelper {
    private static final String TAG = "SDKCoreHelper";
    /**
     * Starts as failed, so isConnected is false until a connect callback reports success.
     */
    private static ECDevice.ECConnectState sConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
    /**
     * Keeps the mode passed to init for the login step, which may run later from the init
     * callback.
     */
    private static ECInitParams.LoginMode sMode = ECInitParams.LoginMode.AUTO;

    public static void init(Context context, ECInitParams.LoginMode mode) {
        sMode = mode;
        // Set before any asynchronous work, so a status check in between never sees success.
        sConnectState = ECDevice.ECConnectState.CONNECTING;
        // If the SDK is already initialised, login runs straight away instead of waiting for a
        // callback.
        if (ECDevice.isInitialized()) {
            login();
            return;
        }
        ECDevice.initial(context.getApplicationContext(), new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                login();
            }

            @Override
            public void onError(Exception exception) {
                LogUtil.e(TAG, "SDK 初始化失败: " + exception);
                sConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
            }
        });
    }

    private static void login() {
        ClientUser user = CCPAppManager.getClientUser();
        if (user == null) {
            LogUtil.e(TAG, "没有登录用户，不登录云通讯");
            sConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
            return;
        }
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(user.getUserId());
        params.setAppKey(user.getAppKey());
        params.setToken(user.getAppToken());
        params.setPwd(user.getPassword());
        params.setAuthType(user.getLoginAuthType());
        params.setMode(sMode);
        // A validation failure stops here, before any connect listener is registered or login is
        // attempted.
        if (!params.validate()) {
            LogUtil.e(TAG, "云通讯登录参数不完整");
            sConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
            return;
        }
        // The listener is registered before login so that the first connection callbacks are
        // caught.
        ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnect() {
                sConnectState = ECDevice.ECConnectState.CONNECT_SUCCESS;
            }

            @Override
            public void onDisconnect(ECError error) {
                sConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
            }

            @Override
            public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                // Any reported state, including CONNECTING, replaces the stored one.
                sConnectState = state;
                if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                    LogUtil.e(TAG, "云通讯连接失败: " + error);
                }
            }
        });
        ECDevice.login(params);
    }

    /**
     * 是否已连上云通讯（可以发起音视频通话）
     */
    public static boolean isConnected() {
        // Both must agree: the last callback reported success, and the SDK reports the device
        // online.
        return sConnectState == ECDevice.ECConnectState.CONNECT_SUCCESS
                && ECDevice.getECDeviceOnlineState() == ECDevice.ECDeviceState.ONLINE;
    }

    /**
     * 退出云通讯登录。isNotice 为 true 时记录日志。
     */
    public static void logout(boolean isNotice) {
        // The state and user are cleared before the SDK call. That makes isConnected false at
        // once, and a later init cannot log in until a new user is set.
        sConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
        CCPAppManager.setClientUser(null);
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                LogUtil.i(TAG, "已退出云通讯");
            }
        });
        if (isNotice) {
            LogUtil.i(TAG, "logout");
        }
    }
}
