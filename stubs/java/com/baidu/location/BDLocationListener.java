/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.BDLocationListener (not available here), written from the app's calls.
 * Locations come from Android's LocationManager (last known position) and Geocoder; coordinates are as Android gives them.
 */
package com.baidu.location;

/** 定位结果回调(在主线程) */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
