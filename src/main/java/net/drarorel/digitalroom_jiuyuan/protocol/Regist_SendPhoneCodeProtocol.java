/*
 * Sends a phone number and verification code for registration as a GET and passes the raw reply
 * body to a caller-supplied StringCallback. load checks the network and a running flag, shows a
 * committing LoadDialog and sends the request. onError and onResponse both clear the flag and
 * dismiss the dialog before forwarding.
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

/**
 *  注册：提交手机号与验证码
 */
public class Regist_SendPhoneCodeProtocol {
    private LoadDialog mDialog;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    /**
     * True while a request is pending. Any load call during that time returns without sending.
     */
    private boolean mIsRunning;

    public Regist_SendPhoneCodeProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void  load(String phoneNumber,String verifyCode) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        // Both keys, phonenumber and verifycode, are all lowercase.
        map.put("phonenumber", phoneNumber);
        map.put("verifycode", verifyCode);

        OkHttpUtils
                .get()
                .url("http://account.service.example/api/CenterUser/Register_VerifyCode")
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response);
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body is not parsed or checked. A reply that reports failure inside a
                        // normal response still reaches onResponse unchanged, so the caller must
                        // read its content to tell the outcome.
                        String data = response.body().string();
                        LogUtils.d(data);
                        return data;
                    }

                    @Override
                    public void inProgress(float progress) {
                        // Progress is only logged, and the dialog keeps its committing text.
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }
}
