/*
 * Shows a titled page of ZiXunMoreFragment pages in a ViewPager. startActivity passes a title and
 * an isNytt flag, and initView reads both. When the flag is true, or missing, it builds one
 * fragment per entry in titles with indexes 0 to 3 and shows the tab bar. When it is false, it
 * builds a single fragment with index -1 and hides the tabs. The back button is the only handled
 * click.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import net.drarorel.digitalroom_jiuyuan.fragment.ZiXunMoreFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

public class ZiXunMoreActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    /**
     * Tab labels; their count sets how many fragments are built in tabbed mode, and the adapter
     * receives the whole array in both modes.
     */
    private String[] titles = {"农业要闻", "美丽乡村", "致富经验","健康食谱"};

    public static void startActivity(Context context,String title,boolean isNytt) {
        Intent intent = new Intent(context, ZiXunMoreActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isNytt",isNytt);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nongyetoutiao);
        // Dark status bar icons over a white bar.
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this,Color.WHITE);
        String title = getIntent().getStringExtra("title");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        List<Fragment> fragments = new ArrayList<>();
        TabLayout tabLayout=(TabLayout) findViewById(R.id.toutiao_more_tab_layout);
        ViewPager viewPager=(ViewPager)findViewById(R.id.toutiao_more_viewpager);
        // Defaults to true, so an intent without the extra opens the tabbed view.
        if(getIntent().getBooleanExtra("isNytt",true)) {
            tabLayout.setVisibility(View.VISIBLE);
            for(int i = 0;i<titles.length;i++){
                // Each fragment gets the shared title, an empty string and its tab index.
                fragments.add(ZiXunMoreFragment.newInstance(title,"",i));
            }
        }else {
            tabLayout.setVisibility(View.GONE);
            // Index -1 asks for a single untabbed page.
            fragments.add(ZiXunMoreFragment.newInstance(title,"",-1));
        }
        NongyetoutiaoFragmentAdapter fragmentAdapter=new NongyetoutiaoFragmentAdapter(getSupportFragmentManager(),titles,fragments);
        viewPager.setAdapter(fragmentAdapter);

        // Binds tabs to pages, so tapping a tab switches the page and swiping moves the tab
        // indicator.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
        // With four pages, a limit of 3 keeps every page alive: from page 0, pages 1 to 3 are all
        // within reach.
        viewPager.setOffscreenPageLimit(3);
    }
    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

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
            default:
                break;
        }
    }


}
