/*
 * Sends a registration POST carrying userName, passWord and zoneCode, reduces the JSON reply to
 * one string, and hands the outcome to the caller's StringCallback. load checks the network first,
 * then the mIsRunning guard, sets the guard, and starts the request. The anonymous Callback parses
 * the body. Its onError and onResponse both clear the guard before forwarding to the stored
 * callback, so only one registration request is pending at a time.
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

public class Regist_userInfprotocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;

    public Regist_userInfprotocol(Activity context, StringCallback mNetWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = mNetWorkCallBack;
    }

    public void load(final String userName,final String passWord,final String zoneCode) {
        // The network is checked before the running guard. An offline call shows the toast even
        // while a request is still pending, and it leaves mIsRunning untouched.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second call while a request is pending returns silently, with no toast and no
        // callback.
        if (mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("passWord", passWord);
        params.put("zoneCode", zoneCode);

        OkHttpUtils.post()
                .url("https://expert-api.example/expertApi/api/RegisterShuwuUserApi/RegisterShuwuUser")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d("专家在线：：" + result);
                        JSONObject jsonObject = new JSONObject(result);

                        // A reply with no flag key, or with a JSON null flag, throws an exception
                        // carrying the commit_fail text instead of returning a value.
                        if (jsonObject.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.commit_fail));

                        // flag 1 yields the server's reason text. Any other flag, e.g. 0, yields
                        // the literal "fail", so a caller tells success from failure by comparing
                        // the result with "fail".
                        if (jsonObject.getInt("flag") == 1) {
                            // 成功
                            return jsonObject.getString("reason");
                        } else {
                            jsonObject.getString("reason");
                            // 失败
                            return "fail";
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The guard is cleared before forwarding, so the caller's onError can call
                        // load again at once.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
