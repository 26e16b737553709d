/*
 * Builds a home screen with a banner carousel, a grid of eight feature entries, a search row and
 * three tabbed list pages, and loads the carousel from the network. initView binds the views,
 * setListener fills the grid and wires clicks, scrolling and pull-to-refresh, and loadData builds
 * the tab pages and creates the banner protocol before starting its first load. A banner response
 * is posted to mHandler, which stores it in curBannerBeans, turns it into image addresses for the
 * carousel and ends the refresh. The banner click handler later reads curBannerBeans by position,
 * and carousel auto-flipping follows onResume and onPause.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.AppsNameGridAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.model.BannerBean;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetHeNanBannerListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ImageViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

import okhttp3.Call;

public class JiuYuanNewHomeFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    private AppBarLayout appbar_layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ConvenientBanner mPager;
    private LinearLayout ll_jiuyuanzixunbar;
    private TextView tv_zhengcezixun, tv_xinwendongtai;
    private LinearLayout ll_search;
    private MyGridView gv_appName;
    private AppsNameGridAdapter appsNameGridAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter mPageAdapter;
    /**
     * Set by mHandler to the message code when it receives code 0, 1, 2 or 3.
     */
    private int curPos = 0;
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private GetHeNanBannerListProtocol getBannerListProtocol;
    /**
     * Banners from the latest response, in the same order as the carousel pages, so a clicked page
     * position indexes it directly; null until the first response arrives.
     */
    private List<BannerBean> curBannerBeans;
    private TextView tv_zhengcezixunout, tv_xinwendongtaiout;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jiuyuannewhome, container, false);
        // Status bar styling is applied to the host activity's window, so it affects that whole
        // activity, not just this fragment.
        StatusBarUtil.setTransparentForWindow(getActivity());
        StatusBarUtil.setDarkMode(getActivity());
        StatusBarUtil.setColor(getActivity(), Color.WHITE);
        swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        appbar_layout = mView.findViewById(R.id.appbar_layout);
        mPager = mView.findViewById(R.id.cbb);
        ll_jiuyuanzixunbar = mView.findViewById(R.id.ll_jiuyuanzixunbar);
        tv_zhengcezixun = mView.findViewById(R.id.tv_zhengcezixun);
        tv_xinwendongtai = mView.findViewById(R.id.tv_xinwendongtai);
        ll_search = mView.findViewById(R.id.ll_search);
        gv_appName = mView.findViewById(R.id.gv_appName);
        // The grid adapter starts empty; setListener supplies its entries.
        appsNameGridAdapter = new AppsNameGridAdapter(getActivity());
        gv_appName.setAdapter(appsNameGridAdapter);
        tabLayout = mView.findViewById(R.id.tabLayout);
        viewPager = mView.findViewById(R.id.viewPager);
        return mView;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        // This order is the grid order, and the position in onItemClick maps back to these names
        // through getItem, so the tapped name is what gets routed.
        List<String> appNames = new ArrayList<>();
        appNames.add("网络书屋");
        appNames.add("专家在线");
        appNames.add("视频咨询");
        appNames.add("工作管理");
        appNames.add("名特优品");
        appNames.add("农技信息");
        appNames.add("田间学校");
        appNames.add("基地展示");
        appsNameGridAdapter.addData(appNames, true);
        // 功能菜单：按名称跳转，与 HeNanHomeFragment 同一套路由
        gv_appName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HeNanHomeFragment.startActivityBytxt(getActivity(), appsNameGridAdapter.getItem(position));
            }
        });
        // The fragment's own onClick handles taps on the search row.
        ll_search.setOnClickListener(this);
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports 0 when fully expanded and negative offsets as it collapses,
                // so pull-to-refresh is allowed only with the bar fully open; otherwise a downward
                // drag brings the bar back out rather than starting a refresh.
                if (i >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

                Math.abs(i);
                appBarLayout.getTotalScrollRange();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the protocol created in loadData, so it relies on loadData having
                // run before the user can pull; the spinner is stopped later by mHandler or by
                // onError.
                getBannerListProtocol.load("", "105", "");
            }
        });

        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null list, before any response, makes the click do nothing, while an empty
                // list shows a toast instead.
                if (curBannerBeans != null) {
                    if (curBannerBeans.size() > 0) {
                        String url = curBannerBeans.get(position).getBannerUrl();
                        if (url != null&&!url.equals("")) {
                            // An address containing http anywhere is opened as given; otherwise it
                            // is treated as a path and the fixed base address is put in front, so
                            // a url of /a.html becomes that base followed by /a.html.
                            if (url.contains("http")) {
                                NewsInformationDetailActivity.startActivity(getActivity()
                                        , "" + curBannerBeans.get(position).getId()
                                        , curBannerBeans.get(position).getTitle()
                                        , curBannerBeans.get(position).getBannerUrl());
                            } else {
                                NewsInformationDetailActivity.startActivity(getActivity()
                                        , "" + curBannerBeans.get(position).getId()
                                        , curBannerBeans.get(position).getTitle()
                                        , "http://banner-links.example" + curBannerBeans.get(position).getBannerUrl());
                            }
                        } else {
                            // A banner without a link opens a detail screen built from its own
                            // fields: the browse count is shown through the author line, the
                            // resource becomes the unit and the file path is left empty.
                            TongzhiBean tongzhiBean = new TongzhiBean();
                            tongzhiBean.setAuthorName("浏览量：" + curBannerBeans.get(position).getBrowseCount());
                            tongzhiBean.setId(curBannerBeans.get(position).getId());
                            tongzhiBean.setTitle(curBannerBeans.get(position).getTitle());
                            tongzhiBean.setContent(curBannerBeans.get(position).getContent());
                            tongzhiBean.setInsertTime(curBannerBeans.get(position).getInsertTime());
                            tongzhiBean.setUnit(curBannerBeans.get(position).getResource());
                            tongzhiBean.setFilePath("");
                            BannerDetailActivity.startActivity(getActivity()
                                    , curBannerBeans.get(position).getTitle()
                                    , tongzhiBean);
                        }
                    } else {
                        ToastUtil.showMessage("未获取到任何Banner数据");
                    }
                }
            }
        });
    }

    /**
     * Runs the banner result on the thread this Handler was created on, so the network callback
     * hands data over instead of touching the carousel itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // banner list loaded
                case 4370:
                    // 4370 is the code that onResponse uses for a banner list; the list is kept so
                    // later clicks can find the banner behind each page.
                    curBannerBeans = (List<BannerBean>) msg.obj;
                    List<String> list = new ArrayList<>();
                    // Image paths are made absolute the same way as banner links: a path without
                    // http gets the fixed image base in front, and the i-th address matches the
                    // i-th banner.
                    for (int i = 0; i < curBannerBeans.size(); i++) {
                        String picpath = curBannerBeans.get(i).getBannerImage();
                        if (!picpath.contains("http")) {
                            list.add("https://banner-images.example" + picpath);
                        } else {
                            list.add(picpath);
                        }
                    }

                    // Each address becomes one page drawn by an ImageViewHolder, and the dot
                    // indicator is centred horizontally.
                    mPager.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                        @Override
                        public ImageViewHolder createHolder() {
                            return new ImageViewHolder();
                        }
                    }, list).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    // The refresh spinner and the protocol's running flag are reset here after a
                    // response, and in the banner onError after a failure.
                    swipeRefreshLayout.setRefreshing(false);
                    getBannerListProtocol.setmIsRunning(false);
                    break;
                // Codes 0 to 3 only record the code itself as curPos.
                case 0:
                    curPos = 0;
                    break;
                case 1:
                    curPos = 1;
                    break;
                case 2:
                    curPos = 2;
                    break;
                case 3:
                    curPos = 3;
                    break;
                default:
                    // Any other code is only logged.
                    LogUtils.d("Unhandled msg - " + msg.what);
                    break;
            }
        }
    };

    @Override
    protected void loadData() {
        // Both lists are cleared before refilling, so running loadData again does not duplicate
        // tabs; title i labels fragment i, and getCount comes from titleList, so the two lists
        // must keep the same length.
        titleList.clear();
        titleList.add("新闻动态");
        titleList.add("政策资讯");
        titleList.add("农技风采");
        fragmentList.clear();
        Bundle bundle = new Bundle();
        // Each JiuYuanNewsFragment reads kindcode from its arguments, so the first two tabs are
        // the same list screen for different kinds, while the third tab gets a module argument
        // instead.
        bundle.putString("kindcode", "101002");
        JiuYuanNewsFragment xinxiFragment = new JiuYuanNewsFragment();
        xinxiFragment.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("kindcode", "101001");
        JiuYuanNewsFragment zixunFragment = new JiuYuanNewsFragment();
        zixunFragment.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("module", "njfc");
        JiuYuanNjfcFragment njfcFragment = new JiuYuanNjfcFragment();
        njfcFragment.setArguments(bundle3);
        fragmentList.add(xinxiFragment);
        fragmentList.add(zixunFragment);
        fragmentList.add(njfcFragment);
        // The child fragment manager is used because the pages live inside this fragment.
        mPageAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public int getCount() {
                return titleList.size();
            }
        };
        viewPager.setAdapter(mPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers both other pages, so all three tab fragments stay alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // Both callbacks end with the spinner off and the running flag cleared; onResponse reaches
        // that through mHandler, using the same 4370 code that handleMessage checks.
        getBannerListProtocol = new GetHeNanBannerListProtocol(getActivity(), new NetWorkCallBack<List<BannerBean>>() {
            @Override
            public void onResponse(List<BannerBean> obj) {
                try {
                    Message message = new Message();
                    message.what = 4370;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                swipeRefreshLayout.setRefreshing(false);
                getBannerListProtocol.setmIsRunning(false);
            }
        });
        // Without a network the carousel is hidden and no load starts; only this method sets it
        // visible again, so a later pull-to-refresh loads banners into a hidden carousel.
        if (NetUtils.isNetworkConnected()) {
            mPager.setVisibility(View.VISIBLE);
            getBannerListProtocol.load("", "105", "");
        } else {
            mPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //结束轮播
        mPager.stopTurning();
    }

    @Override
    public void onClick(View v) {
        // ll_search is the only view given this listener, in setListener; other ids fall through
        // with no action.
        switch (v.getId()) {
            case R.id.ll_search:
                //搜索
                SearchActivity.startActivity(getActivity());
                break;
        }
    }

}
