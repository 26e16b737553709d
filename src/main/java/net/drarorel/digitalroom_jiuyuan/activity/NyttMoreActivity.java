/*
 * Builds a tabbed agricultural-headlines screen with one scrollable tab and one fragment page per
 * category label. initView creates the fragments in title order and hands both lists to an adapter
 * that feeds a ViewPager. The ViewPager is then linked to the TabLayout, so swiping and tapping
 * tabs stay in step. The back arrow finishes the activity.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.NongyetoutiaoFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.NyttMoreFragment;

public class NyttMoreActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    /**
     * There are eight category labels. The array length sets how many fragments are built, and
     * labels and pages pair up by index.
     */
    private String[] titles={"头条新闻","热点聚焦","农业补贴","扶贫政策","致富经验","农事指导","产业扶贫","扶贫典型"};
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NyttMoreActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_nongyetoutiao);
        tv_title =findViewById(R.id.tv_title);
        tv_title.setText("农业头条");

        List<Fragment> fragmentList = new ArrayList<>();
        TabLayout mTabl = (TabLayout) findViewById(R.id.toutiao_more_tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.toutiao_more_viewpager);
        // Each fragment gets its tab position, 0 to 7, as the second argument, with an empty first
        // argument.
        for (int i = 0; i < titles.length; i++) {
            fragmentList.add(NyttMoreFragment.newInstance("",i));
        }
        NongyetoutiaoFragmentAdapter mAdapter = new NongyetoutiaoFragmentAdapter(getSupportFragmentManager(), titles, fragmentList);
        mViewPager.setAdapter(mAdapter);
        mTabl.setupWithViewPager(mViewPager);
        // Scrollable mode lets all eight labels keep their natural width instead of being squeezed
        // into the screen.
        mTabl.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabl.setTabsFromPagerAdapter(mAdapter);
        // Keeps up to four pages on each side of the current one alive. From tab 0, pages 0 to 4
        // are kept, so nearby tabs are not rebuilt when the user swipes back.
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
    protected void init() {

    }
}
