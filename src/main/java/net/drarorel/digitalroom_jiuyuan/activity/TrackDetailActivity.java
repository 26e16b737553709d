/*
 * Shows the device's position on a Baidu map, with the located address above it. initView builds
 * the layout in code inside the shared container, and loadData starts the app-wide location
 * service with this listener. Each fix updates the address line and the my-location dot. Only the
 * first fix zooms and centres the map; later fixes move the dot without moving the camera. The
 * MapView lifecycle calls are forwarded from onResume, onPause and onDestroy.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;

/**
 * 轨迹详情：地图上显示当前定位点并移到该处，地图上方显示定位到的地址。
 */
public class TrackDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mAddressView;
    private LocationService mLocationService;
    /**
     * True until the first fix arrives. After that the listener stops recentering, so later fixes
     * do not undo the user's panning.
     */
    private boolean mFirstFix = true;

    private final BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so a fix delivered after that is ignored
            // instead of touching a destroyed map.
            if (location == null || mMapView == null) {
                return;
            }
            mAddressView.setText(TextUtils.isEmpty(location.getAddrStr())
                    ? "当前位置：" + location.getLatitude() + "，" + location.getLongitude()
                    : "当前位置：" + location.getAddrStr());
            // The fix's radius is passed as the accuracy drawn with the location dot.
            mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build());
            if (mFirstFix) {
                mFirstFix = false;
                // Zoom is set first without animation, then the camera animates to the fix, so the
                // first view is centred on the device at zoom 16.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TrackDetailActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_container);
        ((TextView) findViewById(R.id.tv_views_title)).setText("轨迹详情");
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_views_container);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 density-independent pixels to pixels, for example 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mAddressView = new TextView(this);
        mAddressView.setPadding(pad, pad, pad, pad);
        mAddressView.setText("正在定位…");
        content.addView(mAddressView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mMapView = new MapView(this);
        // A height of 0 with weight 1 makes the map take all the height left under the address
        // line.
        content.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        container.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mBaiduMap = mMapView.getMap();
        // The my-location layer has to be on for setMyLocationData to draw the dot; onDestroy
        // turns it off again.
        mBaiduMap.setMyLocationEnabled(true);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The listener never stops the service itself. Only onDestroy unregisters the listener and
        // stops the service.
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.registerListener(mListener);
        mLocationService.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and the service stopped before the map is destroyed, so
        // fixes no longer reach code that uses the map.
        if (mLocationService != null) {
            mLocationService.unregisterListener(mListener);
            mLocationService.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_views_back) {
            finish();
        }
    }
}
