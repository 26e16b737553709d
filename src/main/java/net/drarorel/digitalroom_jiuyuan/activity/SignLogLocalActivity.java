/*
 * Shows the sign-in log entries that SignLogDao returns, or a warning text in place of the list
 * when there are none. The entries are read once, in loadData.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huangfei.library.activity.BaseActivity;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.SignLogAdapter;
import net.drarorel.digitalroom_jiuyuan.dao.SignLogDao;
import net.drarorel.digitalroom_jiuyuan.model.SignLog;

public class SignLogLocalActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_signlog;
    private SignLogAdapter signLogAdapter;
    private TextView tv_warn;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SignLogLocalActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_signloglocal);
        ((TextView) findViewById(R.id.tv_title)).setText("签到监视记录");
        tv_warn = ((TextView) findViewById(R.id.tv_warn));
        lv_signlog = ((ListView) findViewById(R.id.lv_signlog));
        signLogAdapter = new SignLogAdapter(this);
        lv_signlog.setAdapter(signLogAdapter);

    }

    @Override
    protected void loadData() {
        // Read once per loadData call; nothing here refreshes the list afterwards.
        List<SignLog> signlogs = SignLogDao.getInstance().selectAll();
        // A null result and an empty result both show the warning. Each branch sets both
        // visibilities, so exactly one of the list and the warning is visible.
        if (signlogs == null || signlogs.size() == 0) {
            lv_signlog.setVisibility(View.GONE);
            tv_warn.setVisibility(View.VISIBLE);
        } else {
            lv_signlog.setVisibility(View.VISIBLE);
            tv_warn.setVisibility(View.GONE);
            // The whole result is passed to the adapter in one call, with true as its second
            // argument.
            signLogAdapter.addData(signlogs, true);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
