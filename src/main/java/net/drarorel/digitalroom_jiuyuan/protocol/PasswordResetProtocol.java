/*
 * Posts a user name with a new password and its confirmation, showing a LoadDialog while the
 * request is in flight. The response is judged in parseNetworkResponse: a missing flag or a flag
 * other than 1 becomes an exception, which OkHttpUtils delivers to onError, so the caller's
 * StringCallback gets onResponse only when flag is 1. mIsRunning keeps a second reset from
 * starting until the first ends in either callback.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PasswordResetProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public PasswordResetProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String UserName, String Password, String ConfirmPassword) {
        // The network check comes before the running check, so a missing network is reported with
        // a toast even while a request is in flight.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent("请稍后");
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("UserName", UserName);
        params.put("Password", Password);
        params.put("ConfirmPassword", ConfirmPassword);
        OkHttpUtils.post()
                .url("http://account.example/api/Userinfo/ResetPassword")
                .params(params)
                .build()
                .execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String json = response.body().string();
                LogUtils.d(json);
                // The dialog is dismissed as soon as a body arrives, before parsing, so it is
                // already closed when a JSON or flag error reaches onError.
                mDialog.dismiss();
                JSONObject object = new JSONObject(json);
                if (object.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                int flag = object.getInt("flag");
                // Any flag other than 1, for example 0, shows the server's message as a toast and
                // also passes it on as the exception text.
                if (flag != 1) {
                    String message = object.getString("message");
                    ToastUtil.showMessage(message);
                    throw new Exception(message);
                }
                return json;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
                Activity activity = mDialog.getActivity();
                // The dialog is dismissed here only if its activity still exists and is neither
                // destroyed nor finishing; otherwise nothing is done.
                if(null==activity||activity.isDestroyed()||activity.isFinishing()){

                }else{
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String json) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(json);
                Activity activity = mDialog.getActivity();
                if(null==activity||activity.isDestroyed()||activity.isFinishing()){

                }else{
                    mDialog.dismiss();
                }
            }

        });
    }

}
