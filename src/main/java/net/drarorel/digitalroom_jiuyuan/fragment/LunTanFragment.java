/*
 * Hosts the forum screen: a scrollable tab strip over a ViewPager of twelve topic list pages, with
 * a search toggle and a post button. onCreateView reads the isShow flag and an initial keyword
 * from the arguments, then initView builds the pages and setListener wires the clicks. A submitted
 * keyword, from the search icon or from setMkeyword, goes to the search method of the page the
 * adapter reports as current. Posting needs a logged-in user; otherwise the login screen opens
 * instead.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostMessageActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.LuntanFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;

import okhttp3.Call;

public class LunTanFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for a keyword that prefills the search box when isShow is "true".
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mProgressView;
    private DisciplineProtocol mExpertOnlineDisciplineProtocol; //学科
    private List<FirstDiscipline> mDisciplineList;
    private ImageView iv_search;
    private TextView mPostTextView;
    private View mView;

    private LuntanFragmentAdapter mAdapter;
    private int mCurrentTextViewIndex = -1;
    /**
     * Kept as a string and compared with "true" in initView, matching how the "isShow" argument is
     * read in onCreateView.
     */
    String isShow = "false";
    private EditText et_search_content;
    /**
     * searchkeyword only prefills the box at creation, while mkeyword holds the last keyword
     * actually submitted to a page.
     */
    String searchkeyword="";
    String mkeyword="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_luntan1, container, false);
        Bundle bundle = getArguments();
        // Without arguments the defaults stay: isShow "false" hides the search box and
        // searchkeyword stays empty.
        if (bundle != null) {
            isShow = bundle.getString("isShow");
            searchkeyword = bundle.getString(SEARCH_KEYWORD_EXTRA);
        }
        // initView must run before setListener, because setListener attaches to views that
        // initView looks up.
        initView(mView);
        setListener();
        return mView;
    }

    protected void initView(View mView) {

        TabLayout testTab = (TabLayout) mView.findViewById(R.id.luntan_tab_layout);
        mPostTextView = (TextView) mView.findViewById(R.id.tv_track);
        et_search_content = (EditText) mView.findViewById(R.id.et_search_content);
        iv_search = (ImageView) mView.findViewById(R.id.iv_search);

        if (isShow.equals("true")) {
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchkeyword);

        } else {
            et_search_content.setVisibility(View.GONE);
        }

        // Tab titles; their order matters because each page is given its own index as fragmentid.
        String datas[] = {
                "最新",
                "需要回答",
                "精华",
                "农作物",
                "园艺",
                "林业",
                "养殖技术",
                "水产渔业",
                "农业工程",
                "农业经济",
                "农业法规",
                "其他"
        };
        List<Fragment> fragmentList = new ArrayList<>();

        // Each page gets its position as a string argument, so the page under tab 3 gets
        // fragmentid "3"; datas and fragmentList reach the adapter in matching order.
        for (int i = 0; i < datas.length; i++) {
            LuntanTieziListFragment luntanTieziListFragment=new LuntanTieziListFragment();
            Bundle args = new Bundle();
            args.putString("fragmentid",i+"");
            luntanTieziListFragment.setArguments(args);
            fragmentList.add(luntanTieziListFragment);
        }

        ViewPager mViewpage = (ViewPager) mView.findViewById(R.id.luntan_viewpager);
        mAdapter = new LuntanFragmentAdapter(getChildFragmentManager(), datas, fragmentList);

        mViewpage.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching to a nearby
        // tab does not rebuild its list.
        mViewpage.setOffscreenPageLimit(3);
        testTab.setupWithViewPager(mViewpage);
        testTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        testTab.setTabsFromPagerAdapter(mAdapter);
        // Inflated with no parent; its progress, no-data text and icon views are used by
        // loadData's offline branch.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
    }

    protected void setListener() {
        mPostTextView.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    public String getMkeyword() {
        return mkeyword;
    }

    /**
     * Stores the keyword and runs the search on the visible page at once. It needs initView to
     * have created mAdapter, and the cast holds because every page built there is a
     * LuntanTieziListFragment.
     */
    public void setMkeyword(String mkeyword) {
        this.mkeyword = mkeyword;

        LuntanTieziListFragment cur =(LuntanTieziListFragment)mAdapter.getCurrentFragment();

        cur.search(mkeyword);
    }

    /**
     * Fetches the discipline list into mDisciplineList, and an error leaves the previous list as
     * it was. The network check comes after the load call, so offline the request is still started
     * before the no-network message and icon are set.
     */
    protected void loadData() {
        String url = "https://expert.example/expertApi/api/GetXueke/GetXuekeModelList";

        mExpertOnlineDisciplineProtocol = new DisciplineProtocol(url, new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<FirstDiscipline> disciplines) {
                mDisciplineList =disciplines;
            }
        });
        mExpertOnlineDisciplineProtocol.load();

        if (!NetUtils.isNetworkConnected()) {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The search icon toggles. The first tap swaps the post button for the search box. The
            // next tap, while the post button is hidden, submits the typed text, restores the post
            // button and empties the box with its hint reset.
            case R.id.iv_search: {
                if (mPostTextView.isShown()) {
                    mPostTextView.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {

                    mkeyword = et_search_content.getText().toString();

                    mPostTextView.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    et_search_content.setText("");
                    et_search_content.setHint(R.string.experts_online_hint1);

                    // Only the page that is current at submit time has its search called.
                    LuntanTieziListFragment cur =(LuntanTieziListFragment)mAdapter.getCurrentFragment();
                    cur.search(mkeyword);
                }
            }
            break;
            case R.id.tv_track:
                // Returning after opening login means a logged-out tap never reaches the post
                // screen.
                if(!UserDao.getInstance().isLogin()){
                    LoginActivity.startActivity(getActivity());
                    return;
                }
                PostMessageActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
