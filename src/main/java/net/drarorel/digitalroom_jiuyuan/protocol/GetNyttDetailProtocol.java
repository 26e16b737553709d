/*
 * Loads one headline detail by id as raw JSON and reports it through an OkHttpUtils StringCallback
 * supplied by the caller. load() checks connectivity (with a toast when offline) and the running
 * flag. It then shows a loading dialog and sends a GET with a fixed action and the id. The inner
 * callback reads the body and forwards the outcome by calling the outer callback's onResponse or
 * onError directly, so that callback's own parse step never runs. Both outcomes clear mIsRunning.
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

/**
 * 农业头条详情
 */
public class GetNyttDetailProtocol {

    private Activity mContext;
    /**
     * Serves only as a sink for results: this class calls its onResponse and onError but not its
     * parseNetworkResponse.
     */
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public GetNyttDetailProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String id) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // The flag is set before the dialog is shown, right after the guards, so a second tap
        // during the request is ignored.
        mIsRunning = true;
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("action", "apptopnewsdetail");
        params.put("id", id);
        OkHttpUtils.get().url("http://nongye.drarorel.net/DataCenter/CommonHandler.ashx").params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {

                String json = response.body().string();
                LogUtils.d(json);
                // The dialog is first dismissed here, right after the body is read and before the
                // outcome is forwarded.
                mDialog.dismiss();
                return json;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // This toast appears on every failure, in addition to whatever the caller's
                // onError does.
                ToastUtil.showMessage("请求出错了哦....");
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
                // Only dismiss while the owning activity is still alive
                Activity activity = mDialog.getActivity();
                if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
                } else {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                Activity activity = mDialog.getActivity();
                // Same check as on the error path: if the user has left the screen and the
                // activity is finishing, the dialog is left as it is.
                if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
                } else {
                    mDialog.dismiss();
                }
            }

            @Override
            public void inProgress(float progress) {
                LogUtils.d("inProgress:" + progress);
            }
        });
    }


}
