/*
 * Fetches one page of a filtered list from the URLConstants.GET_ZHIDAO_LIST endpoint with a GET
 * request and hands the Gson-parsed ZhidaojiluRoot to the NetWorkCallBack given at construction.
 * load builds the query from the shared default and user parameters plus the caller's paging and
 * filter arguments. The response callback parses the body, then forwards either the result or the
 * failure to the caller's callback.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.ZhidaojiluRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetZhidaoAuthorityProtocol {
    private Activity mContext;

    OkHttpClient client;

    private boolean mIsRunning;
    private NetWorkCallBack<ZhidaojiluRoot> mNetWorkCallBack;

    private Gson gson;

    public GetZhidaoAuthorityProtocol(Activity context, NetWorkCallBack<ZhidaojiluRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();

    }

    public void load( String index,String size,String title,String bigType, String afterType, String keyword,String moreType,String type) {
        String url = "";
        try {
            url = URLConstants.GET_ZHIDAO_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // Shared default and user parameters go in first, so any key put below replaces a
        // same-named key they added.
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("pageIndex", index);
        params.put("pageSize", size);
        // Filter arguments that StringUtils.isEmpty reports as empty are sent as empty strings, so
        // each filter key is always present in the query. index and size are passed through
        // unchanged. title goes under selectText, afterType under areaCode, keyword under
        // classCode, moreType under className and type under selectType.
        params.put("selectText", StringUtils.isEmpty(title) ? "" : title);
        params.put("areaCode", StringUtils.isEmpty(afterType) ? "" : afterType);
        params.put("classCode", StringUtils.isEmpty(keyword) ? "" : keyword);
        params.put("className", StringUtils.isEmpty(moreType) ? "" : moreType);
        params.put("selectType", StringUtils.isEmpty(type) ? "" : type);

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<ZhidaojiluRoot>() {
                    @Override
                    public ZhidaojiluRoot parseNetworkResponse(Response response) throws Exception {
                        // The body is read once here, and Gson maps the whole JSON document onto
                        // ZhidaojiluRoot without checking any status field. A server-side
                        // rejection therefore reaches onResponse as whatever the JSON holds.
                        String data = response.body().string();
                        return gson.fromJson(data, ZhidaojiluRoot.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // Request failures end here and are passed unchanged to the caller's
                        // callback before being logged.
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(ZhidaojiluRoot response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Log.d("listen", "the result::" + String.valueOf(response));
                    }
                });
    }
}
