/*
 * Shows the micro-course screen by hosting one ClassFragment in the shared list layout, with the
 * home search layout and the add and location icons hidden. The keyword extra chooses search mode
 * and goes into the fragment's arguments together with an "isShow" flag. The search icon toggles
 * between the title and the search box. When it closes the box with text present, it passes the
 * keyword to each MuClassFragment in ClassFragment's child fragment manager. The add case does
 * nothing.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ClassFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClassFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * <p/>
 * description：微课
 */
public class ClassCenterActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_add;
    private ImageView iv_location;
    private TextView tv_manager;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    private RelativeLayout tv_home_searchlayout;
    /**
     * 搜索关键词
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    /**
     * Created in initView. onClick reaches through it to its child fragments to deliver keywords.
     */
    ClassFragment classFragment;

    /**
     * 启动微课界面
     *
     * @param context 上下文
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClassCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 带其他信息，传递关键字
     *
     * @param context       上下文
     * @param searchKeyword 关键词
     */
    public static void startActivity(Context context, String searchKeyword) {
        Intent intent = new Intent(context, ClassCenterActivity.class);
        // Any non-null keyword, even an empty one, opens the screen in search mode.
        intent.putExtra(SEARCH_KEYWORD_EXTRA, searchKeyword);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        // Hidden here, so only the title and search box in the bar stay in use.
        tv_home_searchlayout = (RelativeLayout) findViewById(R.id.tv_home_searchlayout);
        tv_home_searchlayout.setVisibility(View.GONE);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("微课");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.micro_video_hint);

        // With the add icon hidden, its empty click case below is not normally reached, though the
        // listener is still attached.
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();

        classFragment = new ClassFragment();

        String searchKeyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // Chooses between search mode and title mode by checking only for null. The arguments are
        // set before the fragment is added.
        if (searchKeyword != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchKeyword);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, searchKeyword);
            classFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            classFragment.setArguments(bundle);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (classFragment != null) {
            transaction.add(R.id.fragment, classFragment);
            transaction.show(classFragment);
            transaction.commit();
            // commit only schedules the transaction, so this call reaches the fragment before it
            // is attached to the activity.
            classFragment.setVisiable(true);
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
            // No action for add on this screen.
            case R.id.iv_add://添加
                break;
            case R.id.iv_managesearch://搜索
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // Empty text closes the box and shows a prompt. No keyword is sent.
                    if (et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        // The course list is the 慕课 page, which ClassFragment keeps in its child
                        // fragment manager.
                        for (Fragment page : classFragment.getChildFragmentManager().getFragments()) {
                            // Only MuClassFragment pages receive the keyword. If none has been
                            // added to the child manager yet, the keyword is dropped.
                            if (page instanceof MuClassFragment) {
                                ((MuClassFragment) page).setKeywords(et_search_content.getText().toString());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
