/*
 * Fetches a user's personal profile by username and turns the data object of the JSON reply into a
 * JiuYuanUser for the caller's NetWorkCallBack. load refuses to start without a network or while
 * an earlier request is pending. It marks itself running until onError or onResponse clears the
 * flag. No dialog is shown for this request.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 河南个人信息
 *
 */
public class HeNanGetPersonInfoProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<JiuYuanUser> mNetWorkCallBack;

    public HeNanGetPersonInfoProtocol(Activity context, NetWorkCallBack<JiuYuanUser> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load( String username) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Returns silently while a request is pending, so calls on the same instance never
        // overlap. The caller gets no callback for a dropped call.
        if (mIsRunning) return;

        mIsRunning = true;
        // 请求参数
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("username", username);
        // withSecInfo is always sent as the string true, after the shared default parameters, so
        // it overrides any same-named default.
        map.put("withSecInfo", "true");
        OkHttpUtils.get()
                .url("http://njswpt.portal.example/api/Userinfo/GetPersonalInfo")
                .params(map)
                .build()
                .execute(new Callback<JiuYuanUser>() {
                    @Override
                    public JiuYuanUser parseNetworkResponse(Response response) throws Exception {
                        // 解析结果
                        String data = response.body().string();
                        LogUtil.e("listen", "datadata:::" + data.length());
                        JSONObject json = new JSONObject(data);
                        // A missing or null flag is reported with the localized login_fail text.
                        // Any flag other than 1, for example 0, throws with the server's reason,
                        // so only flag 1 continues to the parse below. Either exception ends in
                        // onError.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.login_fail));
                        } else {
                            int flag = json.getInt("flag") ;
                            if (flag != 1) {
                                String msg = json.getString("reason");
                                throw new Exception(msg);
                            }
                        }

                        // The data value is taken as text and parsed a second time, by Gson, into
                        // JiuYuanUser.
                        String userJson = json.getString("data");
                        // The strategy keeps every field except those whose type is
                        // java.lang.reflect.Field or Method. Reflection objects on the model are
                        // therefore neither read from nor written to JSON.
                        ExclusionStrategy strategy = new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                return false;
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return (clazz == Field.class || clazz == Method.class);
                            }
                        };
                        // A new Gson is built for every response, with the same strategy
                        // registered for both serialization and deserialization.
                        Gson gson = new GsonBuilder()
                                .addSerializationExclusionStrategy(strategy)
                                .addDeserializationExclusionStrategy(strategy)
                                .create();
                        return gson.fromJson(userJson, JiuYuanUser.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(JiuYuanUser response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
