/*
 * Sends one request that marks an expert as followed for the current user, with a loading dialog
 * shown while it runs. load first checks connectivity and then refuses to start while a request is
 * in flight. It posts the expert's name and user name together with the shared default and user
 * parameters. The reply is judged in parseNetworkResponse: only a flag of 1 counts as success.
 * Both outcome callbacks clear the running flag, tell the caller and close the dialog.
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

import org.json.JSONObject;

public class ExpertAttentionProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    /**
     * True from the moment a request starts until one of its callbacks runs; a second load in
     * between is ignored.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public ExpertAttentionProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent(R.string.attention_loading);
    }

    public void load(String name, String userName) {
        // Offline, the user gets a toast and nothing is sent. This check comes before the running
        // guard, so the toast also shows while a request is pending.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;
        mDialog.show();

        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("expertName", name);
        params.put("expertUserName", userName);
        OkHttpUtils
                .post()
                .url("https://experts.example/expertApi/api/AttentionUserApi/AttentionUser")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jo = new JSONObject(json);

                        String msg = "";
                        // isNull is true both when flag is absent and when it is JSON null. Either
                        // way the failure text comes from the app's resources rather than from the
                        // reply.
                        if (jo.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.attention_fail));
                        }
                        int flag = jo.getInt("flag");
                        // any flag other than 1 is a failure and carries a reason
                        if (flag != 1) {
                            msg = jo.getString("reason");
                            throw new Exception(msg);
                        }
                        // On success the value handed to onResponse is always the empty string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared before the caller is told, so the caller may start
                        // another load from inside its callback.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity context = mDialog.getActivity();
                        // The dialog is closed only while its activity is still alive, since
                        // closing a window of a finishing or destroyed activity can fail.
                        if (context != null && !context.isDestroyed() && !context.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity context = mDialog.getActivity();
                        if (context != null && !context.isDestroyed() && !context.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

}
