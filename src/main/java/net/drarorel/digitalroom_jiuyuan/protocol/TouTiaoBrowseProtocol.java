/*
 * Asks the server to record one view of a headline item by id, showing a loading dialog while the
 * GET request runs and passing the outcome to the caller's NetWorkCallBack. load checks the
 * network, then the mIsRunning guard, and then sends the request. parseNetworkResponse turns the
 * JSON reply into a success string or an exception, and onError/onResponse clear the guard, close
 * the dialog and pass the result on.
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

import org.json.JSONObject;

/**
 * 更新头条浏览量
 */

public class TouTiaoBrowseProtocol {

    private Activity mContext;
    /**
     * True from the moment a request is sent until onError or onResponse runs; while it is true,
     * load returns without doing anything.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public TouTiaoBrowseProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;//要不要弱引用
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("");
    }

    public void load(String id) {
        // Without a network only a toast appears; the dialog is not shown and the callback is
        // never called.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;//同时只允许一个请求
        }
        mDialog.show();
        mIsRunning = true;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);

        OkHttpUtils.get()
                .url("https://ypt.service.example/yptapi/api/NewsTopInfo/UpdateBrowse")
                .params(paramsMap)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject object = new JSONObject(result);
                        // isNull is true both when "flag" is absent and when it is JSON null;
                        // throwing here sends the call to onError instead of onResponse.
                        if (object.isNull("flag")) {
                            throw new Exception("更新浏览失败");
                        }
                        int flag = object.getInt("flag");
                        // For example {"flag":0,"reason":"x"} ends in onError with message "x"; if
                        // "reason" is missing, getString throws a JSONException, which also
                        // reaches onError.
                        if (flag != 1) {//flag不是1原因是reason
                            String reason = object.getString("reason");
                            throw new Exception(reason);
                        }
                        return "更新成功";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The guard is cleared before the caller is notified, so the caller's
                        // handler may call load again.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String s) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(s);
                    }
                });
    }
}
