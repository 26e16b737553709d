/*
 * Hosts a three-page tab pager (expert posts, smart Q&A, video consultation) with a shared header
 * search box and an action icon. initView builds the page fragments and adapter and passes it
 * mHandler, whose messages 0–2 record the current page in curposition and restyle the search hint
 * and icons. Clicks on the header icons branch on curposition. The add icon starts posting, with
 * login first, or voice recognition. The search icon toggles between the title and the edit box;
 * when the box closes, it sends a non-empty keyword to the current page's fragment and hides the
 * keyboard.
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
import net.drarorel.digitalroom_jiuyuan.activity.BaiduRecognizeActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostMessageActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class QuestionFragment extends AppBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // 消息设置
    public static final String DOWNLOAD_IMAGES = "download_images";
    private static final String MESSAGE_SETTING = "message_setting";

    private View mView;
    ExpertOnlinePostFragment lunTanFragment;
    ZhinengWendaFragment zhinengFragment;
    /**
     * The third page is an ExpertFragment; page-2 searches reach its setMkeyword.
     */
    ExpertFragment quesVedioFragment;
    ExpertRoomFragment expertRoomFragment;

    private TextView tv_question;//根据搜索按钮的状态显示或隐藏
    private EditText et_search_content;//ediitext也充当搜索框
    private ImageView iv_questionsearch, iv_add;


    /**
     * Stays -1 until the handler receives a page message. Until then, the add icon does nothing,
     * the search icon only toggles the box, and searchCurFragment ignores the keyword.
     */
    private int curposition = -1;

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_question, container, false);
        TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);
        et_search_content = (EditText) mView.findViewById(R.id.et_search_content);
        tv_question = (TextView) mView.findViewById(R.id.tv_question);
        iv_questionsearch = (ImageView) mView.findViewById(R.id.iv_questionsearch);
        iv_add = (ImageView) mView.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        // Titles are in the same order as the fragments added to list below.
        String[] titles = new String[]{"专家在线", "智能问答", "视频咨询"};
        List<Fragment> list = new ArrayList<>();
        //专家在线的帖子
        lunTanFragment = new ExpertOnlinePostFragment();
        list.add(lunTanFragment);
        //知识库
        zhinengFragment = new ZhinengWendaFragment();
        list.add(zhinengFragment);
        quesVedioFragment = new ExpertFragment();
        list.add(quesVedioFragment);

        ViewPager vp = (ViewPager) mView.findViewById(R.id.viewpager);
        // The adapter receives mHandler, whose handleMessage is what updates curposition.
        FragmentAdapter adapter = new FragmentAdapter
                (getChildFragmentManager(), titles, list, mHandler);
        //给ViewPager设置适配器
        vp.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(vp);
        //给Tabs设置适配器
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(adapter);

        // A limit of 4 with only 3 pages keeps every page created, so the fragment fields stay
        // usable by searchCurFragment.
        vp.setOffscreenPageLimit(4);

        return mView;
    }

    protected void setListener() {
        iv_questionsearch.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Page 0 requires login before posting, and page 1 opens voice recognition. On
                // page 2 the handler hides this icon, so no branch applies.
                if (curposition == 0) {
                    if (!UserDao.getInstance().isLogin()) {
                        LoginActivity.startActivity(getActivity());
                    } else {
                        PostMessageActivity.startActivity(getActivity());
                    }
                } else if (curposition == 1) {
                    BaiduRecognizeActivity.startActivity(getActivity());
                }
                break;
            case R.id.iv_questionsearch:
                // On the Q&A page, the search icon opens voice recognition instead of the text
                // box.
                if (curposition == 1) {
                    BaiduRecognizeActivity.startActivity(getActivity());
                } else {
                    // The first click swaps the title for the edit box. The second swaps back and
                    // searches: typing "wheat" and clicking calls searchCurFragment(curposition,
                    // "wheat").
                    if (tv_question.isShown()) {
                        tv_question.setVisibility(View.GONE);
                        et_search_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_question.setVisibility(View.VISIBLE);
                        et_search_content.setVisibility(View.GONE);
                        // Only exact emptiness is rejected, so text of spaces only is still sent.
                        if (et_search_content.getText().toString().equals("")) {
                            ToastUtil.showMessage("请输入要检索的关键字");
                        } else {
                            searchCurFragment(curposition, et_search_content.getText().toString());
                        }

                        // The keyboard is hidden whether or not a search ran.
                        KeyBoardCancle();
                    }
                }
                break;
        }
    }

    /**
     * Positions outside 0–2 match no case, so the keyword is dropped.
     */
    private void searchCurFragment(int pos, String keyword) {
        switch (pos) {
            case 0://专家在线搜索
                lunTanFragment.setMkeyword(keyword);
                break;
            case 1://知识库搜索
                zhinengFragment.setmKeyWord(keyword);
                break;
            case 2://专家库搜索
                quesVedioFragment.setMkeyword(keyword);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the page index. Each case sets the hint and icons for that page, and
            // page 2 hides the add icon.
            switch (msg.what) {
                case 0:
                    curposition = 0;
                    et_search_content.setHint(R.string.experts_online_hint1);
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                    iv_add.setImageResource(R.drawable.ic_add);
                    break;
                case 1:
                    curposition = 1;
                    et_search_content.setHint(R.string.question_and_answering_hint);
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                    iv_add.setImageResource(R.drawable.icon_voice_white);
                    break;
                case 2:
                    et_search_content.setHint("请输入专家姓名");
                    curposition = 2;
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * 收起键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null if the window has no decor view yet, in which case nothing is
        // hidden.
        View localView = getActivity().getWindow().peekDecorView();
        if (null != localView) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

}
