/*
 * Posts a guideId with shenheUserName, shenheName, shenheAdvice and status, plus the default
 * parameters, to the SHENHE_ZHIDAO endpoint and reports the result to a NetWorkCallBack. A
 * connectivity check and a busy flag guard load, which then shows a loading dialog with its
 * constructor-set text and sends the form. A missing or non-1 flag in the JSON reply is thrown as
 * an exception. onResponse or onError then resets the flag, closes the dialog and finally calls
 * the caller back.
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

public class ShenheZhiDaoProtocol
{

    private Activity mContext;

    private NetWorkCallBack<String> mNetWorkCallBack;

    private LoadDialog mDialog;

    /**
     * Blocks a second load while one request is pending; only the callback methods clear it.
     */
    private boolean mIsRunning;

    private int mFlag;

    public ShenheZhiDaoProtocol(Activity context,NetWorkCallBack<String> netWorkCallBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The loading text is chosen once, so it is the same for every request from this instance.
        mDialog.setContent(R.string.committing_shehe);
    }

    public void load(String guideId,String shenheUserName,String shenheName,String shenheAdvice,String status)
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
        // Shown only after both guards pass; a call rejected for no network or a pending request
        // shows nothing.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Defaults first, so guideId and the fields below replace any default key with the same
        // name.
        URLConstants.addDefaultParams(params);
        params.put("guideId", guideId);
        params.put("shenheUserName", shenheUserName);
        params.put("shenheName", shenheName);
        params.put("shenheAdvice",shenheAdvice);
        params.put("status",status);
        OkHttpUtils.post().url(URLConstants.SHENHE_ZHIDAO).params(params).build().execute(new Callback <String>()
        {
            @Override
            public String parseNetworkResponse(Response response) throws Exception
            {
                String data = response.body().string();
                LogUtils.d(data);
                JSONObject obj = new JSONObject(data);
                // A reply with a missing or null flag fails with the shenhe_fail resource text.
                if(obj.isNull("flag"))
                {
                    throw new Exception(mContext.getString(R.string.shenhe_fail));
                }
                int flag = obj.getInt("flag");
                if(flag!=1)
                {
                    // Any flag but 1 fails with the server's reason text; if reason is absent,
                    // getString throws a JSONException, which also ends in onError.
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
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response)
            {
                // The flag is cleared and the dialog closed before the caller runs, so the caller
                // can call load again from its callback.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
