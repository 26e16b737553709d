/*
 * Fetches the first 40 statistics rows for a manager and a type in one GET. The body is parsed
 * with Gson into a TongjiManageByRowsRoot and handed to the NetWorkCallBack. Each call to load
 * sends its own request at once, with no connectivity check and no dialog. Errors from the request
 * or from parsing go to onError, which forwards them and then logs the message.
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
import net.drarorel.digitalroom_jiuyuan.model.TongjiManageByRowsRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class TongjiManagerListByRowsProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<TongjiManageByRowsRoot> mNetWorkCallBack;
    OkHttpClient client;
    private Gson gson;

    public TongjiManagerListByRowsProtocol(Activity context, NetWorkCallBack<TongjiManageByRowsRoot> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }


    public void load(String username, String type) {
        String url = "";
        try {
            url = URLConstants.GET_MANAGERTONGJI_LISTBYROWS;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName",username);
        // Paging is fixed to page 1 with 40 rows, so rows past the 40th are never requested
        // through this class.
        params.put("pageIndex","1");
        params.put("pageSize","40");
        params.put("type",type+"");
        OkHttpUtils.get().url(url)
                .params(params).build().execute(new Callback<TongjiManageByRowsRoot>() {

            @Override
            public TongjiManageByRowsRoot parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                // A body that is not valid JSON makes Gson throw here, and the library reports
                // that through onError; an empty body makes Gson return null, which then reaches
                // onResponse.
                return gson.fromJson(str, TongjiManageByRowsRoot.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(TongjiManageByRowsRoot response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                // String.valueOf keeps this log line from failing when the parsed result is null.
                Log.d("listen", "the result::" + String.valueOf(response));
            }
        });
    }
}
