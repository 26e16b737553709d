/*
 * Sends one delete request for a question or a reply and reports the outcome to the caller's
 * callback. load checks connectivity and a running flag, shows a loading dialog, and posts the
 * default and user parameters plus the two ids. The response parser turns any reply whose "flag"
 * is missing or not 1 into an exception, so the caller receives it through onError. A successful
 * call passes an empty string to onResponse. The running flag blocks overlapping requests until
 * onError or onResponse clears it.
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
 * 删除我的提问
 * 删除我的提问和回复都是该接口
 */

public class DeleteMyPostProtocol {

    private LoadDialog mDialog;
    private Activity mContext;
    /**
     * Set before the request is sent and cleared in both terminal callbacks; while it is true,
     * further load calls are ignored.
     */
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public DeleteMyPostProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.delete_loading);
    }

    /**
     * Returns at once, with no callback at all, when offline or while a request is still running,
     * so the caller hears nothing in those cases.
     */
    public void load(String questionId, String replyId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Checked after the network test, so an offline call still shows the toast even while a
        // request is running.
        if (mIsRunning) return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Shared parameters go in first, so the two ids put afterwards replace any same-named key
        // those helpers set.
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("questionId", questionId);
        params.put("replyId", replyId);
        OkHttpUtils.post()
                .url("https://expert.example/expertApi/api/DeleteBBSApi/DeleteBBS")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        // A body that isn't valid JSON makes this constructor throw, and that
                        // reaches the caller through onError like the flag checks below.
                        JSONObject jsonObject = new JSONObject(data);
                        mDialog.dismiss();
                        // Example: {"flag":1} returns ""; {"flag":0,"reason":"x"} throws with
                        // message "x"; a reply with no flag throws with the localized delete-fail
                        // text.
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.delete_fail));
                        } else if (jsonObject.getInt("flag") != 1) {
                            String message = jsonObject.getString("reason");
                            throw new Exception(message);
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Cleared before notifying the caller, so the callback may start a new
                        // load at once.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        mDialog.dismiss();
                    }
                });

    }
}
