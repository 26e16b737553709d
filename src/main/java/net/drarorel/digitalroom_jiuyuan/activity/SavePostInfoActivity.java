/*
 * Collects a user's postal delivery details and uploads them through AddJifenMailInfoProtocol,
 * either as a fresh entry or as an edit of an existing MailInfo. The launch extras choose the
 * mode: a MailInfo prefills every field, and without one only the name is filled from the
 * logged-in User. A save click validates the fields, builds a new MailInfo and calls the protocol,
 * which loadData must already have created. On a success response the screen finishes, first
 * opening DuiJiangSureActivity when a prize was passed in.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiuyuan.model.MailInfo;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.AddJifenMailInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

import okhttp3.Call;

public class SavePostInfoActivity extends AppBaseActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_unit;
    private EditText et_mail;
    private EditText et_telphone;
    private EditText et_address;
    private EditText et_youbian;
    private Button btn_saveinfo;
    /**
     * Created in loadData together with its result callback; the save branch of onClick calls load
     * on it.
     */
    private AddJifenMailInfoProtocol addJifenMailInfoProtocol;
    /**
     * Logged-in user from UserDao; its real name seeds the name field in add mode, and its user
     * name is the first argument of the upload.
     */
    User user;
    private JifenJiangxiang jifenJiangxiang;
    private MailInfo mailInfo;
    private TextView tv_title;

    /**
     * Launches with no extras, so initView takes the add branch, and a successful save only
     * finishes this screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SavePostInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Either argument may be null; a null mailInfo selects the add branch, and a null prize skips
     * the confirmation screen after saving.
     */
    public static void startActivity(Context context, JifenJiangxiang jifenJiangxiang, MailInfo mailInfo) {
        Intent intent = new Intent(context, SavePostInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("jifenJiangxiang", jifenJiangxiang);
        bundle.putSerializable("mailInfo", mailInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_posttouser);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_saveinfo = (Button) findViewById(R.id.btn_saveinfo);
        et_username = (EditText) findViewById(R.id.et_username);
        et_unit = (EditText) findViewById(R.id.et_unit);
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_telphone = (EditText) findViewById(R.id.et_telphone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_youbian = (EditText) findViewById(R.id.et_youbian);
        Intent intent = getIntent();
        jifenJiangxiang = (JifenJiangxiang) intent.getSerializableExtra("jifenJiangxiang");
        mailInfo = (MailInfo) intent.getSerializableExtra("mailInfo");
        user = UserDao.getInstance().getUser();
        // Edit mode prefills all six fields. Both branches disable the name field, so the user
        // never types the name.
        if (mailInfo != null) {
            tv_title.setText("修改收货信息");
            et_username.setText(mailInfo.getUser_name());
            et_telphone.setText(mailInfo.getUser_phone());
            et_mail.setText(mailInfo.getUser_mail());
            et_address.setText(mailInfo.getDetail_address());
            et_unit.setText(mailInfo.getUser_unit());
            et_youbian.setText(mailInfo.getPost_code());
            et_username.setEnabled(false);
        } else {
            tv_title.setText("请先添加您的收货信息");
            et_username.setText(user.getRealName());
            et_username.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_saveinfo.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        addJifenMailInfoProtocol = new AddJifenMailInfoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("上传失败");
            }

            @Override
            public void onResponse(String response) {
                // Success is detected by comparing the whole response body exactly with the
                // success text; any other body, even one with extra whitespace, counts as a
                // failure.
                if (response.equals("上传成功")) {
                    ToastUtil.showMessage("上传成功");
                    // When the screen was opened for a prize, the flow continues to the redemption
                    // confirmation with the mailInfo just built in onClick; this screen then
                    // closes either way.
                    if (jifenJiangxiang != null) {
                        DuiJiangSureActivity.startActivity(SavePostInfoActivity.this, jifenJiangxiang, mailInfo);
                    }
                    finish();
                } else {
                    ToastUtil.showMessage("上传失败");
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
            case R.id.btn_saveinfo:
                String username = et_username.getText().toString();
                String mail = et_mail.getText().toString();
                String unit = et_unit.getText().toString();
                String telphone = et_telphone.getText().toString();
                String address = et_address.getText().toString();
                String youbian = et_youbian.getText().toString();
                // Email, phone, address and post code are required, while name and unit may be
                // empty; the values are not trimmed, so a single space passes this check.
                if(mail.equals("")||telphone.equals("")||address.equals("")||youbian.equals("")){
                    ToastUtil.showMessage("您有必填项未填写，请核实！");
                }else{
                    // The phone check runs only after the required fields pass. mailInfo is
                    // replaced only when both checks pass, and it keeps the entered values even if
                    // the upload then fails.
                    if (Util.isMobileNumber(telphone)) {
                        mailInfo = new MailInfo();
                        mailInfo.setUser_name(username);
                        mailInfo.setUser_mail(mail);
                        mailInfo.setUser_unit(unit);
                        mailInfo.setDetail_address(address);
                        mailInfo.setPost_code(youbian);
                        mailInfo.setUser_phone(telphone);
                        addJifenMailInfoProtocol.load(user.getUserName(), username, unit, mail, telphone, address, youbian);
                    } else {
                        ToastUtil.showMessage("请填写真实手机号");
                    }
                }
                break;
        }
    }
}
