/*
 * Posts a learning-progress update for a user and signals the outcome through a StringCallback.
 * load logs the four parameters, checks connectivity and the running flag, then posts them
 * unchanged. The reply is judged by its "R" field, with "M" carrying the error text. onError and
 * onResponse both clear the running flag before calling the matching method on the caller's
 * callback, so updates issued while one is pending are lost rather than queued.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 更新学习进度
 */
public class MuClassUpdateProgressProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    /**
     * Guards against overlapping posts; only the two completion handlers reset it.
     */
    private boolean mIsRunning;

    public MuClassUpdateProgressProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    //userName,li,lt,ov
    public void load(String userName, String li, String lt, String ov) {
        // Logged before the network check, so even dropped calls leave a log line.
        LogUtil.e("params:" + userName + " " + li + " " + lt + " " + ov);
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;

        // All four values go in as given, and no default parameters are added, unlike the
        // protocols here that call addDefaultParams.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("li", li);
        params.put("lt", lt);
        params.put("ov", ov);
        OkHttpUtils.post().
                url("http://course.example/api/updateClassProgress")
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String strResponse = response.body().string();
                        LogUtils.d(strResponse);
                        JSONObject object = new JSONObject(strResponse);
                        // A reply without R, or with R null, becomes a fixed failure message in
                        // onError.
                        if (object.isNull("R"))
                            throw new Exception("更新失败");
                        // An R of 1 yields a fixed success text for onResponse; any other number,
                        // such as 0, throws with M as the message.
                        if (object.getInt("R") == 1) {
                            return "更新成功";
                        } else {
                            String error = object.getString("M");
                            throw new Exception(error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String data) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(data);
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }
}
