/*
 * Sends a GET for one class and user and returns the server's reply parsed as a
 * XuefenReCreditBean. The flow matches the personal-credit request. load() assembles the default
 * parameters plus classId and userName, and parseNetworkResponse logs and converts the body. Then
 * onResponse or onError clears mIsRunning and forwards to the callback supplied in the
 * constructor.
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
import net.drarorel.digitalroom_jiuyuan.model.XuefenReCreditBean;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeXueFenReCreditProtocol {

    private Activity mContext;
    /**
     * Receives the parsed bean on success and the call and exception on failure; it is invoked
     * once per load().
     */
    private NetWorkCallBack<XuefenReCreditBean> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    private Gson gson;
    public GetMukeXueFenReCreditProtocol(Activity context, NetWorkCallBack<XuefenReCreditBean> netWorkCallBack) {

        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String classId,String userName) {

       String result = "";
        Map<String, String> params = new HashMap<String, String>();
        URLConstants.addDefaultParams(params);
        params.put("classId", "" + classId);
        // As with classId, a null userName becomes the text "null" rather than an omitted
        // parameter.
        params.put("userName", "" + userName);

        OkHttpUtils.get()
                .url("http://znykt.drarorel.net/api/reGetCredit")
                .params(params)
                .build()
                .execute(new Callback<XuefenReCreditBean>() {


                    @Override
                    public XuefenReCreditBean parseNetworkResponse(Response response) throws Exception {


                        String json = response.body().string();
                        // The raw reply is logged before parsing, so it is visible even when Gson
                        // then fails and the request ends in onError.
                        LogUtil.e("data", "data:" + json);
                        return gson.fromJson(json, XuefenReCreditBean.class);

                    }

                    @Override
                    public void onError(Call call, Exception e) {


                        e.printStackTrace();
                        mIsRunning = false;
                        // Connection errors, bad HTTP statuses and Gson parse errors all arrive
                        // here alike.
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());


                    }

                    @Override
                    public void onResponse(XuefenReCreditBean response) {


                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
						
					    Log.d("listen", "the result::" + response);
                    }


                });
    }


}
