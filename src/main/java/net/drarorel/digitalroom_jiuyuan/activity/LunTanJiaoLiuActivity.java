/*
 * Shows the forum post list by hosting an ExpertOnlinePostFragment. If it is started with a
 * keyword, it opens in search mode with the search box filled in. The search icon switches the
 * header between the title and the search box. Closing the box hands any non-empty text to the
 * fragment through setMkeyword and hides the keyboard. The add button opens PostMessageActivity
 * when UserDao reports isHenanLogin, and HeNanLoginActivity otherwise.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.ExpertOnlinePostFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class LunTanJiaoLiuActivity extends AppBaseActivity implements View.OnClickListener {
    ExpertOnlinePostFragment luntanfragment;
    private TextView tv_manager;
    private TextView tv_add;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    /**
     * Intent extra key, also reused as the fragment argument key for the search keyword.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LunTanJiaoLiuActivity.class));
    }
    /**
     * Opening with a keyword starts the screen in search mode, even if the keyword is empty.
     */
    public static void startActivity(Context context,String keyword) {
        Intent intent = new Intent(context, LunTanJiaoLiuActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA , keyword);
        context.startActivity(intent);
    }
    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_manager = (TextView)findViewById(R.id.tv_manager);
        tv_add = (TextView)findViewById(R.id.tv_add);
        iv_managesearch = (ImageView)findViewById(R.id.iv_managesearch);
        et_search_content = (EditText)findViewById(R.id.et_search_content);
        FragmentManager fm = getSupportFragmentManager();
        luntanfragment = new ExpertOnlinePostFragment();
        // Only a missing extra (null) gives title mode, with "isShow" "false" and an empty
        // keyword. Any string, even "", gives search mode with "isShow" "true".
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (keyword != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            Bundle bundle= new Bundle();
            bundle.putString("isShow","true");
            bundle.putString(SEARCH_KEYWORD_EXTRA,keyword);
            luntanfragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle= new Bundle();
            bundle.putString("isShow","false");
            bundle.putString(SEARCH_KEYWORD_EXTRA,"");
            luntanfragment.setArguments(bundle);
        }

        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // When the container already holds an ExpertOnlinePostFragment, that one is reused and the
        // new fragment, with its arguments, is dropped. Only otherwise is the new one added and
        // committed.
        if (fm.findFragmentById(R.id.fragment) instanceof ExpertOnlinePostFragment) {
            luntanfragment = (ExpertOnlinePostFragment) fm.findFragmentById(R.id.fragment);
        } else if (luntanfragment != null){
            transaction.add(R.id.fragment,luntanfragment);
            transaction.show(luntanfragment);
            transaction.commit();
        }

    }

    @Override
    protected void loadData() {

    }
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_add.setOnClickListener(this);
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
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:

                if(UserDao.getInstance().isHenanLogin()){
                    PostMessageActivity.startActivity(LunTanJiaoLiuActivity.this);
                }else{
                    HeNanLoginActivity.startActivity(LunTanJiaoLiuActivity.this);
                }

                break;
            case R.id.iv_managesearch:
                // isShown is true only while the title view and all its ancestors are visible, so
                // the title being visible means the search box is hidden.
                if(tv_manager.isShown()){
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                }else{
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // An empty box shows a prompt instead of searching, but the box still closes
                    // and the keyboard is still hidden.
                    if(!et_search_content.getText().toString().equals("")){
                        luntanfragment.setMkeyword(et_search_content.getText().toString());
                    }else{
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }
                    KeyBoardCancle();
                }

                break;

            default:
                break;

        }
    }
    /**
     * 隐藏键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no window token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }
}
