/*
 * Shows a themed topic page whose header, heading and text all come from the title extra. Below
 * them sits a ViewPager with four fixed tabs (综合, 防治, 饮食, 运动), each backed by an NCGHFragment. The
 * back icon closes the screen.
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

/**
 * 流程说明: 综合 、防治、饮食、运动
 */

public class JKSH_ZhuantiDetailActivity extends AppBaseActivity implements View.OnClickListener{

    private TextView tv_title,tv_zhuantiTitle,tv_zhuantiContent;
    private ImageView iv_back,iv_zhuantiImg;

    FragmentAdapter mAdapter;

    public static void startActivity(Context context, String title){
        Intent intent = new Intent(context, JKSH_ZhuantiDetailActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**
     * Handed to FragmentAdapter; incoming messages receive only the default Handler handling.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkshzhuantidetail);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_zhuantiTitle = (TextView)findViewById(R.id.tv_zhuantiTitle);
        tv_zhuantiContent = (TextView)findViewById(R.id.tv_zhuantiContent);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_zhuantiImg = (ImageView)findViewById(R.id.iv_zhuantiImg);
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        tv_zhuantiTitle.setText(title);
        // The content text is the title repeated three times; for example, 饮食 becomes 饮食饮食饮食.
        tv_zhuantiContent.setText(title+title+title);

        //关于Tab
        TabLayout tablayout = (TabLayout) findViewById(R.id.tab_layout);
        List<Fragment> fragmentList = new ArrayList<>();
        String[] strings = new String[]{"综合", "防治", "饮食","运动"};

        // Each fragment gets only a title argument, the tab name prefixed with 标题：, with no module
        // name or type argument.
        for (int i = 0; i<strings.length; i++){
            NCGHFragment fragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title","标题：" + strings[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The same strings array supplies the tab labels, so its order has to stay aligned with
        // fragmentList.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), strings, fragmentList, mHandler);
        viewPager.setAdapter(mAdapter);
        // With four pages and a limit of three per side, every page lies within range of any
        // other, so all four are built up front and kept.
        viewPager.setOffscreenPageLimit(3);
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setTabsFromPagerAdapter(mAdapter);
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
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
