/*
 * Fetches the daily word from API_GETDAILYAWORD, with no query parameters, and gives the callback
 * a DailyRoot parsed by Gson. Every call to load sends a request: there is no connectivity check,
 * and mIsRunning is not read before sending. The flag is only set false in the completion paths,
 * and the callback runs before anything is logged.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.DailyRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetDailyAWordProtocol {
    private Activity mContext;
    /**
     * Gets the parsed DailyRoot on success, or the failed call and its exception.
     */
    private NetWorkCallBack<DailyRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    private Gson gson;

    public GetDailyAWordProtocol(Activity activity, NetWorkCallBack<DailyRoot> netWorkCallBack) {
        this.mContext = activity;
        this.mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load() {
        String url = "";
        try {
            url = URLConstants.API_GETDAILYAWORD;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request has no parameters, so each call fetches the same resource and the caller
        // gets whatever the server returns at that moment.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback<DailyRoot>() {

                    /**
                     * 解析请求的网络数据结果
                     */
                    @Override
                    public DailyRoot parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        // JSON that is malformed or does not fit DailyRoot makes fromJson throw,
                        // and the library routes that to onError, so onResponse only sees bodies
                        // Gson accepted.
                        return gson.fromJson(result, DailyRoot.class);
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared before the caller is notified, so a retry started
                        // from onError finds it already false.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(DailyRoot result) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(result);
                        Log.d("listen", "the result::" + result.toString());
                    }
                });
    }
}
