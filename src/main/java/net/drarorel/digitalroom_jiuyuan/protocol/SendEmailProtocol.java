/*
 * Sends one email address to the server with an HTTP GET and reports the outcome to a
 * caller-supplied StringCallback. load checks connectivity and a busy flag, shows a loading
 * dialog, then fires the request. parseNetworkResponse checks the JSON reply's flag. onResponse or
 * onError then clears the flag, forwards the result and closes the dialog. While one request is in
 * flight, further load calls on the same instance do nothing.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SendEmailProtocol
{

    private Activity mContext;

    private StringCallback mNetWorkCallBack;

    private LoadDialog mDialog;

    /**
     * Set by load and cleared only in onError and onResponse; while true, load returns at once
     * without sending anything.
     */
    private boolean mIsRunning;

    public SendEmailProtocol(Activity context, StringCallback netWorkCallBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String emailaddress)
    {
        // With no connection a toast is shown and nothing else happens: the busy flag is left
        // untouched and the caller's callback is never invoked.
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning)
        {
            return;
        }

        mIsRunning = true;
        mDialog.setContent("请稍后");
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        // The address is sent unchecked as the only query parameter, so a null or empty value
        // still goes out.
        params.put("emailAddress", emailaddress);
        OkHttpUtils.get().url("http://library.example/api/Userinfo/SendEmail")
                .params(params)
                .build()
                .execute(new Callback<String>()
                {
                    // Runs before onResponse; an exception thrown here makes the call end in
                    // onError instead, which is why each failure branch below throws rather than
                    // returning.
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception
                    {
                        String data = response.body().string();
                        LogUtils.d(data);
                        // The dialog is dismissed only while its activity is alive and not
                        // finishing, so a late reply does not touch a closed screen.
                        Activity a = mDialog.getActivity();
                        if (a != null && !a.isDestroyed() && !a.isFinishing())
                            mDialog.dismiss();
                        JSONObject obj = new JSONObject(data);
                        // A reply with no flag key, or a null flag, fails with the commit-failure
                        // resource text.
                        if (obj.isNull("flag"))
                        {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = obj.getInt("flag");
                        // Any flag other than 1, for example 0, shows the server's message field
                        // as a toast and then fails the call with that same text.
                        if (flag!=1)
                        {
                            String reason = obj.getString("message");
                            ToastUtil.showMessage(reason);
                            throw new Exception(reason);
                        }
                        // On success the raw JSON text is passed on to onResponse unchanged.
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e)
                    {
                        e.printStackTrace();
                        // The busy flag is cleared before the caller is notified, so the caller
                        // may call load again from inside its own onError.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity a = mDialog.getActivity();
                        if (a != null && !a.isDestroyed() && !a.isFinishing())
                            mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity a = mDialog.getActivity();
                        if (a != null && !a.isDestroyed() && !a.isFinishing())
                            mDialog.dismiss();
                    }
                });
    }
}
