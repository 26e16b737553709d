/*
 * Loads the list of top-level disciplines by serving the cache first and then the network. load
 * first delivers any JSON list stored in SharedPreferences under the URL. It then always issues a
 * GET with the default parameters. The fresh response is unwrapped by URLConstants.parseData,
 * written back under the same key, parsed and delivered again. The caller's callback can therefore
 * get onResponse twice for one load, once from the cache and once from the network.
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
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取学科门类列表(一级学科 )
 */
public class DisciplineProtocol {

    private Page.NetWorkCallBack<FirstDiscipline> mNetWorkCallBack;
    private String mUrl;
    /**
     * Holds the last list parsed, whether from the cache or the network; each load overwrites it.
     */
    private List<FirstDiscipline> mList;

    public DisciplineProtocol(String url, Page.NetWorkCallBack<FirstDiscipline> netWorkCallBack) {
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        // The URL itself is the cache key, so two instances with the same URL share one cached
        // entry.
        String responseJson = SharedPreferences.getInstance().getString(mUrl, null);
        if (responseJson != null) {
            mList = new Gson().fromJson(responseJson, new TypeToken<List<FirstDiscipline>>() {
            }.getType());
            mNetWorkCallBack.onResponse(mList);
        }

        HashMap<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        OkHttpUtils.get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<FirstDiscipline>>() {
                    @Override
                    public List<FirstDiscipline> parseNetworkResponse(Response response) throws Exception {
                        String responseStr = URLConstants.parseData(response.body().string());
                        // The unwrapped text is cached, not the raw body, which matches what the
                        // cache branch in load parses.
                        SharedPreferences.getInstance().putString(mUrl, responseStr);
                        mList = new Gson().fromJson(responseStr, new TypeToken<List<FirstDiscipline>>() {
                        }.getType());
                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<FirstDiscipline> response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
