/*
 * Requests expert consultation statistics for one user and forwards the response text to a
 * callback. load returns early when offline, after a toast, or when a request is already pending.
 * The mIsRunning flag is cleared in both completion paths before the callback runs, which
 * re-enables load.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;

import okhttp3.Call;
import okhttp3.Response;

public class GetExpertTongjiProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public GetExpertTongjiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;

    }

    /**
     * 开始请求
     */
    public void load(String userName) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second call while one is pending is ignored, with no toast and no callback.
        if (mIsRunning)
            return;
        mIsRunning = true;
        String url = "";
        Map<String,String> params = new HashMap<>();
        // userName is the only query parameter sent to this endpoint.
        params.put("userName",userName);
        url = "http://portal.example/yptapi/api/AppModuleSta/GetExpertConsultSta";
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    // Unlike the other loaders here, a failure while reading the body is caught
                    // and replaced by an empty string, so the caller gets onResponse with ""
                    // rather than onError and must treat an empty result as a failed read.
                    @Override
                    public String parseNetworkResponse(Response response) {
                        String string;
                        try {
                            string = response.body().string();
                        } catch (Exception e) {
                            e.printStackTrace();
                            string = "";
                        }
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    // Clears the guard first, so the callback may start another load for a
                    // different user immediately.
                    @Override
                    public void onResponse(String o) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(o);
                    }
                });

    }

}
