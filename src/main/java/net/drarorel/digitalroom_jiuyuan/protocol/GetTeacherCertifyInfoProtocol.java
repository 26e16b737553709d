/*
 * Fetches a user's certification details as raw response text with a GET request keyed by user
 * name, and shows a loading dialog while it runs. A caller builds one instance per screen and
 * calls load. A connectivity check and the mIsRunning flag decide whether a request starts. The
 * OkHttpUtils callbacks then clear the flag, hide the dialog and pass the body or the error to the
 * NetWorkCallBack.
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

/**
 * Description: 得到用户的认证详情信息的网络请求（用户认证详情信息）
 */
public class GetTeacherCertifyInfoProtocol {

    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;
    private LoadDialog mDialog;
    private boolean mIsRunning;//判断当前请求是否在运行中，防止多次请求

    private int mFlag;

    public GetTeacherCertifyInfoProtocol(Activity context, NetWorkCallBack<String> callBack) {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        // The dialog is created once and reused for every load, so its text is set here once
        // rather than on each call.
        mDialog = new LoadDialog(mContext);
        mDialog.setContent("正在加载中....");
    }

    /**
     * 加载数据
     * @param userName
     */
    public void load(String userName) {
        //如果没网，给出友好提示
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        //如果当前请求运行中，直接返回
        if (mIsRunning) {
            return;
        }
        mDialog.show();

        // Set before the request is sent and reset only in onError and onResponse, so a second
        // load made before either callback runs returns early and sends nothing.
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        // Shared default parameters go in first and userName is put afterwards, so it replaces any
        // default with the same key.
        URLConstants.addDefaultParams(map);
        map.put("userName",userName);
        OkHttpUtils.get().url("http://app.example/api/getTeacherCertifyInfo").params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                return str;
            }
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // The flag and dialog are reset before the listener is told, so a listener that
                // calls load again from its handler is not blocked by the busy check.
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
