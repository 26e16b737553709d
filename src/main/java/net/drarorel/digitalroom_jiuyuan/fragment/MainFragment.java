/*
 * Runs the app's home screen: it fills a grid of feature entries from preference flags, shows a
 * banner carousel loaded over the network, and shows a weather panel whose city comes from
 * location updates. initView inflates and binds the views and builds the first grid, setListener
 * wires clicks, pull-to-refresh and banner taps, and loadData creates the banner and weather
 * protocols and starts the first banner load. Network callbacks and the location listener post to
 * one main-thread Handler, using message code 2 for a parsed banner list and code 1 to show
 * weather saved in preferences. The shared appNames list backs the grid, so every rebuild clears
 * it, refills it and hands it to the adapter. Banner loads started by pull-to-refresh or by the
 * broadcast receiver use the protocol created in loadData, so loadData must have run before either
 * fires.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.huangfei.library.commom.BaseApplication;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.CeChanTongjiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ClassCenterActivity;
import net.drarorel.digitalroom_jiuyuan.activity.DZ_buwangchuxinActivity;
import net.drarorel.digitalroom_jiuyuan.activity.DialyAWordActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExcitingActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseStartActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertsListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.InfoOfResultActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiFenStoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JkshActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_DangZhengActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_RenWuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_TongZhiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_XueHuiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MessageCenterActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MicroClassActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MukeClassActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NczlActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NmpfActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NongyejishuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NyttMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TeachBookActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WeatherMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WorkdongtaiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZGNJDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZNYPActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhiDaoJiLuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhiNengWenDaActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.AppsNameGridAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.GalleryPagerAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.AppsConstants;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.BannerBean;
import net.drarorel.digitalroom_jiuyuan.model.BannerBeanRoot;
import net.drarorel.digitalroom_jiuyuan.model.Data;
import net.drarorel.digitalroom_jiuyuan.model.Forecast;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.model.Weather;
import net.drarorel.digitalroom_jiuyuan.protocol.GetBannerListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetWeatherProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.FileUtils;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.PermissionUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StartAppUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.FloatDragView;
import net.drarorel.digitalroom_jiuyuan.widget.ImageViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;
import net.drarorel.digitalroom_jiuyuan.zxing.android.CaptureActivity;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Also serves as the click listener for the search field, scan button, message button and weather
 * area; setListener registers it and onClick tells the views apart by id.
 */
