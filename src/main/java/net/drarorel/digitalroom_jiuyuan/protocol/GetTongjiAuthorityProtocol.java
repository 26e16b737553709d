/*
 * Requests a user's statistics permission data for a fixed zone code and parses the JSON into a
 * TongjiRoot. load builds the parameters from the shared defaults plus user name and zone, then
 * sends a GET to the URL held in URLConstants. The parsed object or the error goes to the
 * NetWorkCallBack, and each outcome is also logged. No dialog, connectivity check or busy guard is
 * used.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.TongjiRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Description: 得到用户的权限信息的网络请求（统计权限信息）
 */
public class GetTongjiAuthorityProtocol {
    private NetWorkCallBack<TongjiRoot> mNetWorkCallBack;
    private Activity mContext;
    private boolean mIsRunning;//判断当前请求是否在运行中，防止多次请求
    OkHttpClient client;

    private Gson gson;

    public GetTongjiAuthorityProtocol(Activity context, NetWorkCallBack<TongjiRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String username) {
        String URL = "";
        try {
            URL = URLConstants.GET_SINGLETONGJI_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("userName", username);
        // The zone code is a constant the caller cannot choose, and it replaces any default
        // zoneCode added just above.
        map.put("zoneCode", "105002006");
        OkHttpUtils.get().url(URL).params(map).build().execute(new Callback<TongjiRoot>() {
            @Override
            public TongjiRoot parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                // Gson returns null for an empty body, so onResponse may receive null. Malformed
                // JSON throws here and reaches the listener through onError instead.
                TongjiRoot tongjiRoot = gson.fromJson(data, TongjiRoot.class);

                return tongjiRoot;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(TongjiRoot response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                Log.d("listen", "the result::" + String.valueOf(response));
            }
        });
    }

}
