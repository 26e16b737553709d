/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BaiduMap (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器(由MapView.getMap()取得). 保存覆盖物、定位图层数据、地图状态与信息窗口,
 * 标注与信息窗口以子View的形式放在MapView上; 点击标注/地图时调用相应的监听.
 */
public class BaiduMap {

    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 21f;

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mMapView;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    /** 初始中心: 北京, 12级 */
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f, 0f, 0f);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;
    private InfoWindow mInfoWindow;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        refresh();
    }

    /** 当前的覆盖物 */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(mOverlays);
    }

    /** 清除所有覆盖物和信息窗口 */
    public void clear() {
        mOverlays.clear();
        mInfoWindow = null;
        refresh();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
        refresh();
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
        refresh();
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    /**
     * In this stub the type is only stored, because no base map is drawn; the Baidu SDK switches
     * the displayed map layer.
     */
    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * This is only stored here; the SDK draws a traffic layer over the map when it is enabled.
     */
    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        refresh();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        refresh();
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
        refresh();
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mMyLocationConfiguration;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * In this stub the change applies at once, with no animation, unlike the SDK.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * The duration is ignored and the status jumps at once in this stub, whereas the SDK animates
     * the change over durationMs.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus newStatus = update.applyTo(mStatus);
        OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mStatus, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        }
        mStatus = newStatus;
        refresh();
        if (listener != null) {
            listener.onMapStatusChange(newStatus);
            listener.onMapStatusChangeFinish(newStatus);
        }
    }

    public Projection getProjection() {
        return new Projection(mStatus, mMapView.getWidth(), mMapView.getHeight());
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    /** 点击了地图上的屏幕点 */
    void dispatchMapClick(Point point) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(getProjection().fromScreenLocation(point));
        }
    }

    /** 点击了标注 */
    boolean dispatchMarkerClick(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    List<Overlay> overlays() {
        return mOverlays;
    }

    MyLocationData myLocationData() {
        return mMyLocationEnabled ? mMyLocationData : null;
    }

    MyLocationConfiguration myLocationConfiguration() {
        return mMyLocationConfiguration;
    }

    void refresh() {
        mMapView.rebuildOverlayViews();
    }
}
