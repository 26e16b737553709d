/*
 * Hosts eight resource pages in a ViewPager with a scrollable TabLayout, and a search button whose
 * action depends on the last code received. Codes arrive on mHandler, which is passed to the pager
 * adapter: 6 to 13 show the search button and are stored in curposition, and 14 hides it. For
 * codes 11 and 12, tapping search toggles between the class label and a keyword box, and the
 * second tap hands the keyword to the micro-class or results page. Any other stored code opens
 * that category's listing activity with "-1". Every page is kept alive, so the fragment fields
 * always refer to the instances being shown.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadDigitalBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadGuaTuMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadTeachBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 读书：各类资源的分页浏览与检索
 */

public class ShuWuReadFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private EditText et_search_content;
    private ImageView iv_questionsearch, iv_add;
    private TextView tv_class;
    /**
     * Holds the last code from 6 to 13 received on mHandler. It starts at 0, and for that value a
     * search tap does nothing.
     */
    private int curposition;
    /**
     * Page instances are kept as fields so that search can call setmKeyWord on the same objects
     * the pager displays.
     */
    private MicroClassFragment microClassFragment;
    private ShuWuRead_GuaTuNewFragment shuWuRead_guaTuFragment;
    private ShuWuRead_QiKanNewFragment shuWuRead_qiKanFragment;
    private ShuWuRead_VedioNewFragment shuWuRead_vedioFragment;
    private ShuWuRead_BookNewFragment shuWuRead_bookFragment;
    private ShuWuRead_TeachBookNewFragment teachBookFragment;
    private ShuWuRead_DigitalBookFragment shuWuReadDigitalBookFragment;//综合图书
    private InfoOfResultFragment infoOfResultFragment;//成果
    private ShuwuFragmentAdapter mAdapter;
    private X5WebViewFragment x5WebViewFragment;

    /**
     * All pages are built fresh on each call, so the fields always point to the pages of the
     * current view.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwuread, container, false);
        et_search_content = mView.findViewById(R.id.et_search_content);
        iv_questionsearch = mView.findViewById(R.id.iv_classsearch);
        iv_add = mView.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.GONE);
        tv_class = mView.findViewById(R.id.tv_class);
        final TabLayout tabLayout = mView.findViewById(R.id.shuwu_tab_layout);
        // Titles match fragmentList by index, so both must keep the same length and order. For
        // example, index 4, 听书, is teachBookFragment, and index 7, 综合图书, is
        // shuWuReadDigitalBookFragment.
        final String[] stringArray = new String[]{"农书", "视频", "期刊", "挂图", "听书", "微视频", "成果", "综合图书"};
        ViewPager viewPager = mView.findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();

        teachBookFragment = new ShuWuRead_TeachBookNewFragment();
        shuWuReadDigitalBookFragment = new ShuWuRead_DigitalBookFragment();
        shuWuRead_bookFragment = new ShuWuRead_BookNewFragment();
        shuWuRead_qiKanFragment = new ShuWuRead_QiKanNewFragment();
        shuWuRead_vedioFragment = new ShuWuRead_VedioNewFragment();
        shuWuRead_guaTuFragment = new ShuWuRead_GuaTuNewFragment();
        infoOfResultFragment = new InfoOfResultFragment();
        microClassFragment = new MicroClassFragment();
        x5WebViewFragment = new X5WebViewFragment();

        fragmentList.add(shuWuRead_bookFragment);
        fragmentList.add(shuWuRead_vedioFragment);
        fragmentList.add(shuWuRead_qiKanFragment);
        fragmentList.add(shuWuRead_guaTuFragment);
        fragmentList.add(teachBookFragment);
        fragmentList.add(microClassFragment);
        fragmentList.add(infoOfResultFragment);
        fragmentList.add(shuWuReadDigitalBookFragment);
        // In the shown code, the adapter is the only holder of mHandler, and therefore the only
        // route by which curposition and the search button change.
        mAdapter = new ShuwuFragmentAdapter(getChildFragmentManager(), stringArray, fragmentList, mHandler);
        viewPager.setAdapter(mAdapter);
        // With eight pages, a limit of 7 keeps every page within reach of any current page, so
        // none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(7);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // Selects the first tab explicitly so that the tab strip agrees with page 0.
        tabLayout.getTabAt(0).select();
        return mView;
    }

    @Override
    protected void setListener() {
        iv_questionsearch.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {

    }

    private Handler mHandler = new Handler() {
        // 6-13：当前页可检索，记下位置；14：隐藏检索按钮
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    // Codes map to searchCurFragment: 6 book, 7 video, 8 QiKan, 9 GuaTu, 10 teach
                    // book, and 13 digital book open listing activities, while 11 (micro class)
                    // and 12 (results) take a keyword.
                    curposition = msg.what;
                    break;
                case 14:
                    iv_questionsearch.setVisibility(View.GONE);
                    break;
                default:
                    // Codes outside 6 to 14 leave both the button and curposition unchanged and
                    // are only logged.
                    LogUtils.d("Unhandled msg - " + msg.what);
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_classsearch:
                // Only codes 11 and 12 search in place. The first tap swaps the class label for
                // the keyword box, and the second swaps them back and submits.
                if (curposition == 11
                        || curposition == 12) {
                    // isShown is also false when an ancestor view is hidden, not only when
                    // tv_class itself is hidden.
                    if (tv_class.isShown()) {
                        tv_class.setVisibility(View.GONE);
                        et_search_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_class.setVisibility(View.VISIBLE);
                        et_search_content.setVisibility(View.GONE);
                        // An empty keyword only shows a prompt. Text of spaces is not trimmed, so
                        // it is submitted.
                        if (et_search_content.getText().toString().equals("")) {
                            ToastUtil.showMessage("请输入要检索的关键字");
                        } else {
                            searchCurFragment(curposition, et_search_content.getText().toString());
                        }
                        // The keyboard is hidden after the second tap whether or not a keyword was
                        // sent.
                        KeyBoardCancle();
                    }

                } else {
                    // Other pages ignore the keyword and open their full listing. With curposition
                    // still 0, nothing happens.
                    searchCurFragment(curposition, "");
                }
                break;
        }
    }

    /**
     * Codes 6 to 10 and 13 start the matching listing activity with "-1", and 11 and 12 push the
     * keyword into the page instance being shown. Any other value does nothing.
     */
    private void searchCurFragment(int positon, String keyword) {
        switch (positon) {
            case 6:
                ShuWuReadBookMoreActivity.startActivity(getActivity(), "-1");
                break;
            case 7:
                ShuWuReadVedioMoreActivity.startActivity(getActivity(), "-1");
                break;
            case 8:
                ShuWuReadQiKanMoreActivity.startActivity(getActivity(), "-1");
                break;
            case 9:
                ShuWuReadGuaTuMoreActivity.startActivity(getActivity(), "-1");
                break;
            case 10:
                ShuWuReadTeachBookMoreActivity.startActivity(getActivity(), "-1");
                break;
            case 11:
                microClassFragment.setmKeyWord(keyword);
                break;
            case 12:
                infoOfResultFragment.setmKeyWord(keyword);
                break;
            case 13:
                ShuWuReadDigitalBookMoreActivity.startActivity(getActivity(), "-1");
                break;
        }

    }

    /**
     * Requires the fragment to be attached, since getActivity() is dereferenced. If the window has
     * no decor view yet, nothing happens. Passing flags 0 hides the keyboard however it was
     * opened.
     */
    public void KeyBoardCancle() {
        //关闭键盘
        View view = getActivity().getWindow().peekDecorView();//最简单的途径是通过Activity中的 getWindow().peekDecorView()方法来获取一个在当前页面中已存在的View
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  //获取InputMethodManager对象
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

}
