/*
 * Shows goods records as markers on a map and lets the user switch between supply and demand
 * listings near their position. The launch intent supplies the first list, which is drawn in
 * initView. Each radio change fetches a fresh list through the protocol, and its callback replaces
 * znypBeans and redraws through addInfosOverlay. Location fixes from the application-wide service,
 * registered in onResume and released in onPause, store the coordinates that the radio handler
 * sends with each request, and recenter the map on the first fix. Tapping a marker reads the
 * record stored in its bundle, shows an info window and fills the detail panel, from which
 * info_detail opens the detail screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.huangfei.library.utils.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ZnypBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ZnypGetznGoodsListProtocol1;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class ZNYPTrackActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new instance on every radio change, so only the most recent one stays
     * referenced.
     */
    private ZnypGetznGoodsListProtocol1 znypGetznGoodsListProtocol1;
    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    //定位相关
    boolean ifFrist = true;
    //当前位置
    private double mCurrentLantitude;
    /**
     * Both coordinates stay 0 until the first fix reaches MyLocationListener; the radio handler
     * reads a 0 in either one as "no fix yet".
     */
    private double mCurrentLongitude;
    //当前的精度
    private float mCurrentAccracy;
    //弹出窗口
    private RelativeLayout mMarkerInfoLy;
    /**
     * One descriptor, built once in initView, is shared by every marker that addInfosOverlay
     * draws.
     */
    private BitmapDescriptor mIconMaker;
    private LocationClient mLocationClient;

    private LinearLayout layout_search;
    private EditText et_search_content, et_njy;

    //方向值
    private int mXDirection;
    /**
     * Passed with the point icon into a new MyLocationConfiguration on every fix.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Cleared by the first fix in MyLocationListener, so the recentering animation there runs once
     * per activity instance.
     */
    private volatile boolean isFristLocation = true;//只在第一次发生定位

    private ImageView iv_img, btn_search;
    private TextView info_detail, tv_warn, tv_title;

    //请求参数
    private String areaCode = "";
    /**
     * Of these request fields only supplyOrDemand is changed in this class; the rest go to every
     * load call with the values set here.
     */
    private String classCode = "";
    private String status = "1";
    private String title = "";
    private String supplyOrDemand = "供应";
    private String userName = "";

    /**
     * The list currently drawn: first read from the intent, then replaced by each protocol
     * response, and filtered by the name search in onClick.
     */
    private List<ZnypBean> znypBeans;
    /**
     * Record of the last tapped marker, which the info_detail click passes on; it stays null until
     * a marker is tapped.
     */
    private ZnypBean cur_info;
    private LocationService mLocationService;
    private MyLocationListener mListener;
    /**
     * Tracks the radio choice and starts true to match the supply button checked in initView; it
     * is passed to the detail screen.
     */
    private boolean isSupply = true;

    /**
     * 启动页面并传入要在地图上标记的list
     */
    public static void startActivity(Context activity, List<ZnypBean> znypBeans) {
        // The cast means the passed List implementation must be Serializable, such as ArrayList,
        // or the cast throws ClassCastException; initView reads the list back under the same key.
        Intent intent = new Intent(activity, ZNYPTrackActivity.class);
        intent.putExtra("bworklogroot", (Serializable) znypBeans);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_znyptrack);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("附近优品");

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMarkerInfoLy = (RelativeLayout) findViewById(R.id.id_marker_info); // marker info 浮窗

        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        btn_search = (ImageView) findViewById(R.id.btn_search);

        iv_img = (ImageView) findViewById(R.id.iv_img);
        info_detail = (TextView) findViewById(R.id.info_detail);
        et_njy = (EditText) findViewById(R.id.et_njy);

        et_search_content = (EditText) findViewById(R.id.et_search_content);

        //地图初始化
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setTrafficEnabled(true);//显示路况
        mMapView.setZOrderMediaOverlay(true);//把我们自己添加的地图放在最上面
        // Enables the location layer; setMyLocationData calls in navigateTo and the listener only
        // take effect after this.
        mBaiduMap.setMyLocationEnabled(true);

        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.maker);

        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the list that startActivity stored; it is drawn at once, before
            // any network request.
            znypBeans = (List<ZnypBean>) intent.getSerializableExtra("bworklogroot");
            addInfosOverlay(znypBeans);
        }

        RadioGroup group = (RadioGroup) this.findViewById(R.id.radio_group_surorpur);
        // The supply button is checked before the listener is attached, so this initial check
        // sends no request and the intent's list stays on the map.
        group.check(R.id.radio_button_supply);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // A new protocol instance is made on every tab change. Its callback replaces
                // znypBeans and redraws, so the last response to arrive decides the markers.
                znypGetznGoodsListProtocol1 = new ZnypGetznGoodsListProtocol1(new Page.NetWorkCallBack<ZnypBean>() {
                    @Override
                    public void onResponse(List<ZnypBean> list) {
                        znypBeans = list;
                        addInfosOverlay(znypBeans);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
                // Hides the detail panel, since the tapped record may not be in the list that
                // comes back.
                if (mMarkerInfoLy.isShown()) {
                    mMarkerInfoLy.setVisibility(View.GONE);
                }
                //点击radiobutton时获取当前位置
                switch (checkedId) {
                    case R.id.radio_button_pur: {

                        supplyOrDemand = "需求";
                        // A 0 in either coordinate means no fix has arrived, so the saved
                        // coordinates are used instead; a fix at lat 30.5, lon 114.3 skips this
                        // and sends "114.3" then "30.5", longitude before latitude.
                        if (mCurrentLantitude == 0 || mCurrentLongitude == 0) {
                            mCurrentLongitude = Double.parseDouble(SharedPreferences.getInstance().getString("cur_location_long", ""));
                            mCurrentLantitude = Double.parseDouble(SharedPreferences.getInstance().getString("cur_location_lat", ""));
                        }
                        // The response arrives later in the callback above, so the flag set after
                        // this call still precedes any redraw.
                        znypGetznGoodsListProtocol1.load(true, areaCode, classCode, status, title, supplyOrDemand, userName, "" + mCurrentLongitude, "" + mCurrentLantitude);
                        isSupply = false;
                    }
                    break;
                    case R.id.radio_button_supply: {
                        supplyOrDemand = "供应";
                        if (mCurrentLantitude == 0 || mCurrentLongitude == 0) {
                            mCurrentLongitude = Double.parseDouble(SharedPreferences.getInstance().getString("cur_location_long", ""));
                            mCurrentLantitude = Double.parseDouble(SharedPreferences.getInstance().getString("cur_location_lat", ""));
                        }
                        znypGetznGoodsListProtocol1.load(true, areaCode, classCode, status, title, supplyOrDemand, userName, "" + mCurrentLongitude, "" + mCurrentLantitude);
                        isSupply = true;
                    }
                    break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_search.setOnClickListener(this);
        info_detail.setOnClickListener(this);

        //弹出窗口model监听
        initMarkerClickEvent();
        initMapClickEvent();
        //地图状态改变的监听器
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs each activity lifecycle call forwarded, as in onResume and onPause below.
        mMapView.onDestroy();
    }

    //地图点击弹出窗口消失
    private void initMapClickEvent() {
        // A tap on empty map closes both the panel and the info window, while returning false from
        // onMapPoiClick leaves POI taps unconsumed.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //隐藏弹出层
                mMarkerInfoLy.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * clear() first removes earlier markers, so each call shows only the given list. Entries with
     * null or empty coordinate strings are skipped, and a parse failure is caught and logged, so
     * one bad entry never stops the loop. For example, lat "30.59" and lon "114.30" give
     * LatLng(30.59, 114.30), while lat "abc" throws NumberFormatException and that entry is
     * dropped. LatLng takes latitude first, the reverse of the order in the load request.
     */
    public void addInfosOverlay(List<ZnypBean> infos) {
        //先清除图层
        mBaiduMap.clear();

        Pattern pattern = Pattern.compile(".[0-9]");

        //把数据源的点标记
        LatLng latLng;
        for (ZnypBean info : infos) {
            if (info.get_latitude() != null && info.get_longitude() != null && !info.get_latitude().equals("") && !info.get_longitude().equals("")) {
                try { // 经纬度无法解析时跳过该点
                    latLng = new LatLng(Double.parseDouble(info.get_latitude()), Double.parseDouble(info.get_longitude()));
                    OverlayOptions overlayOptions = new MarkerOptions()
                            .position(latLng)  //设置标记的位置
                            .icon(mIconMaker)   //设置标记的图标
                            .zIndex(5);  //设置标记的层次
                    // addOverlay returns an Overlay, and because MarkerOptions were passed the
                    // result is a Marker.
                    Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);

                    // The whole record rides on the marker under key "info", so the click handler
                    // reads it back without searching znypBeans.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    marker.setExtraInfo(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initMarkerClickEvent() {
        // 对Marker的点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Markers drawn by addInfosOverlay carry this bundle, so the record comes straight
                // from the tapped marker.
                cur_info = (ZnypBean) marker.getExtraInfo().get("info");
                // 生成一个TextView用户在地图中显示InfoWindow
                TextView location = new TextView(getApplicationContext());
                location.setBackgroundResource(R.drawable.location_tips);
                location.setPadding(30, 20, 30, 50);
                location.setTextColor(Color.WHITE);
                location.setText(cur_info.get_realname() + "\n" + cur_info.get_title());

                // 将marker所在的经纬度的信息转化成屏幕上的坐标
                final LatLng ll = marker.getPosition();
                // The marker position goes to screen pixels, up 47 pixels, and back to a
                // coordinate, which places the window above the icon; a marker at screen (500,
                // 800) anchors at (500, 753), then the InfoWindow adds its own -77 y offset. The
                // shift is in pixels, so its distance on the ground changes with zoom.
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                p.y -= 47;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                InfoWindow mInfoWindow = new InfoWindow(location, llInfo, -77);
                // 显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                mMarkerInfoLy.setVisibility(View.VISIBLE);

                //设置详情页面的属性信息
                popupInfo(mMarkerInfoLy, cur_info);

                // Returning true consumes the click, so the map does not handle it further.
                return true;
            }
        });
    }

    /**
     * 弹出infowindow信息
     */
    protected void popupInfo(RelativeLayout markerInfoLy, ZnypBean info) {
        // The ViewHolder is cached in the panel's tag: the first call looks up the child views,
        // and later calls reuse them and only rebind text and image.
        ViewHolder viewHolder = null;
        if (markerInfoLy.getTag() == null) {

            viewHolder = new ViewHolder();
            viewHolder.infoImg = ((ImageView) markerInfoLy.findViewById(R.id.iv_img));
            viewHolder.infoName = ((TextView) markerInfoLy.findViewById(R.id.info_name));
            viewHolder.info_contact = ((TextView) markerInfoLy.findViewById(R.id.info_contact));
            viewHolder.infoDistance = ((TextView) markerInfoLy.findViewById(R.id.info_distance));
            viewHolder.infoZan = ((TextView) markerInfoLy.findViewById(R.id.info_zan));
            // Lets long detail text scroll inside its TextView rather than grow the panel.
            viewHolder.infoZan.setMovementMethod(ScrollingMovementMethod.getInstance());
            markerInfoLy.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) markerInfoLy.getTag();
        // Only the first entry of the semicolon-separated image list is loaded, appended to a
        // fixed prefix; "a.jpg;b.jpg" loads "a.jpg", and a value with no semicolon is used whole.
        MyImageLoader.getInstance().displayImage("https://ypt.example" + info.get_images().split(";")[0], viewHolder.infoImg);
        viewHolder.infoDistance.setText(info.get_address());
        viewHolder.infoName.setText(info.get_title());
        viewHolder.info_contact.setText("联系人：" + info.get_contactname() + "\n联系方式：" + info.get_contactphone());
        viewHolder.infoZan.setText(info.get_detail());
    }

    /**
     * Holds the panel's child views so popupInfo finds them only once.
     */
    private class ViewHolder {
        ImageView infoImg;
        TextView infoName;
        TextView infoDistance;
        TextView infoZan;
        TextView info_contact;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Forwards resume to the MapView before location starts, matching the pause order below.
        mMapView.onResume();

        // -----------location config ------------
        mListener = new MyLocationListener();
        //获取应用中共用的locationservice实例
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        // The service instance comes from the application object, so default options are applied
        // again before each start.
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());

        //注册监听
        mLocationService.registerListener(mListener);
        mLocationService.start();// 定位SDK
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location stops while paused, so no fix updates the map or stored coordinates off screen.
        mLocationService.unregisterListener(mListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }


    // 定位到我的位置
    private void navigateTo(BDLocation location) {

        // ifFrist is true only for the first call, so later fixes update the location dot without
        // moving the map.
        if (ifFrist) {
            //设置位置
            MapStatusUpdate msu = MapStatusUpdateFactory
                    .newLatLng(new LatLng(location.getLatitude(), location
                            .getLongitude()));
            //定位到 屏幕中心
            mBaiduMap.animateMapStatus(msu);

            // A single zoomOut step is animated twice, so the first fix ends two zoom levels out
            // from the start level.
            MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomOut();
            mBaiduMap.animateMapStatus(msu1);
            mBaiduMap.animateMapStatus(msu1);
            //只在第一次移动地图
            ifFrist = false;
        }
        //定义图标层的一个对象
        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();

        // 设置定位数据的经纬度
        locationBuilder.latitude(location.getLatitude());
        locationBuilder.longitude(location.getLongitude());
        //创建对象
        MyLocationData locationData = locationBuilder.build();
        // 设置定位数据, 只有先允许定位图层后设置数据才会生效
        mBaiduMap.setMyLocationData(locationData);//把定位数据设置进去
    }

    @Override
    public void onClick(View v) {
        // Clicks from the back arrow, search icon and detail text arrive here, all set in
        // setListener.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_search:
                break;
            // The first tap shows the search field, and the second hides it and keeps only records
            // whose real name equals the typed text exactly; typing a name with no exact match
            // shows the toast and leaves the markers as they were.
            case R.id.iv_operate:
                if (et_search_content.isShown()) {
                    et_search_content.setVisibility(View.GONE);
                    List<ZnypBean> resultbeans = new ArrayList<>();
                    for (int i = 0; i < znypBeans.size(); i++) {
                        if (et_search_content.getText().toString().equals(znypBeans.get(i).get_realname())) {
                            resultbeans.add(znypBeans.get(i));
                        }
                    }
                    if (resultbeans.size() == 0) {
                        ToastUtil.showMessage("未找到该农技员信息");
                        break;
                    }
                    // Hides the keyboard if it is open; a closed keyboard stays closed.
                    toggleInput();
                    // The filtered list is drawn but znypBeans is not replaced, so the next radio
                    // change or search still works on the full list.
                    addInfosOverlay(resultbeans);
                    et_search_content.setText("");
                    et_search_content.setHint(getString(R.string.et_njy));
                } else {
                    et_search_content.setVisibility(View.VISIBLE);
                    et_search_content.setText("");
                    et_search_content.setHint(getString(R.string.et_njy));
                }
                break;
            case R.id.info_detail:
                // Opens the detail screen for the record from the last marker tap, along with the
                // current supply or demand choice.
                ZnypDetailActivity.startActivity(ZNYPTrackActivity.this, cur_info, isSupply);
                break;
            default:
                break;
        }
    }

    /**
     * 定位监听
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or missing map view is ignored, so nothing below runs with bad input.
            if (location == null || mMapView == null)
                return;
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向信息，顺时针0-360
                    .direction(mXDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //获取当前精度
            mCurrentAccracy = location.getRadius();

            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Stored for the radio handler, which sends them as request parameters.
            mCurrentLantitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();
            // A new configuration with the point icon and direction enabled is built and set on
            // every fix.
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.point);// 这里是图标
            //构造定位图标
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);
            navigateTo(location);

            // 第一次定位时，将地图位置移动到当前位置
            if (isFristLocation) {
                isFristLocation = false;//定位成功
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    /**
     * Flags 0 hide the keyboard no matter how it was opened, using the decor view's window token.
     */
    private void toggleInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
