/*
 * Wraps one Baidu LocationClient built in the constructor with a cached default option of high
 * accuracy, bd09ll coordinates and a single fix. Callers register a listener, call start(), and
 * when done unregister it and call stop(); start and stop check isStarted under a shared lock, so
 * repeating either call does nothing extra.
 */
package net.drarorel.digitalroom_jiuyuan.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装（普通类，不是 Android Service）。全应用共用一个 LocationClient，
 * 由 FarmApplication 创建；界面注册监听后 start()，拿到结果或离开时 unregisterListener() 再 stop()。
 */
public class LocationService {
    private final Object mLock = new Object();
    private LocationClient mClient;
    private LocationClientOption mOption;

    public LocationService(Context context) {
        synchronized (mLock) {
            if (mClient == null) {
                mClient = new LocationClient(context);
                mClient.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * Returns false and registers nothing for a null listener, so callers can tell the call was
     * ignored.
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        mClient.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；定位进行中时先停止再设置。
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // After this the client stays stopped even if it was running; start() must be called again
        // to use the new option.
        if (mClient.isStarted()) {
            mClient.stop();
        }
        mClient.setLocOption(option);
        return true;
    }

    /**
     * 默认参数：高精度、百度经纬度坐标(bd09ll)、单次定位、需要地址和位置描述。
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so every call returns the same object and changes made to it by a
        // caller show in later calls.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(0);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (mLock) {
            if (mClient != null && !mClient.isStarted()) {
                mClient.start();
            }
        }
    }

    public void stop() {
        synchronized (mLock) {
            if (mClient != null && mClient.isStarted()) {
                mClient.stop();
            }
        }
    }
}
