/*
 * Fetches the current user's award list for one activity with a GET request. It passes the raw
 * JSON reply, or an error text, to the caller's StringCallback. It follows the same sequence as
 * the other single-request protocols: network check, mIsRunning guard and a dialog. Then comes
 * parsing, and callbacks that clear the guard before notifying the caller. The user name goes out
 * only when UserDao reports a login.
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ExciteMyAwardProtocol {
    private Activity mContext;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;

    public ExciteMyAwardProtocol(Activity context, StringCallback netWorkCallBack) {
       this.mContext=context;
        this.mNetWorkCallBack=netWorkCallBack;
        mDialog=new LoadDialog(mContext);
    }

    public void load(String fUserName,String fActivityId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        // The "hy_" prefix is stripped before the running guard and whether or not a user is
        // logged in. Example: "hy_bob" is sent as "bob".
        if (fUserName.startsWith("hy_")) {
            fUserName= fUserName.substring(3, fUserName.length());
        }
        if (mIsRunning){
            return;
        }
        mIsRunning=true;

        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        String url = "http://znykt.service.example/api/GetMyAwardList";
        Map<String,String> params=new HashMap<>();
        if (UserDao.getInstance().isLogin()){
            params.put("username",fUserName);
        }
        params.put("aid",fActivityId);
        OkHttpUtils.get().url(url).params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                mDialog.dismiss();
                String result=response.body().string();
                LogUtils.d(result);
                JSONObject jresult=new JSONObject(result);
                if(!jresult.isNull("R")) {
                    // On success the whole response body is returned unparsed, leaving the award
                    // list for the caller to read. Otherwise the result is M, or "fail" when R is
                    // null or absent. The caller must distinguish a JSON body from a plain
                    // message.
                    if (jresult.getString("R").equals("1")) {
                        return result;
                    } else {
                        return jresult.getString("M");
                    }
                }else{
                    return "fail";
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
                Activity activity =mDialog.getActivity();
                if (null == activity || activity.isDestroyed()|| activity.isFinishing()){
                    return;
                }
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String result) {
                // mIsRunning is reset before forwarding, so a new load is allowed as soon as the
                // caller is notified.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result);
                Activity activity =mDialog.getActivity();
                // The dialog is dismissed only while its Activity is alive and not finishing.
                if (null == activity || activity.isDestroyed()|| activity.isFinishing()){
                    return;
                }
                mDialog.dismiss();

            }

            @Override
            public void inProgress(float progress) {
                LogUtils.d("inProgress:"+progress);
            }
        });

    }


}
