/*
 * Shows work-log entries as map markers and lets the user narrow them to one person by real name.
 * A WorkLogRoot arrives serialized in a Bundle nested inside the intent; initView reads it, keeps
 * its list in worklogs and draws it through addInfosOverlay. Tapping a marker reads back the
 * WorkLog stored on it, floats a name label above it and fills the bottom panel through popupInfo,
 * while tapping empty map hides both again. onResume attaches a fresh location listener to the
 * application's shared LocationService and onPause detaches it and stops the service, so the
 * user's own position is tracked only while the screen is visible. setListener uses mBaiduMap and
 * iv_operate, so initView must run before it.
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.model.WorkLog;
import net.drarorel.digitalroom_jiuyuan.model.WorkLogRoot;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 *	工作轨迹
 */
public class WorkLogTrackActivity extends AppBaseActivity implements View.OnClickListener{

    private ImageView iv_operate;
    private LinearLayout layout_search;
    private ImageView btn_search;
    private EditText et_njy;
    private EditText et_search_content;

    /**
     * Wraps the WorkLogRoot in an inner Bundle under "worklogroot" and puts that Bundle under
     * "bworklogroot". initView reads both keys back, so renaming either one has to be done in both
     * places.
     */
    public static void startActivity(Context context,WorkLogRoot worklogroot) {
        Intent intent = new Intent(context, WorkLogTrackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("worklogroot", worklogroot);
        intent.putExtra("bworklogroot", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zhidaotrack);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("工作轨迹");
        mMapView = (MapView) findViewById(R.id.bmapView);

        mMarkerInfoLy = (RelativeLayout) findViewById(R.id.id_marker_info);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        // The search icon is reused as the operate button, which toggles and submits the name
        // search in onClick.
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.search_iv);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        et_njy = (EditText) findViewById(R.id.et_njy);
        et_search_content = (EditText) findViewById(R.id.et_search_content);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setTrafficEnabled(true);

        // 开启定位图层
        mMapView.setZOrderMediaOverlay(true);
        mBaiduMap.setMyLocationEnabled(true);
        // One green icon is shared by every marker, so it must exist before addInfosOverlay runs
        // below.
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.maker_green);


        // A null worklogroot leaves worklogs null and draws no markers.
        Bundle bundle=getIntent().getBundleExtra("bworklogroot");
        WorkLogRoot worklogroot = (WorkLogRoot) bundle.getSerializable("worklogroot");
        if(worklogroot != null){
            worklogs = worklogroot.getData();
            addInfosOverlay(worklogs);
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        // Both click listeners read mBaiduMap and mMarkerInfoLy, which initView has already set.
        initMarkerClickEvent();
        initMapClickEvent();
    }

    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    private LocationService mLocationService;
    private LocationClient mLocationClient;
    private MyLocationListener mListener;
    /**
     * True until the first navigateTo call has centered and zoomed the map on the user.
     */
    boolean ifFrist = true;
    private int mXDirection;
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    private TextView tv_title;

    private BitmapDescriptor mIconMaker;
    private RelativeLayout mMarkerInfoLy;
    /**
     * The full list from the intent. Searches build a separate filtered list and never replace
     * this one, so every new search looks at all entries again.
     */
    private List<WorkLog> worklogs;
    private volatile boolean isFristLocation = true;
    @Override
    protected void onDestroy() {
        // 退出时销毁地图
        super.onDestroy();
        // The map view keeps native resources and must be destroyed together with the activity.
        mMapView.onDestroy();
    }

