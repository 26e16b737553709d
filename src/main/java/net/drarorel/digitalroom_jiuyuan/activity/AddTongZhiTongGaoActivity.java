/*
 * Collects a notice title and body from two text fields and submits them through
 * AddTongZhiTongGaoProtocol. loadData creates the protocol with its callback, and the submit
 * branch of onClick validates the fields before calling load, so a submit click relies on loadData
 * having already run.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.protocol.AddTongZhiTongGaoProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class AddTongZhiTongGaoActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_postVedioInfo;
    private EditText et_title,et_content;
    private AddTongZhiTongGaoProtocol addTianJianVedioProtocol;
    /**
     * Holds the name of the logged-in Henan user. It is refreshed only on a submit click while
     * isHenanLogin is true, so without that login the request carries "" or a name from an earlier
     * click.
     */
    private String userName = "";
    /**
     * optionType and ID are never assigned in this class, so every load call receives "" for both.
     */
    private String optionType = "" ;
    private String ID = "";
    private String content = "";
    private String title = "";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddTongZhiTongGaoActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addtongzhitonggao);
        ((TextView) findViewById(R.id.tv_title)).setText("添加通知通告");
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_postVedioInfo = (TextView) findViewById(R.id.tv_postVedioInfo);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_postVedioInfo.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        addTianJianVedioProtocol = new AddTongZhiTongGaoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String response) {
                // Only an empty response body counts as success and closes the screen; any other
                // body leaves it open with no message; errors show a failure message.
                if(response.equals(""))
                {
                    ToastUtil.showMessage("提交成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_postVedioInfo:
                // The username is read on every click rather than once, so a login made after the
                // screen opened is picked up on the next submit.
                if(UserDao.getInstance().isHenanLogin())
                    userName = UserDao.getInstance().getHeNanUser().get_username();
                title = et_title.getText().toString();
                // trim is used only for the check; the untrimmed text is what gets sent. For
                // example, "  Notice " passes and is submitted with its spaces.
                if(title.trim().equals(""))
                {
                    ToastUtil.showMessage("请输入标题");
                    return;
                }
                content = et_content.getText().toString();
                if(content.trim().equals(""))
                {
                    ToastUtil.showMessage("请输入内容");
                    return;
                }
                // The argument order is userName, optionType, content, title, ID, so content comes
                // before title.
                addTianJianVedioProtocol.load(userName,optionType,content,title,ID);
                break;
        }
    }

}
