/*
 * Posts a complaint with free text about a question, optionally about one reply to it, and reports
 * the result to a NetWorkCallBack<String>. The mode is fixed at construction: only when flag is 1
 * is replyId added to the form, alongside the URLConstants default and user parameters, the
 * question id and the text. The response is checked like the other submit calls: a missing flag
 * gives a fixed failure message and a flag other than 1 gives the server's reason, both through
 * onError. The dialog is closed and mIsRunning cleared in both callbacks.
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

public class PostComplainProtocol {

    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;
    private LoadDialog mDialog;

    public PostComplainProtocol(Activity context, int flag, NetWorkCallBack<String> callBack) {
        mContext = context;
        mFlag = flag;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.commit_loading);
    }

    /**
     * Shorthand for a complaint with replyId 0; with flag 1 this sends replyId "0", and with any
     * other flag no replyId is sent.
     */
    public void load(int itemId, String content) {
        load(itemId, 0, content);
    }

    public void load(int itemId, int replyId, String content) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // The dialog opens only after the network and running checks have passed, and both
        // callbacks close it.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("questionId", itemId + "");
        params.put("txtContnt", content);
        // For example, with mFlag 1 and replyId 7 the form gets replyId "7"; with mFlag 0 the
        // replyId argument is ignored.
        if (mFlag == 1) {
            params.put("replyId", replyId + "");
        }
        OkHttpUtils.post()
                .url("https://expert.example/expertApi/api/TouSu/BBSTouSu")
                .params(params)
                .build()
                .execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String json = response.body().string();
                LogUtils.d(json);
                JSONObject object = new JSONObject(json);
                if (object.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.complain_fail));
                }
                int flag = object.getInt("flag");
                if (flag != 1) {
                    String errorMsg = object.getString("reason");
                    throw new Exception(errorMsg);
                }
                return "";
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String json) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(json);
            }
        });
    }

}
