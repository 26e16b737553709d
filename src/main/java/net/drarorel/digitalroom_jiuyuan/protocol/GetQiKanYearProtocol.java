/*
 * Requests the same endpoint with the same "pykm" and "y" parameters as GetQiKanQiByYearProtocol
 * and hands back the raw response string. load returns with a toast when there is no network and
 * returns silently when a request is already in flight. Otherwise it marks the request as running
 * and sends the GET. The parse step only logs and returns the body text. Both onError and
 * onResponse reset the running flag before calling the caller's NetWorkCallBack.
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

public class GetQiKanYearProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;
    /**
     * Blocks overlapping requests; it is reset only by the two outcome callbacks below.
     */
    private boolean mIsRunning;
    private int mFlag;
    public GetQiKanYearProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String pyCode, String year) {
        // The offline path sends nothing and fires no callback.
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // While a request runs, further calls are ignored, not queued.
        if(mIsRunning)
            return;
        mIsRunning = true;
        // No default parameters are added; only the code and year are sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pykm", pyCode);
        params.put("y", year);
        OkHttpUtils.get()
                .url("http://resource-api.example/api/CommonRes/GetQiKanQiListNew")
                .params(params)
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String result = response.body().string();
                LogUtils.d(result);
                // The raw text is passed through unchanged; parsing is up to the callback
                // receiver.
                return result;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // Reset before the callback, so a new load from within it is not dropped.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);

            }

            @Override
            public void onResponse(String response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
