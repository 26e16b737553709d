/*
 * Hosts a Manage_XueHuiFragment under a title bar whose search icon toggles between a fixed title
 * and a keyword box, and forwards searches to that fragment. An optional keyword passed to
 * startActivity puts the screen straight into search mode. The keyword reaches the fragment as
 * Bundle arguments on creation and through setmKeyWord afterwards. Because onClick calls
 * setmKeyWord on the xueHuiFragment field, that field must hold the instance added in initView.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.Manage_XueHuiFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class Manage_XueHuiActivity extends AppBaseActivity implements View.OnClickListener{
    Manage_XueHuiFragment xueHuiFragment;
    private TextView tv_manager;
    private ImageView iv_add,iv_location,iv_managesearch;
    private EditText et_search_content;
    /**
     * Shared key for the Intent extra and for the fragment's argument Bundle.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, Manage_XueHuiActivity.class);
        context.startActivity(intent);
    }
    /**
     * A non-null keyword, including "", opens in search mode. Without this overload the extra is
     * absent and reads back as null.
     */
    public static void startActivity(Context context,String keyword) {
        Intent intent = new Intent(context, Manage_XueHuiActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA,keyword);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = findViewById(R.id.tv_manager);
        tv_manager.setText("学会之窗");
        iv_add = findViewById(R.id.iv_add);
        iv_location = findViewById(R.id.iv_location);
        iv_managesearch = findViewById(R.id.iv_managesearch);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要查询的关键字");
        // These two icons are hidden, although setListener still registers them. Clicking iv_add
        // falls into an empty case.
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);

        //设置fragment的数据
        FragmentManager fragmentManage = getSupportFragmentManager();
        xueHuiFragment = new Manage_XueHuiFragment();
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // Example: a keyword of "exam" hides the title, fills the box with "exam", and sends
        // isShow "true" with "exam". A null keyword shows the title and sends isShow "false" with
        // an empty keyword.
        if(keyword != null){
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            Bundle bundle = new Bundle();
            // The isShow flag is stored as text, not as a boolean.
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA,keyword);
            // Set before the add below, while the fragment is not yet attached.
            xueHuiFragment.setArguments(bundle);
        }else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA,"");
            xueHuiFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = fragmentManage.beginTransaction();
        if (xueHuiFragment != null) {
            // Adds the fragment into R.id.fragment. commit queues the transaction to run later on
            // the main thread.
            fragmentTransaction.add(R.id.fragment, xueHuiFragment);
            fragmentTransaction.show(xueHuiFragment);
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
        // Back closes the screen with no result.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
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
                break;
            // Uses the title's isShown state as the toggle. If the title is visible, this click
            // opens the box. Otherwise it closes the box and searches with its text.
            case R.id.iv_managesearch:
                //点击search 搜索内容
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    String content = et_search_content.getText().toString();
                    // "" gives a warning toast and no search. Any other text, even spaces only, is
                    // handed to the fragment unchanged.
                    if (content.equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        xueHuiFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                    // Hides the keyboard after the box collapses, whether or not a search was
                    // sent.
                    KeyBoardCancle();
                }
                break;
        }
    }
    public void KeyBoardCancle() {
        //强制隐藏键盘
        View view = getWindow().peekDecorView();
        // No decor view yet means there is no window token, so this skips hiding.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
