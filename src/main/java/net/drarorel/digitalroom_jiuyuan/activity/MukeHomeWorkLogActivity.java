/*
 * Shows the answer explanations for one section's tasks. The section id comes from the intent, and
 * loadData sends it with the logged-in user's name through GetMukeClassTasksBySectionProtocol. A
 * response with code "1" fills the list adapter; any other code shows a failure toast that
 * includes the server message. When no user is logged in, no request is made and the list stays
 * empty.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.MukeHomeworklogAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MuClassSectionTaskBean;
import net.drarorel.digitalroom_jiuyuan.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassTasksBySectionProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class MukeHomeWorkLogActivity extends AppBaseActivity implements View.OnClickListener{

    private GetMukeClassTasksBySectionProtocol getMukeClassTasksBySectionProtocol;

    private ListView lv_answers;

    private MukeHomeworklogAdapter mukeHomeworklogAdapter;

    private List<MuClassSectionTaskBean> datas;//题目内容
    /**
     * initView replaces the "" default with getStringExtra, which gives null when the extra is
     * missing.
     */
    private String sectionId = "";

    public static void startActivity(Context context, String sId) {
        Intent intent = new Intent(context, MukeHomeWorkLogActivity.class);
        intent.putExtra("sectionId",sId);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_mukehomeworklog);
        ((TextView)  findViewById(R.id.tv_title)).setText("答案解析");
        sectionId = getIntent().getStringExtra("sectionId");
        lv_answers = (ListView) findViewById(R.id.lv_answers);
        mukeHomeworklogAdapter = new MukeHomeworklogAdapter(this);
        lv_answers.setAdapter(mukeHomeworklogAdapter);
        // Starts empty so datas is non-null before any response replaces it with the server's
        // list.
        datas = new ArrayList<>();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getMukeClassTasksBySectionProtocol = new GetMukeClassTasksBySectionProtocol(this, new NetWorkCallBack<MuClassSectionTaskBeanRoot>() {
            @Override
            public void onResponse(MuClassSectionTaskBeanRoot bean) {
                if (bean.getR().equals("1")){
                    datas=bean.getData();
                    mukeHomeworklogAdapter.addData(datas);
                }else {
                    ToastUtil.showMessage("获取失败，" + bean.getM());
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // The request needs a user name, so it is sent only for a logged-in user; the protocol and
        // its callback are created first, so they exist before any response arrives.
        if (UserDao.getInstance().isLogin()) {
            String username =UserDao.getInstance().getUser().getUserName();
            getMukeClassTasksBySectionProtocol.load(sectionId,username);
        }
    }
    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.iv_back:
             finish();
             break;
         default:
             break;
     }
    }
}
