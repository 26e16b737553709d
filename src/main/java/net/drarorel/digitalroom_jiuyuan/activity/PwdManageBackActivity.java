/*
 * Lets the logged-in user set a recovery email, a security question with its answer, or both, and
 * submits them through EditPwdManagerProtocol after a confirm dialog. The question choices come
 * from the first four entries of AppsConstants.questions, wrapped as Province items so
 * CityPopupWindow can list them. Picking a question in the popup writes SecQues. Pressing save
 * reads Email and SecAns from the edit fields, validates all three, and the dialog's confirm
 * button sends them with UserName. When the network is connected, a person-info request also
 * starts on load, and its error handler blanks the three values.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.AppsConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.Province;
import net.drarorel.digitalroom_jiuyuan.protocol.EditPwdManagerProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.HeNanGetPersonInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.CityPopupWindow;

import okhttp3.Call;

public class PwdManageBackActivity extends AppBaseActivity implements View.OnClickListener{
    private EditText et_email,et_answer;
    private TextView tv_title,tv_question;
    private Button btn_save;
    /**
     * Read from UserDao in initView and passed as the user key to both protocols; an empty string
     * until then.
     */
    private String UserName ="";
    private String Email="";
    /**
     * Holds the chosen question as a 1-based id in string form; an empty string means no question
     * has been picked.
     */
    private String SecQues="";
    private String SecAns="";
    private EditPwdManagerProtocol editPwdManagerProtocol;
    private HeNanGetPersonInfoProtocol heNanGetPersonInfoProtocol;

    private List<Province> datas;
    private CityPopupWindow cityPopupWindow;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,PwdManageBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pwdmanagerback);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("密保管理");
        et_email = (EditText)findViewById(R.id.et_email);
        tv_question = (TextView)findViewById(R.id.tv_question);
        et_answer = (EditText)findViewById(R.id.et_answer);
        UserName = UserDao.getInstance().getHeNanUser().get_username();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        tv_question.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        datas = new ArrayList<>();
        // Indices 0 to 3 are used, so AppsConstants.questions needs at least four entries. Each
        // index is stored as the provinceId and comes back from the popup as the number after the
        // comma.
        for(int i=0;i<4;i++){
            Province province = new Province();
            province.setProvinceId(i);
            province.setProvinceName(AppsConstants.questions[i]);
            datas.add(province);
        }
        editPwdManagerProtocol = new EditPwdManagerProtocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Only a response exactly equal to the success text shows the toast and closes the
                // screen; any other text leaves the screen open with no message.
                if(response.equals("保存成功")){
                    ToastUtil.showMessage("保存成功");
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("保存失败，请重试");
            }
        });
        heNanGetPersonInfoProtocol = new HeNanGetPersonInfoProtocol(this, new NetWorkCallBack<JiuYuanUser>() {
            @Override
            public void onResponse(JiuYuanUser jiuYuanUser) {
            }

            @Override
            public void onError(Call call, Exception e) {
                // SecQues is not read from a field on save, so a question picked before this error
                // arrives is discarded and must be chosen again. Email and SecAns are re-read from
                // the edit fields anyway.
                SecQues="";
                Email="";
                SecAns="";
            }
        });
        // With no connection the info request is skipped for good on this screen; only a toast is
        // shown and there is no retry.
        if(NetUtils.isNetworkConnected()){
            heNanGetPersonInfoProtocol.load(UserName);
        }else{
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                Email =et_email.getText().toString();
                SecAns = et_answer.getText().toString();
                // At least one of email or answer must be filled; either one alone is enough to
                // submit.
                if(Email.equals("") && SecAns.equals("")){
                    ToastUtil.showMessage("请填写正确邮箱或密保问题答案");
                    return;
                }
                // An empty email is allowed, so only a non-empty email goes through the format
                // check.
                if(!Email.equals("") && !Util.isEmail(Email)){
                    ToastUtil.showMessage("邮箱格式不正确");
                    return;
                }
                // A question is sent only together with an answer, and an answer needs a chosen
                // question. A blank answer also clears any chosen question.
                if(SecAns.equals("")){
                    SecQues ="";
                }else if(SecQues.equals("")){
                    ToastUtil.showMessage("请选择密保问题");
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_Light_CustomDialog_Blue);
                builder.setTitle("提示");
                builder.setMessage("确定提交么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Email, SecQues and SecAns fields are read when confirm is pressed,
                        // not when the dialog was built.
                        editPwdManagerProtocol.load(UserName,Email,SecQues,SecAns);
                    }
                });
                builder.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case R.id.tv_question:
                // The popup is built once, on the first tap, using tv_question's width at that
                // moment; later taps reuse it with the same width and list.
                if (cityPopupWindow == null) {
                    cityPopupWindow = new CityPopupWindow(this, tv_question.getWidth(), datas, new CityPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String order) {

                            // The listener gets "text,index". The text labels tv_question, and the
                            // index is shifted to 1-based, so "Q,2" becomes SecQues "3".
                            tv_question.setText(order.split(",")[0]);
                            // question ids sent to the server are 1-based
                            SecQues = "" + (Integer.parseInt(order.split(",")[1]) + 1);
                            cityPopupWindow.dismiss();
                        }
                    });
                }
                // Clears the highlighted state set just below, so tv_question stops looking active
                // once the popup closes by any route.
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
                // A background drawable is set along with outside-touchable so that touches
                // outside the popup close it.
                cityPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cityPopupWindow.update();
                cityPopupWindow.showAsDropDown(tv_question);
                break;
        }

    }
}
