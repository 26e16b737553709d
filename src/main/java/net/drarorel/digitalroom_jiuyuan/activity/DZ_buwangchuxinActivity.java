/*
 * Builds a tabbed screen with five pages. The first page is a Dangzheng_qikanFragment and the
 * other four are Dangzheng_buwangchuxinFragment pages. Each page's arguments carry the module name
 * "不忘初心" and its own tab title. FragmentAdapter receives the titles, the fragments and mHandler
 * and feeds the ViewPager. The TabLayout mirrors the pager and scrolls when the labels do not fit.
 * The back icon closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.Dangzheng_buwangchuxinFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.Dangzheng_qikanFragment;

public class DZ_buwangchuxinActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    FragmentAdapter mAdapter;
    /**
     * Only passes messages to the base class. It exists to be handed to FragmentAdapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DZ_buwangchuxinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dzbwcx);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title.setText("不忘初心");

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        List<Fragment> mFragments = new ArrayList<>();
        // The adapter uses these same labels as tab titles, so the array and mFragments must keep
        // the same length and order.
        String[] titles = {
                "红色期刊",
                "高层动态",
                "研究讨论",
                "中央精神",
                "习主席重要论述"
        };
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = null;
            // Index 0 gets the journal fragment. Every other index gets a
            // Dangzheng_buwangchuxinFragment with its own title.
            if (i == 0) {
                //期刊
                Dangzheng_qikanFragment fragment = new Dangzheng_qikanFragment();
                bundle = new Bundle();
                bundle.putString("TotalModelName", "不忘初心");
                bundle.putString("title", titles[i]);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            } else {
                Dangzheng_buwangchuxinFragment fragment = new Dangzheng_buwangchuxinFragment();
                bundle = new Bundle();
                bundle.putString("TotalModelName", "不忘初心");
                bundle.putString("title", titles[i]);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }

        }

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), titles, mFragments, mHandler);
        mViewPager.setAdapter(mAdapter);
        // Keeps only the neighbouring pages alive beside the current one.
        mViewPager.setOffscreenPageLimit(1);
        // Links tabs and pager, so selecting a tab or swiping a page keeps both in step.
        tabLayout.setupWithViewPager(mViewPager);
        //设置Tab是自动填充还是滚动的
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes the screen along with all of its tab pages.
                finish();
                break;
        }
    }
}
