/*
 * Sends a like for either a question or a reply, with the choice fixed once by the flag given to
 * the constructor, and shows no dialog. load sends the target id under one key and "0" under the
 * other, merged with URLConstants defaults but no user parameters. A missing or non-1 "flag" in
 * the reply becomes an exception, so the caller's NetWorkCallBack gets onError; otherwise it gets
 * onResponse with an empty string.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostPraiseProtocol {
    private Activity mContext;
    /**
     * 0 means the id is a question id; any other value sends it as a reply id.
     */
    private int mFlag;
    private NetWorkCallBack<String> mNetWorkCallBack;
    /**
     * Blocks a second like until the current request reports back through onError or onResponse.
     */
    private boolean mIsRunning;

    public PostPraiseProtocol(Activity context, int flag, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mFlag = flag;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(int id) {

        // When offline the call shows a toast and returns, with the busy flag unchanged.
        if(! NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return ;
        }

        if(mIsRunning)
            return ;
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // For example, flag 0 and id 42 send questionID=42 and replyID=0, while flag 1 and id 42
        // send replyID=42 and questionID=0.
        if (mFlag == 0) {
            params.put("questionID", id + "");
            params.put("replyID", "0");
        } else {

            params.put("replyID", id + "");
            params.put("questionID", "0");
        }
        OkHttpUtils.post()
                .url("https://expert.example/expertApi/api/DianZan/BBSDianZan")
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject obj = new JSONObject(result);

                        // A missing flag maps to a local praise-failure text; a non-1 flag uses
                        // the server's reason, which is not shown as a toast here.
                        if (obj.isNull("flag")) {

                            throw new Exception(mContext.getString(R.string.praise_fail));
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
                        // Clearing the flag here and in onResponse is what lets the next load go
                        // through.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call,e);
                    }

                    @Override
                    public void onResponse(String s) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(s);
                    }
                });
    }

}
