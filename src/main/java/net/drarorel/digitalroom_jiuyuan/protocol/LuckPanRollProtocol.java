/*
 * Requests one lucky-wheel spin by posting the user's name, and passes the raw reply to a
 * caller-supplied StringCallback. load shows a waiting dialog and sets mIsRunning. onError and
 * onResponse clear that flag, so only one spin request runs at a time. parseNetworkResponse only
 * checks that the reply has a ZJFlag. Timeouts get their own toast before the error is forwarded.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LuckPanRollProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public LuckPanRollProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
    }

    public void load(String userName) {
        // An offline call shows a toast and returns before the running check, so no dialog
        // appears.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent("请稍后...");
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("UserName", userName);

        OkHttpUtils
                .post()
                .url("http://points.example/jifenapi/jifen/GetJFZPResult")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The dialog is dismissed before the body is parsed, so it closes even
                        // when the reply is rejected below.
                        mDialog.dismiss();
                        String string = response.body().string();
                        LogUtils.d(string);
                        JSONObject object = new JSONObject(string);
                        // Both branches return the body unchanged, so a reply passes whenever
                        // ZJFlag is present and not null. For example, ZJFlag 0 and ZJFlag 1 both
                        // reach onResponse. A missing or null ZJFlag throws with the commit_fail
                        // text. Non-JSON or a non-integer ZJFlag throws from the parser.
                        if (!object.isNull("ZJFlag")) {
                            int Flag = object.getInt("ZJFlag");
                            if (Flag == 1) {
                                return string;
                            } else {
                                return string;
                            }
                        }
                        throw new Exception(mContext.getString(R.string.commit_fail));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A timeout is recognised either as the exception itself or as its direct
                        // cause. It gets a toast, while other errors only print a stack trace.
                        if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                            ToastUtil.showMessage("请求超时了");
                        } else {
                            e.printStackTrace();
                        }
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // As in onResponse, the dialog is dismissed only while its activity exists
                        // and is neither destroyed nor finishing.
                        Activity activity = mDialog.getActivity();
                        if (activity != null
                                && !activity.isDestroyed() && !activity.isFinishing())
                            mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity != null
                                && !activity.isDestroyed() && !activity.isFinishing())
                            mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }
}
