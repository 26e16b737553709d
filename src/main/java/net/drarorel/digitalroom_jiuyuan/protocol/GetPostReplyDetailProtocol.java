/*
 * Loads the detail of one forum reply by its id and delivers it as a PostReply to a
 * NetWorkCallBack, with a loading dialog shown meanwhile. load returns early when offline or when
 * a request is already running. Otherwise it sets mIsRunning, shows the dialog and sends a GET
 * with the default parameters plus "replyId". The reply must carry "flag" equal to 1; its "data"
 * field is then mapped with Gson, and any other case throws, which becomes onError. Each outcome
 * callback clears the running flag and dismisses the dialog before forwarding.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.PostReply;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPostReplyDetailProtocol {
    private NetWorkCallBack<PostReply> mNetWorkCallBack;
    private Activity mContext;
    /**
     * Guards against concurrent requests; it is set in load and cleared only in the two outcome
     * callbacks.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    public GetPostReplyDetailProtocol(Activity context, NetWorkCallBack<PostReply> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent(R.string.loading);
    }

    public void load(int replyId) {
        // No dialog is shown and no callback fires on this path; the user sees only the toast.
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A duplicate call is ignored silently rather than queued.
        if(mIsRunning)
            return;
        mIsRunning = true;
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // For example, replyId 7 is sent as "7".
        params.put("replyId", replyId+"");
        OkHttpUtils.get()
                .url("https://expert-api.example/expertApi/api/GetReplyDetail/GetReplyDetail")
                .params(params)
                .build().execute(new Callback<PostReply>() {
            @Override
            public PostReply parseNetworkResponse(Response response) throws Exception {
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject object = new JSONObject(result);
                // A missing or null "flag" is treated as a failed load and reported with the
                // generic loading-failure string.
                if (object.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.loading_fail));
                }
                int flag = object.getInt("flag");
                // Any flag other than 1 is a server-side failure; its "reason" text becomes the
                // exception message passed to onError.
                if(flag != 1) {
                    String msg = object.getString("reason");
                    throw new Exception(msg);
                }
                String data = object.getString("data");
                Gson gson = new Gson();
                // Only the "data" part of the reply is mapped; "flag" and "reason" are not part of
                // the PostReply.
                return gson.fromJson(data, PostReply.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);

            }

            @Override
            public void onResponse(PostReply response) {
                // The state is reset before notifying, so the callback may start another load.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
