/*
 * Builds and drives the home screen: a pull-to-refresh list of info items, topped by a header view
 * that holds a banner carousel, a search row, a grid of eight app names and a two-tab bar. A
 * second copy of the tab bar is shown only once the header has scrolled away. Both bars read and
 * write one shared preference key, "1" or "2", that marks the selected tab, while kindcode picks
 * the category that every list load requests. loadData creates the list and banner protocols;
 * their callbacks feed handleResult and mHandler, and the click, refresh and scroll listeners set
 * in setListener call into the same list protocol.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NjInfoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.AppsNameGridAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.NJInfoListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.BannerBean;
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.GetHeNanBannerListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNJInfoListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.LoginProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ImageViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

import okhttp3.Call;

public class JiuYuanHomeFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private LinearLayout ll_search;
    private ConvenientBanner mPager;
    private FragmentAdapter mAdapter;
    private LinearLayout ll_jiuyuanzixunbar, ll_jiuyuanzixunbarout;
    /**
     * Written by messages 0 to 3 in mHandler, each storing its own number.
     */
    private int curPos = 0;
    /**
     * Banners from the last delivered response; banner clicks index it by carousel position, so it
     * must stay in step with the pages passed to mPager.
     */
    private List<BannerBean> curBannerBeans;
    private TextView tv_zhengcezixun, tv_zhengcezixunout;
    private TextView tv_xinwendongtai, tv_xinwendongtaiout;
    private MyGridView gv_appName;
    private PullToRefreshListView lv_pulltorefresh;
    private NJInfoListAdapter njInfoListAdapter;
    private AppsNameGridAdapter appsNameGridAdapter;
    private GetNJInfoListProtocol getNJInfoListProtocol;
    private GetHeNanBannerListProtocol getBannerListProtocol;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mNoDataView;
    private View mProgressView;
    private String kindtitle = "";
    /**
     * Category code sent with every list load: "101001" for the first tab and "101002" for the
     * second, switched only in onClick.
     */
    private String kindcode = "101001";
    /**
     * Sent with every list load; the code in this file never changes it from the empty string.
     */
    private String keyword = "";
    private View headerView;

    /**
     * Inflates the layout, colors the status bar and wires the list to its adapter, empty view and
     * header. Both tab bars and the grid live inside headerView or the outer layout, so later
     * listener setup needs every field here to be assigned first.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jiuyuanhome, container, false);
        StatusBarUtil.setTransparentForWindow(getActivity());
        StatusBarUtil.setDarkMode(getActivity());
        StatusBarUtil.setColor(getActivity(), Color.WHITE);
        ll_jiuyuanzixunbarout = mView.findViewById(R.id.ll_jiuyuanzixunbarout);
        tv_zhengcezixunout = mView.findViewById(R.id.tv_zhengcezixunout);
        tv_xinwendongtaiout = mView.findViewById(R.id.tv_xinwendongtaiout);
        lv_pulltorefresh = mView.findViewById(R.id.lv_pulltorefresh);
        // The empty view shows either a progress spinner or a no-data panel; handleResult switches
        // between them, and tapping the panel is routed to onClick.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        njInfoListAdapter = new NJInfoListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(njInfoListAdapter);
        //首页头布局
        headerView = View.inflate(getActivity(), R.layout.layout_jiuyuanhomeheaderview, null);
        mPager = (ConvenientBanner) headerView.findViewById(R.id.cbb);
        ll_jiuyuanzixunbar = headerView.findViewById(R.id.ll_jiuyuanzixunbar);
        tv_zhengcezixun = headerView.findViewById(R.id.tv_zhengcezixun);
        tv_xinwendongtai = headerView.findViewById(R.id.tv_xinwendongtai);
        ll_search = headerView.findViewById(R.id.ll_search);
        gv_appName = headerView.findViewById(R.id.gv_appName);
        // Added as a list header, so the banner, search row and tab bar scroll with the items and
        // take up list positions ahead of them.
        lv_pulltorefresh.getRefreshableView().addHeaderView(headerView);
        appsNameGridAdapter = new AppsNameGridAdapter(getActivity());
        gv_appName.setAdapter(appsNameGridAdapter);
        // Each new view starts on the first tab: kindcode and the stored status are reset together
        // so the colors and the requested category agree.
        kindcode = "101001";
        SharedPreferences.getInstance().putString("jiuyuanhomezixunbarstatus", "1");
        return mView;
    }

    @Override
    protected void init() {

    }

    /**
     * Fills the app-name grid and registers every listener. The refresh, paging and tab callbacks
     * all call getNJInfoListProtocol, so they rely on loadData having created it before the user
     * can trigger them.
     */
    @Override
    protected void setListener() {
        List<String> appNames = new ArrayList<>();
        appNames.add("网络书屋");
        appNames.add("专家在线");
        appNames.add("视频咨询");
        appNames.add("农技风采");
        appNames.add("名特优品");
        appNames.add("农技信息");
        appNames.add("田间学校");
        appNames.add("基地展示");
        // The true flag is passed as the adapter's replace argument, the same way handleResult
        // passes isFirstPage.
        appsNameGridAdapter.addData(appNames, true);

        ll_search.setOnClickListener(this);
        tv_xinwendongtaiout.setOnClickListener(this);
        tv_zhengcezixunout.setOnClickListener(this);
        tv_xinwendongtai.setOnClickListener(this);
        tv_zhengcezixun.setOnClickListener(this);
        // Only pull-down refresh is enabled; loading more pages is driven by the last-item
        // listener below, not by a pull from the end.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //下拉刷新
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh indicator is closed at once, because no response
                // will ever reach handleResult to close it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 生成刷新时间文字
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新刷新label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 去服务器获取最新数据
                getNJInfoListProtocol.load(true, kindcode, keyword);
            }
        });
        //上拉加载
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the mode is restored and no request is made, so reaching the
                // bottom again does nothing.
                if (getNJInfoListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                } else {
                    // Switching to manual mode and showing the refreshing state marks a page load
                    // in progress; handleResult sets PULL_FROM_START again when the response or
                    // error arrives.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    getNJInfoListProtocol.load(false, kindcode, keyword);
                }
            }
        });
        //条目点击
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are treated as header rows and ignored; other positions are
                // shifted down by two to reach adapter items, so tapping position 5 opens adapter
                // item 3.
                if (position < 2) {
                    return;
                }
                NJListInfoBean njListInfoBean = (NJListInfoBean) njInfoListAdapter.getItem(position - 2);
                NjInfoDetailActivity.startActivity(getActivity(), njListInfoBean.getId());
            }
        });
        //滑动监听
        lv_pulltorefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // From position 2 onward the header tab bar is off screen, so the outer copy is
                // shown and colored from the stored status; above that it is hidden and the header
                // copy is colored instead. Recoloring on every scroll keeps whichever bar is
                // visible in step after a tap on the other one.
                if (firstVisibleItem >= 2) {
                    ll_jiuyuanzixunbarout.setVisibility(View.VISIBLE);
                    String curStatus = SharedPreferences.getInstance().getString("jiuyuanhomezixunbarstatus", "1");
                    if (curStatus.equals("1")) {
                        tv_zhengcezixunout.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                        tv_xinwendongtaiout.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    } else {
                        tv_zhengcezixunout.setTextColor(getActivity().getResources().getColor(R.color.grey));
                        tv_xinwendongtaiout.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                    }
                } else {
                    ll_jiuyuanzixunbarout.setVisibility(View.GONE);
                    String curStatus = SharedPreferences.getInstance().getString("jiuyuanhomezixunbarstatus", "1");
                    if (curStatus.equals("1")) {
                        tv_zhengcezixun.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                        tv_xinwendongtai.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    } else {
                        tv_zhengcezixun.setTextColor(getActivity().getResources().getColor(R.color.grey));
                        tv_xinwendongtai.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                    }
                }
            }
        });
        //Banner点击
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null list means no banner response has arrived yet, and the tap is ignored
                // without a message.
                if (curBannerBeans != null) {
                    if (curBannerBeans.size() > 0) {
                        String bannerUrl = curBannerBeans.get(position).getBannerUrl();
                        // A non-empty bannerUrl opens it as a web detail page; an empty or null
                        // one falls through to the native detail screen built from the banner's
                        // own fields.
                        if (bannerUrl != null && !bannerUrl.equals("")) {
                            // A URL without "http" is treated as a relative path and joined to a
                            // fixed base, so "/a/1.html" is opened as the base followed by
                            // "/a/1.html".
                            if (bannerUrl.contains("http")) {
                                NewsInformationDetailActivity.startActivity(getActivity(), curBannerBeans.get(position).getId() + "", curBannerBeans.get(position).getTitle(), curBannerBeans.get(position).getBannerUrl());
                            } else {
                                NewsInformationDetailActivity.startActivity(getActivity(), curBannerBeans.get(position).getId() + "", curBannerBeans.get(position).getTitle(), "http://articles.example" + curBannerBeans.get(position).getBannerUrl());
                            }
                        } else {
                            // The banner is repacked into a TongzhiBean for BannerDetailActivity:
                            // the browse count goes into the author-name field as a label, the
                            // resource into unit, and the file path is left empty.
                            TongzhiBean tongzhiBean = new TongzhiBean();
                            tongzhiBean.setAuthorName("浏览量：" + curBannerBeans.get(position).getBrowseCount());
                            tongzhiBean.setId(curBannerBeans.get(position).getId());
                            tongzhiBean.setTitle(curBannerBeans.get(position).getTitle());
                            tongzhiBean.setContent(curBannerBeans.get(position).getContent());
                            tongzhiBean.setInsertTime(curBannerBeans.get(position).getInsertTime());
                            tongzhiBean.setUnit(curBannerBeans.get(position).getResource());
                            tongzhiBean.setFilePath("");
                            BannerDetailActivity.startActivity(getActivity(), curBannerBeans.get(position).getTitle(), tongzhiBean);
                        }
                    } else {
                        ToastUtil.showMessage("未获取到任何Banner数据");
                    }
                }
            }
        });
    }

    //轮播图片
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the thread that owns the handler, so the banner callback posts its list here
            // instead of touching mPager directly.
            switch (msg.what) {
                case 4370:
                    // Message 4370 carries the banner list from loadData's banner callback; it
                    // replaces curBannerBeans before the pages are rebuilt, which keeps click
                    // positions and image pages aligned.
                    curBannerBeans = (List<BannerBean>) msg.obj;
                    List<String> ulrs = new ArrayList<>();
                    for (int i = 0; i < curBannerBeans.size(); i++) {
                        String bannerImage = curBannerBeans.get(i).getBannerImage();
                        // Image paths without "http" are joined to a fixed base address; full URLs
                        // are passed through unchanged, giving one URL per banner in the same
                        // order.
                        if (!bannerImage.contains("http")) {
                            ulrs.add("https://portal.example" + bannerImage);
                        } else {
                            ulrs.add(bannerImage);
                        }
                    }
                    // Each page is drawn by a new ImageViewHolder fed with one URL, and the page
                    // indicator is centered horizontally.
                    mPager.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                        @Override
                        public ImageViewHolder createHolder() {
                            return new ImageViewHolder();
                        }
                    }, ulrs).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    break;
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
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Builds a launch request for the release build of a mini program, using the given path as its
     * start page, and sends it through an API instance created for the given context.
     */
    public void startSmallProject(Context context, String path) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";//此处填写的是 要跳转的小程序的原始ID
        req.path = path;   //此处填写小程序内部的启动页路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        iwxapi.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel advances every 2000 ms only while the fragment is resumed; onPause stops
        // it.
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.stopTurning();
    }

    @Override
    protected void loadData() {
        // The list protocol reports both outcomes through handleResult, and an error arrives as
        // null, so a failed first load shows the no-data panel just like an empty one.
        getNJInfoListProtocol = new GetNJInfoListProtocol(getActivity(), 10, new Page.NetWorkCallBack<NJListInfoBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<NJListInfoBean> datas) {
                handleResult(datas);
            }
        });
        // Banner errors are ignored, which leaves the current carousel and curBannerBeans as they
        // were.
        getBannerListProtocol = new GetHeNanBannerListProtocol(getActivity(), new NetWorkCallBack<List<BannerBean>>() {
            @Override
            public void onResponse(List<BannerBean> banners) {
                try {
                    Message msg = new Message();
                    msg.what = 4370;
                    msg.obj = banners;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // For a stored login, the saved user name and password are sent again and the returned
        // account name is saved under NYUSERNAME.
        if (UserDao.getInstance().isLogin()) {
            new LoginProtocol(getActivity(), new NetWorkCallBack<User>() {
                @Override
                public void onResponse(User data) {
                    SharedPreferences.getInstance().putString("NYUSERNAME", data.getNyUserName());
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            }, mHandler).load(UserDao.getInstance().getUser().getUserName(), UserDao.getInstance().getUser().getPassword(), mHandler);
        }
        // Without a network the carousel is hidden and neither request is made, so the list stays
        // empty until a pull-down refresh.
        if (NetUtils.isNetworkConnected()) {
            mPager.setVisibility(View.VISIBLE);
            getBannerListProtocol.load("", "105", "105002006");
            getNJInfoListProtocol.load(true, kindcode, keyword);
        } else {
            mPager.setVisibility(View.GONE);
        }

    }

    /**
     * Takes a page of list results, or null after an error, and updates the adapter and empty
     * view. It always ends by closing the refresh indicator, restoring pull-down mode and clearing
     * the protocol's running flag, so each load, whether it succeeds, fails or comes back empty,
     * returns the list to its idle state.
     */
    private void handleResult(List<NJListInfoBean> datas) {
        // An empty or null result clears the list and shows the no-data panel only for a
        // first-page request; on a later page the items already loaded stay as they are.
        if (datas == null || datas.size() == 0) {
            if (getNJInfoListProtocol.isFirstPage()) {
                njInfoListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // A first page replaces the adapter's items and later pages are appended, so page 1
            // with ten items shows ten and page 2 with ten more shows twenty.
            njInfoListAdapter.addData(datas, getNJInfoListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNJInfoListProtocol.setRunning(false);
    }

    /**
     * Handles the search row and the four tab labels. A tap on the tab that is already selected
     * returns early with no request; otherwise the tapped bar is recolored, the status is stored
     * and the first page of the new category is loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                SearchActivity.startActivity(getActivity());
                break;
            case R.id.tv_zhengcezixun:
                String curStatus = SharedPreferences.getInstance().getString("jiuyuanhomezixunbarstatus", "1");
                // kindcode is set before the early return, but on that path it already holds the
                // same value, so nothing changes.
                kindcode = "101001";
                if (curStatus.equals("1")) {
                    return;
                } else {
                    tv_zhengcezixun.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                    tv_xinwendongtai.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    SharedPreferences.getInstance().putString("jiuyuanhomezixunbarstatus", "1");
                    getNJInfoListProtocol.load(true, kindcode, keyword);
                }
                break;
            // Same as the header tab above, but it recolors the outer copy of the bar; the header
            // copy picks up the new status on the next scroll.
            case R.id.tv_zhengcezixunout:
                String curStatusOut = SharedPreferences.getInstance().getString("jiuyuanhomezixunbarstatus", "1");
                kindcode = "101001";
                if (curStatusOut.equals("1")) {
                    return;
                } else {
                    tv_zhengcezixunout.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                    tv_xinwendongtaiout.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    SharedPreferences.getInstance().putString("jiuyuanhomezixunbarstatus", "1");
                    getNJInfoListProtocol.load(true, kindcode, keyword);
                }
                break;
            // Selects the second category: status "2" and kindcode "101002", followed by a fresh
            // first-page load that replaces the list through handleResult.
            case R.id.tv_xinwendongtai:
                String curStatus2 = SharedPreferences.getInstance().getString("jiuyuanhomezixunbarstatus", "1");
                kindcode = "101002";
                if (curStatus2.equals("2")) {
                    return;
                } else {
                    SharedPreferences.getInstance().putString("jiuyuanhomezixunbarstatus", "2");
                    tv_zhengcezixun.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    tv_xinwendongtai.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                    getNJInfoListProtocol.load(true, kindcode, keyword);
                }
                break;
            // Outer copy of the second tab; only the outer labels are recolored here, and onScroll
            // brings the header labels in line later.
            case R.id.tv_xinwendongtaiout:
                String curStatus2Out = SharedPreferences.getInstance().getString("jiuyuanhomezixunbarstatus", "1");
                kindcode = "101002";
                if (curStatus2Out.equals("2")) {
                    return;
                } else {
                    tv_zhengcezixunout.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    tv_xinwendongtaiout.setTextColor(getActivity().getResources().getColor(R.color.home_title));
                    SharedPreferences.getInstance().putString("jiuyuanhomezixunbarstatus", "2");
                    getNJInfoListProtocol.load(true, kindcode, keyword);
                }
                break;

        }
    }
}
