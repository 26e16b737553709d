/*
 * Shows a question list screen built from the same shared list layout. It hosts a
 * ZhinengWendaFragment whose arguments say whether the search box is open and which keyword to
 * use. initView reads the optional keyword extra from the launch intent to choose between title
 * mode and search mode. It then reuses a fragment the FragmentManager already holds in
 * R.id.fragment, or adds the new one. The search icon opens BaiduRecognizeActivity instead of
 * toggling the search box, and loadData and init do nothing.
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
import net.drarorel.digitalroom_jiuyuan.fragment.ZhinengWendaFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

public class ZhiNengWenDaActivity extends AppBaseActivity implements
        View.OnClickListener {

    private ImageView iv_managesearch;
    private TextView tv_manager;
    private EditText et_search_content;
    /**
     * Replaced in initView by the fragment already in the container when one exists, so afterwards
     * it refers to the displayed fragment.
     */
    ZhinengWendaFragment zhinengFragment;

    //更新数据的广播
    public static final String UPDATE_ZHINENG_DATA_RECEIVER = "update_zhineng_data_receiver";

    /**
     * Intent extra key for the keyword, also reused as the key in the fragment's arguments.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ZhiNengWenDaActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, ZhiNengWenDaActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("智能问答");
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.question_and_answering_hint);
        FragmentManager fragmentManager = getSupportFragmentManager();
        zhinengFragment = new ZhinengWendaFragment();
        // Any non-null value, including "", switches to search mode: the box is shown with that
        // text and the fragment gets isShow "true". A missing extra gives isShow "false" and an
        // empty keyword.
        String keyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (keyWord != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyWord);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, keyWord);
            zhinengFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            zhinengFragment.setArguments(bundle);
        }
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        // When the manager already holds a ZhinengWendaFragment in R.id.fragment, for example one
        // restored after the activity is recreated, that instance is kept and no transaction is
        // committed. The new fragment and the arguments built above are then dropped.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof ZhinengWendaFragment) {
            zhinengFragment = (ZhinengWendaFragment) fragmentManager.findFragmentById(R.id.fragment);
        } else if (zhinengFragment != null) {
            beginTransaction.add(R.id.fragment, zhinengFragment);
            beginTransaction.show(zhinengFragment);
            beginTransaction.commit();
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        // Only the search icon is wired to onClick here; iv_add and iv_location get no listener in
        // this method.
        iv_managesearch.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void init() {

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
        // The location and search ids both open BaiduRecognizeActivity, and the add id does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_add: // 添加
                break;
            case R.id.iv_location: // 技术指导
                BaiduRecognizeActivity.startActivity(this);
                break;
            case R.id.iv_managesearch:
                BaiduRecognizeActivity.startActivity(this);
                break;
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, and does nothing if the decor
     * view does not exist yet.
     */
    public void KeyBoardCancle() {

        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
