/*
 * Shows a tabbed pager of NCGHFragment pages for one category. The launcher passes a model name
 * and a category title, the title picks a fixed list of sub-topic tab labels, and one fragment is
 * built per label, holding the model name, its sub-topic and the category. FragmentAdapter links
 * the labels, fragments and mHandler to the ViewPager, and the TabLayout follows the pager. The
 * back icon finishes the activity.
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
import net.drarorel.digitalroom_jiuyuan.fragment.NCGHFragment;

public class FZXC_ModelDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;
    FragmentAdapter mAdapter;

    /**
     * Both extras are read in initView; title must be one of the category names initView lists, or
     * no tab labels are chosen.
     */
    public static void startActivity(Context context, String TotalModelName, String title) {
        Intent intent = new Intent(context, FZXC_ModelDetailActivity.class);
        intent.putExtra("TotalModelName", TotalModelName);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Passed to FragmentAdapter; handleMessage only defers to super, so messages sent here trigger
     * no action in this class.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fzxcmodeldetail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        String title = getIntent().getStringExtra("title");
        String totalModelName = getIntent().getStringExtra("TotalModelName");
        tv_title.setText(title);
        String[] mTabTitles = null;

        // equals is called on title, so the title extra must be non-null. The tab loop needs
        // mTabTitles set by one of the eleven branches. For example, "婚姻家庭" gives four labels and
        // therefore four fragments.
        if (title.equals("土地与财产")) {
            mTabTitles = new String[]{"征地", "拆迁安置", "土地利用", "宅基地", "房产", "债权债务"};
        } else if (title.equals("农村经济")) {
            mTabTitles = new String[]{"电子商务", "合作社"};
        } else if (title.equals("政策权益")) {
            mTabTitles = new String[]{"政策权益"};
        } else if (title.equals("务工问题")) {
            mTabTitles = new String[]{"劳务纠纷", "工伤事故"};
        } else if (title.equals("出行交通")) {
            mTabTitles = new String[]{"出行交通"};
        } else if (title.equals("生产生活")) {
            mTabTitles = new String[]{"农业生产", "保险理赔", "消费"};
        } else if (title.equals("养老问题")) {
            mTabTitles = new String[]{"遗产继承", "养老"};
        } else if (title.equals("婚姻家庭")) {
            mTabTitles = new String[]{"结婚", "离婚", "子女抚养", "家庭暴力"};
        } else if (title.equals("教育医疗")) {
            mTabTitles = new String[]{"教育", "医疗纠纷"};
        } else if (title.equals("刑事行政")) {
            mTabTitles = new String[]{"行政诉讼", "环保", "国家赔偿", "刑事犯罪"};
        } else if (title.equals("环境整治")) {
            mTabTitles = new String[]{"环境保护", "污水治理", "垃圾处理", "卫生改厕", "道路建设", "农房改造"};
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are added in label order, so tab i always shows fragment i.
        for (int i = 0; i < mTabTitles.length; i++) {
            NCGHFragment ncghFragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TotalModelName", totalModelName);
            // Inside the fragment, "title" holds the sub-topic, while "type" holds the category
            // that was this activity's title.
            bundle.putString("title", mTabTitles[i]);
            bundle.putString("type", title);
            ncghFragment.setArguments(bundle);
            fragments.add(ncghFragment);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mTabTitles, fragments, mHandler);
        viewPager.setAdapter(mAdapter);
        //缓存3个Fragment
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets up to six labels fit without squeezing.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }
}
