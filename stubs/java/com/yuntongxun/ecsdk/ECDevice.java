/*
 * Stand-in for the Yuntongxun (ECSDK) class com.yuntongxun.ecsdk.ECDevice (not available here), written from
 * the app's calls. There is no Yuntongxun server here: initial() succeeds, login() is accepted and reported
 * as CONNECT_FAILED (not connected) to the connect listener, and the device stays OFFLINE. Callbacks run on the
 * main thread.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ECDevice {

    /** 未连接时的错误码 */
    public static final int ERROR_NOT_CONNECTED = 171139;

    public enum ECConnectState {
        CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS
    }

    public enum ECDeviceState {
        ONLINE, OFFLINE
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static boolean sInitialized;
    private static OnECDeviceConnectListener sConnectListener;
    private static ECInitParams sParams;

    private ECDevice() {
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void initial(Context context, final InitListener listener) {
        sInitialized = true;
        if (listener != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        sConnectListener = listener;
    }

    /** 接受登录参数; 连接结果(未连接)报给OnECDeviceConnectListener */
    public static void login(ECInitParams params) {
        sParams = params;
        final OnECDeviceConnectListener listener = sConnectListener;
        if (listener != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectState(ECConnectState.CONNECT_FAILED,
                            new ECError(ERROR_NOT_CONNECTED, "not connected"));
                }
            });
        }
    }

    public static ECInitParams getLoginParams() {
        return sParams;
    }

    public static ECDeviceState getECDeviceOnlineState() {
        return ECDeviceState.OFFLINE;
    }

    public static void logout(final OnLogoutListener listener) {
        sParams = null;
        if (listener != null) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public static void unInitial() {
        sInitialized = false;
        sParams = null;
        sConnectListener = null;
    }
}
