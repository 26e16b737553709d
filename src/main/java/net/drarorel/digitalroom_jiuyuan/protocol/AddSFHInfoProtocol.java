/*
 * Posts three form fields (user name, address and person) to the address in
 * URLConstants.ADDSFH_ZHIDAO and reports the outcome through a caller-supplied StringCallback.
 * load guards on connectivity and on a busy flag, shows a LoadDialog, then sends the request. The
 * reply is checked for flag 1 and turned into a fixed success message or an exception. Both
 * outcome callbacks clear the busy flag and forward to the caller, but they dismiss the dialog
 * only while its Activity is still alive.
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
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddSFHInfoProtocol {

    /**
     * True from the start of a request until onError or onResponse runs; load returns early while
     * it is set.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    private LoadDialog mDialog;


    public AddSFHInfoProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    public void load(String userName, String address,String person) {
        // When offline, only a toast is shown, with no dialog and no change to the busy flag.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if(mIsRunning){
            return;
        }
        mIsRunning = true;

        mDialog.setContent(R.string.commit_loading);

        mDialog.show();

        // Unlike the picture submission, no default parameters are added; only these three fields
        // are sent, with no file parts.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("address", address);
        params.put("person", person);

        OkHttpUtils
                .post()
                .url(URLConstants.ADDSFH_ZHIDAO)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        final String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // A missing or null flag fails with a fixed message, while a flag other
                        // than 1 fails with the server's WrongMsg text. getInt also reads a
                        // numeric string such as "1".
                        if (jsonObject.isNull("flag")) {
                            throw new Exception("添加失败");
                        }
                        if (jsonObject.getInt("flag") != 1) {
                            String error = jsonObject.getString("WrongMsg");
                            throw new Exception(error);
                        }
                        // This fixed text is what the caller's onResponse receives on success.
                        return "添加成功";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The busy flag is cleared before forwarding, so the caller can start a
                        // new load from its own callback.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // If the dialog's Activity is gone or closing, the dialog is left alone,
                        // so dismiss only runs while its window can still exist.
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        // Every progress event sets the same fixed text; the fraction itself is
                        // only logged.
                        mDialog.setContent("正在请求....");
                    }
                });

    }
}
