/*
 * Loads the first-level category list from GET_INFOOFRESULT_FIRSTCATAGORY and hands the raw body
 * to the callback. It takes a plain Context rather than an Activity, and uses it only for the
 * no-network toast. The mIsRunning flag blocks overlapping loads and is cleared in both completion
 * paths before the callback is called.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

public class GetFirstCatagoryProtocol {
    private Context mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;

    public GetFirstCatagoryProtocol(Context context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 开始请求
     */
    public void load() {
        // Offline calls show a toast and return before the flag is set, so the next call tries
        // again.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        String url = "";
        // The map is never filled, so the request carries no query parameters.
        HashMap<String,String> map = new HashMap<>();
        url = URLConstants.GET_INFOOFRESULT_FIRSTCATAGORY;
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new Callback<String>() {



                    /**
                     * 解析请求的网络数据结果
                     */
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // OkHttp lets a response body be read only once, so the text is kept in a
                        // local and reused for both logging and the return value.
                        String string = response.body().string();
                        LogUtils.d(string);
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    // The caller receives the unparsed category text and is responsible for its
                    // format.
                    @Override
                    public void onResponse(String o) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(o);
                    }
                });

    }

}
