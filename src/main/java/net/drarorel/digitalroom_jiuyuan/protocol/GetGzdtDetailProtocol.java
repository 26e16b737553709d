/*
 * Fetches one detail record by id from GET_GZDTDETAIL and returns the raw body to the callback,
 * with a loading dialog covering the request. Calls are rejected with a toast when offline, or
 * silently while a request is pending, and in both cases before the dialog appears. Each
 * completion path clears mIsRunning and dismisses the dialog before notifying the caller, so load
 * is available again and the dialog is gone by the time the callback runs.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetGzdtDetailProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;
    private LoadDialog mDialog;

    public GetGzdtDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后...");

    }

    /**
     * 开始请求
     */
    public void load(String id) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        // The dialog is shown only once both checks have passed, so every show is matched by a
        // dismiss in onError or onResponse.
        mDialog.show();
        mIsRunning = true;
        String url = "";
        Map<String,String> params = new HashMap<>();
        // id is the only query parameter and is sent as given.
        params.put("id",id);
        url = URLConstants.GET_GZDTDETAIL;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {



                    /**
                     * 解析请求的网络数据结果
                     */
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body text is logged and returned unchanged; no success flag is
                        // checked, so server-side failures reach onResponse and must be recognised
                        // by the caller.
                        String string = response.body().string();
                        LogUtils.d(string);
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Dismissing here as well as in onResponse keeps the dialog from staying
                        // open after a network or parsing failure.
                        e.printStackTrace();
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String o) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(o);
                    }
                });

    }

}
