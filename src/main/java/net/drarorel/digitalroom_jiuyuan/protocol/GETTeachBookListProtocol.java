package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Loads the teaching book list and caches it in SharedPreferences under the request URL.
 */
public class GETTeachBookListProtocol {
    private String mUrl;
    private List<TeachBook> mList;
    private Page.NetWorkCallBack<TeachBook> mNetWorkCallBack;
    public GETTeachBookListProtocol(String url,Page.NetWorkCallBack<TeachBook> netWorkCallBack) {
        mUrl=url;
        mNetWorkCallBack=netWorkCallBack;
    }

    public void load(boolean firstPage, String keyWord, int pageIndex, String keyCode, String kind) {
        // serve the cached list first, then refresh it from the network
        String cacheJson = SharedPreferences.getInstance().getString(mUrl, null);
        if (cacheJson != null) {
            Gson gson=new Gson();
            // The cache holds text already run through parsebookData, so it is parsed directly.
            mList=gson.fromJson(cacheJson,new TypeToken<List<TeachBook>>(){}.getType());
            mNetWorkCallBack.onResponse(mList);
        }
        // Only the default parameters are sent with the request.
        HashMap<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        OkHttpUtils.get().url(mUrl).params(params).build().execute(new Callback<List<TeachBook>>() {
            @Override
            public List<TeachBook> parseNetworkResponse(Response response) throws Exception {
                String json=response.body().string();
                json = URLConstants.parsebookData(json);

                // The cache is saved before Gson parses the text. A body that then fails to parse
                // still replaces the cache.
                SharedPreferences.getInstance().putString(mUrl, json);
                // The fresh body replaces any list from the cache or an earlier load.
                Gson gson=new Gson();
                mList=gson.fromJson(json,new TypeToken<List<TeachBook>>(){}.getType());
                return mList;
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(e);
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(List<TeachBook> response) {
                // On a cache hit the callback runs twice, first with the cached list and then
                // here.
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
