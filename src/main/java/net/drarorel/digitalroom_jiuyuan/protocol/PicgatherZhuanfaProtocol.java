/*
 * Sends a POST carrying one work id to a fixed endpoint and reports completion to a
 * NetWorkCallBack<String>. The response body is only logged and never inspected, so any response
 * that reaches parsing ends in onResponse with an empty string. mIsRunning prevents overlapping
 * requests and is cleared in both onError and onResponse; without a network the user gets a toast
 * and no callback fires.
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

public class PicgatherZhuanfaProtocol {
    private Activity mContext;
    private int mFlag;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public PicgatherZhuanfaProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(String itemId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("workId", itemId);
        OkHttpUtils.post()
                .url("http://gallery.example/bchzj/api/WorkApi/RepeatWork")
                .params(params)
                .build()
                .execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String json = response.body().string();
                LogUtils.d(json);
                // The body is discarded here, so the caller cannot see what the server replied.
                return "";
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String json) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(json);
            }
        });
    }
}
