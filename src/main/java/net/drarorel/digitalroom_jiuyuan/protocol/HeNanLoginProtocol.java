/*
 * Logs a user in by posting userName and passWord together with the shared default parameters, and
 * returns the data object of the reply as a JiuYuanUser. mFlag switches between two modes. The
 * interactive mode shows and dismisses the loading dialog. The silent mode shows nothing, but on
 * rejection it deletes the stored record through UserDao and opens HeNanLoginActivity. mIsRunning
 * keeps one request per instance in flight and is cleared by whichever callback finishes it.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.os.Handler;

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
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HeNanLoginProtocol {
    private Activity mContext;
    private boolean mIsRunning, mFlag; // mFlag 是否在其他地方登陆了
    private NetWorkCallBack<JiuYuanUser> mNetWorkCallBack;
    private LoadDialog mDialog;
    private Handler mHandler;

    public HeNanLoginProtocol(Activity context, NetWorkCallBack<JiuYuanUser> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent(R.string.login_loading);
    }

    public void load(String username, String pwd) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        // The guard sits after the network check, so offline calls still show the toast even while
        // a request is pending.
        if (mIsRunning) return;
        mIsRunning = true;


        // In silent mode no dialog is shown, and both callbacks likewise skip dismissing it, so
        // every show is paired with a dismiss.
        if (!mFlag) mDialog.show();

        // 请求参数
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("userName", username);
        map.put("passWord", pwd);
        OkHttpUtils
                .post()
                .url("https://ypt.portal.example/yptapi/api/Account/Login")
                .params(map)
                .build()
                .connTimeOut(20 * 1000)
                .execute(new Callback<JiuYuanUser>() {
                    @Override
                    public JiuYuanUser parseNetworkResponse(Response response) throws Exception {
                        String data = response.body().string();
                        LogUtil.e("listen", "datadata:::" + data);
                        JSONObject json = new JSONObject(data);
                        // The flag decides the outcome. A missing or null flag throws the
                        // login_fail text, 1 parses data, and any other value, such as 0, throws
                        // the server's message.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.login_fail));
                        } else {
                            if (json.getInt("flag") == 1) {
                                String userJson = json.getString("data");
                                // Every field is kept except those typed java.lang.reflect.Field
                                // or Method, in both directions.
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
                                Gson gson = new GsonBuilder()
                                        .addSerializationExclusionStrategy(strategy)
                                        .addDeserializationExclusionStrategy(strategy)
                                        .create();
                                return gson.fromJson(userJson, JiuYuanUser.class);
                            } else {
                                String msg = json.getString("message");
                                // In silent mode a rejected login also clears the stored record
                                // and starts HeNanLoginActivity before the exception is thrown.
                                // The exception then still goes to onError.
                                if (mFlag) {
                                    UserDao.getInstance().deleteHeNan();
                                    HeNanLoginActivity.startActivity(mContext);
                                }
                                throw new Exception(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        if (!mFlag) mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(JiuYuanUser response) {
                        mIsRunning = false;
                        // The caller is notified before the dialog is dismissed, the reverse of
                        // the order in onError.
                        mNetWorkCallBack.onResponse(response);
                        if (!mFlag) mDialog.dismiss();
                    }
                });
    }
}
