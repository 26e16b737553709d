/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.LocationClientOption (not available here), written from the app's calls.
 * Locations come from Android's LocationManager (last known position) and Geocoder; coordinates are as Android gives them.
 */
package com.baidu.location;

/** 定位参数 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    /**
     * Stored and copied but read by nothing in this stub, while Baidu's SDK uses the mode to
     * choose its positioning sources.
     */
    private LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    private String mCoorType = "gcj02";
    private int mScanSpan;
    private boolean mIsNeedAddress;
    private boolean mIsNeedLocationDescribe;
    private boolean mOpenGps;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        mLocationMode = other.mLocationMode;
        mCoorType = other.mCoorType;
        mScanSpan = other.mScanSpan;
        mIsNeedAddress = other.mIsNeedAddress;
        mIsNeedLocationDescribe = other.mIsNeedLocationDescribe;
        mOpenGps = other.mOpenGps;
    }

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public LocationMode getLocationMode() {
        return mLocationMode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public String getCoorType() {
        return mCoorType;
    }

    /** 连续定位的间隔(毫秒); 小于1000时只定位一次 */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return mIsNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        mIsNeedLocationDescribe = isNeedLocationDescribe;
    }

    public boolean isNeedLocationDescribe() {
        return mIsNeedLocationDescribe;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public boolean isOpenGps() {
        return mOpenGps;
    }
}
