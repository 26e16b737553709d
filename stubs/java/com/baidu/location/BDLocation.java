/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.BDLocation (not available here), written from the app's calls.
 * Locations come from Android's LocationManager (last known position) and Geocoder; coordinates are as Android gives them.
 */
package com.baidu.location;

/**
 * 一次定位的结果. 没有位置时getLocType()为TypeCriteriaException(62),
 * 经纬度为Double.MIN_VALUE, 地址各项为null.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeCacheLocation = 65;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int mLocType = TypeCriteriaException;
    private double mLatitude = Double.MIN_VALUE;
    private double mLongitude = Double.MIN_VALUE;
    private float mRadius;
    private float mDirection = -1;
    private float mSpeed;
    private double mAltitude = Double.MIN_VALUE;
    private String mTime;
    private String mCoorType;
    private String mCountry;
    private String mCountryCode;
    private String mProvince;
    private String mCity;
    private String mCityCode;
    private String mDistrict;
    private String mStreet;
    private String mStreetNumber;
    private String mAddrStr;
    private String mLocationDescribe;

    public BDLocation() {
    }

    public int getLocType() {
        return mLocType;
    }

    public void setLocType(int locType) {
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public float getDirection() {
        return mDirection;
    }

    public void setDirection(float direction) {
        mDirection = direction;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public void setAltitude(double altitude) {
        mAltitude = altitude;
    }

    public boolean hasAltitude() {
        return mAltitude != Double.MIN_VALUE;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getCoorType() {
        return mCoorType;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Stays null when filled by this stub's LocationClient, which passes no city code, while
     * Baidu's SDK supplies one.
     */
    public String getCityCode() {
        return mCityCode;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public String getLocationDescribe() {
        return mLocationDescribe;
    }

    public void setLocationDescribe(String describe) {
        mLocationDescribe = describe;
    }

    /** 设置地址各项; addrStr为完整地址 */
    public void setAddress(String country, String countryCode, String province, String city, String cityCode,
                           String district, String street, String streetNumber, String addrStr) {
        mCountry = country;
        mCountryCode = countryCode;
        mProvince = province;
        mCity = city;
        mCityCode = cityCode;
        mDistrict = district;
        mStreet = street;
        mStreetNumber = streetNumber;
        mAddrStr = addrStr;
    }

    public void setAddrStr(String addrStr) {
        mAddrStr = addrStr;
    }

    public boolean hasAddr() {
        return mAddrStr != null;
    }
}
