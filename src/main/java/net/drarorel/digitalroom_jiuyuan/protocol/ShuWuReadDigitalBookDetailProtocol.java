/*
 * Fetches the detail record for one digital book by its name with a single GET request, and hands
 * the raw JSON text to the caller's NetWorkCallBack. load checks the network first, then a busy
 * flag, and builds the query. The library callback then checks the reply's flag field before
 * anything is passed on. mIsRunning is set before the request goes out and is cleared in both
 * onError and onResponse, so a second load while one is pending is dropped silently.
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

public class ShuWuReadDigitalBookDetailProtocol {

    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public ShuWuReadDigitalBookDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String bookName) {
        // The network check comes before the busy check, so an offline call shows the toast even
        // while an earlier request is still pending.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null name into the literal text "null" in the query,
        // instead of sending no value.
        params.put("bookName", bookName + "");
        OkHttpUtils
                .get()
                .url("http://library-service.example/api/CommonRes/GetTuShuSpiderDetailList")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String resString = response.body().string();
                        LogUtils.d(resString);
                        JSONObject jsonObject = new JSONObject(resString);
                        // A reply with no flag fails with the generic string resource. A reply
                        // with flag 0 fails with the server's reason text. Only flag 1 returns the
                        // body. An exception thrown here, including a JSON parse error, ends in
                        // onError rather than onResponse.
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
                        mIsRunning = false;
                        // The busy flag is cleared before the caller is notified, so the caller
                        // may start a new load from inside its own callback.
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
