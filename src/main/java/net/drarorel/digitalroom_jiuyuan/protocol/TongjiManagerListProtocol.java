/*
 * Fetches the first 40 rows of manager statistics for one user name with a GET. The body is parsed
 * by Gson into a TongjiManageRoot and delivered to the NetWorkCallBack. Each load sends its own
 * request straight away, with no connectivity check and no progress dialog. Request failures and
 * parse failures both end in onError, which forwards the error before logging its message.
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
import net.drarorel.digitalroom_jiuyuan.model.TongjiManageRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class TongjiManagerListProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<TongjiManageRoot> mNetWorkCallBack;
    OkHttpClient client;
    private Gson gson;

    public TongjiManagerListProtocol(Activity context, NetWorkCallBack<TongjiManageRoot> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }


    public void load(String userName) {
        String url = "";
        try {
            url = URLConstants.GET_MANAGERTONGJI_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName",userName);
        // Only page 1 with 40 rows is requested; this class offers no way to ask for further
        // pages.
        params.put("pageIndex","1");
        params.put("pageSize","40");
        // areaCode is always sent, as an empty string rather than left out.
        params.put("areaCode","");
        OkHttpUtils.get().url(url)
                .params(params).build().execute(new Callback<TongjiManageRoot>() {

            @Override
            public TongjiManageRoot parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                // Invalid JSON throws here and so reaches onError; an empty body yields null,
                // which onResponse passes on as is.
                return gson.fromJson(str, TongjiManageRoot.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(TongjiManageRoot response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                Log.d("listen", "the result::" + String.valueOf(response));
            }
        });
    }
}
