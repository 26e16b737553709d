/*
 * Fetches a user's sign-in summary by user name and passes the raw response text to the caller's
 * NetWorkCallBack. load checks connectivity first, showing a toast when offline, then drops the
 * call if a request is already in flight. mIsRunning is set before the GET and cleared in both
 * onError and onResponse, so each instance runs one request at a time. The body is logged and
 * forwarded as received, and the caller does all parsing.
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

public class GetSignNumProtocol
{

    private Activity         mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean         mIsRunning;
    private int             mFlag;

    public GetSignNumProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack)
    {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取签到信息
     * @param userName 用户名
     */
    public void load(String userName)
    {
        // The offline toast comes before the busy check, so it is shown even while a request is
        // running.
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        // The flag is set before the request is built, so a second load made before the response
        // returns at the check above.
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // The user name is the only parameter and is sent as given.
        params.put("userName", userName);

        OkHttpUtils.get()
                   .url("https://portal.example/yptapi/api/ZhiNongSignApi/GetUserSignInfo")
                   .params(params)
                   .build()
                   .execute(new Callback<String>()
                   {
                       @Override
                       public String parseNetworkResponse(Response response) throws Exception
                       {

                           String string = response.body().string();
                           LogUtils.d(string);

                           // The same text reaches the caller's onResponse unchanged.
                           return string;
                       }

                       @Override
                       public void onError(Call call, Exception e)
                       {
                           e.printStackTrace();
                           // The flag is reset before forwarding, so the caller may retry from its
                           // error handler.
                           mIsRunning = false;
                           mNetWorkCallBack.onError(call, e);
                       }


                       @Override
                       public void onResponse(String response)
                       {
                           // The flag is reset first, so a load started by the caller's onResponse
                           // is not rejected.
                           mIsRunning = false;
                           mNetWorkCallBack.onResponse(response);
                       }
                   });

    }
}