    /**
     * 初始化地图点击事件
     */
    private void initMapClickEvent() {
        this.mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            /**
             * 地图点击事件处理
             */
            @Override
            public void onMapClick(LatLng latLng) {
                // Undoes both things a marker click shows: the bottom panel and the floating
                // label.
                mMarkerInfoLy.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * Clears every overlay, then adds one marker for each entry whose latitude and longitude
     * strings are neither null nor empty, and stores the WorkLog on the marker under "info" for
     * onMarkerClick. Entries whose numbers fail to parse are skipped by the catch, so the rest
     * still get markers. The map is then zoomed to 10 and centered on latLng, which still holds
     * the last position that parsed. For example, with A at 30.5,114.3, B with an empty latitude
     * and C with "abc", only A gets a marker and the map centers on A.
     */
    public void addInfosOverlay(List<WorkLog> worklogs) {
        mBaiduMap.clear();
        LatLng latLng = null;
        Marker marker = null;
        OverlayOptions options;
        Pattern p = Pattern.compile(".[0-9]");

        for (WorkLog worklog : worklogs) {
            // Coordinates are kept as strings, so blank values are filtered out before parsing.
            if(worklog.getLatitude() != null &&
                    worklog.getLongitude() != null &&
                    !worklog.getLatitude().equals("") &&
                    !worklog.getLongitude().equals("")){
                try {
                    // 位置
                    latLng = new LatLng(Double.parseDouble(worklog.getLatitude()),
                            Double.parseDouble(worklog.getLongitude()));
                    // 图标
                    options = new MarkerOptions().position(latLng).icon(mIconMaker).zIndex(5);
                    marker = (Marker) mBaiduMap.addOverlay(options);
                    Bundle extraInfo = new Bundle();
                    extraInfo.putSerializable("info", worklog);
                    marker.setExtraInfo(extraInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Zoom is applied first, then the center update at the next step moves the map while
        // keeping that zoom level.
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(10)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);

        mBaiduMap.setMapStatus(u);
    }

    /**
     * 初始化标记点击事件
     */
    private void initMarkerClickEvent() {
        // 对Marker的点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The "info" extra is the WorkLog attached to this marker by addInfosOverlay.
                WorkLog worklog = (WorkLog) marker.getExtraInfo().get("info");
                InfoWindow mInfoWindow = null;
                TextView location = new TextView(getApplicationContext());
                location.setBackgroundResource(R.drawable.location_tips);
                location.setPadding(30, 20, 30, 50);
                location.setTextColor(Color.WHITE);
                // The label shows the real name on one line and the work place on the next.
                location.setText(worklog.getRealName() + "\n" + worklog.getWorkPlace());

                final LatLng ll = marker.getPosition();
                // Turns the marker position into a screen point, moves it up 47 px and turns it
                // back into a map position, so the label sits above the icon. For example, a
                // marker drawn at screen point (500, 800) gets its label anchored at (500, 753),
                // and the -77 y offset then lifts it further.
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                p.y -= 47;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                mInfoWindow = new InfoWindow(location, llInfo, -77);
                mBaiduMap.showInfoWindow(mInfoWindow);
                mMarkerInfoLy.setVisibility(View.VISIBLE);
                popupInfo(mMarkerInfoLy,worklog );
                // Returning true marks the click as handled after the label and panel are shown.
                return true;

            }
        });
    }

    /**
     * Caches the panel's three TextViews as the panel's tag, so findViewById runs only on the
     * first popup.
     */
    private class ViewHolder {
        TextView infoName;
        TextView infoDistance;
        TextView infoZan;
    }

    /**
     * 弹出Marker信息
     *
     */
    protected void popupInfo(RelativeLayout markerInfoLy, WorkLog worklog) {
        // The first call builds and tags the holder, and later calls reuse the tag. Work place
        // goes into infoDistance, title into infoName and content into infoZan.
        ViewHolder viewHolder = null;
        if (markerInfoLy.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.infoName = (TextView) markerInfoLy.findViewById(R.id.info_name);
            viewHolder.infoDistance = (TextView) markerInfoLy.findViewById(R.id.info_distance);
            viewHolder.infoZan = (TextView) markerInfoLy.findViewById(R.id.info_zan);
            // Lets long work content scroll inside its fixed-size text view.
            viewHolder.infoZan.setMovementMethod(ScrollingMovementMethod.getInstance());
            markerInfoLy.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) markerInfoLy.getTag();

        viewHolder.infoDistance.setText(worklog.getWorkPlace());
        viewHolder.infoName.setText(worklog.getWorkTitle());
        viewHolder.infoZan.setText(worklog.getWorkContent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // A new listener is created on every resume. mListener always holds the one that was just
        // registered, which is the one onPause unregisters.
        mListener = new MyLocationListener();
        // -----------location config ------------
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        // 获取locationservice实例
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        // 注册监听
        mLocationService.registerListener(mListener);
        mLocationService.start();// 定位SDK

    }


    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
        // Unregisters before stopping so the shared service stops calling into this paused screen.
        mLocationService.unregisterListener(mListener);
        mLocationService.stop();
    }

    /**
     * 实现实位回调监听
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location != null && mMapView != null){
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mCurrentAccracy = location.getRadius();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                mCurrentLantitude = location.getLatitude();
                mCurrentLongitude = location.getLongitude();
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);
            }
        }
    }

    /**
     * Only the first call animates to the position and zooms in by 5 levels. Later calls just move
     * the location dot, because ifFrist becomes false.
     */
    private void navigateTo(Location location) {
        if (ifFrist) {
            // 移动到我的位置
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(update);
            update = MapStatusUpdateFactory.zoomBy(5f);
            mBaiduMap.animateMapStatus(update);
            ifFrist = false;
        }
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(location.getLatitude());
        builder.longitude(location.getLongitude());
        // 设置定位数据
        MyLocationData locationData = builder.build();
        mBaiduMap.setMyLocationData(locationData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // One button serves two steps: if the field is hidden, the click opens it empty; if it
            // is showing, the click hides it and runs the search.
            case R.id.iv_operate:
                if (et_search_content.isShown()) {
                    et_search_content.setVisibility(View.GONE);
                    List<WorkLog> searchworklog = new ArrayList<>();
                    for(int i = 0; i < worklogs.size(); i++){
                        // The match is exact and case-sensitive with no trimming, so "abc " with a
                        // trailing space does not match "abc".
                        if(et_search_content.getText().toString().equals(worklogs.get(i).getRealName())){
                            searchworklog.add(worklogs.get(i));
                        }
                    }
                    // With no match the map keeps its markers and the typed text stays in the now
                    // hidden field.
                    if(searchworklog.size() == 0){
                        ToastUtil.showMessage("未找到该农技员信息");
                    }else{
                        // Hides the keyboard if it is open; a closed keyboard stays closed.
                        toggleInput();
                        // Redraws only the matching entries. worklogs is left intact, so the next
                        // search still covers everyone.
                        addInfosOverlay(searchworklog);
                        et_search_content.setText("");
                        et_search_content.setHint(getString(R.string.et_njy));
                    }
                }
                else {
                    et_search_content.setVisibility(View.VISIBLE);
                    et_search_content.setText("");
                    et_search_content.setHint(getString(R.string.et_njy));
                }
                break;
        }
    }
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
