/*
 * Runs the login screen: it checks the typed account and password, sends them through
 * LoginProtocol, and on success stores the user, sets a push alias, asks AddUserProtocol for an
 * extra id and saves or clears the remember-me values. The single mHandler ties the steps
 * together. Message 1 sets up the ClientUser and SDK, broadcasts "loginsuccess", returns RESULT_OK
 * and closes the screen. MSG_SET_ALIAS and MSG_SET_TAGS call JPush, and 1052688 opens a
 * third-party login screen. Both protocols are only created in loadData, so a login click or
 * success callback before that would find them null.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.AddUserProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.LoginProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoginAlertDialog;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;
import net.drarorel.digitalroom_jiuyuan.ytx.core.ClientUser;
import net.drarorel.digitalroom_jiuyuan.ytx.ui.SDKCoreHelper;

import okhttp3.Call;

public class LoginActivity extends AppBaseActivity implements View.OnClickListener,ILoginListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Preference key for the remembered account; an empty stored string counts as nothing
     * remembered when the screen is filled in.
     */
    private final static String REMEMBER_ACCOUNT = "remember_account";
    /**
     * Set from the trimmed input on each login click, without the "hy_" prefix, and read again in
     * handler case 1 to build the ClientUser.
     */
    String account;
    private final static String REMEMBER_PASSWORD = "remember_password";
    private LoginAlertDialog mLoginDialog;

    public final static String LOGINSUCE = "provinceId";
    /**
     * Result-extra key; handler case 1 puts 0 under it before finishing with RESULT_OK.
     */
    public final static String LOGINID = "loginid";
    public static final String USER_GUIDANCE_LIMITS = "user_guidance_limits";

    /**
     * App key and token copied into the ClientUser in handler case 1, together with mLoginAuthType
     * below.
     */
    String appkey="YOUR_APP_KEY";
    String token="YOUR_APP_TOKEN";

    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    private EditText mAccountEditText;
    private EditText mPasswordEditText;
    private CheckBox mRememberAccountCheckBox;
    private CheckBox mRememberPasswordCheckBox;
    private RadioGroup rg_selectuser;
    private RadioButton rbtn_selectshuwuuser;
    private RadioButton rbtn_selectzhuceuser;
    private LinearLayout btn_thirdlogin;
    private LinearLayout btn_thirdqlogin;

    /**
     * Mirror the two checkboxes through onCheckedChanged; the login success callback reads them to
     * decide whether to store or blank each remembered value.
     */
    private boolean mIsRememberAccount;
    private boolean mIsRememberPassword;



    /**
     * Only assigned in loadData.
     */
    private LoginProtocol mProtocol;
    private AddUserProtocol addUserProtocol;

    /**
     * 标记登录方式  true为数务号
     */
    private boolean isShuwuUser = true;
    private int zhanghaoflag=0;
    private int wxflag=0;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_login);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.login);
        mAccountEditText = (EditText) findViewById(R.id.et_account);
        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mRememberAccountCheckBox = (CheckBox) findViewById(R.id.cb_remember_account);
        mRememberPasswordCheckBox = (CheckBox) findViewById(R.id.cb_remember_password);
        rg_selectuser=(RadioGroup)findViewById(R.id.rg_selectuser);
        rbtn_selectshuwuuser=(RadioButton)findViewById(R.id.rbtn_selectshuwuuser);
        rbtn_selectzhuceuser=(RadioButton)findViewById(R.id.rbtn_selectzhuceuser);
        btn_thirdlogin=(LinearLayout)findViewById(R.id.btn_thirdlogin);
        btn_thirdqlogin=(LinearLayout)findViewById(R.id.btn_thirdqlogin);
        // Checks the first tab by default so the UI matches isShuwuUser's initial true.
        rbtn_selectshuwuuser.setChecked(true);

        mAccountEditText.setFocusable(true);
        mAccountEditText.setFocusableInTouchMode(true);
        mAccountEditText.requestFocus();
        // Registers this screen as an ILoginListener so it is among the receivers of login
        // broadcasts; its notifyAllActivity does nothing.
        ILoginListenerManager.getInstance().registerListtener(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register_now).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        btn_thirdlogin.setOnClickListener(this);
        btn_thirdqlogin.setOnClickListener(this);
        // The checkbox listeners are attached before the saved values are restored, so
        // setChecked(true) below also sets mIsRememberAccount and mIsRememberPassword through
        // onCheckedChanged.
        mRememberAccountCheckBox.setOnCheckedChangeListener(this);
        mRememberPasswordCheckBox.setOnCheckedChangeListener(this);

        // Restores the account saved by an earlier successful login with "remember account"
        // ticked; a missing or empty value leaves the field and checkbox untouched.
        String rememberedAccount = SharedPreferences.getInstance().getString(REMEMBER_ACCOUNT, "");

        if (!StringUtils.isEmpty(rememberedAccount)) {
            mAccountEditText.setText(rememberedAccount);
            mRememberAccountCheckBox.setChecked(true);
        }

        String rememberedPassword = SharedPreferences.getInstance().getString(REMEMBER_PASSWORD, "");

        if (!StringUtils.isEmpty(rememberedPassword)) {
            mPasswordEditText.setText(rememberedPassword);
            mRememberPasswordCheckBox.setChecked(true);
        }
        final Drawable bottomDrawable = getResources().getDrawable(R.drawable.line);
        // Both underline drawables take their bounds from the green line's minimum size, so
        // swapping them never changes the tab height.
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        final Drawable wbottomDrawable = getResources().getDrawable(R.drawable.whiteline);
        wbottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        // The listener below only reacts to later changes, so the default tab's underline is set
        // here by hand.
        rbtn_selectshuwuuser.setCompoundDrawables(null,null,null,bottomDrawable);
        rg_selectuser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The checked tab gets the highlight color and underline, the other gets the plain
                // color and white line; isShuwuUser records which one applies to the next login.
                if(i==R.id.rbtn_selectshuwuuser){
                    isShuwuUser=true;
                    rbtn_selectshuwuuser.setTextColor(Color.parseColor("#27B14B"));
                    rbtn_selectshuwuuser.setCompoundDrawables(null,null,null,bottomDrawable);
                    rbtn_selectzhuceuser.setTextColor(Color.parseColor("#343434"));
                    rbtn_selectzhuceuser.setCompoundDrawables(null,null,null,wbottomDrawable);
                }else {
                    isShuwuUser=false;
                    rbtn_selectshuwuuser.setTextColor(Color.parseColor("#343434"));
                    rbtn_selectshuwuuser.setCompoundDrawables(null,null,null,wbottomDrawable);
                    rbtn_selectzhuceuser.setTextColor(Color.parseColor("#27B14B"));
                    rbtn_selectzhuceuser.setCompoundDrawables(null,null,null,bottomDrawable);

                }
            }
        });


    }

    @Override
    protected void loadData() {
        mProtocol = new LoginProtocol(this, new NetWorkCallBack<User>() {
            @Override
            public void onError(Call call, Exception e) {
                // Shows the exception message only when it is non-empty; otherwise the failure is
                // silent.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), LoginActivity.this);
                }
            }

            @Override
            public void onResponse(final User user) {
                // Queues the alias call with the user's getNyUserName value; handler case
                // MSG_SET_ALIAS passes it to JPush.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, user.getNyUserName()));
                UIUtils.showToastSafe(R.string.login_success,LoginActivity.this);
                // The password is read again from the field at response time, and that value is
                // what gets saved and possibly remembered.
                String password = mPasswordEditText.getText().toString().trim();
                user.setPassword(password);
                // Must come before message 1 is handled, because case 1 reads the real name
                // through UserDao.getInstance().getUser().
                UserDao.getInstance().save(user);
                mHandler.sendEmptyMessage(1);
                // Sends the saved user name and password to AddUserProtocol; its callback fills or
                // clears the "adduserid" preference.
                addUserProtocol.load(user.getUserName(),user.getPassword());

                // An unticked box writes an empty string rather than deleting the key, which the
                // restore code treats as nothing remembered.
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
        }, mHandler);
        addUserProtocol=new AddUserProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String adduseridstr) {
                // The reply "fail" stores an empty id; any other string is stored as the id.
                // Errors leave the stored value unchanged.
                if(!adduseridstr.equals("fail")){
                    SharedPreferences.getInstance().putString("adduserid", adduseridstr);
                }else{
                    SharedPreferences.getInstance().putString("adduserid", "");
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    @Override
    public void notifyAllActivity(String mes) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // Checks in order: network, then account, then password. Only the first failing
                // check shows a toast and stops the login.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                } else {
                    account = mAccountEditText.getText().toString().trim();
                    if (StringUtils.isEmpty(account)) {
                        UIUtils.showToastSafe(R.string.please_input_account, this);
                    } else {
                        String password = mPasswordEditText.getText().toString().trim();
                        if (StringUtils.isEmpty(password)) {
                            UIUtils.showToastSafe(R.string.please_input_password, this);
                        } else {
                            // On the default tab the account is sent as typed; on the other tab it
                            // gets a prefix, so "1234" is sent as "hy_1234", while the account
                            // field keeps "1234".
                            if(isShuwuUser){
                                mProtocol.load(account, password,mHandler);
                            }else{
                                mProtocol.load("hy_"+account,password,mHandler);
                            }

                        }
                    }
                }
                break;
            case R.id.btn_thirdlogin:

                // The dialog gets the handler and a tag; handler case 1052688 opens
                // ThirdQLoginActivity only for msg.obj "q" and ThirdLoginActivity for any other
                // value.
                mLoginDialog = new LoginAlertDialog(this, mHandler,"w");
                mLoginDialog.show();
                break;
            case R.id.btn_thirdqlogin:

                mLoginDialog = new LoginAlertDialog(this, mHandler,"q");
                mLoginDialog.show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget_password:
                Toast.makeText(this, R.string.forget_password_note, Toast.LENGTH_LONG).show();
                break;
             case R.id.tv_register_now:
                 Regist_henanActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the two remember checkboxes are handled; other buttons fall through with no effect.
        switch (compoundButton.getId()) {
            case R.id.cb_remember_account:
                mIsRememberAccount = isChecked;
                break;
            case R.id.cb_remember_password:
                mIsRememberPassword = isChecked;
                break;
        }
    }
    /**
     * These codes must differ from 1 and 1052688, which share the same handler.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private static final int MSG_SET_TAGS = 1002;

    /**
     * JPush result handler: code 0 logs success, and 6002 schedules a retry after 1000 * 60 =
     * 60000 ms, but only while the network is connected. Every other code is just logged.
     */
    private  TagAliasCallback mTagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (NetUtils.isNetworkConnected()){
                        // 延迟 60 秒来调用 Handler 设置别名
                        if (StringUtils.isEmpty(alias)) {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                        }  else {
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
     * A Handler built without a Looper attaches to the thread that creates the activity, so every
     * case below runs there, including the delayed JPush retries.
     */
    private final  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.d("Set alias in handler.");
                    // Sets only the alias; tags are passed as null. msg.obj must be a String or
                    // the cast throws.
                    JPushInterface.setAliasAndTags(UIUtils.getContext(), (String) msg.obj, null, mTagAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    LogUtils.d("Set tags in handler.");
                     JPushInterface.setAliasAndTags(UIUtils.getContext(), null, (Set<String>) msg.obj, mTagAliasCallback);
                    break;
                //实现已经登录时
                case 1:
                    // Clears "ykt_code" and registers the ClientUser with CCPAppManager before
                    // SDKCoreHelper.init, which uses FORCE_LOGIN. The user's password field is set
                    // to the account string.
                    SharedPreferences.getInstance().putString("ykt_code", "");
                    ClientUser clientUser = new ClientUser(account);
                    clientUser.setUserName(UserDao.getInstance().getUser().getRealName());
                    clientUser.setAppKey(appkey);
                    clientUser.setAppToken(token);
                    clientUser.setLoginAuthType(mLoginAuthType);
                    clientUser.setPassword(account);
                    CCPAppManager.setClientUser(clientUser);
                    SDKCoreHelper.init(LoginActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
                    // Announces the login to the registered listeners before returning the result
                    // and closing this screen.
                    ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
                    Intent intent=new Intent();
                    intent.putExtra(LOGINID,0);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                //实现第三方登录时
                case 1052688:

                    // Both branches finish this screen after starting the chosen third-party login
                    // screen.
                    if(((String)msg.obj).equals("q")){
                        ThirdQLoginActivity.startActivity(LoginActivity.this);
                        finish();
                    }else{
                        ThirdLoginActivity.startActivity(LoginActivity.this);
                        finish();
                    }

                    break;
                default:
                    // Unknown codes are only logged; nothing else happens.
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };
}
