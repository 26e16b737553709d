/*
 * Fetches detail text for one digital book by its sysId and passes the raw response body to the
 * callback. A modal loading dialog is shown while the request is in flight. The connectivity check
 * and the mIsRunning guard both run before the dialog is shown, so a rejected call never displays
 * it. Both completion paths clear the guard and dismiss the dialog before the callback runs.
 * setmIsRunning lets the owner reset the guard from outside.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetDigitalBookDetailProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;

    public GetDigitalBookDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后...");

    }

    /**
     * Writes the in-flight flag directly; setting it false lets load start again even while a
     * request is still pending.
     */
    public void setmIsRunning(boolean mIsRunning) {
        this.mIsRunning = mIsRunning;
    }

    /**
     * 开始请求
     */
    public void load(String sysId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        // Shown only after both early returns, so each show is paired with the dismiss in
        // whichever of onError or onResponse the library calls.
        mDialog.show();
        mIsRunning = true;
        String url = "";
        Map<String, String> params = new HashMap<>();
        params.put("sysId", sysId);
        url = "http://books.example/api/CommonRes/GetTuShuSpiderDetail";
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The guard is reset and the dialog dismissed before the caller hears of
                        // the failure, so the caller can retry or show its own UI at once.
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
