/*
 * Logs a user in by posting name and password together with the default parameters, then parses
 * the reply's data into a User and passes it to the NetWorkCallBack. Two entry points share one
 * request path. load(userName, password, handler) is an explicit login with a loading dialog.
 * load() sets mFlag first and re-sends the stored user's credentials without a dialog. mIsRunning
 * rejects a second request until onError or onResponse clears it. If a silent login is rejected,
 * the stored user is deleted and LoginActivity is started.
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
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginProtocol {
    private Activity mContext;
    private NetWorkCallBack<User> mNetWorkCallBack;
    private LoadDialog mDialog;
    private boolean mIsRunning;
    // true when logging in again with the stored user; no dialog is shown then
    private boolean mFlag = false;
    private Handler mHandler;

    public LoginProtocol(Activity context, NetWorkCallBack<User> netWorkCallBack, Handler handler) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent(R.string.login_loading);
        mHandler = handler;
    }

    public void load() {
        // Nothing in this class sets mFlag back to false. After this call, every later load on the
        // same instance also skips the dialog and deletes the stored user on rejection.
        mFlag = true;
        User user = UserDao.getInstance().getUser();
        // Appending an empty string turns a null name or password into the text "null" instead of
        // passing null.
        load(user.getUserName() + "", user.getPassword() + "", mHandler);
    }

    public void load(String userName, String password, Handler handler) {
        // The network check comes before the running check, so an offline call shows the toast
        // even while a request is in flight.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        if (!mFlag) {
            mDialog.show();
        }

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", userName);
        params.put("pwd", password);

        // Posts form parameters with a 20000 ms connect timeout. userName and pwd are put after
        // the defaults, so they replace any default entries with the same keys.
        OkHttpUtils
                .post()
                .url("https://expert.example/expertApi/api/UserLoginApi/UserInfoLogin")
                .params(params)
                .build()
                .connTimeOut(20000)
                .execute(new Callback<User>() {
                    @Override
                    public User parseNetworkResponse(Response response) throws Exception {
                        String json = response.body().string();
                        LogUtil.e("listen", "datadata:::" + json);
                        JSONObject object = new JSONObject(json);
                        // Flags 1 and 2 both parse data into a User. Flag 2 also reads reason, and
                        // getString throws when reason is absent, which sends the call to onError.
                        // Any other flag throws with the server's reason, and a reply with no flag
                        // throws with the login_fail text.
                        if (!object.isNull("flag")) {
                            int Flag = object.getInt("flag");
                            if (Flag == 1) {
                                String data = object.getString("data");
                                // The strategy skips, in both directions, any field whose type is
                                // java.lang.reflect.Field or Method, and keeps every other field.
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
                                Gson gson = new GsonBuilder().addSerializationExclusionStrategy(strategy)
                                        .addDeserializationExclusionStrategy(strategy).create();
                                return gson.fromJson(data, User.class);
                            } else if (Flag == 2) {
                                String data = object.getString("data");
                                String reason = object.getString("reason");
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
                                Gson gson = new GsonBuilder().addSerializationExclusionStrategy(strategy)
                                        .addDeserializationExclusionStrategy(strategy).create();
                                return gson.fromJson(data, User.class);
                            } else {
                                String reason = object.getString("reason");
                                // Message 49 is sent only when a handler was passed in and the
                                // reason contains the given text. A failing silent login also
                                // clears the stored user before the exception is thrown.
                                if (handler != null && reason.contains("不存在")) {
                                    handler.sendEmptyMessage(49); // 注册用户信息（第三方登录）
                                }
                                if (mFlag) {
                                    UserDao.getInstance().delete();
                                    LoginActivity.startActivity(mContext);
                                }
                                throw new Exception(reason);
                            }
                        }
                        throw new Exception(mContext.getString(R.string.login_fail));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // The dialog was shown only when mFlag was false, so it is dismissed under
                        // the same condition.
                        if (!mFlag) {
                            mDialog.dismiss();
                        }
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(User user) {
                        mIsRunning = false;
                        // Here the caller's callback runs before the dialog is dismissed, while
                        // onError dismisses it first.
                        mNetWorkCallBack.onResponse(user);
                        if (!mFlag) {
                            mDialog.dismiss();
                        }
                    }
                });
    }
}
