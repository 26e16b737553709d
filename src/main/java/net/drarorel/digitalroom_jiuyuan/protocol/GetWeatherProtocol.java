/*
 * Fetches weather for a city code, parses it into a Weather object with Gson, and keeps the raw
 * JSON with the day it was fetched. The parse step writes two preference entries, the body and a
 * yyyy-MM-dd date, so the last good reply and its day stay stored. The parsed object or any error
 * then goes to the NetWorkCallBack. load uses no dialog, connectivity check or busy guard.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.Weather;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Description: 获取天气信息的网络请求
 */
public class GetWeatherProtocol {

    private NetWorkCallBack<Weather> mNetWorkCallBack;
    private Activity mContext;
    private boolean mIsRunning;//判断当前请求是否在运行中，防止多次请求
    OkHttpClient client;
    private Gson gson;
    public GetWeatherProtocol(Activity context, NetWorkCallBack<Weather> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String citycode) {
        String URL = "";
        try {
            // The city code is appended to the path as given, and the shared default parameters
            // are still attached through params.
            URL = "http://t.weather.sojson.com/api/weather/city/" + citycode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        OkHttpUtils.get().url(URL).params(map).build().execute(new Callback<Weather>() {
            @Override
            public Weather parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                Log.e("listen", "解析前的data:" + data);
                Weather weather = gson.fromJson(data, Weather.class);
                // Only a non-null result is cached, so an empty body does not overwrite the stored
                // weather. Malformed JSON throws before this point and also leaves the stored
                // entries unchanged.
                if (weather!=null) {
                    SharedPreferences.getInstance().putString("weatherdata",data);
                    // The stored date has day resolution. Two fetches on the same day record the
                    // same value, while fetches on either side of midnight record different ones.
                    SharedPreferences.getInstance().putString("updateweather",getDate());
                }
                return weather;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(Weather response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                Log.d("listen", "获取到的天气：："+String.valueOf(response));
            }
        });
    }

    private String getDate() {
        // The pattern uses the device's default locale and time zone, so the recorded value is the
        // local calendar day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date(System.currentTimeMillis()));
    }
}
