/*
 * Shows a static agricultural-production screen by loading its layout and titling it "农业生产". The
 * click handler and the remaining lifecycle hooks are left empty.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;

public class NyscActivity extends AppBaseActivity implements View.OnClickListener{
    /**
     * Starts this screen from any Context with a plain explicit Intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NyscActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nysc);
        TextView tv_title=findViewById(R.id.tv_title);
        // The title is set in code, so the shared title view in the layout can be reused by other
        // screens.
        tv_title.setText("农业生产");

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
