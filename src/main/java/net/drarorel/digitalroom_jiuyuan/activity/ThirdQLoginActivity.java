/*
 * Signs a user in with QQ through ShareSDK, then logs them into the app's own backend and the
 * ECSDK messaging SDK. init starts ShareSDK and calls authorize. authorize either reuses a stored
 * QQ authorization or asks ShareSDK for the user's profile. The three ShareSDK callbacks only post
 * messages to mHandler, and the handler does the view and network work. A QQ identity becomes a
 * backend login as "hy_" plus the QQ user id with one fixed password. A successful response saves
 * the user, starts the messaging SDK, returns RESULT_OK and closes the screen. The fields imgUrl
 * and account carry values from one handler case to another.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.yuntongxun.ecsdk.ECInitParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.listener.ILoginListenerManager;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.AddUserProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.LoginProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.Regist_userInfprotocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;
import net.drarorel.digitalroom_jiuyuan.ytx.core.ClientUser;
import net.drarorel.digitalroom_jiuyuan.ytx.ui.SDKCoreHelper;

import okhttp3.Call;

public class ThirdQLoginActivity extends AppBaseActivity implements PlatformActionListener {
    /**
     * QQ platform set in init. The cancel button uses it to drop the stored authorization, which
     * is why that code checks for null.
     */
    private Platform pf;
    private TextView tv_thirdresult;
    private ImageView iv_third;
    /**
     * Message codes handled by mHandler. The handler also accepts the bare codes 1, 2 and 49,
     * which do not clash with this 1001–1007 range.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_USERID_FOUND = 1003;
    private static final int MSG_LOGIN = 1004;
    private static final int MSG_AUTH_CANCEL = 1005;
    private static final int MSG_AUTH_ERROR = 1006;
    private static final int MSG_AUTH_COMPLETE = 1007;
    private Button btn_cancelauthor;
    /**
     * Avatar URL captured in the MSG_LOGIN or MSG_AUTH_COMPLETE case and copied onto the
     * JiuYuanUser in case 2. It stays empty if neither case has run.
     */
    private String imgUrl = "";
    private LoginProtocol mProtocol;//封装登陆数据
    /**
     * One password for every QQ-based account: it is sent at registration and at each backend
     * login, and it is set on the User saved after login.
     */
    private static final String MSG_THIRDLOGINPWD = "YOUR_THIRD_LOGIN_PASSWORD";
    private Regist_userInfprotocol regist_userInfprotocol;
    /**
     * Backend user name from the last successful login. Case 1 uses it both as the ClientUser id
     * and as its password.
     */
    String account;
    private AddUserProtocol addUserProtocol;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ThirdQLoginActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_thirdlogin);
        tv_thirdresult = (TextView) findViewById(R.id.tv_thirdresult);
        iv_third = (ImageView) findViewById(R.id.iv_third);
        btn_cancelauthor = (Button) findViewById(R.id.btn_cancelauthor);
        //取消qq授权登录
        btn_cancelauthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pf is null only if init has not run. removeAccount(true) clears the stored QQ
                // authorization, so a later authorize finds no valid platform and calls showUser.
                if (pf != null) {
                    pf.removeAccount(true);
                }
                finish();
            }
        });

    }


    @Override
    protected void init() {
        // 初始化ShareSDK
        ShareSDK.initSDK(this);
        // 执行登录流程
        String plat = QQ.NAME;
        pf = ShareSDK.getPlatform(this, plat);
        // This true is overridden in authorize, which sets false before showUser whenever no
        // stored user id is found.
        pf.SSOSetting(true);
        authorize(pf);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        // mHandler is passed to the protocol here and again in each load call.
        mProtocol = new LoginProtocol(this, new NetWorkCallBack<User>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), ThirdQLoginActivity.this);
                }
            }

            @Override
            public void onResponse(User user) {
                UIUtils.showToastSafe(R.string.login_success, ThirdQLoginActivity.this);
                // The fixed third-party password is set before saving, so the User stored by
                // UserDao and the addUserProtocol request both carry it.
                user.setPassword(MSG_THIRDLOGINPWD);
                UserDao.getInstance().save(user);
                // account must be set before message 1 is handled, because case 1 builds the
                // ClientUser from it and from the user saved just above.
                account = user.getUserName();
                mHandler.sendEmptyMessage(1);
                // Case 1 is only queued, so this request is issued before the activity finishes.
                addUserProtocol.load(user.getUserName(), user.getPassword());
            }
        }, mHandler);
        addUserProtocol = new AddUserProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // Any reply other than the literal "fail" is kept as the added user id. A "fail"
                // reply stores an empty string, so no earlier id is left behind.
                if (!response.equals("fail")) {
                    SharedPreferences.getInstance().putString("adduserid", response);
                } else {
                    SharedPreferences.getInstance().putString("adduserid", "");
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        regist_userInfprotocol = new Regist_userInfprotocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // A reply other than "fail" counts as a successful registration, and the same
                // backend login is then tried again.
                if (!response.equals("fail")) {
                    ToastUtil.showMessage(response);


                    // Registration is sent the bare QQ user id, while login prefixes it with
                    // "hy_".
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD, mHandler);


                } else {
                    tv_thirdresult.setText("请求失败了，请退出重试");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                tv_thirdresult.setText("请求失败了，请退出重试");
            }
        });

    }

    /**
     * 判断指定平台是否已经完成授权
     */
    private void authorize(Platform plat) {
        // A valid platform with a stored user id skips the QQ prompt. The user-found toast and
        // MSG_LOGIN are queued in that order, so the login case runs after the toast.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                mHandler.sendEmptyMessage(MSG_USERID_FOUND);
                login(plat.getName(), userId, null);
                return;
            }
        }
        // Otherwise this activity becomes the listener. showUser(null) then answers through
        // onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    /**
     * 处理操作结果
     */
    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // Only logs the returned profile map. The handler reads the user id, name and icon from
        // the platform's db instead.
        for (Map.Entry<String, Object> m : res.entrySet()) {
            Object key = m.getKey();
            Object value = m.getValue();
            System.out.println(key + "： " + value);
            LogUtil.e("listen", "keyvalue:" + key + "： " + value);
        }
        // The MSG_AUTH_COMPLETE case reads only what. It fetches the QQ platform from ShareSDK
        // again rather than reading arg1, arg2 or obj.
        Message msg = new Message();
        msg.what = MSG_AUTH_COMPLETE;
        msg.arg1 = 1;
        msg.arg2 = android.R.attr.action;
        msg.obj = plat;
        mHandler.sendMessage(msg);
    }

    /**
     * 失败的回调，arg:平台对象
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // Failure and cancel both end in a toast and finish() in the handler, with no retry.
        t.printStackTrace();
        // 操作失败的处理代码
        mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
    }

    /**
     * 取消的回调，arg:平台对象
     */
    @Override
    public void onCancel(Platform plat, int action) {
        // 操作取消的处理代码
        mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
    }

    /**
     * 处理结果
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // MSG_LOGIN and MSG_AUTH_COMPLETE do the same work: show the QQ avatar, keep its URL
            // and log in as "hy_" plus the QQ user id. mProtocol is created in loadData, so both
            // cases assume loadData has run before the queued message is handled.
            switch (msg.what) {
                case MSG_SET_ALIAS: {
                }
                break;
                case MSG_SET_TAGS: {
                }
                break;
                case MSG_USERID_FOUND: {
                    ToastUtil.showMessage("该用户已经授权");
                }
                break;
                case MSG_LOGIN: {
                    // The "platform:userId" string built by login, used here only for logging.
                    String name = (String) msg.obj;
                    LogUtil.e("listen", "name:" + name);

                    Platform qqPlatform = ShareSDK.getPlatform(ThirdQLoginActivity.this, QQ.NAME);
                    LogUtil.e("sharesdk use_id", qqPlatform.getDb().getUserId());
                    LogUtil.e("sharesdk use_name", qqPlatform.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon", qqPlatform.getDb().getUserIcon());
                    ToastUtil.showMessage("正在登录中。。。");
                    imgUrl = qqPlatform.getDb().getUserIcon();
                    MyImageLoader.getInstance().
                            displayImage(qqPlatform.getDb().getUserIcon(), iv_third);//一开始展示获取到的用户头像

                    // For a QQ user id abc, the backend user name sent is hy_abc, with the fixed
                    // password.
                    mProtocol.load("hy_" + qqPlatform.getDb().getUserId(), MSG_THIRDLOGINPWD, mHandler);


                }
                break;
                case MSG_AUTH_COMPLETE: {
                    ToastUtil.showMessage("授权完成。。。");


                    // 获取用户资料

                    Platform qqPlatform = ShareSDK.getPlatform(ThirdQLoginActivity.this, QQ.NAME);
                    LogUtil.e("sharesdk use_id", qqPlatform.getDb().getUserId());
                    LogUtil.e("sharesdk use_name", qqPlatform.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon", qqPlatform.getDb().getUserIcon());
                    MyImageLoader.getInstance().
                            displayImage(qqPlatform.getDb().getUserIcon(), iv_third);//一开始展示获取到的用户头像
                    imgUrl = qqPlatform.getDb().getUserIcon();
                    mProtocol.load("hy_" + qqPlatform.getDb().getUserId(), MSG_THIRDLOGINPWD, mHandler);


                }
                break;
                // Codes 49 and 2 are not posted anywhere in this class, and mProtocol is the only
                // place mHandler is passed to. Case 49 registers the bare QQ user id with the
                // fixed password and an empty third argument. A successful reply then retries the
                // login.
                case 49:
                    Platform qqPlatform = ShareSDK.getPlatform(ThirdQLoginActivity.this, QQ.NAME);
                    LogUtil.e("sharesdk use_id", qqPlatform.getDb().getUserId());
                    regist_userInfprotocol.load(qqPlatform.getDb().getUserId(), MSG_THIRDLOGINPWD, "");
                    break;
                case MSG_AUTH_CANCEL: {
                    ToastUtil.showMessage("授权取消。。。");
                    finish();
                }
                break;
                case MSG_AUTH_ERROR: {
                    ToastUtil.showMessage("授权失败。。。");
                    finish();
                }
                break;
                // Last step of a successful backend login. It builds the ECSDK client user, sets
                // it globally, force-logs into the SDK, broadcasts "loginsuccess", returns
                // RESULT_OK with loginid 0 and closes.
                case 1:
                    ClientUser clientUserLogin = new ClientUser(account);
                    // Reads the User saved in the login callback, which is saved before message 1
                    // is posted.
                    clientUserLogin.setUserName(UserDao.getInstance().getUser().getRealName());
                    clientUserLogin.setAppKey(appkey);
                    clientUserLogin.setAppToken(token);
                    clientUserLogin.setLoginAuthType(mLoginAuthType);
                    clientUserLogin.setPassword(account);
                    CCPAppManager.setClientUser(clientUserLogin);//区分用户
                    SDKCoreHelper.init(ThirdQLoginActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
                    ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
                    Intent intent = new Intent();//声明Intent对象
                    intent.putExtra("loginid", 0);//保存相关数据
                    ThirdQLoginActivity.this.setResult(RESULT_OK, intent);//回传数据，返回Ａ页面会调用ｏｎＲｅｓｕｌｔ相应
                    finish();


                    break;
                case 2:

                    // Expects a JiuYuanUser in msg.obj. It attaches the avatar URL kept earlier,
                    // opens AddPersonalInfoActivity with true and closes this screen.
                    JiuYuanUser jiuYuanUser = (JiuYuanUser) msg.obj;
                    jiuYuanUser.set_imageurl(imgUrl);
                    AddPersonalInfoActivity.startActivity(ThirdQLoginActivity.this, true, jiuYuanUser);
                    finish();

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * userInfo is not read. The message carries plat, a colon and userId joined into one string.
     */
    private void login(String plat, String userId,
                       HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat + ":" + userId;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the initSDK call in init.
        ShareSDK.stopSDK(this);
    }

    /**
     * ECSDK credentials and auth type, copied into the ClientUser in case 1.
     */
    String appkey = "YOUR_EC_APP_KEY";
    String token = "YOUR_EC_APP_TOKEN";
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

}
