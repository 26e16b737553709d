/*
 * Posts a work id, under the key workId, with shenheUserName, shenheName, shenheAdvice and status,
 * plus the default parameters, to the SHENHE_WORKLOG_LIST endpoint and reports the result to a
 * NetWorkCallBack. load checks connectivity and a busy flag, shows a loading dialog whose text is
 * fixed in the constructor, and sends the form. parseNetworkResponse rejects a missing or non-1
 * flag by throwing. onResponse or onError then clears the flag, closes the dialog and only then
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

public class ShenheWorkLogProtocol
{

    private Activity mContext;

    private NetWorkCallBack<String> mNetWorkCallBack;

    private LoadDialog mDialog;

    /**
     * Set when a request is sent and cleared only in onResponse or onError; while true, load is a
     * no-op.
     */
    private boolean mIsRunning;

    private int mFlag;

    public ShenheWorkLogProtocol(Activity context,NetWorkCallBack<String> netWorkCallBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The dialog text is fixed here for every request this instance makes.
        mDialog.setContent(R.string.committing_shehe);
    }

    public void load(String code,String shenheUserName,String shenheName,String shenheAdvice,String status)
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
        // Reached only when the network is up and no request is pending, so a rejected call never
        // shows the dialog.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // The code argument is sent under the key workId; defaults were added first, so this value
        // replaces any default of that name.
        params.put("workId", code);
        params.put("shenheUserName", shenheUserName);
        params.put("shenheName", shenheName);
        params.put("shenheAdvice",shenheAdvice);
        params.put("status",status);
        OkHttpUtils.post().url(URLConstants.SHENHE_WORKLOG_LIST).params(params).build().execute(new Callback <String>()
        {
            @Override
            public String parseNetworkResponse(Response response) throws Exception
            {
                String data = response.body().string();
                LogUtils.d(data);
                JSONObject obj = new JSONObject(data);
                // A reply without a flag, or with a null flag, fails with the shenhe_fail resource
                // text.
                if(obj.isNull("flag"))
                {
                    throw new Exception(mContext.getString(R.string.shenhe_fail));
                }
                int flag = obj.getInt("flag");
                if(flag!=1)
                {
                    // The server's reason text becomes the error the caller sees; a reply without
                    // reason makes getString throw a JSONException, which reaches onError just the
                    // same.
                    String reason = obj.getString("reason");
                    throw new Exception(reason);
                }
                // Success carries no data; the caller receives an empty string.
                return "";
            }

            @Override
            public void onError(Call call, Exception e)
            {
                e.printStackTrace();
                // The flag is cleared and the dialog closed before notifying, so the caller can
                // call load again at once.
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
