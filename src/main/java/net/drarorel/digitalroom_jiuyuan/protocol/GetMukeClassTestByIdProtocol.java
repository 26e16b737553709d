/*
 * Fetches data for a test id and user name with a GET that carries the default parameters, testId
 * and userName. The body is logged, parsed into a MuClassTestBeanRoot and handed to the callback
 * from the constructor, while errors go to its onError.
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
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassTestByIdProtocol {

    /**
     * Receives every result and error. It is fixed at construction, so one instance reports to one
     * listener for all its loads.
     */
    private NetWorkCallBack<MuClassTestBeanRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    private Gson gson;
    private Activity mContext;
    OkHttpClient client;

    public GetMukeClassTestByIdProtocol(Activity context, NetWorkCallBack<MuClassTestBeanRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String testId,String userName) {
        String url="";
        Map<String,String> params =new HashMap<String,String>();
        URLConstants.addDefaultParams(params);
        // Both ids are Strings, and appending "" turns a null into the text "null", so a null
        // testId is sent as "null".
        params.put("testId",testId+"");
        params.put("userName",userName+"");
        OkHttpUtils.get().url("http://course.example/api/getTestById").params(params)
                .build()
                .execute(new Callback<MuClassTestBeanRoot>() {
                    @Override
                    public MuClassTestBeanRoot parseNetworkResponse(Response response) throws Exception {
                        String json = response.body().string();
                        LogUtil.e(json);
                        // Gson maps JSON field names onto the bean's fields. Unknown fields are
                        // ignored, and an empty body gives null.
                        MuClassTestBeanRoot baseBean=gson.fromJson(json,MuClassTestBeanRoot.class);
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
                    public void onResponse(MuClassTestBeanRoot response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        // The log uses string concatenation, which prints "null" for a null result
                        // instead of throwing.
                        Log.d("listen","the result::"+response);
                    }
                });
    }
}
