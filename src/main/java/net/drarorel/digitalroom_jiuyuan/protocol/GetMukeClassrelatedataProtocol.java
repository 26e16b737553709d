/*
 * Fetches data for a numeric class id. load() sends a GET with the default parameters plus
 * classId, parses the JSON reply into a RelateDataRoot and delivers it, or the failure, to the
 * callback given at construction. No response is cached, so every call goes to the network.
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
import net.drarorel.digitalroom_jiuyuan.model.RelateDataRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassrelatedataProtocol {

    private NetWorkCallBack<RelateDataRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    private Gson gson;
    private Activity mContext;
    OkHttpClient client;

    public GetMukeClassrelatedataProtocol(Activity context, NetWorkCallBack<RelateDataRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * Takes an int id, unlike the String ids of several sibling loaders. For example, 305 is sent
     * as "305".
     */
    public void load(int classId) {
        String url="";
        Map<String,String> params =new HashMap<String,String>();
        URLConstants.addDefaultParams(params);
        params.put("classId",classId+"");
        OkHttpUtils.get().url("http://course.example/api/getRelateData").params(params)
                .build()
                .execute(new Callback<RelateDataRoot>() {
                    @Override
                    public RelateDataRoot parseNetworkResponse(Response response) throws Exception {
                        String json = response.body().string();
                        // Gson yields null for an empty body, and that null is handed to
                        // onResponse unchanged.
                        RelateDataRoot baseBean=gson.fromJson(json,RelateDataRoot.class);
                        return  baseBean;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // The message is logged after onError returns. e.getMessage() may be null,
                        // which then prints as "null".
                        LogUtils.e("request is wrong :"+e.getMessage());
                    }

                    @Override
                    public void onResponse(RelateDataRoot response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);

                        Log.d("listen","the result::"+response);
                    }
                });
    }
}
