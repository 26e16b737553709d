/*
 * Logs the user in through WeChat via ShareSDK, then logs in to the app and the ECSDK messaging
 * client. `init` gets the WeChat platform and calls `authorize`. That either reuses a stored
 * WeChat user id or calls `showUser`, whose listener callbacks post auth results. Every result is
 * routed through `mHandler`, so UI work and protocol calls run on that handler's thread. The login
 * cases show the avatar and call `LoginProtocol` with "hy_" plus the WeChat user id and a fixed
 * password. On success the user is saved, message 1 sets up the messaging client and returns
 * RESULT_OK, and `mHandler` is also handed to `LoginProtocol`.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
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
import cn.sharesdk.wechat.friends.Wechat;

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

public class ThirdLoginActivity extends AppBaseActivity implements PlatformActionListener {

    /**
     * `what` codes posted to `mHandler`. The handler also switches on the bare values 1, 2 and 49,
     * so these values (1001–1007) must stay distinct from those.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_USERID_FOUND = 1003;
    private static final int MSG_LOGIN = 1004;
    private static final int MSG_AUTH_CANCEL = 1005;
    private static final int MSG_AUTH_ERROR= 1006;
    private static final int MSG_AUTH_COMPLETE = 1007;
    private TextView tv_thirdresult;
    private ImageView iv_third;
    private LoginProtocol mProtocol;
    private AddUserProtocol addUserProtocol;
    private Regist_userInfprotocol regist_userInfprotocol;
    private Button btn_cancelauthor;
    /**
     * The WeChat platform obtained in `init`; the cancel button removes its stored account before
     * closing.
     */
    private Platform pf;
    /**
     * Shared password for every WeChat-based account: it is sent with each login and registration
     * and is written onto the saved user.
     */
    private static final String MSG_THIRDLOGINPWD = "YOUR_THIRD_LOGIN_PASSWORD";
    /**
     * Avatar URL captured in the `MSG_LOGIN` or `MSG_AUTH_COMPLETE` case and later attached to the
     * `JiuYuanUser` in case 2; it stays empty until one of those cases runs.
     */
    private String imgUrl = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ThirdLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_thirdlogin);
        tv_thirdresult = (TextView) findViewById(R.id.tv_thirdresult);
        iv_third = (ImageView) findViewById(R.id.iv_third);
        btn_cancelauthor = (Button) findViewById(R.id.btn_cancelauthor);
        btn_cancelauthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pf!=null){
                    // Clears the stored WeChat account, so `isValid()` in a later `authorize` no
                    // longer takes the reuse path.
                    pf.removeAccount(true);
                }
                ThirdLoginActivity.this.finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Read by handler case 1 to build the client user. `account` is set only by the
     * `LoginProtocol` success callback, just before case 1 is posted.
     */
    String appkey ="YOUR_APP_KEY";
    String token="YOUR_APP_TOKEN";
    String account;
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    @Override
    protected void init() {
        // Must run before `getPlatform`; it is paired with `ShareSDK.stopSDK` in `onDestroy`.
        ShareSDK.initSDK(this);
        pf = ShareSDK.getPlatform(this,Wechat.NAME);
        pf.SSOSetting(true);

        // The result arrives later as a handler message, and the login cases then use protocols
        // created in `loadData`.
        authorize(pf);

    }

    @Override
    protected void loadData() {
        // On success, saves the user, records the account, and queues message 1. It also registers
        // the user through `addUserProtocol`, whose id result is stored independently.
        mProtocol = new LoginProtocol(this, new NetWorkCallBack<User>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), ThirdLoginActivity.this);
                }
            }

            @Override
            public void onResponse(User user) {
                UIUtils.showToastSafe(R.string.login_success, ThirdLoginActivity.this);
                // The password is set before saving, so both the stored user and the
                // `addUserProtocol` call carry the fixed password.
                user.setPassword(MSG_THIRDLOGINPWD);
                UserDao.getInstance().save(user);
                account = user.getUserName();
                // `sendEmptyMessage` only queues message 1, so case 1 runs after this callback
                // returns and reads the `account` already assigned above.
                mHandler.sendEmptyMessage(1);
                addUserProtocol.load(user.getUserName(), user.getPassword());
            }
        }, mHandler);
        addUserProtocol = new AddUserProtocol(this,new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // A response other than "fail" is kept as the added-user id; "fail" stores an
                // empty string, so an earlier id is not left behind.
                if(!response.equals("fail")){
                    SharedPreferences.getInstance().putString("adduserid", response);
                }else{
                    SharedPreferences.getInstance().putString("adduserid", "");
                }
            }

            @Override
            public void onError(Call call, Exception exception) {

            }
        });

        // After registration, any response other than "fail" is shown as a toast and the login is
        // retried with the same "hy_" id. Both a "fail" response and a request error tell the user
        // to exit and retry.
        regist_userInfprotocol = new Regist_userInfprotocol(this,new StringCallback() {
            @Override
            public void onError(Call call, Exception exception) {
                //失败重试
                tv_thirdresult.setText("请求失败了，请退出重试");
            }

            @Override
            public void onResponse(String response) {
                if (!response.equals("fail")){
                    ToastUtil.showMessage(response);

                    //正在登录
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD, mHandler);

                }else {
                    //失败重试
                    tv_thirdresult.setText("请求失败了，请退出重试");
                }
            }
        });

    }

    /**
     * Created as a field with the no-argument `Handler` constructor, so it is bound to the thread
     * that constructs the activity. Callbacks that post here have their view updates run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_USERID_FOUND:
                    ToastUtil.showMessage("该用户已经授权");
                    break;
                case MSG_LOGIN:
                    //这是进行登录操作的
                    String name = (String) msg.obj;
                    LogUtil.e("listen","name:"+name);

                    Platform wechat = ShareSDK.getPlatform(ThirdLoginActivity.this, Wechat.NAME);
                    LogUtil.e("sharesdk use_id",wechat.getDb().getUserId());
                    LogUtil.e("sharesdk use_name",wechat.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon",wechat.getDb().getUserIcon());

                    ToastUtil.showMessage("正在登录中。。。");

                    imgUrl = wechat.getDb().getUserIcon();

                    //设置头像
                    MyImageLoader.getInstance().displayImage(wechat.getDb().getUserIcon(),iv_third);

                    //走登录操作了，这里去调用网络接口了
                    mProtocol.load("hy_" + wechat.getDb().getUserId() , MSG_THIRDLOGINPWD, mHandler);

                    break;
                case MSG_AUTH_CANCEL:
                    ToastUtil.showMessage("授权取消。。。");
                    finish();
                    break;
                case MSG_AUTH_ERROR:
                    ToastUtil.showMessage("授权失败。。。");
                    finish();
                    break;
                case MSG_AUTH_COMPLETE:
                    ToastUtil.showMessage("授权完成。。。");
                    //授权完成后取得微信平台的用户ID，调用登录接口
                    Platform weChat = ShareSDK.getPlatform(ThirdLoginActivity.this, Wechat.NAME);

                    LogUtil.e("sharesdk use_id",weChat.getDb().getUserId());
                    LogUtil.e("sharesdk use_name",weChat.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon",weChat.getDb().getUserIcon());

                    //设置头像
                    MyImageLoader.getInstance().displayImage(weChat.getDb().getUserIcon(),iv_third);
                    imgUrl=weChat.getDb().getUserIcon();

                    //正在登录
                    mProtocol.load("hy_" + weChat.getDb().getUserId(), MSG_THIRDLOGINPWD, mHandler);
                    break;
                // Posted by the `LoginProtocol` success callback. It uses `account` as both the
                // client id and the password, stores the client user, and starts the SDK with
                // `FORCE_LOGIN`. It then broadcasts "loginsuccess" and returns RESULT_OK with a
                // `loginid` of 0.
                case 1:
                    //走yuntongxun登录
                    ClientUser clientUser = new ClientUser(account);
                    clientUser.setUserName(UserDao.getInstance().getUser().getRealName());
                    clientUser.setAppKey(appkey);
                    clientUser.setAppToken(token);
                    clientUser.setLoginAuthType(mLoginAuthType);
                    clientUser.setPassword(account);

                    CCPAppManager.setClientUser(clientUser);

                    SDKCoreHelper.init(ThirdLoginActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);

                    ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");

                    Intent intent = new Intent();
                    intent.putExtra("loginid",0);
                    setResult( Activity.RESULT_OK, intent);
                    finish();

                    break;
                // Expects a `JiuYuanUser` in `msg.obj`, and it attaches the avatar URL captured by
                // an earlier auth or login case. It then opens the personal-info page and closes
                // this screen.
                case 2:
                    //直接进行添加修改个人信息的页面
                    JiuYuanUser jiuYuanUser = (JiuYuanUser)msg.obj;
                    jiuYuanUser.set_imageurl(imgUrl);
                    AddPersonalInfoActivity.startActivity(ThirdLoginActivity.this,true,jiuYuanUser);
                    finish();
                    break;
                // Registers the WeChat user id with the fixed password and an empty third
                // argument. The registration callback in `loadData` then retries the login.
                case 49:
                    //注册用户信息
                    Platform weChat1 = ShareSDK.getPlatform(ThirdLoginActivity.this, Wechat.NAME);

                    LogUtil.e("sharesdk use_id",weChat1.getDb().getUserId());

                    regist_userInfprotocol.load(weChat1.getDb().getUserId(),MSG_THIRDLOGINPWD,"");
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * If the platform is valid and already has a user id, it posts `MSG_USERID_FOUND` and logs in
     * directly. Otherwise it registers this activity as listener and requests the user profile.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                mHandler.sendEmptyMessage(MSG_USERID_FOUND);
                // `userInfo` is passed as null; `login` ignores it and only posts the platform
                // name and id.
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat + ":" + userId;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {

            Object key = entry.getKey();
            Object value = entry.getValue();
            System.out.println(key + "： " + value);
            LogUtil.e("listen","keyvalue:" + key + "： " + value);
        }

        Message msg = new Message();
        msg.what = MSG_AUTH_COMPLETE;
        msg.arg1 = 1;
        msg.arg2 = android.R.attr.action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // Both a failed and a cancelled authorization post a message whose handler case shows a
        // toast and finishes the activity.
        mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);        // 结束授权
    }
}
