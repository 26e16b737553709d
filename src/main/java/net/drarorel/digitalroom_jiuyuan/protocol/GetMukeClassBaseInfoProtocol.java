/*
 * Fetches data for one class id. load() sends a GET with the default parameters plus classId and
 * parses the JSON body into a MukeClassRoot. The parsed object, or the failure, is forwarded to
 * the NetWorkCallBack given at construction, and each call to load() sends its own request.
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
import net.drarorel.digitalroom_jiuyuan.model.MukeClassRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassBaseInfoProtocol {

    private NetWorkCallBack<MukeClassRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    private Gson gson;
    private Activity mContext;
    OkHttpClient client;

    public GetMukeClassBaseInfoProtocol(Activity context, NetWorkCallBack<MukeClassRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * The int id is turned into text by string concatenation, so 42 becomes "42".
     */
    public void load(int classId) {
        String url="";
        Map<String,String> params =new HashMap<String,String>();
        // The defaults go in first, so the classId entry put afterwards overrides any default with
        // that key.
        URLConstants.addDefaultParams(params);
        params.put("classId",classId+"");
        OkHttpUtils.get().url("http://course.example/api/getClassBaseInfo").params(params)
                .build()
                .execute(new Callback<MukeClassRoot>() {
                    @Override
                    public MukeClassRoot parseNetworkResponse(Response response) throws Exception {
                        // The body can be read only once, so the string is kept and parsed from
                        // this local copy.
                        String json = response.body().string();
                        // Gson returns null for an empty body, so onResponse may receive null.
                        MukeClassRoot baseBean=gson.fromJson(json,MukeClassRoot.class);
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
                    public void onResponse(MukeClassRoot response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);

                        Log.d("listen","the result::"+response);
                    }
                });
    }
}
