/*
 * Posts a request to buy one book for one user and reports the outcome to the NetWorkCallBack
 * given at construction. load checks connectivity and the running flag, shows the LoadDialog, then
 * sends the POST. The response parser turns a missing or non-"true" success field into an
 * exception, so a failure arrives through onError and a success delivers an empty string through
 * onResponse. mIsRunning and the dialog are shared between load and the two callbacks, which clear
 * the flag and dismiss the dialog on either outcome.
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

import org.json.JSONObject;

public class TeachBookBuyProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    private int mFlag;
    /**
     * The dialog is built once here and reused by every load, so the Activity passed in must still
     * be alive when load runs.
     */
    public TeachBookBuyProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;

        mDialog = new LoadDialog(context);
        mDialog.setContent("正在提交请求....");
    }

    public void load(String userId,String bookId) {
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A call made while a request is in flight returns with no message or callback; the flag
        // is cleared only in onError or onResponse.
        if(mIsRunning) {
            return;
        }

        mDialog.show();
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userId", userId);
        params.put("bookId", bookId);
        OkHttpUtils.post().url(URLConstants.CTEAT_BOOKORDER)
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject object = new JSONObject(str);
                // isNull is true both when the key is absent and when it holds JSON null, so
                // either case fails with the fixed message.
                if(object.isNull("success")) {
                    throw new Exception("购买失败");
                }
                // success is compared as text, and getString coerces a boolean, so both true and
                // "true" pass; anything else, e.g. false, shows the server's message as a toast
                // and then fails with that same text.
                if(!object.getString("success").equals("true")){
                    String message = object.getString("message");
                    ToastUtil.showMessage(message);
                    throw new Exception(message);
                }
                // On success the caller gets only an empty string; nothing from the body is passed
                // on.
                return "";
            }

            @Override
            public void onError(Call call, Exception e) {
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
