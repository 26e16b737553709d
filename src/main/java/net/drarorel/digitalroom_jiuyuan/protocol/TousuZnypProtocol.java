/*
 * Submits a complaint about a goods item as a form POST, showing a "committing" loading dialog
 * during the request and passing the result to a caller-supplied StringCallback. load checks the
 * network and the mIsRunning guard, builds the default parameters plus the goods id, content, user
 * name and real name, and posts them. parseNetworkResponse accepts only a reply whose "flag" is 1.
 * onError/onResponse clear the guard, notify the caller and then close the dialog.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Description: 投诉商品 请求
 */

public class TousuZnypProtocol {

    private Activity mContext;
    /**
     * Blocks a second load while a submission is in flight; it is reset only in onError and
     * onResponse.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public TousuZnypProtocol(Activity context, StringCallback netWorkCallBack) {
        this.mContext = context;//要不要弱引用
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(final String GoodsId, final String content, final String userName, final String realName) {
        if (!NetUtils.isNetworkConnected()) {
            //网络未连接，不请求
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;//一个用户同时只允许提交一个投诉
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> paramsMap = new HashMap<>();
        // The defaults go in first, so the four complaint fields put after them replace any
        // default with the same key.
        URLConstants.addDefaultParams(paramsMap);
        paramsMap.put("GoodsId", GoodsId);
        paramsMap.put("content", content);
        paramsMap.put("userName", userName);
        paramsMap.put("realName", realName);

        PostFormBuilder builder = OkHttpUtils.post();
        if(null == builder)   LogUtil.e("listen1", "builder is null ");
        builder
                .url(URLConstants.TOUSU_ZNYP_GOODSLIST)
                .params(paramsMap)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject object = new JSONObject(result);
                        // The dialog is closed as soon as the body has been parsed as JSON, before
                        // the flag is checked; a body that is not JSON throws above and leaves
                        // closing to onError.
                        mDialog.dismiss();
                        if (object.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = object.getInt("flag");
                        // A flag other than 1 both toasts "提交失败，" plus the reason and throws it.
                        // The user sees the message, while the caller's onError receives an
                        // exception carrying only the reason text.
                        if (flag != 1) {//flag不是1原因是reason
                            String reason = object.getString("reason");
                            ToastUtil.showMessage("提交失败，" + reason);
                            throw new Exception(reason);
                        }
                        // An accepted submission reaches the caller's onResponse as an empty
                        // string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // The caller hears about the failure before the dialog check; the dialog
                        // is dismissed only if its activity is neither finishing nor destroyed.
                        mNetWorkCallBack.onError(call, e);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(s);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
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
