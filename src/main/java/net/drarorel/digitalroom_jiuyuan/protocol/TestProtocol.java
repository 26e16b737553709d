/*
 * Posts a single user name to a hard-coded URL and passes the raw response body to the
 * NetWorkCallBack. load refuses when offline (with a toast) or when a request is already running,
 * then shows the LoadDialog. The two callbacks clear the running flag and dismiss the dialog
 * before forwarding the result or the error. Before the body is returned unchanged, it is shown as
 * a toast and written to the log.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class TestProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    private int mFlag;
    public TestProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;

        mDialog = new LoadDialog(context);
        mDialog.setContent("正在提交请求....");
    }

    public void load(String userName) {
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if(mIsRunning) {
            return;
        }

        mDialog.show();
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("asdf", userName);
        // Only the default parameters come from URLConstants here; the URL itself is written
        // inline.
        OkHttpUtils.post().url("http://192.168.22.48:8020/AnswerQuestionApi/Getlist")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                ToastUtil.showMessage(str);
                LogUtils.d(str);
                // No parsing or status check is done, so whatever body reaches the parser is
                // handed to onResponse as plain text.
                return str;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Both outcomes reset the flag and dismiss the dialog first, so the caller may
                // start another load from inside its own callback.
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
        });
    }
}
