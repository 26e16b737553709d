/*
 * Fetches the second-level categories under one first-level id and returns the raw response text
 * to the caller's NetWorkCallBack. load checks connectivity first and shows a toast when offline,
 * then drops the call if a request is already in flight. mIsRunning is set before the GET and
 * cleared in both onError and onResponse, so one request at a time runs per instance. The body is
 * logged and passed on unparsed. It takes a plain Context, so it can be used outside an Activity.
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

public class GetSecondCatagoryProtocol
{

    private Context         mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean         mIsRunning;
    private int             mFlag;

    public GetSecondCatagoryProtocol(Context context, NetWorkCallBack<String> netWorkCallBack)
    {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取数据
     */
    public void load(String firstId)
    {
        // Offline is reported before the busy check, so the toast appears even while a request is
        // in flight.
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        // The flag is set before the request goes out, so repeated taps during one request send
        // only one GET.
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // firstId is sent exactly as given, with no default parameters added.
        params.put("firstId", firstId);

        OkHttpUtils.get()
                   .url(URLConstants.GET_INFOOFRESULT_SECONDCATAGORY)
                   .params(params)
                   .build()
                   .execute(new Callback<String>()
                   {
                       @Override
                       public String parseNetworkResponse(Response response) throws Exception
                       {

                           String string = response.body().string();
                           LogUtils.d(string);

                           // The caller receives this exact text and must parse it itself.
                           return string;
                       }

                       @Override
                       public void onError(Call call, Exception e)
                       {
                           e.printStackTrace();
                           // The flag is cleared before forwarding, so the caller's handler can
                           // call load again.
                           mIsRunning = false;
                           mNetWorkCallBack.onError(call, e);
                       }


                       @Override
                       public void onResponse(String response)
                       {
                           // The same ordering as onError: the flag is reset first, then the
                           // caller gets the text.
                           mIsRunning = false;
                           mNetWorkCallBack.onResponse(response);
                       }
                   });

    }
}
