/*
 * Login screen that checks the entered account and password, sends them through
 * HeNanLoginProtocol, and on success stores the user, registers a push alias, starts the messaging
 * SDK and finishes with RESULT_OK. A single main-thread Handler ties the steps together: the
 * protocol callback posts to it, and so do the push retry logic and the third-party login dialog.
 * Two checkbox listeners keep the remember-account and remember-password flags in step with the
 * boxes. Those flags decide what onResponse writes to SharedPreferences, and setListener reads
 * those values back on the next launch.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.yuntongxun.ecsdk.ECInitParams;

import java.util.Set;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.listener.ILoginListener;
import net.drarorel.digitalroom_jiuyuan.listener.ILoginListenerManager;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.protocol.HeNanLoginProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoginAlertDialog;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;
import net.drarorel.digitalroom_jiuyuan.ytx.core.ClientUser;
import net.drarorel.digitalroom_jiuyuan.ytx.ui.SDKCoreHelper;

import okhttp3.Call;

/**
 * 登录
 */

public class HeNanLoginActivity extends AppBaseActivity implements View.OnClickListener, ILoginListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Preference keys for the saved account and password; an empty string under either key means
     * nothing is remembered, because onResponse writes "" when the box is unticked.
     */
    private static final String REMEMBER_ACCOUNT = "remember_account";
    private static final String REMEMBER_PASSWORD = "remember_password";
    private EditText mAccountEditText;
    private EditText mPasswordEditText;
    private HeNanLoginProtocol mProtocol;
    private CheckBox mRememberAccountCheckBox;
    private CheckBox mRememberPasswordCheckBox;
    private boolean mIsRememberAccount;
    private boolean mIsRememberPassword;
    private LoginAlertDialog mLoginDialog;
    /**
     * Last values read by the login button; onResponse re-reads the password field rather than
     * using these.
     */
    private String account;
    private String password;
    private CheckBox cb_check;
    private TextView tv_readxieyi;
    /**
     * Agreement state, false on each launch and set only by the cb_check listener in setListener;
     * login is refused while it is false.
     */
    private boolean isChecked;
    public static final String LOGINID="loginid";
    /**
     * Passed to every ClientUser built in the handler's case 1.
     */
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
    private LinearLayout btn_thirdlogin;
    private LinearLayout btn_thirdqlogin;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002; // 极光
    /**
     * Result of a push alias/tag request: code 0 only logs; code 6002 (timeout) re-posts the same
     * alias or tags to mHandler after 60000 ms when the network is up; any other code only logs.
     * Each retry goes back through the handler with this callback, so repeated timeouts keep
     * retrying every 60 seconds while connected.
     */
    private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs = "";
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (NetUtils.isNetworkConnected()) {
                        // An empty alias means the request was tags-only, so the retry sends tags;
                        // otherwise it resends the alias.
                        if (StringUtils.isEmpty(alias)) {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                        } else {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                        }
                    } else {
                        LogUtils.d("No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
            LogUtils.d(logs);
        }
    };
    /**
     * Runs on the thread that created the activity; message codes 1001, 1002, 1, 2 and 1052688 are
     * distinct, and anything else is only logged.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.d("Set alias in handler.");
                    // Alias-only request: tags are passed as null; the tags case below does the
                    // reverse.
                    JPushInterface.setAliasAndTags(UIUtils.getContext(), (String) msg.obj, null, mTagAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    LogUtils.d("Set tags in handler.");
                    JPushInterface.setAliasAndTags(UIUtils.getContext(), null, (Set<String>) msg.obj, mTagAliasCallback);
                    break;
                // Posted by onResponse after UserDao.save, and the user is read back from UserDao
                // here, so the save must come first or getHeNanUser would not return the new
                // login.
                case 1:
                    SharedPreferences.getInstance().putString("ykt_code", "");
                    String usname = UserDao.getInstance().getHeNanUser().get_username();
                    // The username is used as the messaging account id, display name and password
                    // alike.
                    ClientUser clientUser = new ClientUser(usname);
                    clientUser.setUserName(usname);
                    clientUser.setAppKey("YOUR_APP_KEY");
                    clientUser.setAppToken("YOUR_APP_TOKEN");
                    clientUser.setLoginAuthType(mLoginAuthType);
                    clientUser.setPassword(usname);
                    CCPAppManager.setClientUser(clientUser);
                    SDKCoreHelper.init(HeNanLoginActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
                    // Notifies registered ILoginListener objects; this activity is one of them,
                    // but its notifyAllActivity is empty.
                    ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
                    Intent intent=new Intent();
                    // The caller receives RESULT_OK with LOGINID set to 0.
                    intent.putExtra(LOGINID,0);
                    HeNanLoginActivity.this.setResult(RESULT_OK,intent);
                    HeNanLoginActivity.this.finish();
                    break;
                case 2:
                    // msg.obj is cast straight to JiuYuanUser, so whoever sends code 2 must attach
                    // one.
                    JiuYuanUser user= (JiuYuanUser) msg.obj;
                    AddPersonalInfoActivity.startActivity(HeNanLoginActivity.this,false,user);
                    break;
                // Sent by the LoginAlertDialog built in onClick, which receives this handler and
                // "w" or "q"; obj must be a non-null String. Any value other than "q" opens
                // ThirdLoginActivity, and both branches close this screen.
                case 1052688:
                    // 第三方登录方式由对话框传入，"q" 为 Q 登录
                    if (((String) msg.obj).equals("q")) {
                        ThirdQLoginActivity.startActivity(HeNanLoginActivity.this);
                        finish();
                    } else {
                        ThirdLoginActivity.startActivity(HeNanLoginActivity.this);
                        finish();
                    }

                    break;
                default:
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HeNanLoginActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_henanlogin);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.login);
        mAccountEditText = (EditText) findViewById(R.id.et_account);
        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mRememberAccountCheckBox = (CheckBox) findViewById(R.id.cb_remember_account);
        mRememberPasswordCheckBox = (CheckBox) findViewById(R.id.cb_remember_password);
        btn_thirdlogin = (LinearLayout) findViewById(R.id.btn_thirdlogin);
        btn_thirdqlogin = (LinearLayout) findViewById(R.id.btn_thirdqlogin);
        mAccountEditText.setFocusable(true);
        mAccountEditText.setFocusableInTouchMode(true);
        mAccountEditText.requestFocus();
        // Registered so the "loginsuccess" broadcast reaches this activity through
        // notifyAllActivity.
        ILoginListenerManager.getInstance().registerListtener(this);
        tv_readxieyi = (TextView) findViewById(R.id.tv_readxieyi);
        cb_check = (CheckBox) findViewById(R.id.cb_check);
        tv_readxieyi.setText(Html.fromHtml("我已阅读并同意“<font color=\"#0e6bec\">服务协议及隐私政策</font>”"));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register_now).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        btn_thirdlogin.setOnClickListener(this);
        btn_thirdqlogin.setOnClickListener(this);
        tv_readxieyi.setOnClickListener(this);
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HeNanLoginActivity.this.isChecked = isChecked;
                // Also stores the choice under "agree_the_agreement"; this screen itself never
                // reads that value back.
                SharedPreferences.getInstance().putBoolean("agree_the_agreement", isChecked);
            }
        });
        // These listeners must be attached before the saved values are restored below, so that
        // setChecked(true) also sets mIsRememberAccount and mIsRememberPassword through
        // onCheckedChanged.
        mRememberAccountCheckBox.setOnCheckedChangeListener(this);
        mRememberPasswordCheckBox.setOnCheckedChangeListener(this);
        //获取账号密码
        String account = SharedPreferences.getInstance().getString(REMEMBER_ACCOUNT, "");
        if (!StringUtils.isEmpty(account)) {
            mAccountEditText.setText(account);
            mRememberAccountCheckBox.setChecked(true);
        }
        String password = SharedPreferences.getInstance().getString(REMEMBER_PASSWORD, "");
        if (!StringUtils.isEmpty(password)) {
            mPasswordEditText.setText(password);
            mRememberPasswordCheckBox.setChecked(true);
        }
        Drawable drawable = getResources().getDrawable(net.drarorel.digitalroom_jiuyuan.R.drawable.line);
        /// 设置图片大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());


        Drawable drawable1 = getResources().getDrawable(net.drarorel.digitalroom_jiuyuan.R.drawable.whiteline);
        /// 设置图片大小
        drawable1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());


    }



    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The callbacks run once per mProtocol.load call from the login button; mProtocol stays
        // null until loadData runs, and a login click before then would fail.
        mProtocol = new HeNanLoginProtocol(this, new NetWorkCallBack<JiuYuanUser>() {
            @Override
            public void onError(Call call, Exception e) {
                // 登录失败展示失败信息
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), HeNanLoginActivity.this);
                }
            }

            @Override
            public void onResponse(JiuYuanUser response) {
                // Registers the username as the push alias; timeouts are retried by
                // mTagAliasCallback.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.get_username()));
                // 登录成功保存用户信息并且加载主界面
                UIUtils.showToastSafe(R.string.login_success, HeNanLoginActivity.this);
                // The password is taken from the field again at response time and attached to the
                // user before it is saved.
                String password = mPasswordEditText.getText().toString().trim();
                response.setPassWord(password);
                UserDao.getInstance().save(response);
                Message message = new Message();
                message.what=1;
                mHandler.sendMessage(message);

                // 保存账号密码
                if (mIsRememberAccount) {
                    String account = mAccountEditText.getText().toString().trim();
                    SharedPreferences.getInstance().putString(REMEMBER_ACCOUNT, account);
                } else {
                    SharedPreferences.getInstance().putString(REMEMBER_ACCOUNT, "");
                }
                if (mIsRememberPassword) {
                    SharedPreferences.getInstance().putString(REMEMBER_PASSWORD, password);
                } else {
                    SharedPreferences.getInstance().putString(REMEMBER_PASSWORD, "");
                }
            }
        });
    }

    @Override
    public void notifyAllActivity(String message) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_login://登录
                // Checks run in order (network, account, password, agreement); the first failure
                // shows a message and stops the login.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, HeNanLoginActivity.this);
                    break;
                }
                account = mAccountEditText.getText().toString().trim();
                if (StringUtils.isEmpty(account)) {
                    UIUtils.showToastSafe(R.string.please_input_account, HeNanLoginActivity.this);
                    break;
                }
                password = mPasswordEditText.getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    UIUtils.showToastSafe(R.string.please_input_password, HeNanLoginActivity.this);
                    break;
                }
                // Agreement is checked last, so empty fields are reported before the agreement
                // notice.
                if (!isChecked) {
                    ToastUtil.showMessage("请阅读并同意服务协议和隐私政策");
                    return;
                }

                mProtocol.load(account, password);
                break;
            case R.id.tv_forget_password://忘记密码

                ForgetPwdActivity.startActivity(this);
                break;
            case R.id.tv_register_now://立即注册

                Regist_henanActivity.startActivity(this);

                break;
            case R.id.btn_thirdlogin:
                // Each tap builds a new dialog; the "w" or "q" tag comes back as msg.obj under
                // code 1052688 in mHandler.
                mLoginDialog = new LoginAlertDialog(HeNanLoginActivity.this, mHandler, "w");
                mLoginDialog.show();
                break;
            case R.id.btn_thirdqlogin:
                mLoginDialog = new LoginAlertDialog(HeNanLoginActivity.this, mHandler, "q");
                mLoginDialog.show();
                break;
            case R.id.tv_readxieyi:
                AgreementActivity.startActivity(this);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_remember_account:
                mIsRememberAccount = isChecked;
                break;
            case R.id.cb_remember_password:
                mIsRememberPassword = isChecked;
                break;
            default:
                break;
        }
    }
}
