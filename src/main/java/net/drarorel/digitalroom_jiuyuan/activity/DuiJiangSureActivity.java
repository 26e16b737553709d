/*
 * Confirmation page for exchanging points for a prize. It receives the prize and the delivery
 * details as Serializable extras and fills in the prize name, required points, image and recipient
 * fields. It also loads the goods name and points into a MyAlertDialog. The confirm button only
 * shows that dialog. The modify link opens SavePostInfoActivity with the same two objects and
 * closes this page.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiuyuan.model.MailInfo;
import net.drarorel.digitalroom_jiuyuan.widget.MyAlertDialog;

/**
 * 兑奖确认页面
 */

public class DuiJiangSureActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_jiangpintitle, tv_jiangpinfen;
    private TextView etv_username, etv_telphone; //收件人 联系
    private TextView etv_address;
    private TextView tv_jiangsuremodify;//修改按钮
    private ImageView iv_tupian;
    private MyAlertDialog myAlertDialog;//兑奖弹
    private Button btn_sure;//确认按钮
    private JifenJiangxiang jifenJiangxiang;
    private MailInfo mailInfo;

    /**
     * Either argument may be null; initView then leaves the matching fields blank.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance already in the task to the front instead
     * of creating another one.
     */
    public static void startActivity(Context context, JifenJiangxiang jifenJiangxiang, MailInfo mailInfo) {
        Intent intent = new Intent(context, DuiJiangSureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("jifenJiangxiang", jifenJiangxiang);
        bundle.putSerializable("mailInfo", mailInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jiang_sure);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分兑奖");

        Intent intent = getIntent();
        jifenJiangxiang = (JifenJiangxiang) intent.getSerializableExtra("jifenJiangxiang");
        mailInfo = (MailInfo) intent.getSerializableExtra("mailInfo");
        // Empty defaults keep the recipient fields blank when no mail info was passed.
        String username = "", usertel = "", address = "";
        if (mailInfo != null) {
            username = mailInfo.getUser_name();
            usertel = mailInfo.getUser_phone();
            address = mailInfo.getDetail_address();
        }

        tv_jiangpintitle = (TextView) findViewById(R.id.tv_jiangpintitle);
        tv_jiangpinfen = (TextView) findViewById(R.id.tv_jiangpinfen);
        tv_jiangsuremodify = (TextView) findViewById(R.id.tv_jiangsuremodify);
        iv_tupian = (ImageView) findViewById(R.id.iv_tupian);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        etv_username = (TextView) findViewById(R.id.etv_username);
        etv_telphone = (TextView) findViewById(R.id.etv_telphone);
        etv_address = (TextView) findViewById(R.id.etv_address);

        etv_username.setText(username);
        etv_telphone.setText(usertel);
        etv_address.setText(address);

        myAlertDialog = new MyAlertDialog(this);

        // Without a prize, the prize views keep their layout defaults and the dialog gets no goods
        // name or points.
        if (jifenJiangxiang != null) {
            tv_jiangpintitle.setText(jifenJiangxiang.getGoodsInfo_Name());
            tv_jiangpinfen.setText(jifenJiangxiang.getGoodsInfo_NeedPoints() + "积分");
            String imgUrl = "http://" + jifenJiangxiang.getGoodsInfo_Path();
            MyImageLoader.getInstance().displayImage(imgUrl, iv_tupian);

            myAlertDialog.setGoodsName(jifenJiangxiang.getGoodsInfo_Name());
            // Points are turned into text by concatenating them with an empty string.
            myAlertDialog.setRedeemPoints(jifenJiangxiang.getGoodsInfo_NeedPoints() + "");
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        tv_jiangsuremodify.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // This click only opens the dialog; what happens on confirmation is up to
                // MyAlertDialog.
                myAlertDialog.show();
                break;
            case R.id.tv_jiangsuremodify:
                // Hands the current prize and mail info to the edit page and finishes this one, so
                // it is not left beneath it.
                SavePostInfoActivity.startActivity(DuiJiangSureActivity.this, jifenJiangxiang, mailInfo);
                finish();
                break;
        }
    }
}
