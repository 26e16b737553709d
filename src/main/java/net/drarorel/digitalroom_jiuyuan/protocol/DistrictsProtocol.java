/*
 * Loads the province and city list, delivering a cached copy first and then a fresh one from the
 * network. Both the cached and the fresh JSON parse as a CityRoot, and its getData supplies the
 * list. The network response is cached under the URL only when its flag is 1. Otherwise a toast is
 * shown and an empty list goes to onResponse, not onError. Unlike the discipline loader, the raw
 * body is cached, with no parseData step.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.CityRoot;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取行政区划列表
 */
public class DistrictsProtocol {

    /**
     * One Gson instance serves both the cache branch and the network parser.
     */
    private Gson mgson;
    private Page.NetWorkCallBack<ProvinceData> mNetWorkCallBack;
    private List<ProvinceData> mList;
    private String mUrl;

    public DistrictsProtocol(String url, Page.NetWorkCallBack<ProvinceData> netWorkCallBack) {
        this.mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
        mgson = new Gson();
    }

    public void load() {
        // Only responses whose flag was 1 are ever written under this key, so a hit here came from
        // an earlier successful request.
        String responseJson = SharedPreferences.getInstance().getString(mUrl, null);
        if (responseJson != null) {
            CityRoot mCityRoot = mgson.fromJson(responseJson, CityRoot.class);
            List<ProvinceData> mList = new ArrayList<>();

            mList = mCityRoot.getData();

            mNetWorkCallBack.onResponse(mList);
        }

        HashMap<String, String> params = new HashMap<>();

        URLConstants.addDefaultParams(params);
        OkHttpUtils.get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<ProvinceData>>() {
                    @Override
                    public List<ProvinceData> parseNetworkResponse(Response response) throws Exception {

                        String responseStr = response.body().string();
                        LogUtils.e("cityinfo:" + responseStr);

                        CityRoot mCityRoot = mgson.fromJson(responseStr, CityRoot.class);
                        List<ProvinceData> mList = new ArrayList<>();
                        // Example: a flag of 0 leaves the list empty, caches nothing and hands the
                        // caller an empty list; a flag of 1 returns getData() and replaces the
                        // cached entry.
                        if (mCityRoot.getFlag() == 1) {
                            mList = mCityRoot.getData();
                            SharedPreferences.getInstance().putString(mUrl, responseStr);
                        } else {
                            ToastUtil.showMessage("请求出错");
                        }

                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<ProvinceData> response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }

}
