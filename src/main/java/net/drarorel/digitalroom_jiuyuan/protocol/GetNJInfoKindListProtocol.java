/*
 * Fetches a kind list as raw JSON text and passes the unparsed string to the callback. load()
 * refuses to run without a network connection and shows a toast. It returns silently while a
 * previous request is still in flight. Otherwise it marks itself running and issues a
 * parameterless GET through OkHttpUtils. Both onResponse and onError clear the flag before
 * forwarding.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiuyuan.R;

import okhttp3.Call;
import okhttp3.Response;

public class GetNJInfoKindListProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;

    public GetNJInfoKindListProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    private int mFlag;

    public void load() {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // The network check comes first, so with no connection the toast appears even while a
        // request is running.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        OkHttpUtils
                .get()
                .url("https://ypt.drarorel.net/yptapi/api/infolistapi/GetNjKind")
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {

                        String json = response.body().string();
                        LogUtils.d(json);
                        // Returned unchanged: the caller does the parsing, and a malformed body
                        // still arrives through onResponse.
                        return json;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Clearing the flag on both paths lets the next load() through; without it
                        // every later call would stop at the guard.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
