/*
 * Fetches a video's detail by file name and forwards the raw response text only when the server's
 * flag reports success. load checks connectivity (with a toast when offline) and then a running
 * flag, adds the default parameters and the file name, and sends a GET. parseNetworkResponse
 * inspects the JSON flag and throws when it is missing or not 1, which makes the library call
 * onError instead of onResponse. Both outcomes clear mIsRunning before the caller's
 * NetWorkCallBack is invoked.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetShuWuReadVedioDetailProtocol
{

    private Activity         mContext;
    private NetWorkCallBack<String>   mNetWorkCallBack;
    private boolean         mIsRunning;

    public GetShuWuReadVedioDetailProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack)
    {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取数据
     */
    public void load(String filename)
    {
        // The connectivity check runs before the busy check, so the toast shows whether or not a
        // request is in flight.
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;

        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // The default parameters go in first, so they sit alongside filename in the same query.
        URLConstants.addDefaultParams(params);
        // Concatenating with "" turns a null filename into the text "null" instead of failing on a
        // null value.
        params.put("filename", "" + filename);

        OkHttpUtils.get()
                   .url("http://media.example/api/CommonRes/GetShiPinDetail")
                   .params(params)
                   .build()
                   .execute(new Callback<String>()
                   {
                       @Override
                       public String parseNetworkResponse(Response response) throws Exception
                       {
                           String string = response.body().string();
                           LogUtils.d(string);

                           JSONObject jsonObject = new JSONObject(string);
                           // A missing or null flag is treated as a failure, with a message from
                           // the app's string resources.
                           if (jsonObject.isNull("flag"))
                           {
                               throw new Exception(mContext.getString(R.string.praise_fail));
                           }

                           int flag = jsonObject.getInt("flag");
                           // Only flag 1 counts as success. For example, {"flag":0,"reason":"x"}
                           // throws with message "x", and the caller's onError receives it. If
                           // reason is absent, getString itself throws a JSONException, which also
                           // ends in onError.
                           if (1 != flag)
                           {
                               String msg = jsonObject.getString("reason");
                               throw new Exception(msg);
                           }

                           // The text is returned unchanged, so on success the caller parses it
                           // again.
                           return string;
                       }

                       @Override
                       public void onError(Call call, Exception e)
                       {
                           e.printStackTrace();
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
