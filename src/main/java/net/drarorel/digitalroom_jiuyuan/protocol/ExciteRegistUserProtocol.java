/*
 * Registers a user name and password with a POST request and reports one of three strings to the
 * caller's StringCallback: "ok", "onlive" or "fail". Unlike the other single-request protocols, it
 * shows no dialog. mIsRunning guards against overlapping requests and is cleared in both
 * onResponse and onError before the caller is notified.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ExciteRegistUserProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;

    public ExciteRegistUserProtocol(Activity context, StringCallback netWorkCallBack) {
       this.mContext=context;
        this.mNetWorkCallBack=netWorkCallBack;
    }

    public void load(String fUserName,String fPassword) {
        // The network check comes first, so the toast appears even while a request is pending.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if (mIsRunning){
            return;
        }
        mIsRunning=true;

        String url = "https://znykt.service.example/api/registerInfo";
        Map<String,String> params=new HashMap<>();

            // The "hy_" prefix is stripped on every call, with no login check, e.g. "hy_zhao" is
            // sent as "zhao".
            if (fUserName.startsWith("hy_")) {
                fUserName= fUserName.substring(3, fUserName.length());
            }
            params.put("userName",fUserName);


        params.put("pwd",fPassword);
        // The 5000 ms connection timeout applies only to this request.
        OkHttpUtils.post().url(url).params(params).build().connTimeOut(5000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String result=response.body().string();
                LogUtils.d(result);
                JSONObject jresult=new JSONObject(result);
                if(!jresult.isNull("R")) {
                    // R "1" maps to "ok". Any other R checks M: if it contains 已存在 ("already
                    // exists") the result is "onlive", else "fail". Example: {"R":"0","M":"用户已存在"}
                    // gives "onlive". A null or absent R gives "fail".
                    if (jresult.getString("R").equals("1")) {
                        return "ok";
                    } else {
                        String sResult=jresult.getString("M");
                        if (sResult.contains("已存在")){
                            return "onlive";
                        }
                        return "fail";
                    }
                }else{
                    return "fail";
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // The guard is cleared first so the caller may retry from its error callback.
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
            }

            @Override
            public void onResponse(String result) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result);

            }
        });

    }


}
