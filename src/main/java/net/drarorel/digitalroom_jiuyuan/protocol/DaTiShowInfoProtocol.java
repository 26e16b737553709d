/*
 * Fetches the detail of a submitted quiz by its guid with a GET request. It shows a "请稍后" loading
 * dialog and blocks repeat calls with an in-flight flag. The response body is passed to the
 * StringCallback exactly as received, with no parsing or flag check. Any judgment of success is
 * left to the caller. Both outcomes clear the flag and close the dialog while its activity is
 * still alive.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  得到答案详情
 */
public class DaTiShowInfoProtocol {

    private StringCallback mNetWorkCallBack;

    private boolean mIsRunning;

    private LoadDialog mDialog;

    private Activity mContext;

    public DaTiShowInfoProtocol(Activity context, StringCallback netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
    }


    /**
     * The guid is the value a successful submit returns. This method sends whatever string it
     * gets, including "fail".
     */
    public void load(String guid) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second call while a request is pending returns without showing the dialog again or
        // queueing the guid.
        if (mIsRunning)
            return;
        mIsRunning = true;
        mDialog.setContent("请稍后");
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("guid", guid);
        OkHttpUtils.get()//
                .url("http://quiz.service.example/AnswerQuestion/ShowInfo")
                .params(params)
                .build()//
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        // The raw body is returned, so a server error page with a success status
                        // still reaches onResponse as plain text.
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is reset before the callback, so the caller can retry from
                        // onError.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        // The dialog is dismissed after the callback runs, so the caller sees the
                        // result while the dialog is still showing.
                        if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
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
