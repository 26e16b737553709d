/*
 * Fetches a list of catalog entries for a code and level with an HTTP GET and hands them to a
 * Page.NetWorkCallBack. load combines the shared default parameters from URLConstants with "code"
 * and "level". The parse step logs the body, unwraps it with URLConstants.parseData and maps it to
 * a List with Gson. Errors and results go unchanged to the callback given in the constructor.
 * There is no connectivity check or running flag, so every load call starts its own request.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunCatelogBean;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class GetPeiXunCatalogProtocol {

    private String mUrl;
    private Page.NetWorkCallBack<PeiXunCatelogBean> mNetWorkCallBack;
    public GetPeiXunCatalogProtocol(String url, Page.NetWorkCallBack<PeiXunCatelogBean> netWorkCallBack) {
        this.mUrl = url;
        this.mNetWorkCallBack = netWorkCallBack;
    }
    /**
     * The id argument is sent under the key "code". Nothing stops overlapping calls, and each one
     * ends in its own callback.
     */
    public void load(String id, String level) {
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("code", id);
        params.put("level", level);
        OkHttpUtils.get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<PeiXunCatelogBean>>() {
                    @Override
                    public List<PeiXunCatelogBean> parseNetworkResponse(Response response) throws Exception {
                        // An OkHttp body can be read only once, so the text is kept in result for
                        // both logging and parsing.
                        String result = response.body().string();
                        LogUtil.e(result);
                        String data = URLConstants.parseData(result);
                        List<PeiXunCatelogBean> list = new ArrayList<>();
                        Gson gson = new Gson();
                        // TypeToken keeps the List element type, which erasure would otherwise
                        // lose. If data is empty or the JSON literal null, Gson returns null, and
                        // onResponse then receives null.
                        list = gson.fromJson(data, new TypeToken<List<PeiXunCatelogBean>>() {}.getType());
                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Exceptions thrown in parseNetworkResponse are also reported here, so the
                        // caller's onError covers both transport and parse failures.
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call,e);
                    }

                    @Override
                    public void onResponse(List<PeiXunCatelogBean> response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
