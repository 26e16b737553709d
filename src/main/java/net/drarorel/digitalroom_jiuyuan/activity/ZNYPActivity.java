/*
 * Shows two tabs, supply and purchase, each a fragment created on first use and swapped in one
 * container by hiding and showing rather than replacing, so each fragment keeps its state. A
 * location listener keeps the latest longitude and latitude in fields and in SharedPreferences.
 * The header map and message controls send those coordinates with a goods-list request and open
 * the track screen with the result. The add control requires a login, then opens the add screen in
 * supply or demand mode according to the selected tab. setListener relies on the views and
 * fragment manager that initView assigns.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.huangfei.library.utils.SharedPreferences;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.Znyp_purchaseFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.Znyp_supplyFragment;
import net.drarorel.digitalroom_jiuyuan.model.ZnypBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ZnypGetznGoodsListProtocol1;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.PermissionAlertDialog;

import okhttp3.Call;

public class ZNYPActivity extends AppBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private ImageView iv_operate;
    private ImageView iv_add;
    private TextView tv_msm;
    private TextView tv_addsupply;                       //添加供应信息
    private RadioGroup mGroup;
    private FragmentManager mFragmentManager;
    /**
     * One slot per tab, filled lazily by onCheckedChanged; mIndex is the slot currently shown, and
     * -1 means nothing has been added to the container yet.
     */
    private Fragment[] mFragments = new Fragment[2];
    private int mIndex = -1;

    /**
     * These filter values are passed unchanged to every goods-list load; none of them is
     * reassigned anywhere in this class.
     */
    private String areaCode = "";
    private String classCode = "";
    private String status = "1";
    private String title = "";
    private String supplyOrDemand = "供应";
    private String userName = "";
    /**
     * 0 for the supply tab and 1 for the purchase tab; it is set by tab changes and by mHandler,
     * and read when the add control is tapped.
     */
    private int selectedTab = 0;

    private ZnypGetznGoodsListProtocol1 znypGetznGoodsListProtocol;
    private PermissionAlertDialog permissionAlertDialog;
    /**
     * Stays null until the first location callback, and is reset to null whenever a callback
     * delivers no location.
     */
    private String longitude;
    private String latitude;
    private LocationService mLocationService;
    private MyLocationListener mListener;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ZNYPActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_znyp);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText("名特优品");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_smalldaohang);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setImageResource(R.drawable.ic_location);
        tv_msm = (TextView) findViewById(R.id.tv_msm);
        tv_addsupply = (TextView) findViewById(R.id.tv_addsupply);
        mFragmentManager = getSupportFragmentManager();
        mGroup = (RadioGroup) findViewById(R.id.group);
        // The dialog receives mHandler, so its messages can change selectedTab.
        permissionAlertDialog = new PermissionAlertDialog(this, mHandler);
        mListener = new MyLocationListener();
        // The location service belongs to the application object and is not created here, so this
        // screen registers its own listener and onDestroy must remove it again.
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        /***
         * 设置定位参数
         */
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        // 注册监听
        mLocationService.registerListener(mListener);
        // 提交参数
        mLocationService.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_msm.setOnClickListener(this);
        tv_addsupply.setOnClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
        // Invoked directly so the supply fragment appears as soon as the screen opens; with mIndex
        // still -1, showFragment takes its plain add path.
        onCheckedChanged(mGroup, R.id.top_bar_supply);
    }

    /**
     * Finishes this screen and starts it again with the same Intent, so any extras carry over to
     * the new instance.
     */
    private void reStartActivity(){

        Intent intent1 = getIntent();
        finish();
        startActivity(intent1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the service stops, so no further location callbacks reach
        // this finished activity.
        mLocationService.unregisterListener(mListener);
        mLocationService.stop();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab creates its fragment only once, with an isMySelf argument of 0, and records the
        // tab in selectedTab for the add control.
        switch (checkedId) {
            case R.id.top_bar_supply:
                this.selectedTab = 0;
                if (mFragments[0] == null){
                    mFragments[0] = new Znyp_supplyFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("isMySelf", 0);
                    mFragments[0].setArguments(mBundle);
                }
                showFragment(mFragments[0], 0);
                break;
            case R.id.top_bar_qiu:
                this.selectedTab = 1;
                if (mFragments[1] == null) {
                    mFragments[1] = new Znyp_purchaseFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("isMySelf", 0);
                    mFragments[1].setArguments(mBundle);
                }
                showFragment(mFragments[1], 1);
                break;
        }
    }

    /**
     * Returns early for the tab already shown. Trace: opening the screen adds fragment 0 with
     * mIndex -1 and no hide; tapping purchase hides fragment 0 and adds fragment 1; tapping supply
     * again finds fragment 0 already added, so it hides fragment 1 and shows fragment 0. The hide
     * calls never run with mIndex -1, which would index outside the array.
     */
    private void showFragment(Fragment fragment, int index) {
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            ft.hide(mFragments[mIndex]).show(fragment).commit();
        } else {
            if (mIndex < 0) {
                ft.add(R.id.fragment_container, fragment)
                        .commit();
            } else {
                ft.hide(mFragments[mIndex]).add(R.id.fragment_container, fragment)
                        .commit();
            }
        }
        // Updated only after the transaction is committed, so the next call hides the fragment
        // shown here.
        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:

                // A single protocol instance is created lazily and shared by this control and
                // tv_msm. Both callbacks are identical, so it does not matter which control
                // creates it. On success it opens the track screen with the returned list and
                // clears the running flag.
                if (znypGetznGoodsListProtocol == null) {
                    znypGetznGoodsListProtocol = new ZnypGetznGoodsListProtocol1(new Page.NetWorkCallBack<ZnypBean>() {
                        @Override
                        public void onResponse(List<ZnypBean> data) {

                            ZNYPTrackActivity.startActivity(ZNYPActivity.this,data);
                            znypGetznGoodsListProtocol.setRunning(false);
                        }

                        @Override
                        public void onError(Call call, Exception e) {


                        }
                    });
                }
                // Sends the current coordinates, which are still null if no location fix has
                // arrived yet.
                znypGetznGoodsListProtocol.load(true, areaCode, classCode, status, title,
                        supplyOrDemand, userName, longitude, latitude);

                break;
            case R.id.tv_msm:

                // This branch matches the iv_add branch and reuses whichever protocol instance
                // already exists.
                if (znypGetznGoodsListProtocol == null) {
                    znypGetznGoodsListProtocol = new ZnypGetznGoodsListProtocol1(new Page.NetWorkCallBack<ZnypBean>() {
                        @Override
                        public void onResponse(List<ZnypBean> data) {

                            ZNYPTrackActivity.startActivity(ZNYPActivity.this, data);
                            znypGetznGoodsListProtocol.setRunning(false);
                        }

                        @Override
                        public void onError(Call call, Exception e) {


                        }
                    });
                }
                znypGetznGoodsListProtocol.load(true, areaCode, classCode, status, title,
                        supplyOrDemand, userName, longitude, latitude);

                break;
            case R.id.tv_addsupply:

                //河南登陆过后才能发布供应
                if (!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(this);
                    return;
                }

                // Supply tab (0) opens the add screen with true; the purchase tab, or any other
                // value, opens it with false.
                if (selectedTab == 0){
                    AddZnypSupplyActivity.startActivity(this,true);
                }else{
                    AddZnypSupplyActivity.startActivity(this,false);
                }
                break;
        }
    }

    /**
     * Converts each coordinate to a string by concatenation; for example, a longitude of 113.6 is
     * stored as "113.6". Each callback overwrites both the fields and the two preference keys.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.e("listen","POStzhidaoActivity:"+(location != null ? location.getAddrStr() : null));
            if (location != null){
                location.getCity();
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                SharedPreferences.getInstance().putString("cur_location_long", longitude);
                SharedPreferences.getInstance().putString("cur_location_lat", latitude);
            }else{
                // Without a location, null is written to the fields and to the preferences, so
                // stale coordinates are not reused.
                longitude = null;
                latitude = null;
                SharedPreferences.getInstance().putString("cur_location_long", longitude);
                SharedPreferences.getInstance().putString("cur_location_lat", latitude);
            }


        }
    }

    /**
     * Messages with what 0 or 1 set selectedTab; other values are ignored. Neither the checked
     * radio button nor the visible fragment changes here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    selectedTab = 0;
                    break;
                case 1:
                    selectedTab = 1;
                    break;
            }
        }
    };
}
