/*
 * Downloads JSON from a fixed endpoint and maps it onto JifenJiangpinRoot with Gson for the
 * caller. There is no connectivity check or in-flight flag, so each load call sends its own
 * request and reports back on its own.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import net.drarorel.digitalroom_jiuyuan.model.JifenJiangpinRoot;

import okhttp3.Call;
import okhttp3.Response;

public class GetJiFenGoodsProtocol {
    private NetWorkCallBack<JifenJiangpinRoot> mNetWorkCallBack;
    private Activity mContext;

    public GetJiFenGoodsProtocol(Activity context, NetWorkCallBack<JifenJiangpinRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        // The map stays empty, so the request carries no query parameters.
        HashMap<String, String> map = new HashMap<>();
        OkHttpUtils.get().url("http://service-b.example/jifenapi/jifen/getGoosInfo_Result").params(map).build().execute(new Callback<JifenJiangpinRoot>() {
            @Override
            public JifenJiangpinRoot parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                Gson gson = new Gson();
                // Gson maps fields by name and leaves absent ones at their defaults. Malformed
                // JSON throws and reaches onError. An empty body gives null, which is passed to
                // onResponse.
                return gson.fromJson(data, JifenJiangpinRoot.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(JifenJiangpinRoot bean) {
                mNetWorkCallBack.onResponse(bean);
            }
        });
    }
}
