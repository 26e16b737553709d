/*
 * Sets up a screen with a title and a three-page ViewPager, one NongjiFengCaiFragment per file
 * type: video, document and image. Each fragment receives its file type and the module "njfc"
 * through its arguments, and FragmentAdapter receives the captions, the fragments and mHandler.
 * The tab strip and the floating action menu are both hidden, so the pages are switched by
 * swiping. onClick closes the screen on back and, for the three action buttons, opens the matching
 * add screen with module "tjxx" and the file type.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.annotation.SuppressLint;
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
import net.drarorel.digitalroom_jiuyuan.fragment.NongjiFengCaiFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.floatingbutton.FloatingActionButton;
import net.drarorel.digitalroom_jiuyuan.widget.floatingbutton.FloatingActionsMenu;

/**
 * The lint warning is suppressed because mHandler is an anonymous inner Handler, which holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class NongjiFengCaiActivity extends AppBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabs;
    private FloatingActionButton action_a,action_b,action_c;
    private  FragmentAdapter mAdapter;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NongjiFengCaiActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passed to FragmentAdapter as its fourth argument. Here it only forwards to the base
     * handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_tianjianschool);
        // Dark status-bar mode is set together with a white status-bar colour, so the status-bar
        // icons stay readable on the white background.
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(NongjiFengCaiActivity.this,Color.WHITE);
       ((TextView) findViewById(R.id.tv_title)).setText("农技风采");

        ((FloatingActionsMenu) findViewById(R.id.multiple_actions)).setVisibility(View.GONE);
        action_a= (FloatingActionButton) findViewById(R.id.action_a);
        action_b= (FloatingActionButton) findViewById(R.id.action_b);
        action_c= (FloatingActionButton) findViewById(R.id.action_c);
        tabs = (TabLayout) findViewById(R.id.tianjian_tab_layout);
        // The tab strip is still wired to the pager below, but it is hidden, so the user can only
        // change pages by swiping.
        tabs.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.tianjian_viewpager);
        // Parallel arrays: types[i] is the caption of page i and filetype[i] is the value that
        // page's fragment receives. For example, page 1 is captioned "文档" and gets "file".
        String[] types = new String[]{"视频", "文档", "图片"};
        String[] filetype = new String[]{"vedio", "file", "image"};

        List<Fragment> fragments = new ArrayList<>();
        // One fresh fragment per type. The arguments are set before the fragment is added to the
        // list, so they are in place before the adapter creates its view.
        for (int i = 0; i < types.length; i++) {
            Fragment fragment = new NongjiFengCaiFragment();
            Bundle bundle = new Bundle();
            bundle.putString("filetype", filetype[i]);
            bundle.putString("module", "njfc");
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }

        mAdapter =new FragmentAdapter(getSupportFragmentManager(), types, fragments, mHandler);
        // The adapter is attached only if the pager has none yet, so the tab setup below runs once
        // per attachment.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(mAdapter);
            tabs.setupWithViewPager(viewPager);
            // A limit of 2 keeps both neighbours of any page alive, which with three pages means
            // none of them is destroyed while swiping.
            viewPager.setOffscreenPageLimit(2);
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabs.setTabsFromPagerAdapter(mAdapter);
        }


    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The buttons are registered even though their menu is set to GONE in initView.
        action_a.setOnClickListener(this);
        action_b.setOnClickListener(this);
        action_c.setOnClickListener(this);

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {


    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each action opens the add screen for its media kind, passing the module "tjxx" and
            // the same file-type strings used for the pages.
            case  R.id.action_a:
                AddTianJianVedioActivity.startActivity(NongjiFengCaiActivity.this,"tjxx","vedio");
                break;
            case R.id.action_b:
                AddTianJianFileActivity.startActivity(NongjiFengCaiActivity.this,"tjxx","file");
                break;
            case R.id.action_c:
                AddTianJianPicActivity.startActivity(NongjiFengCaiActivity.this,"tjxx","image");
                break;
        }
    }
}
