/*
 * Hosts one NongyejishuFragment under a header that shows either a title or a search box. When the
 * activity is started with a keyword, it opens in search mode and passes the keyword to the
 * fragment as arguments; otherwise the fragment gets an empty keyword and isShow "false". The
 * search icon toggles between title and search box: on the way back to the title it hands the
 * typed text to the fragment through setSelectText and hides the keyboard. The add icon opens the
 * posting screen, but only after a successful HeNan login, which is checked through UserDao.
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
import net.drarorel.digitalroom_jiuyuan.fragment.NongyejishuFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class NongyejishuActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_manager;
    private ImageView iv_add;
    NongyejishuFragment nongyejishuFragment;
    private ImageView iv_location, iv_managesearch;
    private EditText et_search_content;
    /**
     * Intent extra key for the initial keyword. The same key is reused as the argument key in the
     * fragment's Bundle.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";



    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NongyejishuActivity.class);
        context.startActivity(intent);
    }

    /**
     * Search launcher. A non-null keyword, even an empty one, makes initView open in search mode.
     */
    public static void startActivity(Context mContext, String keyWord) {
        Intent intent = new Intent(mContext, NongyejishuActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA,keyWord);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);

        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("农业技术");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索关键字");
        // The add icon is hidden only for a logged-in user whose user name contains "hy_". It
        // stays visible both for other logged-in users and for users who are not logged in.
        if(UserDao.getInstance().isLogin()){
            if(!UserDao.getInstance().getUser().getUserName().contains("hy_")){
                iv_add.setVisibility(View.VISIBLE);
            }else {
                iv_add.setVisibility(View.GONE);
            }
        }else{
            iv_add.setVisibility(View.VISIBLE);
        }
        iv_location.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        nongyejishuFragment = new NongyejishuFragment();
        // A null extra means the plain launcher was used; any string, including "", selects search
        // mode.
        String keyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (keyWord!=null){
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyWord);
            //去加载数据
            Bundle bundle= new Bundle();
            // The flags are passed as strings, "true" or "false", not as booleans, so the fragment
            // has to read them with getString.
            bundle.putString("isShow","true");
            bundle.putString(SEARCH_KEYWORD_EXTRA,keyWord);
            nongyejishuFragment.setArguments(bundle);
        }else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle= new Bundle();
            bundle.putString("isShow","false");
            // Without a keyword, the fragment still receives the key, mapped to an empty string,
            // so it can read the argument unconditionally.
            bundle.putString(SEARCH_KEYWORD_EXTRA,"");
            nongyejishuFragment.setArguments(bundle);

        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the container may already hold a restored fragment. In
        // that case it is reused and the freshly built one, with its new arguments, is dropped;
        // otherwise the new fragment is added and committed.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof NongyejishuFragment) {
            nongyejishuFragment = (NongyejishuFragment) fragmentManager.findFragmentById(R.id.fragment);
        } else if (nongyejishuFragment != null) {
            fragmentTransaction.add(R.id.fragment, nongyejishuFragment);
            fragmentTransaction.show(nongyejishuFragment);
            fragmentTransaction.commit();
        }

        // The dialog is built once here and shown only from the location-icon click.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void setListener() {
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
    protected void init() {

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
        switch (v.getId()) {

            case R.id.iv_add:
                // Posting needs a separate HeNan login; the logged-in HeNan user is handed to the
                // post screen. Without that login, the login screen opens instead.
                if(UserDao.getInstance().isHenanLogin()){
                    PostADDNysuActivity.startActivity(NongyejishuActivity.this,UserDao.getInstance().getHeNanUser());
                }else{
                    HeNanLoginActivity.startActivity(NongyejishuActivity.this);
                }

                break;
            case R.id.iv_managesearch:
                // isShown is used as a toggle state. If the title is visible, the first tap only
                // reveals the search box; the next tap hides the box again and runs the search.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else  {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // An empty search box only shows a toast, and the fragment keeps its current
                    // results. For example, typing "玉米" and tapping calls setSelectText("玉米").
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        nongyejishuFragment.setSelectText(et_search_content.getText().toString());
                    }
                    // The keyboard is dismissed whenever the search box is closed, whether or not
                    // a search ran.
                    KeyBoardCancle();
                }

                break;
            case R.id.iv_location:
                progressDialog.show();
                break;
        }

    }

    public void KeyBoardCancle() {
        // peekDecorView returns null if the window's decor view has not been created yet. In that
        // case there is no window token to hide the keyboard from, so nothing is done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private ProgressDialog progressDialog;


}
