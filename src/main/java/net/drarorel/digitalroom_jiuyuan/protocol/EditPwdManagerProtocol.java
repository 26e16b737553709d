/*
 * Saves the email and the security question and answer for a given user name by posting them to
 * the EditSecInfo endpoint, then passes the outcome to a StringCallback the caller supplies. A
 * "flag" of 1 in the reply sends the fixed save-success string to onResponse. A missing flag fails
 * with the commit-fail text, and any other flag fails with the server's "message", which is also
 * shown as a toast. The running flag and the loading dialog work as in the redemption request,
 * with dismissal skipped once the dialog's activity is finishing or destroyed.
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

/**
 * 修改密码管理信息
 */
public class EditPwdManagerProtocol {

    private Activity mContext;
    private LoadDialog mDialog;
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public EditPwdManagerProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * The four values are sent unchanged under the keys UserName, Email, SecQues and SecAns;
     * unlike the delete request, no default or user parameters are added.
     */
    public void load(String mUserName, String mEmail, String mSecQues, String mSecAns) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("UserName", mUserName);
        params.put("Email", mEmail);
        params.put("SecQues", mSecQues);
        params.put("SecAns", mSecAns);
        OkHttpUtils.post()
                .url("http://platform.example/api/Userinfo/EditSecInfo")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        mDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(data);
                        // Example: {"flag":1} gives the save-success string to onResponse;
                        // {"flag":2,"message":"m"} shows the toast "m", then goes to onError with
                        // "m"; {} goes to onError with the commit-fail text.
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        } else if (jsonObject.getInt("flag") != 1) {
                            // getString throws a JSONException when "message" is absent, so that
                            // case also ends in onError, with the parser's message and no toast.
                            String message = jsonObject.getString("message");
                            ToastUtil.showMessage(""+message);
                            throw new Exception(message);
                        }
                        return "保存成功";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing())
                            return;
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing())
                            return;
                        mDialog.dismiss();
                    }
                });

    }
}
