/*
 * Sends a GET with id and good as query parameters and hands the raw body, unchecked, to the
 * caller's callback. Each load call is gated by a connectivity check and an in-flight flag. The
 * flag is cleared in both callback paths, so the instance can be reused once a request ends.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

public class GetInfoDetailProtocol {
    private int mFlag;

    private Context mContext;

    private NetWorkCallBack<String> mNetWorkCallBack;

    /**
     * True from the start of a request until onError or onResponse runs. Calls made in that window
     * return without any callback.
     */
    private boolean mIsRunning;

    public GetInfoDetailProtocol(Context context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String id, String good) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        params.put("id",id);
        params.put("good",good);

        // No field of the body is inspected, so deciding whether the content means success is left
        // to the callback's onResponse.
        OkHttpUtils.get().url(URLConstants.GET_INFOOFRESULT_DETAIL).params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // string() reads the whole body into memory and can be called only once per
                // response.
                String respanse = response.body().string();
                LogUtils.d(respanse);
                return respanse;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String o) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(o);
            }
        });

    }

}
