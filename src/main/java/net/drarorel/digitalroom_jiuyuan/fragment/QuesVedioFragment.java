/*
 * Shows three child fragments in the fl_content container, one visible at a time, and gates them
 * behind a HeNan login and a video-consultation authority check. onCreateView finds the views,
 * builds the authority request whose callback switches between the warning text and the content
 * area, and re-binds child fragments by tag after recreation. When the user is logged in and a
 * check is pending, onResume loads the county tab, shows a loading text, sends the request and
 * registers for login notifications. Tab clicks restyle the three buttons and switch the visible
 * child with show/hide transactions. setMkeyword forwards a search name to the child chosen by the
 * last tab clicked.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.listener.ILoginListener;
import net.drarorel.digitalroom_jiuyuan.listener.ILoginListenerManager;
import net.drarorel.digitalroom_jiuyuan.model.ExpertsRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetQuesVedioAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;

import okhttp3.Call;

public class QuesVedioFragment extends Fragment implements View.OnClickListener, ILoginListener {

    private Button btn_shengji, btn_shiji, btn_xianji;
    /**
     * Set by each loadFragment branch and written to the saved state; it stays -1 until a tab is
     * first loaded.
     */
    public int currentFragmentType = -1;
    private ShengjiFragment shengjiFragment;
    private ShijiFragment shijiFragment;
    private XianjiFragment xianjiFragment;
    /**
     * Tab constants used by switchFragment and loadFragment; loadFragment sends any value other
     * than 1 or 2 to its county branch.
     */
    public static final int SHENGJI_FRAGMENT_TYPE = 1;
    public static final int SHI_FRAGMENT_TYPE = 2;
    public static final int XIAN_FRAGMENT_TYPE = 3;
    private LinearLayout layout_loginwarn, ll_content;
    private View mView;
    private Button btn_managerlogin;
    private TextView tv_warn;
    private GetQuesVedioAuthorityProtocol getQuesVedioAuthorityProtocol;

    /**
     * Last search keyword; starts empty and is kept even when forwarding fails.
     */
    String mkeyword = "";

    public String getMkeyword() {
        return mkeyword;
    }

    /**
     * The child is picked by type: 3 (provincial button) goes to shengji, 4 (city button) to
     * shiji, and anything else, including the initial -1 and 5, to xianji. The chosen child field
     * must already be set, or the call throws NullPointerException.
     */
    public void setMkeyword(String mkeyword) {
        this.mkeyword = mkeyword;
        if (type == 3) {
            shengjiFragment.setRealName(mkeyword);
        } else if (type == 4) {
            shijiFragment.setRealName(mkeyword);
        } else {
            xianjiFragment.setRealName(mkeyword);
        }
    }

    /**
     * Last clicked tab button, using 3/4/5 rather than the 1/2/3 fragment constants; -1 until a
     * tab is clicked.
     */
    private int type = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_quesvedio, container, false);
        btn_shengji = (Button) mView.findViewById(R.id.btn_shengji);
        btn_shiji = (Button) mView.findViewById(R.id.btn_shiji);
        btn_xianji = (Button) mView.findViewById(R.id.btn_xianji);

        layout_loginwarn = (LinearLayout) mView.findViewById(R.id.layout_loginwarn);
        ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
        btn_managerlogin = (Button) mView.findViewById(R.id.btn_managerlogin);
        tv_warn = (TextView) mView.findViewById(R.id.tv_warn);

        // Must run after the buttons are found above, since it sets listeners on them.
        setListener();
        // Marks the authority check pending so the first onResume after login sends it.
        isLogin = true;
        // Built once per view; its callback changes the views found from this inflation.
        getQuesVedioAuthorityProtocol = new GetQuesVedioAuthorityProtocol(getActivity(), new NetWorkCallBack<ExpertsRoot>() {
            @Override
            public void onResponse(ExpertsRoot response) {
                // A null response leaves the loading text on screen, and the check stays cleared
                // until a failure or login notification re-arms it.
                if (response == null) {
                    return;
                }

                // A missing flag counts as no permission; only a non-null value other than "no"
                // shows the content.
                if (response.getIsAuthority() == null || response.getIsAuthority().equals("no")) {
                    //没有视频会商权限
                    tv_warn.setVisibility(View.VISIBLE);
                    tv_warn.setText(getString(R.string.str_warn));
                    ll_content.setVisibility(View.GONE);
                    layout_loginwarn.setVisibility(View.GONE);
                } else {
                    //有视频会商权限
                    tv_warn.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    layout_loginwarn.setVisibility(View.GONE);
                }
            }

            // A failure replaces the loading text and marks the check pending for the next resume.
            @Override
            public void onError(Call call, Exception e) {
                tv_warn.setText("获取权限失败了");
                isLogin = true;
            }
        });
        // Children live in the activity's fragment manager, so the "shengji", "shiji" and "xianji"
        // tags are looked up there.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent, and only a positive value leads to
            // loadFragment.
            int lastFragmentTag = savedInstanceState.getInt("currentFragmentType");
            // Re-binding the fields to restored fragments makes loadFragment show them rather than
            // add duplicates.
            shengjiFragment = (ShengjiFragment) fm.findFragmentByTag("shengji");
            shijiFragment = (ShijiFragment) fm.findFragmentByTag("shiji");
            xianjiFragment = (XianjiFragment) fm.findFragmentByTag("xianji");

            if (lastFragmentTag > 0) {
                loadFragment(lastFragmentTag);
            }
        } else {
            // First creation reuses an existing "xianji" fragment if the manager still holds one;
            // otherwise onResume builds the county-level tab after the login, so it reads that user.
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag("xianji");

            if (fragment != null) {
                transaction.replace(R.id.fl_content, fragment);
                transaction.commit();
            }
        }
        return mView;
    }

    /**
     * Means "authority check pending", not the user's login state. It is set by onCreateView,
     * notifyAllActivity and a failed check, and cleared once the check is sent.
     */
    private boolean isLogin = false;

    @Override
    public void onResume() {
        super.onResume();
        // When not logged in, the login prompt shows and isLogin stays as it was, so the check can
        // run on a later resume after login.
        if (UserDao.getInstance().isHenanLogin()) {
            if (isLogin) {
                // Creating the county tab here sets xianjiFragment at once, so the default branch
                // of setMkeyword has a target.
                if (xianjiFragment == null) loadFragment(XIAN_FRAGMENT_TYPE);
                tv_warn.setVisibility(View.VISIBLE);
                tv_warn.setText("正在加载中....");
                layout_loginwarn.setVisibility(View.GONE);
                ll_content.setVisibility(View.GONE);
                getQuesVedioAuthorityProtocol.load("1", "5", "3", "", UserDao.getInstance().getHeNanUser().get_username());
                // Lets notifyAllActivity re-arm the check after a later login.
                ILoginListenerManager.getInstance().registerListtener(this);
                // Cleared after sending, so later resumes do not re-request until a failure or
                // login notification sets it again.
                isLogin = false;
            }
        } else {
            layout_loginwarn.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);

        }
    }

    /**
     * Forwards only the three known constants; any other value does nothing, unlike loadFragment.
     */
    private void switchFragment(int newFragmentType) {
        switch (newFragmentType) {
            case SHENGJI_FRAGMENT_TYPE:
                loadFragment(SHENGJI_FRAGMENT_TYPE);
                break;
            case SHI_FRAGMENT_TYPE:
                loadFragment(SHI_FRAGMENT_TYPE);
                break;
            case XIAN_FRAGMENT_TYPE:
                loadFragment(XIAN_FRAGMENT_TYPE);
                break;
        }
    }

    /**
     * Each branch adds the target on first use under its tag, so restoration can find it, or shows
     * it if it exists; it then hides the other two children that exist. Example: clicking city
     * after county adds shiji and hides xianji; clicking county again shows xianji and hides
     * shiji.
     */
    private void loadFragment(int fragmentType) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        if (fragmentType == SHENGJI_FRAGMENT_TYPE) {
            if (shengjiFragment == null) {
                shengjiFragment = ShengjiFragment.newInstance("3", "");
                transaction.add(R.id.fl_content, shengjiFragment, "shengji");
            } else {
                transaction.show(shengjiFragment);
            }
            if (shijiFragment != null) {
                transaction.hide(shijiFragment);
            }
            if (xianjiFragment != null) {
                transaction.hide(xianjiFragment);
            }
            currentFragmentType = SHI_FRAGMENT_TYPE;
        } else if (fragmentType == SHI_FRAGMENT_TYPE) {
            if (shijiFragment == null) {
                shijiFragment = ShijiFragment.newInstance("4", "");
                transaction.add(R.id.fl_content, shijiFragment, "shiji");
            } else {
                transaction.show(shijiFragment);
            }
            if (shengjiFragment != null) {
                transaction.hide(shengjiFragment);
            }
            if (xianjiFragment != null) {
                transaction.hide(xianjiFragment);
            }
            currentFragmentType = XIAN_FRAGMENT_TYPE;
        } else {
            if (xianjiFragment == null) {
                // The local variable shadows the field; only the result of newInstance is stored
                // in the field and added.
                XianjiFragment xianjiFragment = new XianjiFragment();
                this.xianjiFragment = xianjiFragment.newInstance("5", "");
                transaction.add(R.id.fl_content, this.xianjiFragment, "xianji");
            } else {
                transaction.show(xianjiFragment);
            }
            if (shengjiFragment != null) {
                transaction.hide(shengjiFragment);
            }
            if (shijiFragment != null) {
                transaction.hide(shijiFragment);
            }
            currentFragmentType = SHENGJI_FRAGMENT_TYPE;
        }
        // Allowing state loss keeps the commit from throwing IllegalStateException when it runs
        // after the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    protected void setListener() {
        btn_shengji.setOnClickListener(this);
        btn_shiji.setOnClickListener(this);
        btn_xianji.setOnClickListener(this);
        btn_managerlogin.setOnClickListener(this);
    }

    public QuesVedioFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("lastFragmentTag", currentFragmentType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_managerlogin:
                // After login returns, onResume checks isHenanLogin again, but it sends the
                // request only if isLogin was re-armed.
                HeNanLoginActivity.startActivity(getActivity());
                break;
            case R.id.btn_shengji:
                // Each tab case records type for setMkeyword, turns the clicked button white on
                // its pressed background, and resets the other two to home_title text on their
                // normal backgrounds before switching.
                type = 3;
                btn_shengji.setTextColor(Color.parseColor("#ffffff"));
                btn_shengji.setBackgroundResource(R.drawable.press_btn_you);
                btn_shiji.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                btn_shiji.setBackgroundResource(R.drawable.tv_exchang_border);
                btn_xianji.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                btn_xianji.setBackgroundResource(R.drawable.btn_zuo);
                switchFragment(SHENGJI_FRAGMENT_TYPE);
                break;
            case R.id.btn_shiji:
                type = 4;
                btn_shiji.setTextColor(Color.parseColor("#ffffff"));
                btn_shiji.setBackgroundResource(R.drawable.tv_exchang_pressborder);
                btn_shengji.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                btn_shengji.setBackgroundResource(R.drawable.btn_you);
                btn_xianji.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                btn_xianji.setBackgroundResource(R.drawable.btn_zuo);
                switchFragment(SHI_FRAGMENT_TYPE);
                break;
            case R.id.btn_xianji:
                type = 5;
                btn_xianji.setTextColor(Color.parseColor("#ffffff"));
                btn_xianji.setBackgroundResource(R.drawable.press_btn_zuo);
                btn_shengji.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                btn_shengji.setBackgroundResource(R.drawable.btn_you);
                btn_shiji.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                btn_shiji.setBackgroundResource(R.drawable.tv_exchang_border);
                switchFragment(XIAN_FRAGMENT_TYPE);
                break;
        }
    }

    @Override
    public void notifyAllActivity(String mtag) {
        isLogin = true;
    }
}
