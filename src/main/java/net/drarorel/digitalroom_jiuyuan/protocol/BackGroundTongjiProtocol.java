/*
 * Posts one usage record to a remote recording endpoint. The record combines the caller's fields
 * with the device's IP address and fixed device and province values. With no network, a toast is
 * shown and nothing is sent. The reply body is logged but never passed on, so the callback only
 * learns whether the request succeeded or failed.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  上报操作记录
 */
public class BackGroundTongjiProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;

    public BackGroundTongjiProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * There is no in-flight guard here, unlike the other protocols, so each call sends its own
     * request.
     */
    public void load(String userName,String option,String optionCategory,String module,String resId,String title,String supplyCode,String supplyCategory,String keyword) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // The context-based lookup runs first; the no-argument lookup is tried only when it yields
        // an empty string. An empty result from the first call must be a non-null string, or
        // isEmpty would throw.
        String ip = Util.getLocalIpAddress(mContext);
        if(ip.isEmpty()){
            ip = Util.getLocalIpAddress();
        }

        Map<String,String> params = new HashMap<>();
        params.put("userName",userName);
        params.put("option",option);
        params.put("optionCategory",optionCategory);
        params.put("module",module);
        // The device, remark and pro fields are fixed for every record, whatever the caller
        // passes.
        params.put("device","手机");
        params.put("optionIP",ip);
        params.put("remark","");
        params.put("resId",resId);
        params.put("title",title);
        params.put("SupplyCode",supplyCode);
        params.put("SupplyCategory",supplyCategory);
        params.put("keyword",keyword);
        params.put("pro","henan");
        OkHttpUtils.post()//
                .url("http://record.service.example/api/OpRecord/AddRecord")
                .params(params)
                .build()//
                .execute(new Callback<String>() {
                    // The body is read only for logging, and "" is always returned, so onResponse
                    // always receives an empty string. Read errors are caught here and do not
                    // reach onError.
                    @Override
                    public String parseNetworkResponse(Response response) {
                        try {
                            String result = response.body().string();
                            LogUtils.d(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Only transport or library failures get here, because parse errors are
                        // swallowed above.
                        e.printStackTrace();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
