/*
 * Requests the detail list of one periodical, identified by pykm, with a GET request, and forwards
 * the raw JSON reply to the caller's NetWorkCallBack. The connectivity check comes first and shows
 * a toast when offline. The busy flag then drops overlapping calls. The library callback validates
 * the reply before the caller sees it. mIsRunning is cleared in both the error and success
 * callbacks, so after any reply a new load can run.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShuWuReadQiKanDetailProtocol {

    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public ShuWuReadQiKanDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String pykm) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        // A null pykm is sent as the text "null", because of the concatenation with "".
        params.put("pykm", pykm + "");
        OkHttpUtils
                .get()
                .url("http://library-service.example/api/CommonRes/GetQiKanDetailList")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String resString = response.body().string();
                        LogUtils.d(resString);
                        JSONObject jsonObject = new JSONObject(resString);
                        // A missing flag raises the generic failure string. Any flag other than 1,
                        // for example 0, raises the server's reason. With flag 1 the whole body is
                        // returned, and the library then passes it to onResponse.
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.praise_fail));
                        } else if (jsonObject.getInt("flag") != 1) {
                            String reason = jsonObject.getString("reason");
                            throw new Exception(reason);
                        }
                        return resString;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Both outcomes reset the flag before calling back, so the caller may
                        // retry from inside onError.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
