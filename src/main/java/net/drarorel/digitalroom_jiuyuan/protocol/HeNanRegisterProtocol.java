/*
 * Registers a new account by posting the shared default parameters and five caller values, with a
 * loading dialog shown during the request. A rejection with a flag other than 1 is delivered
 * through onResponse as the server's message, while success delivers an empty string. The caller
 * tells them apart by whether the string is empty. mIsRunning blocks overlapping submissions until
 * one of the callbacks clears it.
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
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HeNanRegisterProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    /**
     * @param netWorkCallBack 网络请求回调
     */
    public HeNanRegisterProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
    }

    public void load( String identityId, String phone, String identity,
                      String address, String name) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;

        mIsRunning = true;
        // The dialog text is set on every load, before the dialog is shown.
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // Arguments map to form keys by position: identityId goes as userName, phone as passWord,
        // identity as roleType, address as address and name as realName.
        params.put("userName", identityId);
        params.put("passWord", phone);
        params.put("roleType", identity);
        params.put("address", address);
        params.put("realName", name);

        // 开始请求
        OkHttpUtils
                .post()
                .url("https://ypt.portal.example/yptapi/api/Account/RegisterUserInfo")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        // The dialog is dismissed as soon as the body is read, before the flag is
                        // checked. The callbacks below dismiss it again, but only while its
                        // activity is alive.
                        mDialog.dismiss();
                        JSONObject json = new JSONObject(data);
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        } else {
                            // For example, flag 1 yields an empty string and flag 0 with message X
                            // yields X, and both reach onResponse. Only a missing or null flag, or
                            // unparsable JSON, reaches onError.
                            if (json.getInt("flag") == 1) {
                                return "";
                            } else {
                                return json.getString("message");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // Dismiss is skipped when the dialog's activity is null, destroyed or
                        // finishing, so the dialog is only dismissed for a live activity.
                        Activity activity = mDialog.getActivity();
                        if (activity != null) {
                            if (!activity.isDestroyed() && !activity.isFinishing()) {
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity != null) {
                            if (!activity.isDestroyed() && !activity.isFinishing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });
    }
}
