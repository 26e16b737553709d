/*
 * Fetches a paged, filterable list from the server and hands the decoded NotifyRoot to the
 * callback given at construction. load builds a query map from the default parameters plus paging
 * and filter values and issues a GET through OkHttpUtils. The anonymous Callback turns the body
 * into a NotifyRoot with the shared Gson instance and then forwards either the result or the
 * failure to the caller's NetWorkCallBack.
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
import net.drarorel.digitalroom_jiuyuan.model.NotifyRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetRenWuAuthorityProtocol {
    private Activity mContext;
    private NetWorkCallBack<NotifyRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    /**
     * A single Gson instance is kept for the object's lifetime and reused by every response parsed
     * in load.
     */
    private Gson gson;


    public GetRenWuAuthorityProtocol(Activity context, NetWorkCallBack<NotifyRoot> netWorkCallBack) {

        mContext = context;
        mNetWorkCallBack = netWorkCallBack;

        client = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * 获取数据
     *
     * @param pageIndex  页码
     * @param pageSize   每页大小
     * @param selectText 搜索内容
     * @param userName   用户名
     */
    public void load(String pageIndex, String pageSize, String selectText, String userName
            , String areaCode, String selectType, String showType, String year) {
        String url = "";
        try {
            url = URLConstants.GET_RENWU_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        // The default parameters go in first, so any of the keys put below with the same name
        // replace the default value.
        URLConstants.addDefaultParams(params);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("userName", userName);
        // Each optional filter that StringUtils.isEmpty reports as empty is sent as an empty
        // string, so these five keys are always present in the query. pageIndex, pageSize and
        // userName above are put exactly as given.
        params.put("selectText", StringUtils.isEmpty(selectText) ? "" : selectText);
        params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
        params.put("selectType", StringUtils.isEmpty(selectType) ? "" : selectType);
        params.put("showType", StringUtils.isEmpty(showType) ? "" : showType);
        params.put("year", StringUtils.isEmpty(year) ? "" : year);

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<NotifyRoot>() {
                    @Override
                    public NotifyRoot parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        // If the body does not parse into NotifyRoot, the exception thrown here
                        // takes the request to onError instead of onResponse.
                        return gson.fromJson(string, NotifyRoot.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared before the caller is told, so the caller's onError
                        // may safely start another load.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(NotifyRoot response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        // String.valueOf makes a null result log as "null" instead of throwing.
                        Log.d("listen", "the result::" + String.valueOf(response));
                    }
                });
    }
}
