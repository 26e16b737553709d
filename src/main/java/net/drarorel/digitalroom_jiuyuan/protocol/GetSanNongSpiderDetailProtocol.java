/*
 * Fetches one crawled post's detail by id and passes the raw response text to the caller's
 * NetWorkCallBack. load first checks connectivity, showing a toast when offline, and then refuses
 * to start while a previous request is still running. mIsRunning is set before the request and
 * cleared in both onError and onResponse, so whichever of them runs makes the object ready for the
 * next load. The body is logged and returned unparsed, leaving all decoding to the caller.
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

/**
 * 获取三农手机服务抓取帖子详情
 */
public class GetSanNongSpiderDetailProtocol
{

    private Activity         mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean         mIsRunning;
    private int             mFlag;

    public GetSanNongSpiderDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack)
    {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取数据
     */
    public void load(String id)
    {
        // The connectivity check comes before the running check, so an offline call shows the
        // toast even while a request is in flight.
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        // The flag is set before the request goes out, so a second load made before this one
        // finishes returns at the check above.
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        OkHttpUtils.get()
                   .url("http://portal.example/znapp/api/NYAnswerAPI/GetSpiderDetail")
                   .params(params)
                   .build()
                   .execute(new Callback<String>()
                   {
                       @Override
                       public String parseNetworkResponse(Response response) throws Exception
                       {

                           String string = response.body().string();
                           LogUtils.d(string);

                           // The text is returned as received, and the caller's onResponse gets
                           // exactly this string.
                           return string;
                       }

                       @Override
                       public void onError(Call call, Exception e)
                       {
                           e.printStackTrace();
                           // The flag is cleared before forwarding the failure, so the caller can
                           // retry from within its onError.
                           mIsRunning = false;
                           mNetWorkCallBack.onError(call, e);
                       }


                       @Override
                       public void onResponse(String response)
                       {
                           mIsRunning = false;
                           mNetWorkCallBack.onResponse(response);
                       }
                   });

    }
}
