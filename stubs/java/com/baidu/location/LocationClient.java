/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.LocationClient (not available here), written from the app's calls.
 * Locations come from Android's LocationManager (last known position) and Geocoder; coordinates are as Android gives them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 定位客户端. start()后在主线程回调一次(scanSpan>=1000时按间隔重复):
 * 取LocationManager各provider中最新的last known位置, 需要地址时用Geocoder补地址;
 * 没有位置时回调locType为TypeCriteriaException的结果.
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private BDLocation mLastLocation;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            mLastLocation = location;
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                if (!mStarted) {
                    break;
                }
                listener.onReceiveLocation(location);
            }
            int span = mOption.getScanSpan();
            if (mStarted && span >= 1000) {
                mHandler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mLocateTask);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    public void restart() {
        stop();
        start();
    }

    /** 已启动时再请求一次定位; 返回0表示已发起, 1表示未启动 */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return mLastLocation;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        // Names the option's coordinate type, but the latitude and longitude below are copied as
        // Android reports them, not converted to that type as Baidu's SDK does.
        result.setCoorType(mOption.getCoorType());
        // Only the newest last-known fix of any provider is used, and no fresh fix is requested,
        // unlike Baidu's SDK, which runs its own positioning, so the result can be old or absent.
        Location best = lastKnownLocation();
        if (best == null) {
            return result;
        }
        // Only the GPS or network type is set here; the cache, offline and error types that
        // Baidu's SDK can report never appear.
        result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
        result.setRadius(best.hasAccuracy() ? best.getAccuracy() : 0f);
        if (best.hasBearing()) {
            result.setDirection(best.getBearing());
        }
        if (best.hasSpeed()) {
            result.setSpeed(best.getSpeed() * 3.6f);
        }
        if (best.hasAltitude()) {
            result.setAltitude(best.getAltitude());
        }
        result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(best.getTime())));
        if (mOption.isNeedAddress() || mOption.isNeedLocationDescribe()) {
            fillAddress(result, best);
        }
        return result;
    }

    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        List<String> providers;
        try {
            providers = lm.getAllProviders();
        } catch (Exception e) {
            return null;
        }
        for (String provider : providers) {
            // openGps only decides whether the GPS provider's last fix is considered; no GPS is
            // switched on, unlike Baidu's SDK.
            if (!mOption.isOpenGps() && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // 没有定位权限
            } catch (IllegalArgumentException e) {
                // provider不存在
            }
        }
        return best;
    }

    private void fillAddress(BDLocation result, Location location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> list = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address a = list.get(0);
            String district = a.getSubLocality();
            String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
            StringBuilder addr = new StringBuilder();
            if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
                addr.append(a.getAddressLine(0));
            } else {
                for (String part : new String[]{a.getCountryName(), a.getAdminArea(), city, district,
                        a.getThoroughfare(), a.getSubThoroughfare()}) {
                    if (part != null) {
                        addr.append(part);
                    }
                }
            }
            if (mOption.isNeedAddress()) {
                result.setAddress(a.getCountryName(), a.getCountryCode(), a.getAdminArea(), city, null,
                        district, a.getThoroughfare(), a.getSubThoroughfare(),
                        addr.length() > 0 ? addr.toString() : null);
            }
            if (mOption.isNeedLocationDescribe() && a.getFeatureName() != null) {
                result.setLocationDescribe("在" + a.getFeatureName() + "附近");
            }
        } catch (Exception e) {
            android.util.Log.w("LocationClient", "geocoder: " + e);
        }
    }
}
