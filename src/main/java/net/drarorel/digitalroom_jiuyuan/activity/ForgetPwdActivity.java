/*
 * Walks the user through password recovery on a single screen. The steps are: enter a phone
 * number, pick a verification method, answer a security question or confirm an emailed code, then
 * set a new password. Each step is a RelativeLayout that is shown or hidden, and btn_next decides
 * which request to send by checking which panel is visible when it is clicked. Every server reply
 * is JSON whose "flag" equals 1 on success; success either posts a stage change to mHandler or
 * finishes the activity. The fields phone, canEmail, canQues and SecQues carry values from one
 * step to the next.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.AppsConstants;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.Province;
import net.drarorel.digitalroom_jiuyuan.protocol.GetUserVerifyInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.HeNanGetPersonInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PasswordResetProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.SendEmailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.UserVerifyByQuestionProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ValidateEmailCodeProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.CityPopupWindow;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */

public class ForgetPwdActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_warn, tv_certify, tv_question;
    private Button btn_next, btn_certifybyques, btn_certifybyemail, btn_send;
    private RelativeLayout rl_inputphonenum, rl_certifyways, rl_verifyQuestion, rl_emailverify, rl_verifypwd;
    private EditText et_phone, et_email, et_code, et_newpwd, et_newpwdagin, et_answer;
    private CityPopupWindow cityPopupWindow;
    /**
     * The four security-question choices built in loadData and handed to the popup; each
     * Province's id holds the array index and its name holds the question text.
     */
    private List<Province> datas;
    private HeNanGetPersonInfoProtocol heNanGetPersonInfoProtocol;
    private GetUserVerifyInfoProtocol getUserVerifyInfoProtocol;//获取用户信息
    private UserVerifyByQuestionProtocol userVerifyByQuestionProtocol;//密保验证
    private SendEmailProtocol sendEmailProtocol;//发送验证码
    private ValidateEmailCodeProtocol validateEmailCodeProtocol;//验证码验证
    private PasswordResetProtocol passwordResetProtocol;//密码

    /**
     * Filled only by a successful user-info lookup and compared to "true"; until then both are
     * empty, so both verification buttons just show a toast.
     */
    private String canEmail = "";
    private String canQues = "";
    /**
     * Captured on the phone step and reused by the question-verification and password-reset
     * requests, so later edits to et_phone have no effect.
     */
    private String phone = "";
    private String Email = "";
    /**
     * Holds the one-based number of the question picked in the popup and stays empty until a
     * question is picked; SecAns holds the typed answer.
     */
    private String SecQues = "";
    private String SecAns = "";

    /**
     * Message codes for mHandler; USERVERIFYBYQ is sent after both a question check and an
     * email-code check, because both lead to the reset step.
     */
    private static final int VERIFYUSERINFO = 0;
    private static final int USERVERIFYBYQ = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * stage changes posted from callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VERIFYUSERINFO:
                    // Hiding btn_next while the choice panel is shown means no btn_next branch can
                    // run until a verification method is chosen.
                    btn_next.setVisibility(View.GONE);
                    rl_inputphonenum.setVisibility(View.GONE);
                    rl_certifyways.setVisibility(View.VISIBLE);
                    tv_warn.setText("验证身份");
                    break;
                case USERVERIFYBYQ:
                    // Both verification panels are hidden because either path can arrive here.
                    btn_next.setText("提交");
                    tv_warn.setText("重置密码");
                    rl_emailverify.setVisibility(View.GONE);
                    rl_verifyQuestion.setVisibility(View.GONE);
                    rl_verifypwd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forgetpwd);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("找回密码");
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_certifybyques = (Button) findViewById(R.id.btn_certifybyques);
        btn_certifybyemail = (Button) findViewById(R.id.btn_certifybyemail);
        btn_send = (Button) findViewById(R.id.btn_send);
        rl_inputphonenum = (RelativeLayout) findViewById(R.id.rl_inputphonenum);
        rl_certifyways = (RelativeLayout) findViewById(R.id.rl_certifyways);
        rl_verifyQuestion = (RelativeLayout) findViewById(R.id.rl_verifyQuestion);
        rl_emailverify = (RelativeLayout) findViewById(R.id.rl_emailverify);
        rl_verifypwd = (RelativeLayout) findViewById(R.id.rl_verifypwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_newpwdagin = (EditText) findViewById(R.id.et_newpwdagin);
        et_answer = (EditText) findViewById(R.id.et_answer);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_certify = (TextView) findViewById(R.id.tv_certify);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_warn = (TextView) findViewById(R.id.tv_warn);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        btn_certifybyques.setOnClickListener(this);
        btn_certifybyemail.setOnClickListener(this);
        tv_question.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // For i = 0..3 this creates entries with ids 0..3 and text AppsConstants.questions[0..3];
        // a pick of id 2 later becomes SecQues "3".
        datas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Province province = new Province();
            province.setProvinceId(i);
            province.setProvinceName(AppsConstants.questions[i]);
            datas.add(province);
        }
        // Runs alongside the user-info lookup only to prefill the email field with a non-empty
        // address; its errors are ignored and it never changes the stage.
        heNanGetPersonInfoProtocol = new HeNanGetPersonInfoProtocol(this, new NetWorkCallBack<JiuYuanUser>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JiuYuanUser jiuYuanUser) {
                if (!jiuYuanUser.get_email().isEmpty())
                    et_email.setText(jiuYuanUser.get_email());
            }
        });

        getUserVerifyInfoProtocol = new GetUserVerifyInfoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错了");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing flag gives a generic toast, flag 1 moves to the method choice, any
                    // other flag shows the server's message, and a JSONException is only printed,
                    // so the user sees nothing.
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            // "data" is read as a string and parsed again, which works whether the
                            // server sends a nested object or an encoded JSON string.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            canEmail = data.getString("canEmail");
                            canQues = data.getString("canQues");
                            mHandler.sendEmptyMessage(VERIFYUSERINFO);
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // On success the reset step is shown; network errors are silent.
        userVerifyByQuestionProtocol = new UserVerifyByQuestionProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            ToastUtil.showMessage("密保验证成功");
                            mHandler.sendEmptyMessage(USERVERIFYBYQ);
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("哎呀，出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // On success the activity finishes, leaving the user on the previous screen to log in.
        passwordResetProtocol = new PasswordResetProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("哎呀，出错了");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            ToastUtil.showMessage("密码已重置，快去登录吧");
                            finish();
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("哎呀，出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // On success it only shows a toast and the stage stays the same; the user then types the
        // code and presses next.
        sendEmailProtocol = new SendEmailProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            ToastUtil.showMessage("验证码已发送，请注意查收");
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("哎呀，出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Shares the USERVERIFYBYQ message with the question path, so both reach the same reset
        // panel.
        validateEmailCodeProtocol = new ValidateEmailCodeProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            ToastUtil.showMessage("验证码验证成功");
                            mHandler.sendEmptyMessage(USERVERIFYBYQ);
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("哎呀，出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // The checks are separate ifs, but the panel toggling keeps at most one of the
                // four panels visible, so each click runs one branch; the next stage appears only
                // when a reply arrives.
                if (rl_inputphonenum.isShown()) {
                    phone = et_phone.getText().toString();
                    // An empty number or one that fails Util.isMobileNumber returns without
                    // sending any request.
                    if (!phone.isEmpty() && Util.isMobileNumber(phone)) {
                        // Fills the phone into the _certifytext template and highlights it in
                        // search_color.
                        String text = String.format(getResources().getString(R.string._certifytext), phone);
                        tv_certify.setText(Util.matcherSearchText(getResources().getColor(R.color.search_color), text, phone));
                        // Both lookups start together, but only the user-info reply moves to the
                        // next stage.
                        getUserVerifyInfoProtocol.load(phone);
                        heNanGetPersonInfoProtocol.load(phone);
                    } else {
                        ToastUtil.showMessage("请输入正确的手机号");
                        return;
                    }
                }
                if (rl_verifyQuestion.isShown()) {
                    SecAns = et_answer.getText().toString();
                    // The question must be chosen before the answer is checked; both are sent with
                    // the saved phone.
                    if (SecQues.isEmpty()) {
                        ToastUtil.showMessage("请选择您的密保问题");
                        return;
                    }else if(SecAns.isEmpty()){
                        ToastUtil.showMessage("请输入问题答案");
                        return;
                    }else {
                        userVerifyByQuestionProtocol.load(phone,SecQues,SecAns);
                    }
                }
                if (rl_verifypwd.isShown()) {
                    String newPwd = et_newpwd.getText().toString();
                    String newPwdAgain = et_newpwdagin.getText().toString();
                    if (newPwd.isEmpty()) {
                        ToastUtil.showMessage("请输入新密码");
                        return;
                    }else if(newPwdAgain.isEmpty()){
                        ToastUtil.showMessage("请确认新密码");
                        return;
                    }else if(!newPwd.equals(newPwdAgain)){
                        ToastUtil.showMessage("两次输入密码不一致");
                        return;
                    }else {
                        passwordResetProtocol.load(phone,newPwd,newPwdAgain);
                    }
                }
                if (rl_emailverify.isShown()) {
                    String email = et_email.getText().toString();
                    String code = et_code.getText().toString();
                    if (email.isEmpty()){
                        ToastUtil.showMessage("请输入有效的邮箱地址");
                        return;
                    }else if(code.isEmpty()){
                        ToastUtil.showMessage("请输入有效的验证码");
                        return;
                    }else {
                        // The code check sends the email and code but not the phone.
                        validateEmailCodeProtocol.load(email,code);
                    }
                }
                break;
            case R.id.btn_certifybyemail:
                // Only the exact string "true" opens email verification; the isShown guard ignores
                // clicks once a method panel has replaced the choice panel.
                if (canEmail.equals("true")) {
                    if (rl_certifyways.isShown()) {
                        tv_warn.setText("验证邮箱");
                        rl_certifyways.setVisibility(View.GONE);
                        rl_emailverify.setVisibility(View.VISIBLE);
                        btn_next.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showMessage("您没有绑定邮箱哦");
                }
                break;
            case R.id.btn_certifybyques:
                if (canQues.equals("true")) {
                    if (rl_certifyways.isShown()) {
                        tv_warn.setText("验证密保问题");
                        rl_certifyways.setVisibility(View.GONE);
                        rl_verifyQuestion.setVisibility(View.VISIBLE);
                        btn_next.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showMessage("您没有填写密保信息哦");
                }
                break;
            case R.id.tv_question:
                // The popup is created once and reused; its callback refers to the field, which is
                // assigned before any selection can fire.
                if (cityPopupWindow == null) {

                    cityPopupWindow = new CityPopupWindow(this, tv_question.getWidth(), datas,
                            new CityPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String rule) {
                                    // The rule is expected as "text,index"; for "…,1" the label
                                    // shows the text and SecQues becomes "2".
                                    tv_question.setText(rule.split(",")[0]);
                                    SecQues = String.valueOf(Integer.parseInt(rule.split(",")[1]) + 1);
                                    cityPopupWindow.dismiss();
                                }
                            });
                }
                // The dismiss listener is set again on every open and clears the selected state
                // that is set just below.
                cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_question.setSelected(false);
                    }
                });
                tv_question.setSelected(true);
                cityPopupWindow.setTouchable(true);
                cityPopupWindow.setFocusable(true);
                cityPopupWindow.setOutsideTouchable(true);
                // A background drawable combined with outside touch lets a tap outside the popup
                // close it.
                cityPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cityPopupWindow.update();
                cityPopupWindow.showAsDropDown(tv_question);
                break;
            case R.id.btn_send:
                String email = et_email.getText().toString();
                // A code is requested only when the address is non-empty and passes Util.isEmail.
                if (!email.isEmpty()&& Util.isEmail(email)){
                    sendEmailProtocol.load(email);
                }else {
                    ToastUtil.showMessage("请输入正确的邮箱");
                    return;
                }
                break;
        }
    }
}
