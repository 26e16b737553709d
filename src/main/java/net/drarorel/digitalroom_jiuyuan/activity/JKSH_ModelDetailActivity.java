/*
 * Shows one health category as swipeable tabs, each tab an NCGHFragment for one sub-topic. The
 * starter passes a module name and a category title. initView picks the tab labels by that title
 * and builds one fragment per label, giving it the module name, the label and the category as
 * arguments. It then binds the fragments to a ViewPager that a scrollable TabLayout follows. The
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

public class JKSH_ModelDetailActivity extends AppBaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView iv_back;

    FragmentAdapter mAdapter;

    public static void startActivity(Context context,String totalModelName,String title){
        Intent intent = new Intent(context, JKSH_ModelDetailActivity.class);
        intent.putExtra("totalModelName",totalModelName);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**
     * Handed to FragmentAdapter; messages sent to it get only the default Handler handling.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkshmodeldetail);
        tv_title      =   (TextView)findViewById(R.id.tv_title);
        iv_back      =   (ImageView)findViewById(R.id.iv_back);
        // The title drives both the header text and the choice of tab labels below.
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        String totalModelName = getIntent().getStringExtra("totalModelName");

        //关于Tab
        TabLayout tablayout = (TabLayout) findViewById(R.id.tab_layout);
        List<Fragment> fragmentList = new ArrayList<>();
        String[] tabtitle = null;
        // Each listed category has its own labels, and every set starts with 全部. For example, 男性
        // and 老人 both give five tabs: 全部, 保健, 饮食, 运动, 心理.
        if (title.equals("疾病")){
            tabtitle = new String[]{ "全部", "三高症","心脑血管","传染病","肿瘤"};
        }else if (title.equals("保健")){
            tabtitle = new String[]{ "全部", "常识","四季保健","中医中药","用药有方"};
        }else if (title.equals("饮食")){
            tabtitle = new String[]{ "全部", "常识","食谱","食疗","美食","食品安全"};
        }else if (title.equals("运动")){
            tabtitle = new String[]{ "全部", "休闲运动","田径运动","球类运动","水上运动"};
        }else if (title.equals("心理")){
            tabtitle = new String[]{ "全部", "心理科普","家庭关系","婚恋情感","人际交往","性格/情绪"};
        }else if (title.equals("婴幼儿")){
            tabtitle = new String[]{ "全部", "疾病","饮食","护理","发育","早教"};
        }else if (title.equals("儿童")){
            tabtitle = new String[]{ "全部", "疾病","保健","饮食","运动","心理","教育"};
        }else if (title.equals("女性")){
            tabtitle = new String[]{ "全部", "疾病","保健","护肤","饮食","运动","心理"};
        }else if (title.equals("男性")){
            tabtitle = new String[]{ "全部", "保健","饮食","运动","心理"};
        }else if (title.equals("老人")){
            tabtitle = new String[]{ "全部", "保健","饮食","运动","心理"};
        }


        // Fragments are created in label order, so fragmentList index i matches tabtitle[i] in the
        // adapter.
        for (int i = 0; i<tabtitle.length; i++){
            NCGHFragment fragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TotalModelName", totalModelName);
            bundle.putString("title",tabtitle[i]);
            bundle.putString("type", title);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        mAdapter = new FragmentAdapter(getSupportFragmentManager(), tabtitle, fragmentList, mHandler);
        viewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when swiping back.
        viewPager.setOffscreenPageLimit(3);
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Rebuilds the tabs from the adapter's page titles after setupWithViewPager has linked the
        // pager.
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
