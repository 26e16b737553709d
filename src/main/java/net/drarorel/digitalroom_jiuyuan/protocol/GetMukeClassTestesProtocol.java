/*
 * Fetches data for a class id and user name. load() sends a GET with the default parameters,
 * classId and userName, parses the JSON reply into a MuKeTestBeanRoot and forwards the object, or
 * the failure, to the callback supplied at construction.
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
import net.drarorel.digitalroom_jiuyuan.model.MuKeTestBeanRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassTestesProtocol {

    private NetWorkCallBack<MuKeTestBeanRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    private Gson gson;
    private Activity mContext;
    OkHttpClient client;

    /**
     * Gson is built once per instance and reused for every reply this object parses.
     */
    public GetMukeClassTestesProtocol(Activity context, NetWorkCallBack<MuKeTestBeanRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String classId,String userName) {
        String url="";
        Map<String,String> params =new HashMap<String,String>();
        // The default parameters are added before the specific ones, so classId and userName
        // override any defaults with the same keys.
        URLConstants.addDefaultParams(params);
        params.put("classId",classId+"");
        params.put("userName",userName+"");
        OkHttpUtils.get().url("http://course.example/api/getTestes").params(params)
                .build()
                .execute(new Callback<MuKeTestBeanRoot>() {
                    @Override
                    public MuKeTestBeanRoot parseNetworkResponse(Response response) throws Exception {
                        // The body stream can be consumed only once, so it is read into a string
                        // before parsing.
                        String json = response.body().string();
                        MuKeTestBeanRoot baseBean=gson.fromJson(json,MuKeTestBeanRoot.class);
                        return  baseBean;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :"+e.getMessage());
                    }

                    @Override
                    public void onResponse(MuKeTestBeanRoot response) {
                        mIsRunning = false;
                        // The result is delivered before it is logged. A null result from an empty
                        // body is passed on as null.
                        mNetWorkCallBack.onResponse(response);
                        Log.d("listen","the result::"+response);
                    }
                });
    }
}
