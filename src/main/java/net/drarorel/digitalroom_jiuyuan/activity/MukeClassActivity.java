/*
 * Shows a training course list by hosting one MuClassFragment under a header where the title and a
 * search box take turns being visible. A caller opens it either plain or with a search keyword.
 * The keyword, or an empty string, goes into the fragment's arguments with an "isShow" flag, so
 * the fragment starts in the matching mode. Later searches go straight to the fragment through
 * setKeywords from the search icon's click handler, and the soft keyboard is hidden afterwards.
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
import net.drarorel.digitalroom_jiuyuan.fragment.MuClassFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class MukeClassActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_add;

    private ImageView iv_location;
    public static final String UPDATE_ZHINENG_DATA_RECEIVER = "update_zhineng_data_receiver";
    MuClassFragment muClassFragment;

    private TextView tv_manager;
    private EditText et_search_content;//搜索输入内容

    private ImageView iv_managesearch;//搜索事件图片


    /**
     * Intent extra key for the starting keyword; initView reuses the same key in the fragment's
     * argument bundle.
     */
    private final static String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MukeClassActivity.class);
        context.startActivity(intent);
    }
    /**
     * Opens the screen in search mode; a null keyword acts like the plain overload, because
     * initView only checks the extra for null.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, MukeClassActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("书屋培训");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.micro_video_hint);
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        muClassFragment = new MuClassFragment();
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // Both branches put the header and the fragment into the same mode: with a keyword, the
        // search box replaces the title and is filled in; without one, the title stays and the
        // fragment gets "false" with an empty keyword.
        if (keyword != null){
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, keyword);
            muClassFragment.setArguments(bundle);
        }else{
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            muClassFragment.setArguments(bundle);
        }
        // The fragment is added into the R.id.fragment container rather than replacing anything;
        // its arguments must be set before this commit, since setArguments is only allowed before
        // the fragment is attached.
        FragmentTransaction ft = fm.beginTransaction();
        if (muClassFragment != null) {
            ft.add(R.id.fragment, muClassFragment);
            ft.show(muClassFragment);
            ft.commit();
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
            public void onClick(View v) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_managesearch://搜索事件
                // The search icon toggles. While the title is showing, a press only reveals the
                // input. The next press hides the input again, then either warns that the text is
                // empty or hands it to the fragment, and closes the keyboard. When the screen was
                // started with a keyword the title is already gone, so the first press runs the
                // search.
                if (tv_manager.isShown()){
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                }else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    if (et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else {
                        muClassFragment.setKeywords(et_search_content.getText().toString());
                    }
                    KeyBoardCancle();
                }
                break;

            case R.id.iv_add:
                break;

            default:
                break;
        }
    }
    /**
     * 收起键盘
     */
    public void KeyBoardCancle() {

        // peekDecorView returns null until the window's decor exists; then there is no window
        // token and nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {

            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }
}
