/*
 * Checks an email address and the security code sent to it with a GET request carrying both as
 * query parameters, then reports the result to the caller's StringCallback. load shows a loading
 * dialog and sets mIsRunning, which blocks overlapping calls. parseNetworkResponse rejects any
 * reply whose flag is missing or not 1, so only verified replies reach onResponse. Both the error
 * path and the success path clear mIsRunning before they hand control to the caller.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ValidateEmailCodeProtocol {
    /**
     * While true, load is a no-op. Only the two callbacks below reset it.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public ValidateEmailCodeProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        // A single LoadDialog tied to the constructor's activity, shown and dismissed on each
        // load.
        mDialog = new LoadDialog(context);
    }

    /**
     * 加载
     *
     * @param emailAddress
     * @param securityCode
     */
    public void load(String emailAddress, String securityCode) {
        // With no network, the toast is shown and load returns without touching mIsRunning or the
        // dialog.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        mIsRunning = true;
        mDialog.setContent("请稍后");
        mDialog.show();

        // Both values go into the query string as given. Null or empty inputs are not replaced
        // here.
        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", emailAddress);
        params.put("securityCode", securityCode);
        OkHttpUtils.get()
                .url("http://portal.example/api/Userinfo/ValidateSecurityCode")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String jsonData = response.body().string();
                        LogUtils.d(jsonData);
                        // The dialog is hidden before validation, so a rejected reply does not
                        // leave it on screen.
                        mDialog.dismiss();
                        // 判断是否成功
                        JSONObject jo = new JSONObject(jsonData);
                        // A missing flag gives the commit_fail message with no toast. A flag such
                        // as 0 shows the server's message as a toast, and that same text becomes
                        // the exception passed to the caller's onError.
                        if (jo.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        } else if (jo.getInt("flag") != 1) {
                            // 失败制造错误跳入OnError中
                            String errMsg = jo.getString("message");
                            ToastUtil.showMessage(errMsg);
                            throw new Exception(errMsg);
                        }

                        return jsonData;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Reset first so the caller can retry at once from its error handler.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity context = mDialog.getActivity();
                        // The guard keeps the dialog from being dismissed after its activity is
                        // finishing or destroyed, which can throw.
                        if (context != null && !context.isDestroyed() && !context.isFinishing())
                            mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String result) {
                        mIsRunning = false;
                        // result is the raw JSON whose flag was 1.
                        mNetWorkCallBack.onResponse(result);
                        Activity context = mDialog.getActivity();
                        if (context != null && !context.isDestroyed() && !context.isFinishing())
                            mDialog.dismiss();

                    }
                });
    }
}
