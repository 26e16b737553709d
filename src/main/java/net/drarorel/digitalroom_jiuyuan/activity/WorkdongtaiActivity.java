/*
 * Hosts a WorkdongtaiFragment under a header that switches between a title and a keyword field.
 * Starting with a keyword opens the screen in search mode, and initView passes that mode and
 * keyword to the fragment as arguments. The search icon toggles the header: the first click shows
 * the field, and the next click hides it, passes any non-empty text to the fragment's
 * setSelectText and hides the keyboard. The add and location buttons are hidden in initView, so
 * their click branches run only if those buttons are shown again.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.ProgressDialog;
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.WorkdongtaiFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 工作动态
 */
public class WorkdongtaiActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * The same key is used for the intent extra and for the fragment argument.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private TextView tv_manager;
    private ImageView iv_add;
    private ImageView iv_location;
    private EditText et_search_content;
    private ProgressDialog progressDialog;
    private ImageView iv_managesearch;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WorkdongtaiActivity.class));
    }

    /**
     * A non-null keyword makes initView start in search mode with the field filled in.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, WorkdongtaiActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView)findViewById(R.id.tv_manager);
        tv_manager.setText("工作动态");
        iv_add = (ImageView)findViewById(R.id.iv_add);
        iv_location = (ImageView)findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索关键字");
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        workdongtaiFragment = new WorkdongtaiFragment();
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (keyword != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            Bundle bundle = new Bundle();
            // Mode and keyword go to the fragment as strings: "true" with the keyword, or "false"
            // with an empty keyword.
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, keyword);
            workdongtaiFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            workdongtaiFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // If the container already holds a WorkdongtaiFragment, as after the activity is
        // recreated, that instance is kept and the new one with fresh arguments is dropped.
        // Otherwise the new fragment is added.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof WorkdongtaiFragment) {
            workdongtaiFragment = (WorkdongtaiFragment) fragmentManager.findFragmentById(R.id.fragment);
        } else if (workdongtaiFragment != null) {
            fragmentTransaction.add(R.id.fragment, workdongtaiFragment);
            fragmentTransaction.show(workdongtaiFragment);
            fragmentTransaction.commit();
        }
        // The dialog is only created here and is shown from the location button.
        progressDialog= new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");//设置提示文字
        progressDialog.setCanceledOnTouchOutside(false);//点击外部不可取消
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

    /**
     * Points at whichever fragment instance is attached, so search text reaches the one on screen.
     */
    WorkdongtaiFragment workdongtaiFragment;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Adding a post needs a logged-in user, and anyone else is sent to the login
                // screen first.
                if (UserDao.getInstance().isLogin()) {
                    PostADDNysuActivity.startActivity(WorkdongtaiActivity.this, UserDao.getInstance().getHeNanUser());
                } else {
                    LoginActivity.startActivity(WorkdongtaiActivity.this);
                }
                break;
            case R.id.iv_location:
                progressDialog.show();
                break;
            case R.id.iv_managesearch:
                // Whether the title is visible serves as the mode flag: title visible means the
                // search field is closed.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // Empty text only shows a toast, and the field is hidden either way.
                    if (!et_search_content.getText().toString().equals("")) {
                        workdongtaiFragment.setSelectText(et_search_content.getText().toString());
                    } else {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }
                    KeyBoardCancle();
                }
                break;
        }
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null before the window's decor exists, so the null check avoids a
        // crash when no window is there yet.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
