/*
 * Posts a user name and real name, together with the default parameters from URLConstants, to the
 * share endpoint and reports the result to a StringCallback. load guards on connectivity and a
 * busy flag, shows a loading dialog and sends the form. parseNetworkResponse turns a missing or
 * non-1 flag into an exception. onResponse or onError then clears the flag, notifies the caller
 * and dismisses the dialog.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ShareAppProtocol
{

    private Activity mContext;

    private StringCallback mNetWorkCallBack;

    private LoadDialog mDialog;

    /**
     * Prevents overlapping posts; only the two callback methods reset it.
     */
    private boolean mIsRunning;

    public ShareAppProtocol(Activity context,StringCallback netWorkCallBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String realName,String userName)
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
        mDialog.setContent("请稍后..");
        mDialog.show();
        Map <String,String>params=new HashMap <>();
        // Default parameters go in first, so the userName and realName entries added afterwards
        // replace any default key with the same name.
        URLConstants.addDefaultParams(params);
        params.put("userName",userName);
        params.put("realName", realName);
        PostFormBuilder builder= OkHttpUtils.post();
        if(builder==null){
            LogUtil.e("listen1","builder is null ");
        }
        builder.url(URLConstants.SHAREAPPAPI).params(params).build().execute(new Callback <String>()
        {
            // Throwing here routes the call to onError. A missing flag gives the commit-failure
            // resource text; a flag other than 1 gives the server's reason field.
            @Override
            public String parseNetworkResponse(Response response) throws Exception
            {
                String data = response.body().string();
                LogUtils.d(data);
                JSONObject obj = new JSONObject(data);
                if(obj.isNull("flag"))
                {
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                int flag = obj.getInt("flag");
                if(flag!=1)
                {
                    // If the reply lacks a reason key, getString throws a JSONException instead,
                    // which also ends in onError.
                    String reason = obj.getString("reason");
                    throw new Exception(reason);
                }
                // Success carries no payload: onResponse always receives an empty string, so the
                // caller learns only that the post was accepted.
                return "";
            }

            @Override
            public void onError(Call call, Exception e)
            {
                e.printStackTrace();
                // The flag is cleared before the caller is notified and before the dialog closes.
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String response)
            {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
                mDialog.dismiss();
            }
        });
    }
}
