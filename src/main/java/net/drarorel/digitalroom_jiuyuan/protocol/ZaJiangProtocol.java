/*
 * Sends one request for the current user with a given type code, as a POST form to a fixed
 * endpoint, and passes the raw reply text to the caller's StringCallback. load shows a loading
 * dialog and sets mIsRunning to block overlapping calls. Both onError and onResponse clear the
 * flag and dismiss the dialog before they notify the caller. The reply is not inspected here, so
 * judging success is left entirely to the caller.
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class ZaJiangProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    /**
     * The dialog is built without setting content, so it shows whatever LoadDialog displays by
     * default.
     */
    public ZaJiangProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * 加载
     */
    public void load(String eggType) {
        // With no network, load toasts and returns before checking or setting mIsRunning.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        mIsRunning = true;
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // This needs UserDao to hold a user. The user name, not a separate id, is sent under
        // userId.
        params.put("userId", UserDao.getInstance().getUser().getUserName());
        // eggType is sent as given under the key eggTp, with no empty-value mapping.
        params.put("eggTp", eggType);

        OkHttpUtils.post()
                .url("http://points.example/jifenapi/jifen/ZaDan")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // Any body is returned as-is, so a failure reported inside the JSON still
                        // reaches onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void inProgress(float progress) {
                        // Only logs the progress value. It changes no state and no UI.
                        LogUtils.d("inProgress:" + progress);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The generic toast appears before the caller's onError, so the caller
                        // need not show its own for the same failure.
                        ToastUtil.showMessage("请求出错了哦....");
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String result) {
                        // The flag is reset before the dialog closes and the caller runs, so the
                        // caller can start another load from onResponse.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(result);
                    }
                });
    }
}
