/*
 * Shows a list of guidance records as markers on a map and lets the user narrow them by name. The
 * records arrive serialized inside a Bundle built by startActivity, and initView hands them to
 * addInfosOverlay, which places one marker per record that has coordinates and attaches the record
 * to that marker. Tapping a marker shows a floating info window and fills the bottom panel through
 * popupInfo, and tapping empty map hides both. Location updates are registered with the
 * application's LocationService in onResume and removed in onPause, and MyLocationListener feeds
 * each fix into the map's my-location layer. Both search paths filter the full record list by
 * exact name and redraw only the matches.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.model.Zhidaojilu;
import net.drarorel.digitalroom_jiuyuan.model.ZhidaojiluRoot;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class ZhidaoTrackActivity extends AppBaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private ImageView iv_operate;
    private EditText et_search_content;
    MapView mMapView = null;
    /**
     * Full record list from the launching intent; searches build new filtered lists and never
     * replace this one, so each search runs against the original set.
     */
    private List<Zhidaojilu> zhidaojilus;

    BaiduMap mBaiduMap = null;
    /**
     * Read only by navigateTo: while true, the next call centers and zooms the map, then it is
     * cleared.
     */
    boolean ifFrist = true;
    private BitmapDescriptor mIconMaker;
    //定位相关
    private LocationClient mLocationClient;
    private MyLocationListener mListener;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Coordinates and accuracy below are written by MyLocationListener on each fix and stay 0.0
     * until the first fix arrives.
     */
    private volatile boolean isFristLocation = true;
    private float mCurrentAccracy;
    /**
     * Passed as the heading of the location data; it stays at its default of 0 unless assigned.
     */
    private int mXDirection;
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private LocationService mLocationService;

    /**
     * Bottom detail panel, shown on marker click and hidden on map click; its tag caches a
     * ViewHolder.
     */
    private RelativeLayout mMarkerInfoLy;

    /**
     * Caches the panel's three TextViews so popupInfo looks them up only on its first call.
     */
    private class ViewHolder {
        TextView infoDistance;
        TextView infoName;
        TextView infoZan;
    }

    /**
     * Receives fixes from LocationService once registered in onResume, and pushes each one into
     * the map's my-location layer.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes can arrive without a location, or before the map view is set; both are
            // ignored.
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mXDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            // Kept in fields so other methods can read the latest fix, such as the log line in
            // addInfosOverlay.
            mCurrentAccracy = location.getRadius();
            mBaiduMap.setMyLocationData(locData);
            mCurrentLantitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();

            //设置定位图标
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.navi_map_gps_locked);

            // The configuration is rebuilt on every fix, with direction display enabled and the
            // locked GPS icon.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);

        }
    }

    /**
     * Nests the record root in a Bundle under "zhidaojiluroot", then puts that Bundle in the
     * intent under "bzhidaojiluroot"; initView reads the same two keys, so they must change
     * together.
     */
    public static void startActivity(Context context, ZhidaojiluRoot zjroot) {
        Intent intent = new Intent(context, ZhidaoTrackActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("zhidaojiluroot", zjroot);
        intent.putExtra("bzhidaojiluroot", mbundle);
        context.startActivity(intent);
    }



    @Override
    protected void initView() {

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_zhidaotrack);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("指导轨迹");
        mMapView=(MapView) findViewById(R.id.bmapView);
        mMarkerInfoLy = (RelativeLayout) findViewById(R.id.id_marker_info);

        iv_operate=(ImageView)findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        et_njy=(EditText)findViewById(R.id.et_njy);


        // 开启交通图
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setTrafficEnabled(true);
        // Lets the map's surface layer over other surfaces while staying beneath the window's
        // regular views, such as the detail panel.
        mMapView.setZOrderMediaOverlay(true);

        // Without this the location data set by MyLocationListener is not drawn.
        mBaiduMap.setMyLocationEnabled(true);

        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.maker_green);
        Intent intent = getIntent();
        Bundle mbundle = intent.getBundleExtra("bzhidaojiluroot");
        // The outer Bundle is used without a check, so the activity has to be launched through
        // startActivity; only the root inside it may be null, in which case no markers are drawn.
        ZhidaojiluRoot zjroot = (ZhidaojiluRoot) mbundle.getSerializable("zhidaojiluroot");
        if (null != zjroot) {
            zhidaojilus = zjroot.getData();
            addInfosOverlay(zhidaojilus);

        }




    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        initMarkerClickEvent();

        initMapClickEvent();




    }

    @Override
    protected void init() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    private EditText et_njy;

    private LinearLayout layout_search;
    /**
     * 初始化地图单击事件
     */
    private void initMapClickEvent() {
        // Map-level clicks; returning false from onMapPoiClick leaves clicks on points of interest
        // to the map's default handling.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on empty map dismisses both the panel and the info window opened by a
                // marker click.
                mMarkerInfoLy.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();

            }
        });
    }
    private ImageView btn_search;

    /**
     * Clears every overlay first, so a search result replaces the previous markers instead of
     * adding to them. A record gets a marker only if both coordinate strings are non-null,
     * non-empty and parse as doubles; a parse failure is caught and that record is skipped. The
     * map then zooms to level 4 and centers on the last marker placed. For records A (valid), B
     * ("abc"), C (valid), markers go on A and C and the map centers on C.
     */
    public void addInfosOverlay(List<Zhidaojilu> infos) {
        mBaiduMap.clear();
        LatLng latLng = null;

        MarkerOptions overlayOptions;
        Pattern p = Pattern.compile(".[0-9]");
        for (Zhidaojilu info : infos) {
            LogUtil.e("listen1212", "mCurrentLongitude:" + mCurrentLongitude + " " + mCurrentLantitude + " info getLatitude:" + info.getLatitude() + " getLongitude:" + info.getLongitude());


            if (null != info.getLatitude() && null != info.getLongitude()&&!info.getLatitude().equals("")&&!info.getLongitude().equals("")) {
                try {
                    // Parsing happens before the assignment, so a failed record leaves latLng
                    // pointing at the previous valid marker.
                    latLng = new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
                    overlayOptions = new MarkerOptions().position(latLng)
                            .icon(mIconMaker).zIndex(5);
                    Marker marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    // The click handler reads the record back from this Bundle under the key
                    // "info", so the two keys must match.
                    marker.setExtraInfo(bundle);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }
        // Zoom is applied first and the center second; each update changes only its own property.
        MapStatus mapStatus1 = new MapStatus.Builder().zoom(4).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus1);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(mapStatusUpdate);

    }

    /**
     * 初始化标注点击事件
     */
    private void initMarkerClickEvent() {
        // 对Marker的点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //获得marker中的数据
                Zhidaojilu info = (Zhidaojilu) marker.getExtraInfo().get("info");
                //InfoWindow
                TextView tv = new TextView(getApplicationContext());

                tv.setBackgroundResource(R.drawable.location_tips);
                tv.setPadding(30, 20, 30, 50);
                tv.setTextColor(Color.WHITE);

                tv.setText(info.getNjyName()+"\n"+info.getGuideZone());

                LatLng ll = marker.getPosition();

                // The anchor is moved 47 pixels up on screen and converted back to a coordinate,
                // so the window sits above the marker icon; the -77 y offset lifts it further. A
                // marker at screen (300, 500) anchors the window at (300, 453).
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                p.y -= 47;
                LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(p);

                InfoWindow mInfoWindow = new InfoWindow(tv, latLng, -77);

                mBaiduMap.showInfoWindow(mInfoWindow);



                mMarkerInfoLy.setVisibility(View.VISIBLE);
                popupInfo(mMarkerInfoLy, info);
                // Returning true consumes the click, so the map does not also run its own
                // marker-click behavior.
                return true;
            }
        });
    }

    /**
     * 弹窗显示Marker信息
     */
    protected void popupInfo(RelativeLayout mMarkerLy, Zhidaojilu info) {

        // The tag is null only on the first call; the holder created here is reused on every later
        // marker click.
        if (mMarkerLy.getTag() == null) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.infoName = (TextView) mMarkerLy
                    .findViewById(R.id.info_name);
            viewHolder.infoDistance = (TextView) mMarkerLy
                    .findViewById(R.id.info_distance);
            viewHolder.infoZan = (TextView) mMarkerLy
                    .findViewById(R.id.info_zan);
            // Lets long guide content scroll inside its TextView.
            viewHolder.infoZan.setMovementMethod(ScrollingMovementMethod.getInstance());
            mMarkerLy.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) mMarkerLy.getTag();
        // The view named infoDistance shows the guide zone, and infoName shows the guide title.
        holder.infoDistance.setText(info.getGuideZone());
        holder.infoName.setText(info.getGuideTitle());
        holder.infoZan.setText(info.getGuideContent());


    }
    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();

        // A new listener is created on each resume, and onPause unregisters that same instance, so
        // every resume must be paired with a pause.
        mListener = new MyLocationListener();
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        //注册监听
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.registerListener(mListener);
        mLocationService.start();// 定位SDK

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
        mLocationService.unregisterListener(mListener);
        mLocationService.stop();
    }
    /**
     * On its first call it centers on the location and zooms in by 5 levels; every call updates
     * the location data.
     */
    private void navigateTo(Location location) {
        if (ifFrist) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            mapStatusUpdate = MapStatusUpdateFactory.zoomBy(5f);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            ifFrist = false;
        }
        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
        locationBuilder.latitude(location.getLatitude());
        locationBuilder.longitude(location.getLongitude());
        MyLocationData myLocationData = locationBuilder.build();
        mBaiduMap.setMyLocationData(myLocationData);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:

                // The operate icon toggles the search field: if the field is visible, this tap
                // runs the search and hides it, otherwise it shows the field empty.
                if (et_search_content.isShown()) {

                    // The field is hidden before matching, whatever the result; after a miss its
                    // text stays until the next tap shows and clears it.
                    et_search_content.setVisibility(View.GONE);
                    List<Zhidaojilu> chaxunjieguo = new ArrayList<>();
                    for (int i = 0; zhidaojilus != null && i < zhidaojilus.size(); i++) {
                        // Matching is exact and case-sensitive with no trimming, so "abc " does
                        // not match "abc"; every record with an equal name is kept, including
                        // duplicates.
                        if (et_search_content.getText().toString().equals(zhidaojilus.get(i).getNjyName())) {
                            chaxunjieguo.add(zhidaojilus.get(i));
                        }
                    }
                    // With no match, the toast is the only effect and the current markers stay.
                    if (chaxunjieguo.size() == 0) {
                        ToastUtil.showMessage("未找到该农技员信息");
                    } else {

                        // Hides the keyboard before redrawing only the matching markers.
                        toggleInput();
                        addInfosOverlay(chaxunjieguo);
                        layout_search.setVisibility(View.GONE);
                        et_search_content.setText("");
                        et_search_content.setHint(getString(R.string.et_njy));
                    }
                } else {
                    et_search_content.setVisibility(View.VISIBLE);
                    et_search_content.setText("");
                    et_search_content.setHint(getString(R.string.et_njy));
                }
                break;

            //搜索农技员信息
            case R.id.btn_search:
                // Same exact-name filter as the operate icon, but it reads et_njy and leaves that
                // field visible after a miss.
                List<Zhidaojilu> chaxunjieguo = new ArrayList<>();
                for (int i = 0; zhidaojilus != null && i < zhidaojilus.size(); i++) {
                    if (et_njy.getText().toString().equals(zhidaojilus.get(i).getNjyName())) {
                        chaxunjieguo.add(zhidaojilus.get(i));
                    }
                }
                if (chaxunjieguo.size() == 0) {
                    ToastUtil.showMessage("未找到该农技员信息");
                } else {

                    toggleInput();
                    addInfosOverlay(chaxunjieguo);
                    layout_search.setVisibility(View.GONE);
                    et_njy.setText("");
                    et_njy.setHint(getString(R.string.et_njy));
                }
                break;


            default:
                break;
        }
    }
    /**
     * Uses the decor view's window token, so it works whichever field holds focus.
     */
    private void toggleInput() {
        // Hides the keyboard if it is open; a closed keyboard stays closed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
