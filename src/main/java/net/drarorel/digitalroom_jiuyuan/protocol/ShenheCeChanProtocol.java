/*
 * Posts a yieldId with shenheUserName, shenheName, shenheAdvice and status, plus the default
 * parameters, to the SHENHE_CECHAN endpoint and reports the result to a NetWorkCallBack. load
 * checks connectivity and a busy flag, shows a loading dialog whose text is set once in the
 * constructor, and sends the form. parseNetworkResponse turns a missing or non-1 flag into an
 * exception. onResponse or onError then clears the flag, closes the dialog and only after that
 * notifies the caller.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShenheCeChanProtocol
{

    private Activity mContext;

    private NetWorkCallBack<String> mNetWorkCallBack;

    private LoadDialog mDialog;

    /**
     * True from the moment load sends until onResponse or onError runs; while set, load returns
     * without doing anything.
     */
    private boolean mIsRunning;

    private int mFlag;

    public ShenheCeChanProtocol(Activity context,NetWorkCallBack<String> netWorkCallBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The text is set once here, so every request from this instance shows the same message.
        mDialog.setContent(R.string.committing_shehe);
    }

    public void load(String yieldId,String shenheUserName,String shenheName,String shenheAdvice,String status)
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
        // The dialog appears only after both guards pass, so a rejected call shows nothing.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Defaults go in first, so the five fields below replace any default key with the same
        // name.
        URLConstants.addDefaultParams(params);
        params.put("yieldId", yieldId);
        params.put("shenheUserName", shenheUserName);
        params.put("shenheName", shenheName);
        params.put("shenheAdvice",shenheAdvice);
        // status is forwarded exactly as given; nothing here checks its value.
        params.put("status",status);
        OkHttpUtils.post().url(URLConstants.SHENHE_CECHAN).params(params).build().execute(new Callback <String>()
        {
            @Override
            public String parseNetworkResponse(Response response) throws Exception
            {
                String data = response.body().string();
                LogUtils.d(data);
                JSONObject obj = new JSONObject(data);
                // A reply with no flag, or a null flag, fails with the shenhe_fail resource text.
                if(obj.isNull("flag"))
                {
                    throw new Exception(mContext.getString(R.string.shenhe_fail));
                }
                int flag = obj.getInt("flag");
                if(flag!=1)
                {
                    // The server's reason becomes the message of the exception onError receives;
                    // if the key is missing, getString throws a JSONException, which also ends in
                    // onError.
                    String reason = obj.getString("reason");
                    throw new Exception(reason);
                }
                // Success carries no payload; onResponse always gets an empty string.
                return "";
            }

            @Override
            public void onError(Call call, Exception e)
            {
                e.printStackTrace();
                // The flag is cleared and the dialog closed before the caller runs, so the caller
                // can start another load from its callback.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response)
            {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
