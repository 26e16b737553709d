/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapView (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地图视图(可写在布局里). 不绘制底图; 标注、定位点与信息窗口作为子View放在各自经纬度对应的位置,
 * 点击标注调用OnMarkerClickListener, 点击空白处调用OnMapClickListener.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap;
    private boolean mZOrderMediaOverlay;
    private boolean mResumed;
    private boolean mDestroyed;
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMap = new BaiduMap(this);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xF0));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * This only sets a flag in this stub; the SDK resumes its map rendering here.
     */
    public void onResume() {
        mResumed = true;
    }

    /**
     * This only clears the flag; the SDK pauses its map rendering here.
     */
    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mDestroyed = true;
        removeAllViews();
    }

    public boolean isResumed() {
        return mResumed;
    }

    /**
     * The value is stored but never read in this stub; the SDK uses it to set the z-order of its
     * drawing surface.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mZOrderMediaOverlay = isMediaOverlay;
    }

    /**
     * This is empty in this stub, whereas the SDK shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * This is empty here; the SDK shows or hides its scale bar.
     */
    public void showScaleControl(boolean show) {
    }

    /** 子View的位置参数: 经纬度 + 纵向偏移(像素, 负数向上) */
    static class OverlayParams extends FrameLayout.LayoutParams {
        final LatLng position;
        final int yOffset;
        final boolean centered;

        OverlayParams(LatLng position, int yOffset, boolean centered) {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.position = position;
            this.yOffset = yOffset;
            this.centered = centered;
        }
    }

    /** 按BaiduMap当前的覆盖物重建子View */
    void rebuildOverlayViews() {
        if (mDestroyed) {
            return;
        }
        removeAllViews();
        MyLocationData data = mMap.myLocationData();
        if (data != null) {
            MyLocationConfiguration config = mMap.myLocationConfiguration();
            View dot;
            if (config != null && config.customMarker != null) {
                dot = iconView(config.customMarker);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.rgb(0x2F, 0x80, 0xED));
                circle.setSize(24, 24);
                ImageView iv = new ImageView(getContext());
                iv.setImageDrawable(circle);
                dot = iv;
            }
            addView(dot, new OverlayParams(new LatLng(data.latitude, data.longitude), 0, true));
        }
        List<Overlay> overlays = new ArrayList<Overlay>(mMap.overlays());
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.getZIndex() < b.getZIndex() ? -1 : (a.getZIndex() == b.getZIndex() ? 0 : 1);
            }
        });
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker) || !overlay.isVisible()) {
                continue;
            }
            final Marker marker = (Marker) overlay;
            View view = iconView(marker.getIcon());
            view.setClickable(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMap.dispatchMarkerClick(marker);
                }
            });
            addView(view, new OverlayParams(marker.getPosition(), 0, false));
        }
        InfoWindow infoWindow = mMap.getInfoWindow();
        if (infoWindow != null && infoWindow.mView != null) {
            if (infoWindow.mView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) infoWindow.mView.getParent()).removeView(infoWindow.mView);
            }
            addView(infoWindow.mView, new OverlayParams(infoWindow.mPosition, infoWindow.mYOffset, false));
        }
    }

    private View iconView(BitmapDescriptor icon) {
        ImageView iv = new ImageView(getContext());
        if (icon != null) {
            if (icon.mBitmap != null) {
                iv.setImageBitmap(icon.mBitmap);
            } else if (icon.mResId != 0) {
                iv.setImageResource(icon.mResId);
            }
        }
        return iv;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = mMap.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof OverlayParams)) {
                continue;
            }
            OverlayParams lp = (OverlayParams) child.getLayoutParams();
            Point p = projection.toScreenLocation(lp.position);
            if (p == null) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // 标注与信息窗口以底边中点对准坐标, 定位点以中心对准
            int l = p.x - w / 2;
            int t = (lp.centered ? p.y - h / 2 : p.y - h) + lp.yOffset;
            child.layout(l, t, l + w, t + h);
        }
    }

    /**
     * Only taps that stay within the touch slop are handled, as map clicks; unlike the SDK, drags
     * and pinches neither move nor zoom the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    mMap.dispatchMapClick(new Point((int) event.getX(), (int) event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
