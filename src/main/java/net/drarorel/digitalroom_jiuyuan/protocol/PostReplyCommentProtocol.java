/*
 * Posts a follow-up comment under a reply and shows a LoadDialog whose text is set once in the
 * constructor. load checks connectivity and a busy flag, merges URLConstants default and user
 * parameters with replyId and followContent, and sends a form POST. A missing or non-1 "flag" in
 * the reply becomes an exception, so the caller's NetWorkCallBack gets onError; success gives
 * onResponse with an empty string. mIsRunning is shared by load and the callbacks.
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
 * 回复留言评论
 */
public class PostReplyCommentProtocol {

    private Activity mContext;
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public PostReplyCommentProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // Set once here because every request from this object shows the same text; load only
        // shows the dialog and the callbacks hide it.
        mDialog.setContent(R.string.reply_loading);

    }

    /**
     * ReplyId is sent as its decimal text under the key replyId.
     */
    public void load(int ReplyId, String content) {

        // When offline the call shows a toast and returns before the dialog is shown or the busy
        // flag is set.
        if(! NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return ;
        }

        if(mIsRunning)
            return ;
        // Stays true until onError or onResponse; load calls in between are dropped.
        mIsRunning = true;
        mDialog.show();

        Map<String, String> params = new HashMap<>();

        URLConstants.addDefaultParams(params);

        // User parameters go in after the defaults, and the two comment fields after both, so on a
        // shared key the later value replaces the earlier one.
        URLConstants.addUserParams(params);

        params.put("replyId", ReplyId + "");
        params.put("followContent", content);


        OkHttpUtils.post()
                .url("https://expert.example/expertApi/api/FollowContent/ReleaseFollowInfo")
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject obj = new JSONObject(result);

                        if (obj.isNull("flag")) {

                            // With no flag at all the error message is the local reply-failure
                            // text; otherwise it is the server's reason.
                            throw new Exception(mContext.getString(R.string.reply_fail));
                        }
                        if (obj.getInt("flag") != 1) {

                            String msg = obj.getString("reason");
                            throw new Exception(msg);
                        }

                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // The dialog is closed and the flag cleared before the caller runs, so the
                        // caller may retry from onError.
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String s) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(s);
                    }
                });
    }

}
