/*
 * Lets the user pick a position to attach to a post. It starts the app-wide location service,
 * shows the first usable fix as an address or as coordinates, and pre-fills an editable address
 * field. When the user confirms, the edited text plus the fix's city and coordinates go back to
 * the caller as a PoiInfo under "mylocation" with RESULT_OK. The listener and onClick share
 * mLocation, which stays null until a fix arrives, and the confirm button refuses to return before
 * then.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 选择发布位置：定位到当前位置后显示地址，地址可以修改；点"使用该位置"把位置
 * （PoiInfo：address、name、location 经纬度）放在结果的 "mylocation" 里返回。
 */
public class PoiSearchActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView mStateView;
    private EditText mAddressEdit;
    private LocationService mLocationService;
    private BDLocation mLocation;

    /**
     * Runs on each fix the service delivers. It keeps the latest valid fix in mLocation and stops
     * the service after the first valid one, whether or not that fix has an address.
     */
    private final BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 没有定位到时经纬度为Double.MIN_VALUE：当作还没有位置
            if (location == null || location.getLatitude() == Double.MIN_VALUE || isFinishing()) {
                return;
            }
            mLocation = location;
            String address = location.getAddrStr();
            if (TextUtils.isEmpty(address)) {
                mStateView.setText("当前位置：" + location.getLatitude() + "，" + location.getLongitude());
            } else {
                mStateView.setText("当前位置：" + address);
                // 用户还没改过地址时填入定位到的地址
                if (TextUtils.isEmpty(mAddressEdit.getText().toString().trim())) {
                    mAddressEdit.setText(address);
                    mAddressEdit.setSelection(address.length());
                }
            }
            // 拿到一次位置就够了
            mLocationService.stop();
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_poi);
        ((TextView) findViewById(R.id.tv_views_title)).setText("选择位置");
        mStateView = (TextView) findViewById(R.id.tv_views_poi_state);
        mAddressEdit = (EditText) findViewById(R.id.et_views_poi_address);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
        findViewById(R.id.btn_views_poi_sure).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        // The service is shared through the application object, so the listener registered here is
        // unregistered in onDestroy; otherwise it would stay registered after this screen closes.
        mLocationService.registerListener(mListener);
        mLocationService.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_views_back:
                finish();
                break;
            case R.id.btn_views_poi_sure:
                if (mLocation == null) {
                    ToastUtil.showMessage("还没有定位到当前位置，请稍候");
                    return;
                }
                String address = mAddressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showMessage("请填写地址");
                    return;
                }
                // Both name and address take the user's edited text, so a typed address replaces
                // the located one. The city and coordinates still come from the fix.
                PoiInfo info = new PoiInfo();
                info.name = address;
                info.address = address;
                info.city = mLocation.getCity();
                info.location = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                Intent data = new Intent();
                data.putExtra("mylocation", info);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // mLocationService is null only if loadData never ran, and this check keeps onDestroy from
        // failing in that case.
        if (mLocationService != null) {
            mLocationService.unregisterListener(mListener);
            mLocationService.stop();
        }
        super.onDestroy();
    }
}
