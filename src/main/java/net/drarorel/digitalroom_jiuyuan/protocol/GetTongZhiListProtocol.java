/*
 * Fetches the first page of notices and parses it into a TongzhiRoot with Gson. load takes no
 * arguments and shows no dialog. It does no connectivity or busy check, so each call sends a new
 * request, and the result or error goes straight to the NetWorkCallBack.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiuyuan.model.TongzhiRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetTongZhiListProtocol {
    private boolean mIsRunning;
    private NetWorkCallBack<TongzhiRoot> mNetWorkCallBack;
    private Activity mContext;
    OkHttpClient client ;
    private Gson gson;

    public GetTongZhiListProtocol( Activity context, NetWorkCallBack<TongzhiRoot> callBack) {
        this.mContext=context;
        this.mNetWorkCallBack=callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(){
        // Page index and size are fixed in the query string, so every call asks for page 1 with a
        // page size of 2.
        String URL = "https://portal.example/yptapi/api/NoticeInfo/GetNoticeInfo?pageIndex=1&pageSize=2";

        OkHttpUtils.get().url(URL).build().execute(new Callback<TongzhiRoot>() {
            @Override
            public TongzhiRoot parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                // A body containing that error phrase yields null instead of being parsed, so the
                // listener's onResponse must accept a null TongzhiRoot.
                return str.contains("发生错误") ? null : gson.fromJson(str, TongzhiRoot.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(TongzhiRoot response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });


    }
}
