/*
 * Notifies the server that an order was paid for, sending the order id and the logged-in user's
 * name, and passes the raw reply body to the caller. Unlike the other protocols here, it does not
 * inspect the reply. Any response the HTTP library accepts reaches onResponse as its full text,
 * and only transport or library errors go to onError. The running flag blocks a second
 * notification while one is pending.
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提交购买通知
 */
public class MukeBuyProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;

    public MukeBuyProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    /**
     * Expects a logged-in user, since the user name is read from UserDao.getUser(); no default
     * parameters are added.
     */
    public void load(String orderId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        // The key here is lower-case username, unlike userName in the other requests.
        params.put("username", UserDao.getInstance().getUser().getUserName());
        String url = "http://course.example/api/buyNotify";
        OkHttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String strResponse = response.body().string();
                        LogUtils.e(strResponse);
                        // Returned unchanged, so a JSON error reply still arrives through
                        // onResponse.
                        return strResponse;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String data) {
                        // The flag is cleared before the callback runs, so the caller may start
                        // another notification from inside onResponse.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(data);
                    }
                });
    }
}
