/*
 * Shows an about page with the installed version name and routes taps to going back, opening the
 * site address from the net string resource, or opening the agreement screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.huangfei.library.utils.PackageUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

public class AboutUsActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        StatusBarUtil.setDarkMode(this);
        // Dark mode above keeps status-bar icons visible on the white bar.
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version, PackageUtils.getVersionName()));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_service_tel).setOnClickListener(this);
        findViewById(R.id.ll_net).setOnClickListener(this);
        findViewById(R.id.tv_checkagreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the tapped view's id; ids not matched below do nothing.
        int id = v.getId();
        if (id != R.id.iv_back) {
            if (id != R.id.ll_net) {
                if (id != R.id.ll_service_tel && id == R.id.tv_checkagreement) {
                    AgreementActivity.startActivity(this);
                }
            } else {
                // Leaves opening the address to whatever app handles the view action.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.net))));
            }
        } else {
            // Back closes only this screen, returning to the one that opened it.
            finish();
        }
    }
}
