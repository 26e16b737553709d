/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapPoi (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 地图上的兴趣点 */
public final class MapPoi {

    private final String mName;
    private final LatLng mPosition;
    private final String mUid;

    public MapPoi(String name, LatLng position, String uid) {
        mName = name;
        mPosition = position;
        mUid = uid;
    }

    public String getName() {
        return mName;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getUid() {
        return mUid;
    }
}
