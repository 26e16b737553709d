/*
 * Shows the signed-in user's teacher-certification status and offers the next step for that
 * status. `loadData` builds the protocol with a callback and requests the status for the current
 * username. The callback parses the JSON with Gson and, on a valid result, stores the status in
 * `flag` and the data bean, then sets the message and the action link. A broadcast with action
 * "UPDATE_THE_RESULT" repeats the same request through the same protocol, so the screen refreshes
 * after the status changes elsewhere. Clicks on the action link read the `flag` and bean left by
 * the last successful response.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.TeacherCertifyInfoBean;
import net.drarorel.digitalroom_jiuyuan.model.TeacherCertifyInfoRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetTeacherCertifyInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.WenDaAlertDialog;

import okhttp3.Call;

public class TeacheCertifyResultActivity extends AppBaseActivity implements View.OnClickListener {
    private GetTeacherCertifyInfoProtocol getTeacherCertifyInfoProtocol;
    private TextView tv_teachcertifyresult, tv_teachcertifyaction;
    /**
     * Holds the data from the last successful response; the "-1" click branch reads the refusal
     * reason from it.
     */
    private TeacherCertifyInfoBean teacherCertifyInfoBean = null;
    /**
     * Last `certifyStatus` string received: "0", "1" and "-1" have their own branches, and any
     * other value is shown as approved.
     */
    private String flag;
    private WenDaAlertDialog wenDaAlertDialog;

    /**
     * Launches this screen with no extras; everything shown comes from the network request.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TeacheCertifyResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teachercertifyresult);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("教师认证");
        tv_teachcertifyresult = (TextView) findViewById(R.id.tv_teachcertifyresult);
        tv_teachcertifyaction = (TextView) findViewById(R.id.tv_teachcertifyaction);
        // Registered here and unregistered in `onDestroy`, so updates are received only while this
        // activity exists.
        registerReceiver(mReceiver,new IntentFilter("UPDATE_THE_RESULT"));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_teachcertifyaction.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The callback is kept inside the protocol instance, so both the first load and every
        // broadcast-triggered reload end up in this `onResponse`.
        getTeacherCertifyInfoProtocol = new GetTeacherCertifyInfoProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty response body, which the null check below turns
                // into the error toast.
                TeacherCertifyInfoRoot teacherCertifyInfoRoot = gson.fromJson(response, TeacherCertifyInfoRoot.class);

                if(teacherCertifyInfoRoot!=null){
                    // Only `r` equal to "1" counts as success; any other code, a null root or null
                    // data all give the same "出错了" toast.
                    if(teacherCertifyInfoRoot.getR().equals("1")){
                        teacherCertifyInfoBean = teacherCertifyInfoRoot.getData();
                        if(teacherCertifyInfoBean!=null){

                            // certifyStatus 表示审核的状态
                            flag = teacherCertifyInfoBean.getCertifyStatus();

                            // Each branch sets the text, the link visibility and the link label
                            // together. For example, "-1" shows the link labelled for viewing the
                            // refusal reason, and a click then opens the dialog.
                            if(flag.equals("0")){//待提交
                                tv_teachcertifyresult.setText("您还没有认证教师，快去认证吧");
                                tv_teachcertifyaction.setVisibility(View.VISIBLE);
                                tv_teachcertifyaction.setText("点击进入教师认证>>");
                            }else if(flag.equals("1")){//待审核
                                tv_teachcertifyresult.setText("您的教师认证正在申请中，请耐心等待...");
                                // The link is hidden while the application is waiting for review,
                                // so a click cannot reach `onClick` in this state.
                                tv_teachcertifyaction.setVisibility(View.GONE);
                                tv_teachcertifyaction.setText("点击进入教师认证>>");
                            }else if(flag.equals("-1")){//审核未通过
                                tv_teachcertifyresult.setText("您的教师认证未通过审核");
                                tv_teachcertifyaction.setVisibility(View.VISIBLE);
                                tv_teachcertifyaction.setText("点击查看未通过原因>>");
                            }else {  //审核通过
                                tv_teachcertifyresult.setText("恭喜您，教师认证通过");
                                tv_teachcertifyaction.setVisibility(View.GONE);
                                tv_teachcertifyaction.setText("认证通过！！");
                            }
                        }else{
                            ToastUtil.showMessage("出错了");
                        }
                    }else{
                        ToastUtil.showMessage("出错了");
                    }
                }else{
                    ToastUtil.showMessage("出错了");
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                ToastUtil.showMessage("出错了");

            }
        });

        // The request is sent only when connected; otherwise the user gets a network toast and the
        // views keep their layout defaults.
        if(NetUtils.isNetworkConnected()){
            getTeacherCertifyInfoProtocol.load(UserDao.getInstance().getHeNanUser().get_username());
        }else{
            ToastUtil.showMessage("请检查网络");
        }


    }

    /**
     * Reloads through `getTeacherCertifyInfoProtocol`, so it relies on `loadData` having created
     * that instance.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(NetUtils.isNetworkConnected()){
                getTeacherCertifyInfoProtocol.load(UserDao.getInstance().getHeNanUser().get_username());
            }else{
                ToastUtil.showMessage("请检查网络");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_teachcertifyaction:

                // Only statuses "0" and "-1" act on a click: "0" opens the certification form, and
                // "-1" shows the stored refusal reason.
                if (flag.equals("0")) {
                    TeacheCertifyActivity.startActivity(this);
                }
                else if (flag.equals("-1")) {
                    wenDaAlertDialog =new WenDaAlertDialog(this, "未通过原因", teacherCertifyInfoBean.getRefuseReson());
                    wenDaAlertDialog.show();
                }
                break;
        }
    }


}
