/*
 * Shows a titled screen whose container holds the system message list fragment, and closes when
 * the back arrow is tapped. Callers open it through startActivity, which needs only a Context.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.XiTongMessageFragment;

/**
 * 消息中心：标题栏下放系统消息列表（XiTongMessageFragment）。
 */
public class MessageCenterActivity extends AppBaseActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_container);
        ((TextView) findViewById(R.id.tv_views_title)).setText("消息中心");
        // After recreation, for example on rotation, the fragment manager puts the earlier
        // fragment back into the container. A new one is added only when the container is still
        // empty, so two lists never stack.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_views_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_views_container, new XiTongMessageFragment())
                    .commit();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_views_back) {
            finish();
        }
    }
}
