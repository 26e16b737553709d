/*
 * Fetches a user's personal credit for one class and delivers it, parsed into MukeXuefenRoot, to
 * the callback given at construction. load() merges the default parameters with classId and
 * userName and sends a GET through OkHttpUtils. The library calls parseNetworkResponse to turn the
 * body into the model. It then invokes onResponse, or onError on a network, HTTP or parsing
 * failure.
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
import net.drarorel.digitalroom_jiuyuan.model.MukeXuefenRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeXueFenProtocol {

    private Activity mContext;
    private NetWorkCallBack<MukeXuefenRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    private Gson gson;
    public GetMukeXueFenProtocol(Activity context, NetWorkCallBack<MukeXuefenRoot> netWorkCallBack) {

        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * The argument order is classId then userName, the reverse of the section-list request's
     * load(userName, classId).
     */
    public void load(String classId,String userName) {

       String result = "";
        Map<String, String> params = new HashMap<String, String>();
        URLConstants.addDefaultParams(params);
        // Concatenating with "" turns a null argument into the literal text "null", so a missing
        // classId is sent as classId=null rather than dropped.
        params.put("classId", "" + classId);
        params.put("userName", "" + userName);

        OkHttpUtils.get()
                .url("http://znykt.drarorel.net/api/getPersonalCredit")
                .params(params)
                .build()
                .execute(new Callback<MukeXuefenRoot>() {


                    @Override
                    public MukeXuefenRoot parseNetworkResponse(Response response) throws Exception {


                        String json = response.body().string();
                        // Any exception thrown here, including a Gson syntax error, is delivered
                        // to onError instead of onResponse.
                        return gson.fromJson(json, MukeXuefenRoot.class);

                    }

                    @Override
                    public void onError(Call call, Exception e) {


                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());


                    }

                    @Override
                    public void onResponse(MukeXuefenRoot response) {


                        // The forwarded result may be null when the body was empty.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
						
					    Log.d("listen", "the result::" + response);
                    }


                });
    }


}
