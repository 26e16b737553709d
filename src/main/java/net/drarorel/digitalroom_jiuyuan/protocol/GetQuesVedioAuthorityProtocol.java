/*
 * Requests one page of experts, filtered by zone level, real name and user name, and delivers the
 * Gson-mapped ExpertsRoot to a NetWorkCallBack. load takes its URL from
 * URLConstants.API_GETEXPERTS and sends the paging values as given. Empty optional filters are
 * replaced with empty strings. The whole body is mapped, without a status-field check. Each
 * outcome callback clears mIsRunning, forwards to the caller and then logs, so the log line
 * appears only after the caller's handler returns.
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
import net.drarorel.digitalroom_jiuyuan.model.ExpertsRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetQuesVedioAuthorityProtocol {

    private NetWorkCallBack<ExpertsRoot> mNetWorkCallBack;
    private Activity mContext;
    private boolean mIsRunning;
    OkHttpClient client;
    /**
     * Created once in the constructor and reused for every response; Gson instances can be shared
     * across threads.
     */
    private Gson gson;

    public GetQuesVedioAuthorityProtocol(Activity context, NetWorkCallBack<ExpertsRoot> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String pageIndex, String pageSize, String zoneLevel, String realName, String userName) {
        String url = "";
        try {
            url = URLConstants.API_GETEXPERTS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // pageIndex and pageSize are passed through unchecked as strings, so the caller must
        // supply valid numbers.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Optional filters that StringUtils.isEmpty reports as empty are sent as empty strings, so
        // all five keys are always present in the query.
        params.put("realName", StringUtils.isEmpty(realName)?"":realName);
        params.put("zoneLevel", StringUtils.isEmpty(zoneLevel)?"":zoneLevel);
        params.put("userName", StringUtils.isEmpty(userName)?"":userName);
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<ExpertsRoot>() {
                    @Override
                    public ExpertsRoot parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        // The full body is mapped directly; the server's own success indicator, if
                        // any, is left for the caller to inspect.
                        return gson.fromJson(result, ExpertsRoot.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // Logged after the caller's onError has returned, including the exception
                        // message.
                        LogUtils.e("request is wrong :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(ExpertsRoot response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        // String.valueOf prints "null" when the response is null, so this log line
                        // cannot throw.
                        Log.d("listen", "the result::" + String.valueOf(response));
                    }
                });
    }
}
