/*
 * Reports a view of a banner item by posting its id and topInfo. A missing network shows a toast
 * and drops the call. An in-flight flag then drops repeat calls until the current request ends.
 * The flag is cleared on both success and failure before the caller's callback runs. The body is
 * only logged, so a successful callback always gets an empty string.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  浏览量
 */
public class BannerBrowseProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;

    private boolean mIsRunning;
    private Activity mContext;
    private int mFlag;

    public BannerBrowseProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }


    public void load(String id, String topInfo) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // The network check runs before this guard, so an offline call shows the toast even while
        // a request is pending.
        if (mIsRunning)
            return;
        mIsRunning = true;

        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        params.put("topInfo",topInfo);
        OkHttpUtils.post()//
                .url("https://banner.service.example/yptapi/api/AppBanner/DetailInfo")
                .params(params)
                .build()//
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared before the callback, so the callback may start a new
                        // load right away.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The response is always the "" returned by parseNetworkResponse, not the
                        // server's body.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
