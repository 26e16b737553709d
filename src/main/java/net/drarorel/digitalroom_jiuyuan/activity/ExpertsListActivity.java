/*
 * Hosts a list fragment under a title bar that switches between a fixed title and a keyword search
 * box, and logs the stored user into the messaging SDK each time the screen resumes. The launching
 * intent picks the starting mode: with a keyword extra the search box shows prefilled and the
 * fragment gets "isShow"="true" plus the keyword; without one the title shows and the fragment
 * gets "false" and an empty keyword. The search icon flips between the two views, and closing
 * search mode with text hands that text to the same fragment through setRealName. setListener uses
 * iv_managesearch, which initView assigns.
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

import com.yuntongxun.ecsdk.ECInitParams;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.XianjiFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;
import net.drarorel.digitalroom_jiuyuan.ytx.core.ClientUser;
import net.drarorel.digitalroom_jiuyuan.ytx.ui.SDKCoreHelper;

public class ExpertsListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Used as the intent extra key and also as the fragment's argument key for the keyword, so
     * both sides read the same name.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ExpertsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null keyword gives the same screen as the no-argument overload, because initView only
     * tests the extra for null.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, ExpertsListActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    private TextView tv_manager;
    private EditText et_search_content;
    private ImageView iv_managesearch;
    /**
     * Auth type copied onto each ClientUser built in Login().
     */
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
    /**
     * Kept as a field so onClick can push new search text into the same instance that initView
     * committed.
     */
    XianjiFragment xianjiFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_list);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("视频咨询");
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.agricultural_expert_hint);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mTransaction = fm.beginTransaction();
        xianjiFragment = new XianjiFragment();
        // Whether this extra is present decides the starting mode; an empty but non-null string
        // still opens in search mode.
        String mKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (mKeyWord != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(mKeyWord);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, mKeyWord);
            xianjiFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            // An empty keyword is stored rather than left out, so the fragment finds the key in
            // both modes.
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            xianjiFragment.setArguments(bundle);
        }
        if (xianjiFragment != null) {
            // Added to the R.id.fragment container; commit schedules the transaction instead of
            // running it immediately.
            mTransaction.add(R.id.fragment, xianjiFragment);
            mTransaction.show(xianjiFragment);
            mTransaction.commit();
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
            public void onClick(View v) {
                finish();
            }
        });
        iv_managesearch.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login runs on every resume, so returning to this screen re-initialises the SDK with
        // FORCE_LOGIN each time.
        Login();
    }

    private void Login() {
        // When this check fails, nothing is set up here and the SDK is not initialised by this
        // screen.
        if (UserDao.getInstance().isHenanLogin()) {
            String uid = UserDao.getInstance().getHeNanUser().get_username();
            // The username serves as account id, display name and password alike.
            ClientUser clientUser = new ClientUser(uid);
            clientUser.setUserName(uid);
            clientUser.setAppKey("YOUR_APP_KEY");
            clientUser.setAppToken("YOUR_APP_TOKEN");
            clientUser.setLoginAuthType(mLoginAuthType);
            clientUser.setPassword(uid);
            CCPAppManager.setClientUser(clientUser);
            SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_managesearch) {
            // isShown is true while the title is visible, so the first tap opens the search box.
            // The second tap hides it again and then either shows a toast or sends the text.
            if (tv_manager.isShown()) {
                et_search_content.setVisibility(View.VISIBLE);
                tv_manager.setVisibility(View.GONE);
            } else {
                et_search_content.setVisibility(View.GONE);
                tv_manager.setVisibility(View.VISIBLE);
                // The box is already hidden by this point, so an empty entry still closes search
                // mode. For example, text "abc" reaches setRealName("abc"), while "" only shows
                // the toast.
                if (et_search_content.getText().toString().equals("")) {
                    ToastUtil.showMessage("请输入要检索的关键字");
                } else {
                    xianjiFragment.setRealName(et_search_content.getText().toString());
                }
                KeyBoardCancle();
            }
        }
    }

    // 关闭软键盘
    public void KeyBoardCancle() {
        // peekDecorView returns null if the window has no decor view yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
