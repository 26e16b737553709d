/*
 * Loads the model-household list first from a per-user local cache and then from the server. The
 * callback can therefore fire twice: at once with cached data, and again when the request
 * completes. The network reply is unwrapped by URLConstants.parseData, written back under the same
 * cache key, and decoded with Gson into mList, which both paths share. Errors from the request or
 * from parsing go to the callback's onError.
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ShiFanHu;

import okhttp3.Call;
import okhttp3.Response;

public class ModelHouseholdProtocol {
    private static final String MODEL_HOUSEHOLD = "ModelHousehold";
    /**
     * Holds the last decoded list, whether it came from the cache or the network;
     * parseNetworkResponse returns it even when the fresh reply yields nothing.
     */
    private List<ShiFanHu> mList;
    private Page.NetWorkCallBack<ShiFanHu> mNetWorkCallBack;

    public ModelHouseholdProtocol(Page.NetWorkCallBack<ShiFanHu> callBack) {
        mNetWorkCallBack = callBack;
    }

    public void load() {
        // The cache is keyed by the user name too, so another user's list is not delivered first.
        final String cacheKey = MODEL_HOUSEHOLD + (UserDao.getInstance().isLogin() ? UserDao.getInstance().getUser().getUserName() : "");
        // On first use, or for a user with no stored entry yet, nothing is found and the cached
        // delivery is skipped.
        String json = SharedPreferences.getInstance().getString(cacheKey, null);
        if (json != null) {
            mList = new Gson().fromJson(json, new TypeToken<List<ShiFanHu>>() {
            }.getType());
            // Delivered synchronously inside load, before the request is even built.
            mNetWorkCallBack.onResponse(mList);
        }
        Map<String, String> params = new HashMap<>();
        // A logged-out request carries no userName parameter, matching the cache key that has no
        // suffix.
        if (UserDao.getInstance().isLogin()) {
            params.put("userName", UserDao.getInstance().getUser().getUserName());
        }
        OkHttpUtils.get().url(URLConstants.GET_MODEL_SHIFANHU_LIST)
                .params(params)
                .build()
                .execute(new Callback<List<ShiFanHu>>() {
                    @Override
                    public List<ShiFanHu> parseNetworkResponse(Response response) throws Exception {
                        String json = URLConstants.parseData(response.body().string());
                        // The cache is overwritten with whatever parseData returned before that
                        // value is checked, so the next load reads exactly this value.
                        SharedPreferences.getInstance().putString(cacheKey, json);
                        // When parseData yields null, mList keeps its earlier contents, such as
                        // the list read from the cache at the start of load.
                        if (json != null)
                            mList = new Gson().fromJson(json, new TypeToken<List<ShiFanHu>>() {
                            }.getType());
                        return mList;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<ShiFanHu> response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
