/*
 * Sends a change to a supply goods item (an option type, the goods id and a goods status) as a
 * form POST, showing a "committing" dialog meanwhile and passing the outcome to a caller-supplied
 * StringCallback. load checks the network and the mIsRunning guard, adds the default parameters
 * and the three values, and posts them. parseNetworkResponse accepts only a reply whose "flag" is
 * 1. onError/onResponse clear the guard, notify the caller and close the dialog if its activity is
 * still alive.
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
 * 更新供应商品状态 请求
 */

public class UpdateZnypSupplyProtocol {

    private Activity mContext;
    /**
     * True while one submission is pending; load ignores further calls until onError or onResponse
     * resets it.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public UpdateZnypSupplyProtocol(Activity context, StringCallback netWorkCallBack) {
        this.mContext = context;//要不要弱引用
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(final String optionType, final String goodsId, final String goodsStatus) {
        if (!NetUtils.isNetworkConnected()) {
            //网络未连接，不请求
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;//同时只允许一个提交
        }
        mIsRunning = true;
        // The content is set on every load, so the committing text is shown each time the dialog
        // opens.
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        // The defaults go in first, then the three values, which replace any default of the same
        // name.
        URLConstants.addDefaultParams(paramsMap);
        paramsMap.put("optionType", optionType);
        paramsMap.put("GoodsId", goodsId);
        paramsMap.put("GoodsStatus", goodsStatus);

        PostFormBuilder builder = OkHttpUtils.post();
        if(null == builder)   LogUtil.e("listen1", "builder is null ");
        builder
                .url(URLConstants.ADD_ZNYP_LIST)
                .params(paramsMap)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject object = new JSONObject(result);
                        // A missing or null "flag" fails with the localized commit_fail text.
                        if (object.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = object.getInt("flag");
                        // A flag other than 1 toasts "提交失败，" with the reason and throws it. For
                        // example, {"flag":0,"reason":"r"} shows "提交失败，r", and the caller's
                        // onError gets message "r". A missing "reason" throws a JSONException
                        // instead, with no toast.
                        if (flag != 1) {//flag不是1原因是reason
                            String reason = object.getString("reason");
                            ToastUtil.showMessage("提交失败，" + reason);
                            throw new Exception(reason);
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The guard is cleared and the caller told first; the dialog is dismissed
                        // afterwards only if its activity is neither finishing nor destroyed.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        mIsRunning = false;
                        // Success reaches the caller as the empty string returned by
                        // parseNetworkResponse.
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
