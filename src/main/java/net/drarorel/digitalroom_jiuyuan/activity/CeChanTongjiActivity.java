/*
 * Shows the production statistics list by hosting one CechantongjiFragment inside a shared list
 * layout, with a title bar that switches between a title and a search box. Whichever startActivity
 * overload is used decides the starting mode: a keyword extra opens the search box, and the
 * keyword plus an "isShow" flag go into the fragment's arguments. setListener attaches to views
 * found in initView, so it depends on initView having run first. The add icon checks the
 * fragment's permission flag before opening the add screen. The search icon toggles between the
 * two modes and, when it closes the box, passes any non-empty keyword to the fragment.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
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
import net.drarorel.digitalroom_jiuyuan.fragment.CechantongjiFragment;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * <p>
 * description：测产统计
 */
public class CeChanTongjiActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_add;
    private ImageView iv_location;
    private TextView tv_manager;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    /**
     * 搜索关键词
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    /**
     * Created once in initView. onClick reads its add-permission flag and passes it keywords, so
     * clicks assume initView has already created it.
     */
    CechantongjiFragment workLogFragment;

    /**
     * 启动测产统计界面
     *
     * @param context 上下文
     */
    public static void startActivity(Context context) {
        // No keyword extra is set, so initView reads null and opens in title mode.
        Intent intent = new Intent(context, CeChanTongjiActivity.class);
        context.startActivity(intent);
    }

    /**
     * 带其他信息，传递关键字
     *
     * @param context       上下文
     * @param searchKeyword 关键词
     */
    public static void startActivity(Context context, String searchKeyword) {
        Intent intent = new Intent(context, CeChanTongjiActivity.class);
        // Any non-null keyword, even an empty string, opens the screen in search mode, because
        // initView only checks for null.
        intent.putExtra(SEARCH_KEYWORD_EXTRA, searchKeyword);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // The layout is a shared list layout, and this screen only relabels and reconfigures its
        // title bar.
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("测产统计");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.agricultural_technique_guidance_hint);

        iv_add.setVisibility(View.VISIBLE);
        iv_location.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();

        workLogFragment = new CechantongjiFragment();

        // The arguments are set before the transaction below, so the fragment already carries them
        // when it is attached.
        String searchKeyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (searchKeyword != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchKeyword);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, searchKeyword);
            workLogFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            // The keyword key is always present in the arguments; without a keyword it holds an
            // empty string.
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            workLogFragment.setArguments(bundle);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (workLogFragment != null) {
            transaction.add(R.id.fragment, workLogFragment);
            transaction.show(workLogFragment);
            transaction.commit();
        }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add://添加
                // Only flag values 0 and 2 allow adding. Any other value, for example 1, shows the
                // no-permission toast.
                if (workLogFragment.getAddauthflag() == 0||workLogFragment.getAddauthflag()==2) {
                    JiuYuanUser user = UserDao.getInstance().getHeNanUser();
                    // If no user is stored, the click does nothing and shows no message.
                    if (user != null) {
                        PostADDCeChanActivity.startActivity(this, user);
                    }
                }else {//无权限
                    ToastUtil.showMessage("领导，您没有添加测产统计权限");
                }
                break;
            case R.id.iv_managesearch://搜索
                // The first click opens the box. The next click closes it and submits what was
                // typed.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // Empty text closes the box and shows only a prompt, leaving the fragment's
                    // current keyword unchanged.
                    if (et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else {
                        workLogFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }
}
