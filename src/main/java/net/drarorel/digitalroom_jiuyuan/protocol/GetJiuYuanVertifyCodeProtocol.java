/*
 * Requests a code from a fixed endpoint using the shared default parameters plus appname, and
 * passes the raw response body as a String to the NetWorkCallBack given at construction. load()
 * first checks connectivity, then uses mIsRunning so only one request is in flight per instance.
 * Both completion paths clear the flag before they notify the caller.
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
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:获取验证码
 **/
public class GetJiuYuanVertifyCodeProtocol {
    private Activity mContext;
    /**
     * Set when a request starts and cleared in onError and onResponse. While it is true, further
     * load() calls return without sending anything or calling back.
     */
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;


    public GetJiuYuanVertifyCodeProtocol( Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        // When offline, a toast is shown and the callback is never invoked, so a caller must not
        // wait on it in this case.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);

            return;
        }

        if (mIsRunning) return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // The defaults go in first, so the appname entry put after them wins if the defaults use
        // the same key.
        URLConstants.addDefaultParams(params);
        params.put("appname", "jiuyuan");
        OkHttpUtils.get().url("https://verify.example/api/CNKICenterUser/CreatCodeImage").params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body can be read only once, so the string is kept in a local, logged
                        // and then returned as the result.
                        String data=response.body().string();
                        LogUtil.e("listen","datadata:::"+data);
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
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
