/*
 * Submits a user's answer to a task identified by lid as a plain form POST, with a LoadDialog
 * shown while it runs. load checks connectivity and a busy flag, then sends only userName, lid and
 * userAnswer, without the URLConstants parameters. The reply's "R" field decides the string the
 * caller's StringCallback receives: a fixed success text for 1, or the server's "M" message
 * otherwise. A missing R becomes an error.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostMuKeTaskProtocol {

    private Activity mContext;
    /**
     * Guards against overlapping submissions; it is cleared in both onError and onResponse.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public PostMuKeTaskProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);

    }

    public void load(String lid, String name, String answer) {

        // When offline the call only shows a toast and returns, leaving the busy flag untouched.
        if(! NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return ;
        }

        if(mIsRunning)
            return ;
        mIsRunning = true;

        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        //参数：string userName, string lid, string userAnswer
        params.put("userName", name);
        // The lid argument goes under the key lid, next to userName and userAnswer.
        params.put("lid", lid);
        params.put("userAnswer", answer);


        OkHttpUtils.post()
                .url("http://course.example/api/postTaskAnswer")
                .params(params)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject obj = new JSONObject(result);
                        if(obj.isNull("R")){
                            throw new Exception("提交失败");
                        }

                        // A non-1 R is not an error here: onResponse gets the server's M text, so
                        // the caller must tell success from failure by the string itself; for
                        // example {"R":0,"M":"x"} delivers "x".
                        if(obj.getInt("R") == 1){
                            return "提交成功";
                        }else{
                            return obj.getString("M");
                        }

                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The caller is notified before the dialog is dismissed.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call,e);
                        mDialog.dismiss();

                    }

                    @Override
                    public void onResponse(String s) {
                        // The busy flag is cleared first, so the caller could submit again from
                        // its own onResponse.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(s);
                        mDialog.getActivity();
                        mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        // Any progress report replaces the commit text with a fixed requesting
                        // text; the progress value itself is only logged.
                        mDialog.setContent("正在请求....");
                    }
                });
    }
}
