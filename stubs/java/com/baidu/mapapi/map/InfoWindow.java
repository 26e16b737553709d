/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.InfoWindow (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** 信息窗口: 在某个位置上方显示的View */
public final class InfoWindow {

    final View mView;
    final LatLng mPosition;
    final int mYOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        mView = view;
        mPosition = position;
        mYOffset = yOffset;
    }

    public View getView() {
        return mView;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public int getYOffset() {
        return mYOffset;
    }
}
