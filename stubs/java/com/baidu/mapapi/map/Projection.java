/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Projection (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * 屏幕坐标与经纬度的换算: 以地图当前中心点为视图中心, 墨卡托投影,
 * 每级缩放2倍(第z级时全球宽 256*2^(z-3) 像素).
 */
public final class Projection {

    private final MapStatus mStatus;
    private final int mWidth;
    private final int mHeight;

    Projection(MapStatus status, int width, int height) {
        mStatus = status;
        mWidth = width;
        mHeight = height;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, mStatus.zoom - 3);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.0, Math.min(85.0, latitude));
        double rad = Math.toRadians(lat);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double size = worldSize();
        double dx = (latLng.longitude - mStatus.target.longitude) / 360.0 * size;
        double dy = (mercatorY(latLng.latitude) - mercatorY(mStatus.target.latitude)) / (2 * Math.PI) * size;
        return new Point((int) Math.round(mWidth / 2.0 + dx), (int) Math.round(mHeight / 2.0 - dy));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double size = worldSize();
        double lng = mStatus.target.longitude + (point.x - mWidth / 2.0) / size * 360.0;
        double my = mercatorY(mStatus.target.latitude) + (mHeight / 2.0 - point.y) / size * (2 * Math.PI);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(my)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }
}
