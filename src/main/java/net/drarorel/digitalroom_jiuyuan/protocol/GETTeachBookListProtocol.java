/*
 * Loads one page of TeachBook records, answering first from a SharedPreferences copy when one
 * exists and then from the network. The cache key joins the URL and the four query arguments. The
 * network reply goes through URLConstants.parsebookData and is parsed with Gson, and that
 * converted text is stored under the same key. A cached page therefore reaches onResponse twice:
 * at once from storage, and again when the request succeeds.
 */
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
 * Loads the teaching book list and caches it in SharedPreferences under the request URL and
 * the query arguments.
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
        String cacheKey = mUrl + keyWord + pageIndex + keyCode + kind;
        String cacheJson = SharedPreferences.getInstance().getString(cacheKey, null);
        // Stored text is already in parsebookData's output form, so it is read back with Gson
        // directly.
        if (cacheJson != null) {
            Gson gson=new Gson();
            mList=gson.fromJson(cacheJson,new TypeToken<List<TeachBook>>(){}.getType());
            mNetWorkCallBack.onResponse(mList);
        }
        // The request is sent even after a cache hit, so cached data can be followed by onError if
        // the request fails.
        HashMap<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("keyWord", keyWord);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("keyCode", keyCode);
        params.put("kind", kind);
        OkHttpUtils.get().url(mUrl).params(params).build().execute(new Callback<List<TeachBook>>() {
            @Override
            public List<TeachBook> parseNetworkResponse(Response response) throws Exception {
                String json=response.body().string();
                json = URLConstants.parsebookData(json);

                // The fresh body replaces any list from the cache or an earlier load. It is cached
                // only after Gson has parsed it.
                Gson gson=new Gson();
                mList=gson.fromJson(json,new TypeToken<List<TeachBook>>(){}.getType());
                SharedPreferences.getInstance().putString(cacheKey, json);
                return mList;
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(e);
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(List<TeachBook> response) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
