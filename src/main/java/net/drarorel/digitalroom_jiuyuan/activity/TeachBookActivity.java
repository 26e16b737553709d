/*
 * Hosts TeachBookFragment under a header that switches between a title label and a search box.
 * When started with a keyword extra, the screen opens in search mode and passes "isShow"="true"
 * and the keyword as fragment arguments; otherwise it passes "false" and an empty keyword. When
 * the activity is recreated, a TeachBookFragment already in R.id.fragment is reused rather than
 * adding a second one. Tapping the search icon flips between the two header views. Collapsing the
 * box sends its text to the fragment through setmKeyWord, while empty text produces a toast
 * instead.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.TeachBookFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 教材界面
 */
public class TeachBookActivity extends AppBaseActivity  implements View.OnClickListener{
    /**
     * Intent extra key, set only by the two-argument startActivity.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private  EditText et_search_content;
    private  TextView tv_manager;
    private  ImageView iv_managesearch, iv_location, iv_add;

    TeachBookFragment teachBookFragment;
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TeachBookActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null keyword reads back as a missing extra, so the screen then opens in normal title mode.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, TeachBookActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("教材");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要查询的关键字");
        // The add and location icons are hidden; the click switch has an empty case for add and no
        // case at all for location.
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);

        FragmentManager fm;
        FragmentTransaction transaction;
        fm = getSupportFragmentManager();
        teachBookFragment = new TeachBookFragment();
        //判断是否是搜索跳转的，初始化页面展示
        String search_keyword_extra = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // Only a missing extra selects normal mode; an empty-string keyword still opens search
        // mode with an empty box.
        if(search_keyword_extra != null){
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(search_keyword_extra);
            Bundle arguments = new Bundle();
            arguments.putString("isShow","true");
            arguments.putString("search_keyword_extra",search_keyword_extra);
            teachBookFragment.setArguments(arguments);
        }else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle arguments = new Bundle();
            arguments.putString("isShow","false");
            arguments.putString("search_keyword_extra","");
            teachBookFragment.setArguments(arguments);
        }

        transaction = fm.beginTransaction();
        // After recreation the fragment manager has already restored its fragment, so that
        // instance is kept and the newly built one is not added.
        Fragment restored = fm.findFragmentById(R.id.fragment);
        if (restored instanceof TeachBookFragment) {
            teachBookFragment = (TeachBookFragment) restored;
        } else if (teachBookFragment != null) {
            // Runs only on a fresh start, when the container holds no TeachBookFragment.
            transaction.add(R.id.fragment, teachBookFragment);
            transaction.show(teachBookFragment);
            transaction.commit();

        }

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add:
                break;
            case  R.id.iv_managesearch:
                // isShown is true only when the label and all its ancestors are visible. So,
                // starting in title mode, the first tap opens the box and the second tap closes it
                // and runs the search.
                if(tv_manager.isShown()){
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                }else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    //收起搜索框时，按输入的关键字刷新列表
                    if(et_search_content.getText().toString().equals("")){
                       ToastUtil.showMessage("请输入要检索的关键字");
                    }else{
                        // teachBookFragment is always set in initView, so it exists here.
                        teachBookFragment.setmKeyWord(et_search_content.getText().toString());
                    }


                }
                break;
        }
    }
}
