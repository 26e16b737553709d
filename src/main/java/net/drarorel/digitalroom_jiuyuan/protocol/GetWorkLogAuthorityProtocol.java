/*
 * Loads one page of work-log entries, serving the cached copy first and then the live reply. load
 * builds a key from the list URL and every query argument, and if preferences hold a body under
 * that key, it parses the body and passes it to the NetWorkCallBack at once. It then always sends
 * the GET, stores the new body under the same key when it parses with non-null data, and delivers
 * the fresh result or the error. One load can therefore produce two onResponse calls, cached first
 * and live second.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.WorkLogRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Description: 得到用户的权限信息的网络请求（工作日志权限信息）
 */
public class GetWorkLogAuthorityProtocol {
    private NetWorkCallBack<WorkLogRoot> mNetWorkCallBack;
    private Activity mContext;
    private boolean mIsRunning;//判断当前请求是否在运行中，防止多次请求
    OkHttpClient client;

    /**
     * Set to the list URL on each load and then used as the request target.
     */
    private String path = "";
    private Gson gson;

    public GetWorkLogAuthorityProtocol(Activity context, NetWorkCallBack<WorkLogRoot> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(final String pageindex, String pagesize, String selectText, String userName, String areaCode, String selectType) {

        // Built from the raw arguments, so a null argument appears as the text null in the key
        // while the request sends an empty string. For example, selectText null and "" give two
        // keys for the same request.
        final String cacheKey = URLConstants.GET_WORKLOG_LIST + "?userName=" + userName + "&pageIndex=" + pageindex
                + "&pageSize=" + pagesize + "&selectText=" + selectText + "&areaCode=" + areaCode + "&selectType=" + selectType;
        try {
            // The cache key combines the URL with page, filter and user,
            // so each query has its own entry.
            path = URLConstants.GET_WORKLOG_LIST;
            // A cached hit is delivered on the calling thread inside load, so the listener runs
            // before load returns and before the request is even built.
            String data = SharedPreferences.getInstance().getString(cacheKey, null);
            if (data != null) {
                WorkLogRoot logRoot = gson.fromJson(data, WorkLogRoot.class);
                mNetWorkCallBack.onResponse(logRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // Empty or null text filters become "", so all six keys are always present. pageIndex and
        // pageSize go in unchanged.
        map.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
        map.put("pageIndex", pageindex);
        map.put("pageSize", pagesize);
        map.put("selectText", StringUtils.isEmpty(selectText) ? "" : selectText);
        map.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
        map.put("selectType", StringUtils.isEmpty(selectType) ? "" : selectType);

        OkHttpUtils.get().url(path).params(map).build().execute(new Callback<WorkLogRoot>() {
            @Override
            public WorkLogRoot parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                WorkLogRoot workLogRoot = gson.fromJson(data, WorkLogRoot.class);
                // The cache is written only when the reply has a non-null data part, so a reply
                // without data never replaces a good cached page.
                if (workLogRoot != null && workLogRoot.getData() != null) {
                    SharedPreferences.getInstance().putString(cacheKey, data);
                }
                return workLogRoot;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                LogUtils.e("request is wrong :" + e.getMessage());
            }

            @Override
            public void onResponse(WorkLogRoot response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                Log.d("listen", "the result::" + String.valueOf(response));
            }
        });
    }
}
