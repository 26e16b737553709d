/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapStatusUpdate (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 一次地图状态变化, 由MapStatusUpdateFactory创建 */
public final class MapStatusUpdate {

    private final MapStatus mStatus;
    private final LatLng mTarget;
    private final Float mZoomTo;
    private final float mZoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, Float zoomTo, float zoomBy) {
        mStatus = status;
        mTarget = target;
        mZoomTo = zoomTo;
        mZoomBy = zoomBy;
    }

    /** 作用于当前状态后的新状态 */
    MapStatus applyTo(MapStatus current) {
        LatLng target = current.target;
        float zoom = current.zoom;
        float rotate = current.rotate;
        float overlook = current.overlook;
        if (mStatus != null) {
            if (mStatus.target != null) {
                target = mStatus.target;
            }
            if (!Float.isNaN(mStatus.zoom)) {
                zoom = mStatus.zoom;
            }
            rotate = mStatus.rotate;
            overlook = mStatus.overlook;
        }
        if (mTarget != null) {
            target = mTarget;
        }
        if (mZoomTo != null) {
            zoom = mZoomTo;
        }
        zoom += mZoomBy;
        zoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
        return new MapStatus(target, zoom, rotate, overlook);
    }
}
