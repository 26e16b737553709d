/*
 * Fetches a theme list from a caller-supplied URL, serving the cached copy first and then the
 * network result, both through the same callback. The URL doubles as the cache key, so two
 * instances built with the same URL share one stored list. The reply is unwrapped with
 * URLConstants.parseMuData, stored, decoded by Gson into mList and returned. Failures go to
 * onError.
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
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.Mu_FirstTheme;

import okhttp3.Call;
import okhttp3.Response;

//获取主题列表
public class Mu_themeProtocol {
    /**
     * Used both as the request address and as the SharedPreferences key.
     */
    private String mUrl;
    private List<Mu_FirstTheme> mList;
    private Page.NetWorkCallBack<Mu_FirstTheme> mNetWorkCallBack;

    public Mu_themeProtocol(String url, Page.NetWorkCallBack<Mu_FirstTheme> callBack) {
        mUrl = url;
        mNetWorkCallBack = callBack;
    }

    public void load() {
        String json = SharedPreferences.getInstance().getString(mUrl, null);
        if (json != null) {
            mList = new Gson().fromJson(json, new TypeToken<List<Mu_FirstTheme>>() {
            }.getType());
            // This immediate delivery comes before the network one, so callers must accept being
            // called twice.
            mNetWorkCallBack.onResponse(mList);
        }
        Map<String, String> params = new HashMap<>();
        // Default parameters are added to every request, but the cache key ignores them.
        URLConstants.addDefaultParams(params);
        OkHttpUtils.get().url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<Mu_FirstTheme>>() {
                    @Override
                    public List<Mu_FirstTheme> parseNetworkResponse(Response response) throws Exception {
                        String json = URLConstants.parseMuData(response.body().string());
                        SharedPreferences.getInstance().putString(mUrl, json);
                        // A null parse result still overwrites the stored entry, but it leaves
                        // mList unchanged. The second callback may then repeat the cached list, or
                        // pass null if nothing was cached.
                        if (json != null)
                            mList = new Gson().fromJson(json, new TypeToken<List<Mu_FirstTheme>>() {
                            }.getType());
                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<Mu_FirstTheme> response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
