/*
 * Fetches a list of category strings with a plain GET and hands it to a NetWorkCallBack as a
 * List<String>. Gson parses the reply into DigitalBookCateLogBean, and its data list is passed on
 * only when its flag equals the string "1". No dialog is shown. The busy flag stops overlapping
 * requests until onResponse or onError resets it.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookCateLogBean;

import okhttp3.Call;
import okhttp3.Response;

public class ShuWuDigitalBookCatelogProtocol
{

    private Activity mContext;

    private NetWorkCallBack<List<String>> mNetWorkCallBack;

    private int mFlag;

    /**
     * Set before the request is sent and cleared in both callback methods; while true, load
     * returns at once.
     */
    private boolean mIsRunning;

    public ShuWuDigitalBookCatelogProtocol(Activity context, NetWorkCallBack<List<String>> netWorkCallBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    public void load()
    {
        if(!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if(mIsRunning)
        {
            return;
        }
        mIsRunning = true;
        // No parameters are sent; the request address is fixed in code.
        OkHttpUtils.get().url("http://library.example/api/CommonRes/GetTuShuSpiderTypes").build().execute(new Callback <List<String>>()
        {
            @Override
            public List<String> parseNetworkResponse(Response response) throws Exception
            {
                String data = response.body().string();
                LogUtils.d(data);
                Gson gson = new Gson();
                // A reply that is not valid JSON for the bean makes Gson throw, and the call then
                // ends in onError.
                DigitalBookCateLogBean digitalBookCateLogBean = gson.fromJson(data, DigitalBookCateLogBean.class);
                // flag is compared as a string; a reply without a flag leaves it null, and the
                // resulting NullPointerException also ends in onError.
                if (digitalBookCateLogBean.getFlag().equals("1")) {
                    return digitalBookCateLogBean.getData();
                }

                // Any other flag yields null, which onResponse passes straight to the caller, so
                // callers must handle a null list as well as an empty one.
                return null;
            }

            @Override
            public void onError(Call call, Exception e)
            {
                e.printStackTrace();
                // The flag is cleared before notifying the caller, so the caller may retry from
                // onError.
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(List <String> response)
            {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
