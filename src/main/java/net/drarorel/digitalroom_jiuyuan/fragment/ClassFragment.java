/*
 * Hosts a two-tab pager and a title bar that switches between a title and a search box, plus an
 * add button that opens login or video upload depending on UserDao's login state. mHandler is
 * handed to FragmentAdapter, and message codes 0 to 3 store curposition, set the search hint and
 * choose which title-bar buttons show. When a search is submitted, searchCurFragment routes the
 * keyword by curposition. visiable must be set before initView runs for the back button to appear.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.AddVideoPersonalActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class ClassFragment extends AppBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String DOWNLOAD_IMAGES = "download_images";
    private View mView;
    private EditText et_search_content;
    private ImageView iv_questionsearch;
    private ImageView iv_add;
    private TextView tv_class;
    private ImageView iv_class_back;
    MuClassFragment muClassFragment;
    MicroClassFragment microClassFragment;
    TeachBookFragment teachBookFragment;
    ExercisesFragment exercisesFragment;
    /**
     * Stays -1 until mHandler gets a message. searchCurFragment acts only on 0 and 1, so a search
     * at -1, 2 or 3 does nothing after the empty-text check.
     */
    private int curposition = -1;
    /**
     * Read only in initView, so calling setVisiable after the view is built does not show the back
     * button.
     */
    private boolean visiable = false;

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    private static final String MESSAGE_SETTING = "message_setting";


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_class, container, false);
        TabLayout class_tab_layout = (TabLayout) mView.findViewById(R.id.class_tab_layout);
        et_search_content = (EditText) mView.findViewById(R.id.et_search_content);
        iv_questionsearch = (ImageView) mView.findViewById(R.id.iv_classsearch);
        iv_add = (ImageView) mView.findViewById(R.id.iv_add);
        // Shown at start, but every handler code from 0 to 3 hides it again.
        iv_add.setVisibility(View.VISIBLE);
        tv_class = (TextView) mView.findViewById(R.id.tv_class);
        iv_class_back = (ImageView) mView.findViewById(R.id.iv_class_back);
        // Titles pair with the fragments list by index: "慕课" with muClassFragment at 0 and "习题"
        // with exercisesFragment at 1. The two lists must keep the same order and length.
        String[] strings = {"慕课", "习题"};
        if (visiable) {
            iv_class_back.setVisibility(View.VISIBLE);
        }
        List<Fragment> fragments = new ArrayList<>();

        muClassFragment = new MuClassFragment();
        fragments.add(muClassFragment);
        // created but not shown as tabs
        microClassFragment = new MicroClassFragment();
        teachBookFragment = new TeachBookFragment();
        exercisesFragment = new ExercisesFragment();
        fragments.add(exercisesFragment);

        ViewPager class_viewpager = (ViewPager) mView.findViewById(R.id.class_viewpager);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), strings, fragments, mHandler);
        class_viewpager.setAdapter(fragmentAdapter);
        class_tab_layout.setupWithViewPager(class_viewpager);
        class_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        class_tab_layout.setTabsFromPagerAdapter(fragmentAdapter);

        return mView;
    }


    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        iv_class_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        iv_questionsearch.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:

                // Decided by UserDao's cached User: a saved user opens the upload screen, and a
                // null one opens login.
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(getActivity());
                }else {
                    AddVideoPersonalActivity.startActivity(getActivity());
                }
                break;
            case R.id.iv_classsearch:

                // Two-tap toggle: the first tap swaps the title for the search box, and the second
                // swaps back and searches. For example: tap, type "abc", tap again; the title
                // returns and searchCurFragment(curposition, "abc") runs.
                if (tv_class.isShown()) {
                    tv_class.setVisibility(View.GONE);

                    et_search_content.setVisibility(View.VISIBLE);

                } else {
                    tv_class.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // Only an exactly empty string is rejected. A string of spaces is passed on as
                    // the keyword.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        searchCurFragment(curposition, et_search_content.getText().toString());
                    }
                    // Runs whether or not a search was made, so the keyboard closes every time
                    // this button hides the box.
                    KeyBoardCancle();
                }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

        }
    }

    /**
     * Position 0 sends the keyword to muClassFragment.setKeywords and position 1 to
     * microClassFragment.setmKeyWord; no other fragment receives keywords here.
     */
    private void searchCurFragment(int pos, String keywords) {
        switch (pos) {
            case 0:
                muClassFragment.setKeywords(keywords);
                break;
            case 1:
                microClassFragment.setmKeyWord(keywords);
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 shows the search button and hides add; each case first records its code
                // as curposition.
                case 0:
                    curposition = 0;
                    et_search_content.setHint("请输入要检索标题关键字");
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                    break;
                // Code 1 gives the box a string-resource hint and hides both title-bar buttons.
                case 1:
                    curposition = 1;
                    et_search_content.setHint(R.string.micro_video_hint);
                    iv_questionsearch.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                    break;
                case 2:
                    curposition = 2;
                    et_search_content.setHint("请输入要检索的关键字");
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                    break;
                // If the search box is open, code 3 closes it back to the title without running a
                // search.
                case 3:
                    curposition = 3;
                    if (et_search_content.isShown()) {
                        et_search_content.setVisibility(View.GONE);
                        tv_class.setVisibility(View.VISIBLE);
                    }
                    iv_questionsearch.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void KeyBoardCancle() {
        // peekDecorView returns null while the window has no decor, and in that case the keyboard
        // is left alone.
        View view = getActivity().getWindow().peekDecorView();

        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
