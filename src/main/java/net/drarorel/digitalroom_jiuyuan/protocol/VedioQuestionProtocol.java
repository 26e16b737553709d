/*
 * Fetches experts for a zone level and user with a single GET to a fixed endpoint and always asks
 * for page index 1. The raw response text goes to the caller's NetWorkCallBack. A loading dialog
 * shows while the request runs, and mIsRunning blocks overlapping calls. onError and onResponse
 * both clear the flag and dismiss the dialog before they notify the caller.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.net.URLEncoder;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class VedioQuestionProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    Gson gson = new Gson();

    public VedioQuestionProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The text is set once here, so every show in load displays the same loading message.
        mDialog.setContent(R.string.expert_loading);
        gson = new Gson();
    }

    /**
     * 加载
     */
    public void load(String zoneLevel, String userid) {
        // Offline, load toasts and returns before the running check.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        mDialog.show();
        mIsRunning = true;
// URLEncoder.encode declares a checked UnsupportedEncodingException and throws
// NullPointerException when zoneLevel is null. Either lands in this catch, which resets the state
// but never calls the caller's callback.
try {
    // Only zoneLevel is percent-encoded as UTF-8. userid is appended to the query as given.
    String url = "http://203.0.113.10:8014/hbnj/api/expert/GetExperts?pageIndex=1&roleid=4&level="+ URLEncoder.encode(zoneLevel,"utf-8")+"&userid="+userid;

    OkHttpUtils.get()
            .url(url)
            .build()
            .execute(new Callback<String>() {
                @Override
                public String parseNetworkResponse(Response response) throws Exception {
                    // There is no flag or status check, so any body the server returns reaches
                    // onResponse unchanged.
                    String jsonData = response.body().string();
                    LogUtils.d(jsonData);
                    LogUtils.e("parseNetworkResponse"+jsonData);
                    return jsonData;
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    mIsRunning = false;
                    // The dialog is dismissed before the caller runs, so the caller can show its
                    // own UI without the dialog on top.
                    mDialog.dismiss();
                    mNetWorkCallBack.onError(call, e);
                }

                @Override
                public void onResponse(String result) {
                    mIsRunning = false;
                    mDialog.dismiss();
                    mNetWorkCallBack.onResponse(result);

                }
            });

} catch (Exception e){
    e.printStackTrace();
    mIsRunning = false;
    mDialog.dismiss();
}
    }
}
