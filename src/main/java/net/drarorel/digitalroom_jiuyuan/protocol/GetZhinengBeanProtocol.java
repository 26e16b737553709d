/*
 * Requests a single answer record by id with a GET request and shows a wait dialog while it runs.
 * load checks connectivity and the mIsRunning flag before starting, so a second call during an
 * active request is dropped. The callback validates the JSON success field, then clears the flag,
 * dismisses the dialog and forwards either the raw body or the error to the caller's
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetZhinengBeanProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;

    public GetZhinengBeanProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent("请稍后。。。");
    }

    public void load( String keyword) {

        // With no network a toast is shown and nothing else happens: no dialog appears, the flag
        // is unchanged, and the caller's callback is never invoked.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // 显示对话框
        if (mDialog != null) mDialog.show();
        // The flag is set only after both guards pass and is cleared in onError and onResponse, so
        // repeated calls while waiting do nothing.
        mIsRunning = true;

        // 请求参数
        Map<String, String> map = new HashMap<>();

        map.put("id", keyword);
        OkHttpUtils.get()
                .url("http://why.portal.example/channel/getAnswerbyId")
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        JSONObject json = new JSONObject(data);
                        // Only a body whose success field is present and true counts as success. A
                        // missing or null success raises a generic failure, success false raises
                        // the server's message, and both reach onError. onResponse receives the
                        // unparsed body text, not the JSONObject.
                        if (json.isNull("success")) {
                            throw new Exception("获取失败");
                        } else {
                            if (!json.getBoolean("success")) {
                                String msg = json.getString("message");
                                throw new Exception(msg);
                            }
                        }
                        return data;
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
