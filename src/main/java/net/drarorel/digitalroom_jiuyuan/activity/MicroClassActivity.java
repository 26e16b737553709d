/*
 * Hosts a MicroClassFragment list of micro-class videos under a title bar that toggles between a
 * title and a keyword box. An optional keyword from startActivity opens it in search mode and
 * reaches the fragment as arguments. Later searches go to the fragment through setmKeyWord. If the
 * container already holds a MicroClassFragment, that instance is kept and becomes the search
 * target. The add icon leads to login or to adding a personal video, depending on login state.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.MicroClassFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class MicroClassActivity extends AppBaseActivity implements View.OnClickListener {
    MicroClassFragment microClassFragment;
    private TextView tv_manager;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    /**
     * Key shared by the Intent extra and the fragment argument Bundle.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MicroClassActivity.class);
        context.startActivity(intent);
    }

    /**
     * Any non-null keyword, "" included, makes initView open in search mode.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, MicroClassActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Gives a white status bar with dark icons, set before the layout is inflated.
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        setContentView(R.layout.activity_luntan_list);
        tv_manager = findViewById(R.id.tv_manager);
        tv_manager.setText("微课");
        iv_managesearch = findViewById(R.id.iv_managesearch);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.micro_video_hint);

        //设置fragment的数据
        FragmentManager fragmentManage = getSupportFragmentManager();
        // A fresh fragment is built and given arguments on every initView call, even when an
        // existing one is reused below.
        microClassFragment = new MicroClassFragment();
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // Example: keyword "heart" hides the title, shows "heart" in the box, and sets isShow
        // "true" with "heart". A null keyword shows the title and sets "false" with "".
        if (keyword != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, keyword);
            microClassFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            microClassFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = fragmentManage.beginTransaction();
        // When R.id.fragment already holds a MicroClassFragment, that instance is reused and
        // nothing is added, so the new instance and its arguments go unused. This avoids stacking
        // a second list over the first.
        if (fragmentManage.findFragmentById(R.id.fragment) instanceof MicroClassFragment) {
            microClassFragment = (MicroClassFragment) fragmentManage.findFragmentById(R.id.fragment);
        } else if (microClassFragment != null) {
            // Adds only the newly built fragment when the container has none. The transaction is
            // committed only on this path.
            fragmentTransaction.add(R.id.fragment, microClassFragment);
            fragmentTransaction.show(microClassFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_managesearch.setOnClickListener(this);
        // iv_add is found here directly, not kept as a field.
        findViewById(R.id.iv_add).setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // A logged-out user is sent to LoginActivity. A logged-in user goes to
                // AddVideoPersonalActivity. The check runs on every click.
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(this);
                } else {
                    AddVideoPersonalActivity.startActivity(this);
                }
                break;
            // A visible title means this click opens the edit box. Otherwise the box closes and
            // its text is used as the search keyword.
            case R.id.iv_managesearch:
                //点击search 搜索内容
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    String content = et_search_content.getText().toString();
                    // "" only shows a toast. Other text, spaces included, is sent as typed.
                    if (content.equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        // Targets whichever fragment the field holds after initView, either the
                        // reused instance or the newly added one.
                        microClassFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                }
                break;
        }
    }
}
