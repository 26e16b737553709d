/*
 * Fetches the detail of one document by file name and passes the raw response text to a
 * NetWorkCallBack, with a loading dialog showing during the request. load returns early with a
 * toast when offline, and returns silently when a request is already running. Otherwise it shows
 * the dialog, sets mIsRunning and sends a GET with "filename". Both outcome callbacks clear the
 * flag and dismiss the dialog before notifying.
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

public class GetRdztDetailProtocol {
    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;
    private boolean mIsRunning;
    /**
     * Built once in the constructor and shown or dismissed around each request.
     */
    private LoadDialog mDialog;
    public GetRdztDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        // The dialog text is a fixed literal here rather than a string resource.
        mDialog.setContent("请稍后...");
    }

    public void load(String fileName) {
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A duplicate call neither shows the dialog again nor sends a request.
        if(mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<String, String>();
        // Only the file name is sent; URLConstants default parameters are not added.
        params.put("filename", fileName);
        OkHttpUtils.get()
                .url("http://platform-api.example/znapp/api/NYAnswerAPI/GetCJFDDetail")
                .params(params)
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String result = response.body().string();
                LogUtils.d(result);
                // Returned unparsed; the callback receiver decides what the text means.
                return result;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                // Dismissed on failure as well, so the dialog never stays up after an error.
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);

            }

            @Override
            public void onResponse(String response) {
                // Cleared before the callback, so the receiver may start another load at once.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
