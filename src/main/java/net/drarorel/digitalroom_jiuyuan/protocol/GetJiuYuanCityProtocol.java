/*
 * Fetches data from a fixed endpoint, with type set to area plus the default parameters, and
 * passes the response text to the caller's callback. load checks connectivity and an in-flight
 * flag before sending a GET. The parse step checks flag, and both callbacks clear the in-flight
 * flag before forwarding, so one instance runs at most one request at a time.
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

import org.json.JSONObject;

public class GetJiuYuanCityProtocol {

    private Activity mContext;

    private NetWorkCallBack<String> mNetWorkCallBack;

    /**
     * True while a request is pending. Extra load calls in that window return with no callback.
     */
    private boolean mIsRunning;

    public GetJiuYuanCityProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        //地区使用情况
        URLConstants.addDefaultParams(params);
        // Put after the defaults, so area replaces any type key they supply.
        params.put("type", "area");

        OkHttpUtils.get().url("https://service-c.example/yptapi/api/jydatasta/GetUsingSta").params(params).build().execute(new Callback<String>() {


            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                LogUtil.e("listen","datadata:::"+data);
                JSONObject jsonObject = new JSONObject(data);
                // A missing or null flag throws and reaches onError. A flag of 1 returns the whole
                // body. Any other integer delivers the literal text fail through onResponse, which
                // callers must check for.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.login_fail));
                } else {
                    if (jsonObject.getInt("flag") == 1) {
                        return data;
                    } else {
                        return "fail";
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // Cleared before forwarding, so the callback may call load again right away.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String o) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(o);
            }
        });

    }

}
