/*
 * Opens a screen that only hosts a ManageFragment, styled with a white status bar and dark status
 * icons. initView inflates the layout and adds the fragment. init, loadData and setListener have
 * no work here.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

public class ManagerActivity extends AppBaseActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_manager);
        // Dark mode switches the status bar icons to dark so they stay visible against the white
        // colour set next.
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        FragmentManager fragmentManage = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManage.beginTransaction();
        ManageFragment manageFragment = new ManageFragment();
        if (manageFragment != null){
            // Places a new ManageFragment in R.id.fragment. commit schedules the add rather than
            // running it at once.
            fragmentTransaction.add(R.id.fragment, manageFragment);
            fragmentTransaction.show(manageFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void init() {

    }
    @Override
    protected void loadData() {
    }
    @Override
    protected void setListener() {

    }

}
