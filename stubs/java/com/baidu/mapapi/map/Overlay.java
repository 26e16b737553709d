/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Overlay (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

/** 地图覆盖物 */
public abstract class Overlay {

    final BaiduMap mMap;
    int mZIndex;
    Bundle mExtraInfo;
    boolean mVisible = true;

    Overlay(BaiduMap map) {
        mMap = map;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mMap.refresh();
    }

    /** 从地图上移除 */
    public void remove() {
        mMap.removeOverlay(this);
    }
}
