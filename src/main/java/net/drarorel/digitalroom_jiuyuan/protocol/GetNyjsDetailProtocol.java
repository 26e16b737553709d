/*
 * Fetches one detail record by id as raw JSON while a loading dialog is on screen. load() stops
 * with a toast when offline and silently when a request is already running. Otherwise it shows the
 * dialog, sets the flag and issues a GET with the id and a fixed type. Each outcome hides the
 * dialog and clears the flag before forwarding to the callback, so the dialog stays up for the
 * life of one request.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetNyjsDetailProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    /**
     * Created once in the constructor with its text set up front, and reused across loads.
     */
    private LoadDialog mDialog;

    public GetNyjsDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后...");
    }

    private int mFlag;

    public void load(String id) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // Shown only after both guards pass, so a rejected call never leaves a dialog open.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", "nyjs");
        OkHttpUtils
                .get()
                .url(URLConstants.GET_NYJSDETAIL)
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {

                        String json = response.body().string();
                        LogUtils.d(json);
                        // The raw text is passed through; parsing is left to the callback.
                        return json;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // Because the dialog is dismissed before forwarding, the callback runs
                        // with it already gone.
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
