/*
 * Shows the field-school screen as three tabs of TianJian_ShiPinFragment, one each for videos,
 * documents and images. A floating menu has three buttons that open the matching upload screens.
 * Each fragment gets its file type and the module key "tjxx" through its arguments. Each upload
 * button first checks UserDao.isHenanLogin and sends a logged-out user to HeNanLoginActivity
 * instead.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.TianJian_ShiPinFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.floatingbutton.FloatingActionButton;
import net.drarorel.digitalroom_jiuyuan.widget.floatingbutton.FloatingActionsMenu;

/**
 * 田间学校界面
 */
public class TianJianSchoolActivity extends AppBaseActivity implements View.OnClickListener {
    private TabLayout tabs;
    private ViewPager viewPager;
    private FragmentAdapter mAdapter;
    private FloatingActionButton action_a;
    private FloatingActionButton action_b;
    private FloatingActionButton action_c;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TianJianSchoolActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tianjianschool);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("田间学校");
        final FloatingActionsMenu fab = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        action_a = (FloatingActionButton) findViewById(R.id.action_a);
        action_b = (FloatingActionButton) findViewById(R.id.action_b);
        action_c = (FloatingActionButton) findViewById(R.id.action_c);
        //tabLayout
        tabs = (TabLayout) findViewById(R.id.tianjian_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.tianjian_viewpager);
        // title and filetype are parallel arrays: index i names tab i and sets its fragment's
        // filetype, for example index 1 pairs "文档" with "file". Both arrays must keep the same
        // length and order.
        String[] title = {"视频", "文档", "图片"};
        String[] filetype = {"vedio", "file", "image"};
        List<Fragment> list_detail = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {

            Fragment fragment = new TianJian_ShiPinFragment();
            Bundle bundle = new Bundle();
            bundle.putString("filetype", filetype[i]);
            bundle.putString("module", "tjxx");
            fragment.setArguments(bundle);
            list_detail.add(fragment);
        }
        // The adapter receives mHandler, whose handleMessage does nothing beyond the default
        // Handler behaviour.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), title, list_detail, mHandler);
        // The pager is set up only when no adapter is attached yet.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(mAdapter);
            tabs.setupWithViewPager(viewPager);//viewpager跟tablayout关联
            // With three pages, a limit of 2 keeps every page alive from any position, so
            // fragments are not rebuilt when switching tabs.
            viewPager.setOffscreenPageLimit(2);
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabs.setTabsFromPagerAdapter(mAdapter);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        //浮动按钮点击事件
        action_a.setOnClickListener(this);
        action_b.setOnClickListener(this);
        action_c.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }
    };

    @Override
    public void onClick(View v) {
        // Each upload button uses the same guard: without a Henan login it opens the login screen
        // and returns. Otherwise it opens its screen with module "tjxx" and the same file type
        // string its tab uses.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.action_a:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                AddTianJianVedioActivity.startActivity(this, "tjxx", "vedio");
                break;
            case R.id.action_b:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                AddTianJianFileActivity.startActivity(this, "tjxx", "file");
                break;
            case R.id.action_c:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                AddTianJianPicActivity.startActivity(this, "tjxx", "image");
                break;
        }

    }
}
