/*
 * Fetches a user's sign-in record for a given time and passes the raw text to the caller, showing
 * a loading dialog while the request runs. load checks connectivity (with a toast when offline),
 * then a running flag, then shows the dialog and sends a GET with userName and time. The dialog is
 * first dismissed in parseNetworkResponse once the body is read. onError and onResponse clear the
 * flag, forward to the NetWorkCallBack, and dismiss again only while the dialog's activity is
 * still alive.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetSignLogProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    private int mFlag;
    private LoadDialog mDialog;

    public GetSignLogProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The dialog is given empty text once here, so it shows no message on any load.
        mDialog.setContent("");
    }

    /**
     * 获取签到记录
     *
     * @param userName 用户名
     * @param time     时间
     */
    public void load(String userName, String time) {
        // Offline is checked before the busy flag, so the toast can appear during a running
        // request.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        // The dialog is shown only after both guards pass, so a rejected call never leaves a
        // dialog on screen.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("time", time);

        OkHttpUtils.get()
                .url("https://portal.example/yptapi/api/ZhiNongSignApi/GetSignRecord")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {

                        String string = response.body().string();
                        LogUtils.d(string);

                        // On a successful read, the dialog is dismissed here, before onResponse
                        // runs. If reading the body throws, this line is skipped and only the
                        // guarded dismiss in onError applies.
                        mDialog.dismiss();

                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // The caller is told of the failure before the dialog is dismissed.
                        mNetWorkCallBack.onError(call, e);
                        // dismiss only while the owning activity is still alive
                        Activity saveContext = mDialog.getActivity();
                        if (saveContext != null && !saveContext.isDestroyed() && !saveContext.isFinishing()) {

                            mDialog.dismiss();

                        }
                    }


                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        // The caller receives the text before the guarded dismiss. On this path
                        // the dialog was already dismissed once during parsing.
                        mNetWorkCallBack.onResponse(response);
                        Activity savecontext = mDialog.getActivity();
                        if (savecontext != null && !savecontext.isDestroyed() && !savecontext.isFinishing()) {

                            mDialog.dismiss();

                        }
                    }
                });

    }
}
