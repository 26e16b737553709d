/*
 * Shows one user's supply and purchase listings in two tabs. The title is "我的供求" when the passed
 * username matches the logged-in HeNan user, and "他的供求" otherwise. The static starter puts the
 * username in the intent, initView reads it and finds the views, and setListener wires the radio
 * group and then opens the supply tab by calling onCheckedChanged directly. Each tab's fragment is
 * built on its first selection, with arguments saying whether the listings are the viewer's own.
 * showFragment then moves between the cached fragments by hiding and showing them, and tracks the
 * visible one in mIndex.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huangfei.library.activity.BaseActivity;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.Znyp_purchaseFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.Znyp_supplyFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

public class MyZNYPActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private String[] titles = new String[]{"供应", "求购"};
    private RadioGroup mGroup;
    private FragmentManager mFragmentManager;
    /**
     * Cache of the two tab fragments: index 0 holds the supply tab and index 1 the purchase tab.
     * An entry stays null until its tab is first selected.
     */
    private Fragment[] mFragments = new Fragment[2];
    /**
     * Index into mFragments of the fragment now shown. -1 means none has been added yet, and
     * showFragment uses that to skip hiding.
     */
    private int mIndex = -1;
    private TextView tv_addsupply,tv_msm;
    private String username="";
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * The username extra decides both the screen title and the fragment arguments, so callers pass
     * the name whose listings are wanted.
     */
    public static void startActivity(Context context, String uname) {
        Intent intent = new Intent(context, MyZNYPActivity.class);
        intent.putExtra("username", uname);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_znyp);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        username = getIntent().getStringExtra("username");
        // True only when a HeNan login exists in UserDao and its username equals the passed one.
        // The same test is repeated when each fragment is created.
        if (UserDao.getInstance().isHenanLogin() && username.equals(UserDao.getInstance().getHeNanUser().get_username())) {
            tv_title.setText("我的供求");
        } else {
            tv_title.setText("他的供求");
        }

        tv_addsupply=(TextView)findViewById(R.id.tv_addsupply);
        tv_msm=(TextView)findViewById(R.id.tv_msm);
        // Both labels start hidden, and nothing in this class makes them visible again.
        tv_addsupply.setVisibility(View.GONE);
        tv_msm.setVisibility(View.GONE);
        mFragmentManager = getSupportFragmentManager();
        mGroup = (RadioGroup) findViewById(R.id.group);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
        // Calling the listener by hand shows the supply tab on first display. It does not change
        // which RadioButton the group has checked.
        onCheckedChanged(mGroup,R.id.top_bar_supply);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.top_bar_supply: {
                if (mFragments[0] == null) {
                    mFragments[0] = new Znyp_supplyFragment();
                    Bundle bundle = new Bundle();
                    // isMySelf 1 marks the viewer's own listings. isMySelf 2 marks another user's,
                    // and only in that case the username is also passed under notMetex.
                    if (UserDao.getInstance().isHenanLogin() && username.equals(UserDao.getInstance().getHeNanUser().get_username())) {
                        bundle.putInt("isMySelf", 1);
                    } else {
                        bundle.putInt("isMySelf", 2);
                        bundle.putString("notMetex", username);
                    }
                    mFragments[0].setArguments(bundle);
                }
                // Arguments are attached only when the fragment is created. Reselecting the tab
                // reuses the cached instance unchanged.
                showFragment(mFragments[0], 0);
                break;
            }
            case R.id.top_bar_qiu: {
                if (mFragments[1] == null) {
                    mFragments[1] = new Znyp_purchaseFragment();
                    Bundle bundle = new Bundle();
                    if (UserDao.getInstance().isHenanLogin() && username.equals(UserDao.getInstance().getHeNanUser().get_username())) {
                        bundle.putInt("isMySelf", 1);
                    } else {
                        bundle.putInt("isMySelf", 2);
                        bundle.putString("notMetex", username);
                    }
                    mFragments[1].setArguments(bundle);
                }
                showFragment(mFragments[1], 1);
                break;
            }
        }
    }

    /**
     * Selecting the index already shown does nothing. An added fragment is shown while the current
     * one is hidden. A new fragment is added to fragment_container, and the current one is hidden
     * unless mIndex is still -1. For example, moving from 0 to 1 the first time hides
     * mFragments[0] and adds mFragments[1]; moving back from 1 to 0 hides 1 and shows 0, so
     * neither fragment is recreated.
     */
    private void showFragment(Fragment fragment, int i) {
        if (mIndex == i) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            ft.hide(mFragments[mIndex]).show(fragment).commit();
        } else {
            if (mIndex < 0) {
                ft.add(R.id.fragment_container, fragment).commit();
            } else {
                ft.hide(mFragments[mIndex])
                        .add(R.id.fragment_container, fragment).commit();
            }
        }
        // Recorded after the commit so that the next call hides the right fragment.
        mIndex = i;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
