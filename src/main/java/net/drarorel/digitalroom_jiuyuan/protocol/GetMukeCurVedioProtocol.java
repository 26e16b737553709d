/*
 * Requests the section list for one class on behalf of a user and hands the parsed result to the
 * callback given at construction. load() builds the query from the default parameters plus
 * userName and classId, then issues a GET through OkHttpUtils. The library converts the body in
 * parseNetworkResponse and then calls onResponse or onError. Each of these clears mIsRunning and
 * forwards to mNetWorkCallBack. Nothing guards against overlapping calls, so each load() starts a
 * new request.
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
import net.drarorel.digitalroom_jiuyuan.model.MuClassCurVedioRoot;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeCurVedioProtocol {

    private Activity mContext;
    /**
     * Receives every outcome of load(): the parsed root on success, or the call and exception on
     * any failure, including a parse failure.
     */
    private NetWorkCallBack<MuClassCurVedioRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    private Gson gson;
    public GetMukeCurVedioProtocol(Activity context, NetWorkCallBack<MuClassCurVedioRoot> netWorkCallBack) {

        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String userName,String classId) {

       String result = "";
        Map<String, String> params = new HashMap<String, String>();
        // Default parameters go in first, so userName and classId overwrite any default with the
        // same key.
        URLConstants.addDefaultParams(params);
        params.put("userName", userName);
        params.put("classId", classId);

        OkHttpUtils.get()
                .url("http://znykt.drarorel.net/api/getClassSection")
                .params(params)
                .build()
                .execute(new Callback<MuClassCurVedioRoot>() {


                    @Override
                    public MuClassCurVedioRoot parseNetworkResponse(Response response) throws Exception {


                        // The body can be read only once, so the text is kept for both logging and
                        // parsing. Gson yields null for an empty body, and that null is passed on
                        // to onResponse.
                        String json = response.body().string();
                        LogUtil.e(json);
                        return gson.fromJson(json, MuClassCurVedioRoot.class);

                    }

                    @Override
                    public void onError(Call call, Exception e) {


                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());


                    }

                    @Override
                    public void onResponse(MuClassCurVedioRoot response) {


                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
						
					    Log.d("listen", "the result::" + String.valueOf(response));
                    }


                });
    }


}
