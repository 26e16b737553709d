/*
 * Builds a screen with five swipeable tabbed pages, titled by the entries of titles and filled by
 * five separate fragment classes. initView does all the setup: it creates the fragments with their
 * indexes 0 to 4, hands titles and fragments to NongyetoutiaoFragmentAdapter, attaches that
 * adapter to the ViewPager and links the TabLayout to it. The only interaction is the back icon,
 * which closes the screen. init and loadData are empty, so no data is loaded here.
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
import net.drarorel.digitalroom_jiuyuan.fragment.NongyeToutiaoMoreFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.NongyeToutiaoMoreFragment1;
import net.drarorel.digitalroom_jiuyuan.fragment.NongyeToutiaoMoreFragment2;
import net.drarorel.digitalroom_jiuyuan.fragment.NongyeToutiaoMoreFragment3;
import net.drarorel.digitalroom_jiuyuan.fragment.NongyeToutiaoMoreFragment4;

public class NongYeTouTiaoMoreActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Tab captions, passed to the adapter along with the fragments list. Both hold five entries,
     * and the order here matches the order the fragments are added below.
     */
    private String[] titles = {"扶持政策", "市场行情", "监测预警", "致富典型", "应急服务避险"};
    private TextView tv_title;

    /**
     * Static launcher. It only needs a Context, since the screen takes no extras.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, NongYeTouTiaoMoreActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_nongyetoutiao);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("农业头条");
        List<Fragment> fragments = new ArrayList<>();
        TabLayout toutiao_more_tabs = (TabLayout) findViewById(R.id.toutiao_more_tab_layout);
        ViewPager toutiao_more_viewpager = (ViewPager) findViewById(R.id.toutiao_more_viewpager);
        // Each fragment gets an empty string and its own page index, 0 through 4, which matches
        // its position in the list and its caption in titles.
        NongyeToutiaoMoreFragment nongyeToutiaoMoreFragment = NongyeToutiaoMoreFragment.newInstance("", 0);
        NongyeToutiaoMoreFragment1 nongyeToutiaoMoreFragment1 = NongyeToutiaoMoreFragment1.newInstance("", 1);
        NongyeToutiaoMoreFragment2 nongyeToutiaoMoreFragment2 = NongyeToutiaoMoreFragment2.newInstance("", 2);
        NongyeToutiaoMoreFragment3 nongyeToutiaoMoreFragment3 = NongyeToutiaoMoreFragment3.newInstance("", 3);
        NongyeToutiaoMoreFragment4 nongyeToutiaoMoreFragment4 = NongyeToutiaoMoreFragment4.newInstance("", 4);
        fragments.add(nongyeToutiaoMoreFragment);
        fragments.add(nongyeToutiaoMoreFragment1);
        fragments.add(nongyeToutiaoMoreFragment2);
        fragments.add(nongyeToutiaoMoreFragment3);
        fragments.add(nongyeToutiaoMoreFragment4);
        // The adapter is built with the support FragmentManager, so the pages are managed as child
        // fragments of this activity.
        NongyetoutiaoFragmentAdapter nongyetoutiaoFragmentAdapter=new NongyetoutiaoFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        toutiao_more_viewpager.setAdapter(nongyetoutiaoFragmentAdapter);
        // Links the tabs and the pager both ways, so tapping a tab switches pages and swiping
        // moves the selected tab.
        toutiao_more_tabs.setupWithViewPager(toutiao_more_viewpager);
        // Scrollable mode lets the five captions, including the long last one, keep their natural
        // width instead of being squeezed to fit.
        toutiao_more_tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        toutiao_more_tabs.setTabsFromPagerAdapter(nongyetoutiaoFragmentAdapter);
        // A limit of 4 pages on each side of the current page covers every other page, so all five
        // fragments stay alive while the user swipes.
        toutiao_more_viewpager.setOffscreenPageLimit(4);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered in setListener, so this switch has a single case.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
