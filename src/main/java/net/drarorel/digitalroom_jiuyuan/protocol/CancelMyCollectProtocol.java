/*
 * Cancels a collected question for the current user through a POST to a fixed endpoint. A loading
 * dialog is created once with the cancel text and shown for each request. An in-flight flag blocks
 * repeat calls until the request ends. The reply is judged by its flag field, and success reaches
 * the callback as "". Every other outcome becomes an exception that the library reports through
 * onError. Both paths clear the flag and close the dialog only if its activity is still alive.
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

/**
 *  取消收藏
 */
public class CancelMyCollectProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;

    private boolean mIsRunning;

    private LoadDialog mDialog;

    private Activity mContext;

    public CancelMyCollectProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        // The dialog and its text are set up once, so each load reuses the same dialog instance.
        mDialog = new LoadDialog(mContext);
        mDialog.setContent(R.string.cancel_loading);
    }

    public void load(String questionId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // The dialog is shown and the flag set only after both checks pass. An offline or
        // duplicate call therefore leaves no dialog on screen.
        if (mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        // The shared default and user parameters go in before questionId, so a questionId key from
        // those helpers would be overwritten here.
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("questionId", questionId);
        OkHttpUtils.post()//
                .url("https://expert.service.example/expertApi/api/QuXiaoCollectApi/QuXiaoCollect")
                .params(params)
                .build()//
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);

                        // Three outcomes are possible. A flag of 1 returns "", a success. Any
                        // other flag, for example 0 with reason "x", throws an Exception with
                        // message "x". A missing or null flag throws with the cancel_fail string.
                        // Both throws end in onError, and a non-JSON body also throws here.
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("flag")) {
                            int code = object.getInt("flag");
                            if (code == 1) {
                                return "";
                            } else {
                                String msg = object.getString("reason");
                                throw new Exception(msg);
                            }
                        }
                        throw new Exception(mContext.getString(R.string.cancel_fail));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is reset before the callback, so the callback can retry at
                        // once.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // The dialog is dismissed only while its activity exists and is neither
                        // destroyed nor finishing. This avoids dismissing a window whose activity
                        // is gone.
                        if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }


}
