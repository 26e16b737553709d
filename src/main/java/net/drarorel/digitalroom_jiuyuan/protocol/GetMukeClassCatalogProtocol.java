/*
 * Fetches data for a class id and user name. load() builds a GET with the default parameters plus
 * classId and userName, parses the JSON reply into a CatalogRoot and forwards it, or the error, to
 * the callback given at construction. Nothing stops loads from overlapping, so callbacks from
 * several calls arrive in whatever order their replies complete.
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
import net.drarorel.digitalroom_jiuyuan.model.CatalogRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeClassCatalogProtocol {

    private NetWorkCallBack<CatalogRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    private Gson gson;
    private Activity mContext;
    OkHttpClient client;

    public GetMukeClassCatalogProtocol(Activity context, NetWorkCallBack<CatalogRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(int classId,String userName) {
        String url="";
        Map<String,String> params =new HashMap<String,String>();
        URLConstants.addDefaultParams(params);
        // An int classId such as 7 is sent as "7".
        params.put("classId",classId+"");
        // Concatenating with "" turns a null userName into the text "null" instead of leaving the
        // entry null.
        params.put("userName",userName+"");
        OkHttpUtils.get().url("http://course.example/api/getCatalog").params(params)
                .build()
                .execute(new Callback<CatalogRoot>() {
                    @Override
                    public CatalogRoot parseNetworkResponse(Response response) throws Exception {
                        String json = response.body().string();
                        // If the body is empty, Gson yields null, which is passed on to onResponse
                        // unchanged.
                        CatalogRoot baseBean=gson.fromJson(json,CatalogRoot.class);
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
                    public void onResponse(CatalogRoot response) {
                        mIsRunning = false;
                        // The caller is notified before the log line, so an exception thrown by
                        // the callback skips the log.
                        mNetWorkCallBack.onResponse(response);

                        Log.d("listen","the result::"+response);
                    }
                });
    }
}
