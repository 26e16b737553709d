/*
 * Fetches the lucky-wheel prize text with a GET request and hands the raw response body to a
 * caller-supplied StringCallback. load shows a waiting dialog and sets mIsRunning, which makes
 * repeat calls return until onError or onResponse clears it. Only the callback's onError and
 * onResponse are invoked, and the body is passed on unchanged.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class LuckPanPurchasesProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public LuckPanPurchasesProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
    }

    public void load() {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent("请稍后...");
        mDialog.show();

        // The map stays empty. The request uses a 10000 ms connect timeout.
        Map<String, String> params = new HashMap<>();

        OkHttpUtils
                .get()
                .url("http://points.example/jifenapi/jifen/GetZPJPStr")
                .params(params)
                .build()
                .connTimeOut(10000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The dialog is dismissed before the body is read and returned. The
                        // callbacks below then check the dialog's activity before dismissing it a
                        // second time.
                        mDialog.dismiss();
                        String string = response.body().string();
                        LogUtils.d(string);
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity = mDialog.getActivity();
                        // Dismissal is skipped when the dialog's activity is null, destroyed or
                        // finishing, so a dialog whose screen has already closed is left alone.
                        if (activity != null
                                && !activity.isDestroyed() && !activity.isFinishing())
                            mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity != null
                                && !activity.isDestroyed() && !activity.isFinishing())
                            mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }
}