public class MainFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private ConvenientBanner mPager;//广告栏滚动控件
    private MyGridView gv_appName;
    private TextView mMyWeather, tv_loctext, tv_weather_wen, tv_weather_type, tv_weather_pm, tv_weather_other;
    private ImageView iv_weather_ic, iv_nodata;
    private LinearLayout ll_title, ll_btn_scan, ll_btn_daohang, ll_my_weather, ll_nodata, weatherlayout;
    private RelativeLayout rl_mainlayout;
    /**
     * Counts location fixes that carried a district. Weather is only considered when it is 1 or
     * 10, and it is reset to 0 after 10, so the cycle starts over.
     */
    private int loccount = 0;//定位回调次数
    private LocationService mLocationService;
    private MyLocationListener mListener;//百度地图定位监听
    /**
     * Last weather result, from either the network callback or the cached JSON. It is passed to
     * WeatherMoreActivity as a Serializable extra and stays null until one of those paths sets it.
     */
    private Weather mWeather = null;
    private int count = 0;
    private List<String> arrList = new ArrayList<>();
    private List<TongzhiBean> tongzhiBeens = new ArrayList<>();//通知维护
    private AppsNameGridAdapter appsNameGridAdapter;
    private GalleryPagerAdapter mGalleryAdapter;
    /**
     * Set in initView. The location listener checks it together with isAdded before it calls
     * getActivity-based helpers.
     */
    Activity activity;
    User user1;
    private GetBannerListProtocol getBannerListProtocol;//banner
    private GetWeatherProtocol mWeatherProtocol;//获取天气
    /**
     * Replaced by each handled banner message (what == 2). The carousel click handler indexes it
     * by page position, so its order must match the image list built from it. It is null until the
     * first successful load, and taps before then do nothing.
     */
    private List<BannerBean> curBannerBeans;
    private PullToRefreshScrollView pulltorefreshscroll;
    /**
     * Used only to parse banner responses; the Handler's weather case builds its own Gson.
     */
    private Gson gson = new Gson();
    private Button btn_toutiaomore;//更多新知
    /**
     * Message codes for the push alias and tag retry. They differ from the codes 1 and 2 that the
     * same Handler uses for weather and banners.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    /**
     * Backs the feature grid. The item click listener reads it by position, so it must hold
     * exactly what was last given to appsNameGridAdapter.
     */
    private List<String> appNames = new ArrayList<>();
    /**
     * District name from the last location fix, with a trailing "市" removed. It stays empty until
     * a fix arrives, and the pull-to-refresh handler sets it to "北京" if it is still empty.
     */
    String newcity = "";
    /**
     * onRequestPermissionsResult reacts only to results carrying this code.
     */
    private static final int PERMISSION_REQUESTCODE = 1;//申请权限的requestCode

    /**
     * Receives the result of setting a push alias or tag set. Code 0 is only logged. Code 6002,
     * the timeout case named in its log text, schedules one retry through mHandler after 60 s when
     * the network is up. Any other code is only logged.
     */
    private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.d("TagAliasCallback====================" + alias);
                    if (NetUtils.isNetworkConnected()) {
                        // An empty alias means the call was a tag-only call, so the retry resends
                        // the tag set. Otherwise it resends the alias. The delay is 1000 * 60 =
                        // 60000 ms.
                        if (StringUtils.isEmpty(alias)) {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                        } else {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                        }
                    } else {
                        // Without a network connection no retry is scheduled, so the alias or tags
                        // stay unset until something calls setAliasAndTags again.
                        LogUtils.d("No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }

            LogUtils.d(logs);
        }

    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Cases 1 and 2 touch views, so they rely on that being the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.d("Set alias in handler.");
                    // The cast holds because MSG_SET_ALIAS messages are only posted with the
                    // String alias as obj.
                    String alias = (String) msg.obj;
                    LogUtils.d(alias);
                    JPushInterface.setAliasAndTags(UIUtils.getContext(), alias, null, mTagAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    LogUtils.d("Set tags in handler.");
                    // This unchecked cast relies on MSG_SET_TAGS carrying the Set<String> that
                    // gotResult received.
                    JPushInterface.setAliasAndTags(UIUtils.getContext(), null, (Set<String>) msg.obj, mTagAliasCallback);
                    break;
                // Shows weather from the JSON saved under the preference key "weatherdata",
                // without a network call. The location listener posts this message when the cache
                // is judged usable. If parsing gives null, a failure toast is shown instead.
                case 1:
                    String weather = SharedPreferences.getInstance().getString("weatherdata", "");
                    Gson gson = new Gson();
                    mWeather = gson.fromJson(weather, Weather.class);
                    if (mWeather != null) {
                        Data data = mWeather.getData();
                        if (data != null) {
                            List<Forecast> forecast = data.getForecast();
                            if (forecast != null) {
                                // Hides the status text and shows the weather panel. onClick
                                // relies on this: it opens the detail screen only while the status
                                // text is hidden.
                                ll_my_weather.setVisibility(View.VISIBLE);
                                mMyWeather.setVisibility(View.GONE);
                                tv_loctext.setText(mWeather.getCityInfo().getCity());
                                tv_weather_wen.setText(data.getWendu());//温度
                                // Only the first forecast entry is shown, for type, icon, range
                                // and wind.
                                tv_weather_type.setText(forecast.get(0).getType());//天气类型
                                tv_weather_pm.setText(data.getPm25() + "  " + data.getQuality());//PM
                                setWeatherImg(forecast.get(0).getType(), iv_weather_ic);//图片
                                String low = forecast.get(0).getLow();
                                String high = forecast.get(0).getHigh();
                                // Drops the first three characters and the last one of the low and
                                // high strings. For example, a low of "低温 5℃" (5 chars) gives
                                // substring(3, 4) = "5", and a high of "高温 12℃" gives "12", so the
                                // text reads "5~12℃ " followed by the wind direction and force.
                                // Strings shorter than four characters would throw here.
                                tv_weather_other.setText(low.substring(3, low.length() - 1) + "~"
                                        + high.substring(3, high.length() - 1)
                                        + "℃ " + forecast.get(0).getFx() + forecast.get(0).getFl());//最高/低温  风向  风力
                            }
                        } else {
                            ToastUtil.showMessage("未获取到天气预报");
                        }
                    } else {
                        ToastUtil.showMessage("获取天气失败了");
                    }
                    break;
                // Banner list parsed in loadData's callback. Image URLs are collected in the same
                // order as curBannerBeans, so a tapped page index maps back to its bean.
                case 2://获取banner

                    BannerBeanRoot bannerBeanRoot = (BannerBeanRoot) msg.obj;
                    curBannerBeans = bannerBeanRoot.getData();
                    List<String> stringList = new ArrayList<>();
                    for (int i1= 0; i1< curBannerBeans.size(); i1++) {
                        stringList.add(curBannerBeans.get(i1).getBannerImage());
                    }
                    // Replaces the carousel pages, each drawn by a new ImageViewHolder, and
                    // centers the page indicator.
                    mPager.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                        @Override
                        public ImageViewHolder createHolder() {
                            return new ImageViewHolder();
                        }
                    }, stringList)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    break;
                default:
                    // Codes other than 1001, 1002, 1 and 2 are only logged.
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
//设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mView = inflater.inflate(R.layout.fragment_main, container, false);
        rl_mainlayout = (RelativeLayout) mView.findViewById(R.id.rl_mainlayout);
        iv_nodata = (ImageView) mView.findViewById(R.id.iv_nodata);
        mPager = (ConvenientBanner) mView.findViewById(R.id.pager);
        mMyWeather = (TextView)mView.findViewById(R.id.tv_my_weather);
        weatherlayout = (LinearLayout) mView.findViewById(R.id.weatherlayout);
        gv_appName = (MyGridView) mView.findViewById(R.id.gv_appName);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);
        ll_title = (LinearLayout) mView.findViewById(R.id.ll_title);
        ll_btn_scan = (LinearLayout) mView.findViewById(R.id.ll_btn_scan);
        ll_btn_daohang = (LinearLayout) mView.findViewById(R.id.ll_btn_daohang);
        ll_my_weather = (LinearLayout) mView.findViewById(R.id.ll_my_weather);
        iv_weather_ic = (ImageView) mView.findViewById(R.id.iv_weather_ic);
        tv_loctext = (TextView) mView.findViewById(R.id.tv_loctext);
        tv_weather_wen = (TextView) mView.findViewById(R.id.tv_weather_wen);
        tv_weather_type = (TextView) mView.findViewById(R.id.tv_weather_type);
        tv_weather_pm = (TextView) mView.findViewById(R.id.tv_weather_pm);
        tv_weather_other = (TextView) mView.findViewById(R.id.tv_weather_other);
        pulltorefreshscroll = (PullToRefreshScrollView) mView.findViewById(R.id.pulltorefreshscroll);
        // Abbreviated date and time, shown as the "last updated" text until a refresh replaces it.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pulltorefreshscroll.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Allows refreshing only by pulling down from the top, not by pulling up from the bottom.
        pulltorefreshscroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGalleryAdapter = new GalleryPagerAdapter(getActivity());
        appsNameGridAdapter = new AppsNameGridAdapter(getActivity());
        gv_appName.setAdapter(appsNameGridAdapter);
        // Grid rebuild, repeated in onRefresh and the broadcast receiver: each name in
        // AppsConstants.appsName whose boolean preference under the same key is true is added in
        // array order, and the defaults apply only when none is true.
        if (appNames.size() > 0){
            appNames.clear();
        }
        for (int i = 0; i < AppsConstants.appsName.length; i++) {
            boolean appINfo = SharedPreferences.getInstance().getBoolean(AppsConstants.appsName[i], false);
            if (appINfo){
                appNames.add(AppsConstants.appsName[i]);
            }
        }
        addDefaultAppNames();
        // A logged-in user whose zone code is exactly "123001021" gets an empty grid; the clear
        // runs after the defaults were added, so they are removed too.
        if (UserDao.getInstance().isLogin()){
            if (UserDao.getInstance().getUser().getZoneCode().equals("123001021")){
                if (appNames.size()>0){
                    appNames.clear();
                }
            }
        }
        appsNameGridAdapter.addData(appNames, true);
        // Paired with the unregister call in onDestroyView. Registering twice or unregistering an
        // unregistered receiver throws IllegalArgumentException, so both calls must stay balanced
        // with the view lifecycle.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_HOME_DATA_RECEIVER));
        gv_appName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was given appNames, so the tapped position names the label that
                // startActivityBytxt switches on.
                startActivityBytxt(appNames.get(position));
            }
        });
        // Only created here; onResume registers it with the location service and onPause removes
        // it.
        mListener = new MyLocationListener();//定位
        // Adds a draggable floating button to the root layout; tapping it opens ExcitingActivity.
        FloatDragView.addFloatDragView(getActivity(), rl_mainlayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExcitingActivity.startActivity(getActivity());
            }
        });
        return mView;
    }

    /**
     * The fixed default list of 11 entries, used when no name is enabled in preferences.
     */
    private void addDefaultAppNames() {
        // The size check means preference-enabled names and the defaults are never mixed: any
        // enabled name suppresses the whole default list.
        if (appNames.size()==0){
            appNames.add("网络书屋");
            appNames.add("农业头条");
            appNames.add("积分兑奖");
            appNames.add("成果推介");
            appNames.add("通知通告");
            appNames.add("专家在线");
            appNames.add("视频咨询");
            appNames.add("智能问答");
            appNames.add("微课");
            appNames.add("云课堂");
            appNames.add("豫农优品");
        }
    }

    /**
     * Left empty; setup is split across initView, setListener and loadData.
     */
    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {

        mView.findViewById(R.id.tv_home_search).setOnClickListener(this);
        weatherlayout.setOnClickListener(this);
        ll_btn_scan.setOnClickListener(this);
        ll_btn_daohang.setOnClickListener(this);
        // 刷新数据
        pulltorefreshscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // While online, a refresh reloads the banner, the weather and the grid. The
                // spinner is stopped later by the banner callback's onRefreshComplete, not here.
                if (NetUtils.isNetworkConnected()) {
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // The user's name and zone code are sent only when the zone code equals
                    // "123001021", the zone code contains "128", or the user name contains
                    // "swxb001"; for example, a zone code "1280001" matches the second test. Every
                    // other user, and any logged-out state, sends two empty strings.
                    if (UserDao.getInstance().isLogin()){
                        if (UserDao.getInstance().getUser().getZoneCode().equals("123001021")) {
                            getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                        } else if (UserDao.getInstance().getUser().getZoneCode().contains("128")){
                            getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                        } else if (UserDao.getInstance().getUser().getUserName().contains("swxb001")){
                            getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                        } else {
                            getBannerListProtocol.load("", "");
                        }
                    }else {
                        getBannerListProtocol.load("", "");
                    }
                    // The fallback is stored in newcity, so later refreshes keep using it until a
                    // location fix replaces it.
                    if (newcity.equals("")){
                        newcity = "北京";
                    }
                    // The city name is looked up to an id, which is URL-encoded as UTF-8 before
                    // the weather request. Every Java platform supports UTF-8, so the catch is not
                    // expected to run.
                    String id= FileUtils.findIdFromJson(getActivity(),newcity);
                    try {
                        mWeatherProtocol.load(URLEncoder.encode(id,"utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Same grid rebuild as in initView, so preference changes show after a pull.
                    if (appNames.size() > 0){
                        appNames.clear();
                    }
                    for (int i = 0; i < AppsConstants.appsName.length; i++) {
                        boolean appINfo = SharedPreferences.getInstance().getBoolean(AppsConstants.appsName[i], false);
                        if (appINfo){
                            appNames.add(AppsConstants.appsName[i]);
                        }
                    }
                    addDefaultAppNames();
                    if (UserDao.getInstance().isLogin()){
                        if (UserDao.getInstance().getUser().getZoneCode().equals("123001021")){
                            if (appNames.size()>0){
                                appNames.clear();
                            }
                        }
                    }
                    appsNameGridAdapter.addData(appNames, true);

                } else {
                    // Offline there is no network call whose callback would stop the spinner, so
                    // it is stopped here before the toast.
                    pulltorefreshscroll.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
            }
        });
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tap rules: a non-empty banner URL opens the web detail screen with the banner's
                // id, title and URL; otherwise the banner fields are copied into a TongzhiBean for
                // the native detail screen.
                if (curBannerBeans != null) {
                    if (curBannerBeans.size() > 0) {
                        if ( curBannerBeans.get(position).getBannerUrl() != null && !curBannerBeans.get(position).getBannerUrl().equals("")){
                            NewsInformationDetailActivity.startActivity(getActivity(),""+curBannerBeans.get(position).getId(), curBannerBeans.get(position).getTitle(), curBannerBeans.get(position).getBannerUrl());
                        } else {
                            TongzhiBean bannerdData = new TongzhiBean();

                            // The author field carries the browse-count label, so the detail
                            // screen shows the count where an author would go.
                            bannerdData.setAuthorName("浏览量：" + curBannerBeans.get(position).getBrowseCount());
                            bannerdData.setId(curBannerBeans.get(position).getId());
                            bannerdData.setTitle(curBannerBeans.get(position).getTitle());
                            bannerdData.setContent(curBannerBeans.get(position).getContent());
                            bannerdData.setInsertTime(curBannerBeans.get(position).getInsertTime());
                            bannerdData.setUnit(curBannerBeans.get(position).getResource());
                            // Only the first ";"-separated path is used, prefixed with
                            // getExFilePath. For example, "a.jpg;b.jpg" with prefix "img/" gives
                            // "img/a.jpg". A value made only of semicolons, such as ";", splits to
                            // an empty array, so the path becomes "".
                            if ( curBannerBeans.get(position).getFilePath() != null && !curBannerBeans.get(position).getFilePath().equals("")) {
                                String[] split = curBannerBeans.get(position).getFilePath().split(";");
                                if (split.length != 0) {
                                    bannerdData.setFilePath(curBannerBeans.get(position).getExFilePath() + split[0]);
                                } else
                                    bannerdData.setFilePath("");
                            } else {
                                bannerdData.setFilePath("");
                            }
                            BannerDetailActivity.startActivity(getActivity(),curBannerBeans.get(position).getTopInfo(), bannerdData);
                        }
                    } else {
                        // The list exists but is empty, so there is no bean to open.
                        ToastUtil.showMessage("未获取到任何Banner数据");
                    }
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // 刷新数据
        getBannerListProtocol = new GetBannerListProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    LogUtil.e("listen", ""+response);
                    // The refresh spinner is stopped as soon as the response parses as JSON,
                    // before the flag is checked, so a rejected response still ends the pull.
                    pulltorefreshscroll.onRefreshComplete();
                    pulltorefreshscroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // Success requires a present "flag" equal to 1. Otherwise an Exception
                    // carrying the server's "reason" or a fixed message is thrown and caught
                    // below, where it is only printed, so the carousel keeps its old pages.
                    if (!object.isNull("flag")) {
                        if (object.getInt("flag") == 1) {

                            // The whole response is parsed again into BannerBeanRoot and passed to
                            // the Handler as what == 2, which rebuilds the carousel pages.
                            BannerBeanRoot bannerBeanRoot = gson.fromJson(response, BannerBeanRoot.class);
                            Message message = new Message();
                            message.what = 2;
                            message.obj = bannerBeanRoot;
                            mHandler.sendMessage(message);
                        } else {
                            String reason = object.getString("reason");
                            throw new Exception(reason);
                        }
                    } else {
                        throw new Exception("获取信息失败");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception ex) {
                // A failed request only ends the spinner; the banner data stays as it was.
                pulltorefreshscroll.onRefreshComplete();
            }
        });
        // Only this method toggles the carousel and its no-data image. The network state when data
        // first loads decides which one shows, and refreshes do not change it.
        if (NetUtils.isNetworkConnected()) {
            mPager.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
            if (UserDao.getInstance().isLogin()){
                if (UserDao.getInstance().getUser().getZoneCode().equals("123001021")){
                    getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                }else if (UserDao.getInstance().getUser().getZoneCode().contains("128")){
                    getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                } else if (UserDao.getInstance().getUser().getUserName().contains("swxb001")){
                    getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                } else {
                    // Logged-out users and users matching none of the three tests request banners
                    // with empty strings, as in onRefresh.
                    getBannerListProtocol.load("", "");
                }
            }else {
                getBannerListProtocol.load("", "");
            }
        } else {
            mPager.setVisibility(View.GONE);
            iv_nodata.setVisibility(View.VISIBLE);
        }
        UserDao.getInstance().isLogin();
        mWeatherProtocol = new GetWeatherProtocol(getActivity(), new NetWorkCallBack<Weather>() {
            @Override
            public void onResponse(Weather data) {
                mWeather = data;
                if (data != null) {
                    Data weatherData = mWeather.getData();
                    if (weatherData != null) {
                        List<Forecast> forecast = weatherData.getForecast();
                        if (forecast != null) {
                            ll_my_weather.setVisibility(View.VISIBLE);
                            mMyWeather.setVisibility(View.GONE);
                            tv_loctext.setText(mWeather.getCityInfo().getCity());
                            tv_weather_wen.setText(weatherData.getWendu());//温度
                            tv_weather_type.setText(forecast.get(0).getType());//天气类型
                            tv_weather_pm.setText(weatherData.getPm25()+"  "+weatherData.getQuality());//PM
                            setWeatherImg(forecast.get(0).getType(), iv_weather_ic);//图片
                            String low = forecast.get(0).getLow();
                            String high = forecast.get(0).getHigh();
                            // Same range formatting as in the Handler: three leading characters
                            // and one trailing character are stripped from each bound.
                            tv_weather_other.setText(low.substring(3, low.length() - 1) + "~"
                                    + high.substring(3, high.length() - 1)
                                    + "℃ " + forecast.get(0).getFx() + forecast.get(0).getFl());//最高/低温  风向  风力
                            Log.e("listen","获取到的data:"+data.toString()+" "+mWeather.getCityInfo().getCity()+" "+forecast.get(0).getType()+" "+weatherData.getWendu());
                        }else {
                            ToastUtil.showMessage("未获取到天气预报");
                        }
                    }else {
                        ToastUtil.showMessage("未获取到天气数据");
                    }
                }else {
                    ToastUtil.showMessage("获取天气失败了");
                }
            }


            @Override
            public void onError(Call call, Exception ex) {
                // A failed weather request is only logged, so the panel keeps whatever it showed
                // before.
                Log.e("listen","获取到的data:");
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.tv_home_search://搜索
                SearchActivity.startActivity(getActivity());
                break;
            case R.id.ll_btn_scan://扫一扫
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.ll_btn_daohang://消息中心
                MessageCenterActivity.startActivity(getActivity());
                break;
            case R.id.weatherlayout://天气
                // The status text is visible when no weather is shown. Its content picks the
                // reaction: failed-city or loading text gives a retry toast, and the permission
                // prompt set by the location listener ("点击开启") opens the permission settings.
                if (mMyWeather.isShown()){//根据是否显示确定txt中的内容
                    if (mMyWeather.getText().toString().equals("城市获取失败,网络貌似有点儿不给力哦")
                            || mMyWeather.getText().toString().contains("正在获取")){
                        ToastUtil.showMessage("请稍后重试");
                    } else if (mMyWeather.getText().toString().contains("点击开启")){
                        //需要手动授予权限
                        ToastUtil.showMessage("请到手机权限管理页面进行授权");
                        PermissionUtil.GoToSetting(getActivity());
                    }
                } else {//显示直接跳
                    if (mMyWeather != null) {
                        intent = new Intent(getActivity(), WeatherMoreActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("weather", mWeather);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }


    //小程序的启动Api
    public void startSmallProject(Context context, String path){
        IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPager.startTurning(2000);//开始轮播
        // The location service belongs to the application object and is shared. This fragment only
        // registers and removes its own listener on it.
        mLocationService = ((FarmApplication) BaseApplication.getApplication()).mLocationService;
        mLocationService.registerListener(mListener);//百度地图定位监听

        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    @Override
    public void onPause() {//停止轮播，停止定位
        super.onPause();
        mPager.stopTurning();
        mLocationService.unregisterListener(mListener);
        mLocationService.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUESTCODE) {
            if (grantResults.length > 0         //安全写法，结果为空时不会崩溃
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showMessage("权限已同意");
            } else {
                ToastUtil.showMessage("权限被拒绝");
            }
        }
    }

    /**
     * Reacts to each fix: a non-null district stops updates and may load weather for that
     * district, while a null district falls back to the cached weather or to the permission
     * prompt.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = location.getDistrict();//获取区县
            Log.e("listen", "城市:"+location.getProvince()+location.getCity()+location
                    .getDistrict()+location.getAddrStr());

            if (city != null){
                // The listener is removed after the first district, so loccount usually grows by
                // one per onResume cycle. The 1st and 10th cycles consider loading weather, cycles
                // 2 to 9 skip it, and after the 10th the counter starts over at 1.
                mLocationService.unregisterListener(mListener); //定位需要回调，故关闭
                mLocationService.stop(); //定位结束停止服务
                loccount++;
                // When the name ends with "市", the last character is dropped. For example, a
                // four-character name ending in "市" keeps its first three characters.
                if (city.endsWith("市")) {// 名称以"市"结尾时去掉最后一个字
                    newcity = city.substring(0, city.length() - 1);}
                else {// 不包含市 直接使用
                    newcity = city;
                }
                // A detached fragment has no activity, so the city id lookup and the weather load
                // are skipped.
                if (activity != null&&isAdded()){//判断该Fragment是否添加了activity
                    //查询json中对应的cityid
                    String id= FileUtils.findIdFromJson(getActivity(),newcity);
                    // Fetches from the network when no JSON is cached or the stored
                    // "updateweather" date differs from getDate(); otherwise it replays the cache
                    // through Handler message 1. The preference "updateweatherweek" is read here
                    // but not used in the decision.
                    if (loccount == 1 ||loccount == 10) {
                        try {
                            String updateweather = SharedPreferences.getInstance().getString("updateweather", "");
                            String updateweatherweek = SharedPreferences.getInstance().getString("updateweatherweek", "");
                            String weatherdata = SharedPreferences.getInstance().getString("weatherdata", "");
                            if (weatherdata.equals("") || !getDate().equals(updateweather)) {
                                mWeatherProtocol.load(URLEncoder.encode(id, "utf-8"));
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                            // Resetting at 10 makes the next fix count as 1, so the load decision
                            // repeats every tenth fix.
                            if (loccount == 10){
                                loccount = 0;
                            }
                        } catch (Exception eg) {
                            eg.printStackTrace();
                        }
                    }
                }
            } else {//可能定位失败，获取缓存城市
                String weatherdata = SharedPreferences.getInstance().getString("weatherdata", "");
                String updateweather = SharedPreferences.getInstance().getString("updateweather", "");
                if (weatherdata.equals("") && !getDate().equals(updateweather)) {
                    // This text contains "点击开启", which onClick matches to open the permission
                    // settings; it is set only when the location permission check fails.
                    if (!PermissionUtil.getLocPermission(getActivity())){
                        ll_my_weather.setVisibility(View.GONE);
                        mMyWeather.setVisibility(View.VISIBLE);
                        mMyWeather.setText("未获取到地理位置权限，点击开启");
                    }
                    // Resetting the counter makes the next successful fix count as the first, so
                    // weather is loaded on it.
                    loccount = 0;//情况1 获取城市失败，继续获取
                }else {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);//情况2：根据缓存加载
                }
            }
        }

    }

    /**
     * Returns today's date as "yyyy-MM-dd" in the default time zone, for comparison with the
     * stored "updateweather" value.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curData = new Date(System.currentTimeMillis());
        return sdf.format(curData);
    }

    //设置天气图片
    private void setWeatherImg(String datatype, ImageView imageView) {
        if (datatype.equals("多云")) {
            imageView.setBackgroundResource(R.drawable.weather_duoyun);
        } else if (datatype.equals("晴")) {
            imageView.setBackgroundResource(R.drawable.weather_qing);
        } else if (datatype.equals("阴")) {
            imageView.setBackgroundResource(R.drawable.weather_yin);
        } else if (datatype.contains("霾")) {
            imageView.setBackgroundResource(R.drawable.weather_mai);
        } else if (datatype.contains("尘") || datatype.contains("沙")) {
            imageView.setBackgroundResource(R.drawable.weather_fuchen);
        } else if (datatype.contains("雾")) {
            imageView.setBackgroundResource(R.drawable.weather_wu);
        } else if (datatype.contains("雨") && datatype.contains("雪")) {
            imageView.setBackgroundResource(R.drawable.weather_yujiaxue);
        } else if (datatype.contains("雷阵") || datatype.contains("小") && datatype.contains("雨")) {
            imageView.setBackgroundResource(R.drawable.weather_xiaoyu);
        } else if (datatype.contains("大") && datatype.contains("雨") || datatype.contains("雨")) {
            imageView.setBackgroundResource(R.drawable.weather_dayu);
        } else if (datatype.contains("小") && datatype.contains("雪")) {
            imageView.setBackgroundResource(R.drawable.weather_xiaoxue);
        } else if (datatype.contains("大") && datatype.contains("雪") || datatype.contains("雪")) {
            imageView.setBackgroundResource(R.drawable.weather_daxue);
        }

    }

    /**
     * Maps a grid label to its screen. A switch on String compares with equals, so labels must
     * match the AppsConstants.appsName entries exactly, and any other label reaches the default
     * toast.
     */
    private void startActivityBytxt(String appName) {
        switch (appName) {
            case "农民竞赛":
                ZGNJDetailActivity.startActivity(getActivity(), "", "农民竞赛", "http://www.nongminjingsai.com/Phone");
                break;
            case "市场行情":
            case "网络书屋":
            case "知农书屋":
                break;
            case "农业生产":
                NewsInformationDetailActivity.startActivity(getActivity(),"","农业生产","file:///android_asset/nongye/nysc9/index.html");
                break;
            case "健康生活":
                JkshActivity.startActivity(getActivity());
                break;
            case "法治乡村":
                NmpfActivity.startActivity(getActivity());
                break;
            case "乡村建设":
                NczlActivity.startActivity(getActivity());
                break;
            case "积分兑奖":
                // Some entries need the general login (isLogin, falling back to LoginActivity) and
                // others need isHenanLogin (falling back to HeNanLoginActivity); each case below
                // picks one of the two.
                if (!UserDao.getInstance().isLogin()){
                    LoginActivity.startActivity(getActivity());
                }else {
                    JiFenStoreActivity.startActivity(getActivity());
                }
                break;
            case "不忘初心":
                DZ_buwangchuxinActivity.startActivity(getActivity());
                break;
            case "谚语集锦":
                DialyAWordActivity.startActivity(getActivity());
                break;
            case "农业头条":
                NyttMoreActivity.startActivity(getActivity());
                break;
            case "供求信息":
                ToastUtil.showMessage("正在研发中...");
                break;
            case "名特优品":
                ZNYPActivity.startActivity(getActivity());
                break;
            case "豫农优品":
                // Opens the mini program at its home page, since the path is empty.
                startSmallProject(getActivity(),"");
                break;
            case "通知通告":
                // Without isHenanLogin the user is sent to HeNanLoginActivity instead, and the
                // notice screen is not opened.
                if (UserDao.getInstance().isHenanLogin()) {
                    Manage_TongZhiActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "知农诚信":
                ToastUtil.showMessage("知农诚信 研发中");
                break;
            case "知农直聘":
                ToastUtil.showMessage("知农直聘 研发中");
                break;
            case "工作日志":
                if (UserDao.getInstance().isHenanLogin()) {
                    WorkLogActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "指导记录":
                if (UserDao.getInstance().isHenanLogin()) {
                    ZhiDaoJiLuActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "测产统计":
                if (UserDao.getInstance().isHenanLogin()) {
                    CeChanTongjiActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "任务发布":
                if (UserDao.getInstance().isHenanLogin()) {
                    Manage_RenWuActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "农业技术":
                if (UserDao.getInstance().isHenanLogin()){
                    NongyejishuActivity.startActivity(getActivity());
                }else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "学会之窗":
                if (UserDao.getInstance().isLogin()) {
                    Manage_XueHuiActivity.startActivity(getActivity());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
            case "党政建设":
                if (UserDao.getInstance().isLogin()) {
                    Manage_DangZhengActivity.startActivity(getActivity());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
            case "工作动态":
                if (UserDao.getInstance().isHenanLogin()) {
                    WorkdongtaiActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "视频咨询":
                if (UserDao.getInstance().isHenanLogin()) {
                    ExpertsListActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case "专家诊室":
                ToastUtil.showMessage("正在研发中...");
                break;
            case "专家在线":
                LunTanJiaoLiuActivity.startActivity(getActivity());
                break;
            case "知农专家":
                LunTanJiaoLiuActivity.startActivity(getActivity());
                break;
            case "智能问答":
                ZhiNengWenDaActivity.startActivity(getActivity());
                break;
            case "课程中心":
                ClassCenterActivity.startActivity(getActivity());
                break;
            case "微课":
                MicroClassActivity.startActivity(getActivity());
                break;
            case "云课堂":
                MukeClassActivity.startActivity(getActivity());
                break;
            case "职农培育":
                MukeClassActivity.startActivity(getActivity());
                break;
            case "教材":
                TeachBookActivity.startActivity(getActivity());
                break;
            case "能力提升":
                ExerciseStartActivity.startActivity(getActivity());
                break;
            case "知农题库":
                ExerciseStartActivity.startActivity(getActivity());
                break;
            case "中国农技":
                ZGNJDetailActivity.startActivity(getActivity(),"", "中国农技", "http://njtg.nercita.org.cn/mobile/user/DownAPK.shtml");
                break;
            case "成果推介":
                InfoOfResultActivity.startActivity(getActivity());
                break;
            case "学习强国":
                // Starts another installed app by its package name through StartAppUtil; "更多"
                // below starts the same package.
                StartAppUtil.doStartApplicationWithPackageName(getActivity(), "cn.xuexi.android");
                break;
            case "更多":
                StartAppUtil.doStartApplicationWithPackageName(getActivity(), "cn.xuexi.android");
                break;
            default:
                ToastUtil.showMessage("您能告诉我您到底点了什么.....");
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Action string for the refresh broadcast. While the view exists, any broadcast sent with this
     * action rebuilds the banners and the grid.
     */
    public static final String UPDATE_HOME_DATA_RECEIVER = "update_post_data_receiver";
    /**
     * Registered without a Handler, so onReceive runs on the main thread and can touch the grid
     * adapter directly.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcast rule: an exact zone code "123001021" loads banners with the user's values
            // and empties the grid. A zone code containing "128" or a user name containing
            // "swxb001" also loads banners with the user's values; any other user loads banners
            // with empty strings. All except "123001021" show the enabled names, or the default
            // list when none is enabled.
            if (UserDao.getInstance().isLogin()){
                if (UserDao.getInstance().getUser().getZoneCode().equals("123001021")){
                    getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                    if (appNames.size() > 0){
                        appNames.clear();
                    }
                    // Hands over the emptied list, so this user's grid shows no entries, as in
                    // initView.
                    appsNameGridAdapter.addData(appNames, true);
                } else {
                    if (UserDao.getInstance().getUser().getZoneCode().contains("128")
                            || UserDao.getInstance().getUser().getUserName().contains("swxb001")){
                        getBannerListProtocol.load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getZoneCode());
                    } else {
                        getBannerListProtocol.load("", "");
                    }
                    if (appNames.size() > 0){
                        appNames.clear();
                    }
                    for (int i = 0; i < AppsConstants.appsName.length; i++) {
                        boolean appINfo = SharedPreferences.getInstance().getBoolean(AppsConstants.appsName[i], false);
                        if (appINfo){
                            appNames.add(AppsConstants.appsName[i]);
                        }
                    }
                    addDefaultAppNames();
                    appsNameGridAdapter.addData(appNames, true);
                }
            }else {
                if (appNames.size() > 0){
                    appNames.clear();
                }
                for (int i = 0; i < AppsConstants.appsName.length; i++) {
                    boolean appINfo = SharedPreferences.getInstance().getBoolean(AppsConstants.appsName[i], false);
                    if (appINfo){
                        appNames.add(AppsConstants.appsName[i]);
                    }
                }
                addDefaultAppNames();
                appsNameGridAdapter.addData(appNames, true);
                // Logged-out users always request banners with empty strings, after the grid is
                // rebuilt.
                getBannerListProtocol.load("", "");
            }
        }
    };
    int position = 0;
}
