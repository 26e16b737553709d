/*
 * Shows a paged, pull-to-refresh list of course videos that can be narrowed by area, type, a
 * three-level theme menu, a search keyword and a sort order. Every list request goes through
 * mMicroVideoListProtocol.load with the current filter fields, and every result or error ends in
 * handleResult, which fills the adapter or shows the empty view. The area list, the theme tree and
 * the purchase record are fetched by separate protocols, and their callbacks fill mList,
 * mDisciplineList and isbuyclasses. onCreateView must run initView, setListener and loadData in
 * that order, because the listeners need the views and most later calls need the protocols that
 * loadData creates.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.MukeVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.MuFirstThemeAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.MuSecondThemeAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.MuThirdThemeAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.MukeVideoAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Mu_FirstTheme;
import net.drarorel.digitalroom_jiuyuan.model.MukeBuyClass;
import net.drarorel.digitalroom_jiuyuan.model.MukeBuyClassRoot;
import net.drarorel.digitalroom_jiuyuan.model.MukeCityData;
import net.drarorel.digitalroom_jiuyuan.model.MukeVideo;
import net.drarorel.digitalroom_jiuyuan.model.Secondthemelist;
import net.drarorel.digitalroom_jiuyuan.model.Thirdthemelist;
import net.drarorel.digitalroom_jiuyuan.protocol.Mu_themeProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeDistrictsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeGetClassBuySiteProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeGetYTKBuyProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeVideoListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.TestProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.MukeCityPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.OrderPopupWindow;

import okhttp3.Call;

/**
 * Handles the clicks for the search icon, the empty view and the three filter bars in onClick,
 * switching on the view id.
 */
public class MuClassFragment extends Fragment implements View.OnClickListener {
    /**
     * Action of the broadcast that reloads the list. The receiver calls load with false, the same
     * flag the last-item listener uses to fetch the next page, and passes the current filters.
     */
    public static final String UPDATE_MU_VIDEO_DATA_RECEIVER = "update_mu_video_data_receiver";
    /**
     * 筛选条件(地区,类型,排序)
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    /**
     * mSelectConditionTextViews对应的PopupWindows
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * 当前显示的PopupWindow的位置
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Root view inflated in onCreateView.
     */
    private View mView;
    /**
     * 输入法对象
     */
    private InputMethodManager mInputMethodManager;
    /**
     * 查阅文章的按钮
     */
    private ImageView mSearchImageView;
    /**
     * 输入框
     */
    private EditText mSearchContentEditText;
    /**
     * 微视频集合
     */
    private PullToRefreshListView mListView;
    /**
     * microvideo的适配器
     */
    private MukeVideoAdapter mAdapter;
    /**
     * 获取微视频列表的协议
     */
    private MukeVideoListProtocol mMicroVideoListProtocol;
    /**
     * 正在加载的界面
     */
    private View mProgressView;
    /**
     * 没有网络,或者加载出错的界面
     */
    private View mNoDataView;
    /**
     * 提示文字
     */
    private TextView mNoDataTextView;
    /**
     * 提示图片
     */
    private ImageView mNoDataImageView;
    /**
     * Sort value chosen in the order popup. Like classlist, areacode, themecode and keywords, it
     * is null until it is first set, so the first load passes nulls. Pull-to-refresh sets it to
     * the empty string.
     */
    private String order;
    /**
     * Shown whenever layout_selBook is hidden, and hidden whenever it is shown; each menu handler
     * toggles the two together.
     */
    private LinearLayout layout_bookdisplay;
    private LinearLayout layout_selBook;
    //一、二、三级分类菜单
    private ListView lv_firstdiscipline;
    private ListView lv_seconddiscipline;
    private ListView lv_thirddiscipline;
    //一、二、三级分类菜单适配器
    private MuFirstThemeAdapter mFirstMenuListViewAdapter;
    private MuSecondThemeAdapter mSecondMenuListViewAdapter;
    private MuThirdThemeAdapter mThirdMenuListViewAdapter;
    //分类code
    private String themecode;
    /**
     * Type value from the type popup; forced to "all" when a user who is not logged in picks
     * anything else.
     */
    private String classlist;
    /**
     * City code from the area popup; the empty string for the prepended 全国 entry.
     */
    private String areacode;
    /**
     * Empty unless a Henan login exists; set in loadData and again on every onResume.
     */
    private String userName = "";
    /**
     * Filled from the yktID of the purchase response loaded in onResume.
     */
    private String isbuyclasses = "";
    private String keywords;
    //Gson
    private Gson gson = new Gson();

    private TextView tv_track;
    private MukeGetClassBuySiteProtocol mukeGetClassBuySiteProtocol;
    //学科根目录数据
    private List<Mu_FirstTheme> mDisciplineList;
    /**
     * 获取学科根目录的接口
     */
    private Mu_themeProtocol mDisciplineProtocol;

    private TestProtocol testProtocol;

    /**
     * Indices into mDisciplineList, its second-level list and that entry's third-level list. Index
     * 0 of the first level is the 全部 entry that initDataList prepends. A change at one level
     * resets the levels below it to 0.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;


    /**
     * 更新数据的接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps every current filter, so the reloaded data matches what the screen already
            // shows.
            mMicroVideoListProtocol.load(false, userName, classlist, areacode, themecode, keywords, order);
        }
    };
    /**
     * Area entries for the area popup. It starts empty and is replaced by the districts response,
     * which may be null, so the area bar must check for both null and empty.
     */
    private List<MukeCityData> mList;
    private MukeDistrictsProtocol mukeDistrictsProtocol;
    private MukeGetYTKBuyProtocol mukeGetYTKBuyProtocol;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: setListener uses the views from initView, and loadData fills
        // those views and creates the protocols that the listeners call.
        mView = inflater.inflate(R.layout.fragment_muclass, container, false);
        initView(mView);
        setListener();
        loadData();
        return mView;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
        mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
        // The keyword stays for the loads from paging, the broadcast and the filters that follow.
        // Must be called after onCreateView, since the protocol is created in loadData.
    }

    /**
     * 对界面中的控件进行初始化
     */
    protected void initView(View view) {
        // The search icon. In onClick its first tap reveals the search field and its second tap
        // runs the search.
        mSearchImageView = (ImageView) view.findViewById(R.id.iv_add);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) view.findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.micro_video_hint);
        // Fields outlive the view, so when the view is recreated, a keyword set earlier is put
        // back into the field, which is made visible.
        if (keywords != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(keywords);
        }
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        layout_bookdisplay = (LinearLayout) view.findViewById(R.id.layout_bookdisplay);
        layout_selBook = (LinearLayout) view.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = (ListView) view.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = (ListView) view.findViewById(R.id.lv_seconddiscipline);
        lv_thirddiscipline = (ListView) view.findViewById(R.id.lv_thirddiscipline);

        tv_track = (TextView) view.findViewById(R.id.tv_track);
        tv_track.setVisibility(View.GONE);

        // The empty view has a progress part and a no-data part. The list shows it while the
        // adapter is empty, and a tap on the no-data part retries through the ll_data case of
        // onClick.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        view.findViewById(R.id.select_bar_source).setVisibility(View.GONE);
        //0地区,1类型,2排序
        mSelectConditionTextViews[0] = (TextView) view.findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) view.findViewById(R.id.select_bar_discipline);
        // This bar is relabelled as the type filter, and in onClick it opens the type popup.
        mSelectConditionTextViews[1].setText(R.string.type);
        view.findViewById(R.id.discipline_divider).setVisibility(View.GONE);
        mSelectConditionTextViews[2] = (TextView) view.findViewById(R.id.select_bar_order);
        view.findViewById(R.id.select_bar_more).setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        mSearchImageView.setVisibility(View.VISIBLE);

        mAdapter = new MukeVideoAdapter(getActivity());

        //把适配器设置给ListView
        mListView.setAdapter(mAdapter);
        // 注册接收器
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_MU_VIDEO_DATA_RECEIVER));

        // Starts empty, so a tap on the area bar before the districts arrive shows the loading
        // toast instead of an empty popup.
        mList = new ArrayList<>();
        mFirstMenuListViewAdapter = new MuFirstThemeAdapter(getActivity());
        lv_firstdiscipline.setAdapter(mFirstMenuListViewAdapter);
        mSecondMenuListViewAdapter = new MuSecondThemeAdapter(getActivity());
        lv_seconddiscipline.setAdapter(mSecondMenuListViewAdapter);
        mThirdMenuListViewAdapter = new MuThirdThemeAdapter(getActivity());
        lv_thirddiscipline.setAdapter(mThirdMenuListViewAdapter);
    }

    /**
     * Prepends an entry named 全部 with an empty code unless the first element already has that
     * name, so reloading the tree adds no second copy. data is the same list object as
     * mDisciplineList, so menu positions match its indices: for a response [A, B] the menu shows
     * [全部, A, B], and row 2 selects B. The second and third levels are preloaded for the current
     * positions but kept hidden.
     */
    private void initDataList(List<Mu_FirstTheme> data) {
        //全部
        Mu_FirstTheme firstDiscipline = new Mu_FirstTheme();
        firstDiscipline.setCode("");
        firstDiscipline.setName("全部");
        if (!data.get(0).getName().equals("全部"))
            data.add(0, firstDiscipline);
        //添加一级目录的数据
        mFirstMenuListViewAdapter.addData(data);
        mSecondMenuListViewAdapter.addData(data.get(mFirstPosition).getSecondthemelist());
        lv_seconddiscipline.setVisibility(View.GONE);

        List<Secondthemelist> secondthemelist = data.get(mFirstPosition).getSecondthemelist();

        // A null second-level list gives the third adapter null instead of failing on get.
        mThirdMenuListViewAdapter.addData(secondthemelist == null ? null : secondthemelist.get(mSecondPosition).getThirdthemelist());
        lv_thirddiscipline.setVisibility(View.GONE);
    }

    /**
     * 对界面中各个控件的监听进行设置
     */
    protected void setListener() {
        mSearchImageView.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions from PullToRefreshListView include its header row, so position 1
                // is adapter item 0.
                MukeVideo micro = (MukeVideo) mAdapter.getItem(position - 1);
                boolean isBuy = micro.getIsBuy();
                MukeVideoDetailActivity.startActivity(getActivity(), micro, isBuy);

            }
        });
        // 设置刷新模式
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 为下拉刷新设置监听器
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh animation must still be ended here, because no
                // load runs to reach handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // A pull resets the area label, the first-level highlight and every filter string
                // to "" before loading the first page; userName is kept.
                mSelectConditionTextViews[0].setText("地区");
                mFirstMenuListViewAdapter.setSelectedPosition(0);
                String text = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
                classlist = "";
                areacode = "";
                themecode = "";
                keywords = "";
                order = "";
                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // No completion call is needed here, because no refresh was started.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 判断是否是加载的最后一页
                if (mMicroVideoListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mMicroVideoListProtocol.load(false, userName, classlist, areacode, themecode, keywords, order);
                }
            }
        });
        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected entry again while the menu is open only closes the menu.
                if (mFirstPosition == position && layout_selBook.isShown()) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    return;
                }
                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                // 全部 clears the theme and reloads at once. Any other first-level entry only opens
                // its second and third levels, starting at second index 0; themecode is set only
                // by a second- or third-level choice.
                if (position == 0) {
                    themecode = "";
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                } else {
                    layout_selBook.setVisibility(View.VISIBLE);
                    layout_bookdisplay.setVisibility(View.GONE);
                    List<Secondthemelist> secondthemelist = mDisciplineList.get(mFirstPosition).getSecondthemelist();
                    mSecondMenuListViewAdapter.addData(secondthemelist);
                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                    lv_thirddiscipline.setVisibility(View.VISIBLE);
                    mThirdMenuListViewAdapter.addData(secondthemelist == null ? null : secondthemelist.get(mSecondPosition).getThirdthemelist());
                }
            }
        });
        lv_seconddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSecondPosition = position;
                mThirdPosition = 0;
                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);
                Mu_FirstTheme firstBean = mDisciplineList.get(mFirstPosition);
                // Reads the tree through the current first position, so the second-level list
                // shown must belong to that same entry.
                List<Thirdthemelist> thirdthemelist = firstBean.getSecondthemelist().get(mSecondPosition).getThirdthemelist();
                mThirdMenuListViewAdapter.addData(thirdthemelist);
                //如果获取的List为空，表示此节点没有下级目录，直接请求列表
                if (thirdthemelist == null || thirdthemelist.size() == 0) {
                    themecode = firstBean.getSecondthemelist().get(mSecondPosition).getCode();
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    layout_selBook.setVisibility(View.GONE);
                    mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                } else {
                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                    lv_thirddiscipline.setVisibility(View.VISIBLE);
                }
            }
        });
        lv_thirddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                layout_bookdisplay.setVisibility(View.VISIBLE);
                layout_selBook.setVisibility(View.GONE);
                mThirdPosition = position;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                lv_seconddiscipline.setVisibility(View.GONE);
                lv_thirddiscipline.setVisibility(View.GONE);
                // The code is taken through all three stored indices, so it comes from the leaf
                // that was just tapped.
                themecode = mDisciplineList.get(mFirstPosition).getSecondthemelist().get(mSecondPosition).getThirdthemelist().get(mThirdPosition).getCode();

                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
            }
        });

    }

    /**
     * 加载数据
     */
    protected void loadData() {
        /**
         * 初始化协议
         */
        mMicroVideoListProtocol = new MukeVideoListProtocol(getActivity(), new Page.NetWorkCallBack<MukeVideo>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<MukeVideo> response) {
                handleResult(response);
            }
        });
        // Errors are ignored, leaving mDisciplineList null; a tap on the empty view asks for the
        // tree again in that case.
        mDisciplineProtocol = new Mu_themeProtocol("http://mooc.example/api/getThemeList", new Page.NetWorkCallBack<Mu_FirstTheme>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<Mu_FirstTheme> response) {
                // Kept for the menu listeners, which walk it by index.
                mDisciplineList = response;
                if (response != null)
                    initDataList(mDisciplineList);

            }
        });
        mukeDistrictsProtocol = new MukeDistrictsProtocol("http://mooc.example/api/getAreaList", new Page.NetWorkCallBack<MukeCityData>() {

            @Override
            public void onResponse(List<MukeCityData> response) {
                // Prepends 全国 with an empty code so that an area choice can clear the area filter.
                // A null response sets mList to null.
                if (response != null) {
                    MukeCityData firstdata = new MukeCityData();
                    firstdata.setCityname("全国");
                    firstdata.setCitycode("");
                    response.add(0, firstdata);
                }
                mList = response;
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        mukeGetYTKBuyProtocol = new MukeGetYTKBuyProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // Parses the JSON string with the shared Gson instance and keeps the yktID only
                // when the data element is present.
                MukeBuyClass dtaData = gson.fromJson(response, MukeBuyClassRoot.class).getData();
                if (dtaData != null)
                    isbuyclasses = dtaData.getYktID();
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        mukeGetClassBuySiteProtocol = new MukeGetClassBuySiteProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        /**
         * 加载区县数据
         */
        mukeDistrictsProtocol.load();
        /**
         * 请求学科分类
         */
        mDisciplineProtocol.load();
        // 加载相关数据
        if (NetUtils.isNetworkConnected()) {
            // userName must be set before the first list load so that the request carries the
            // logged-in user.
            if (UserDao.getInstance().isHenanLogin())
                userName = UserDao.getInstance().getHeNanUser().get_username();

            mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
        } else {
            // Without a network no load runs, so the empty view is switched to its no-network
            // state here; tapping it retries through onClick.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(UserDao.getInstance().isHenanLogin()){
            userName = UserDao.getInstance().getHeNanUser().get_username();
            mukeGetYTKBuyProtocol.load(userName);
        }
    }

    /**
     * When the protocol reports the first page, results replace the rows; otherwise they are
     * appended. An empty or null result affects only the first page, clearing the rows and showing
     * no data. For example, a third page that returns nothing leaves pages one and two on screen.
     * Every path ends the refresh animation, restores the pull mode and marks the protocol as no
     * longer running.
     */
    private void handleResult(List<MukeVideo> response) {
        if (response != null && response.size() != 0) {
            mAdapter.addData(response, mMicroVideoListProtocol.isFirstPage());
        } else {
            if (mMicroVideoListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMicroVideoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        // Every case except ll_data ends in break; ll_data returns early only when there is no
        // network.
        switch (v.getId()) {
            case R.id.iv_add:
                //查阅文章按钮
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    keywords = mSearchContentEditText.getText().toString().trim();
                    mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                // The theme tree is fetched again only if its earlier request failed.
                if (mDisciplineList == null)
                    mDisciplineProtocol.load();
                break;
            case R.id.select_bar_discipline://学科分类
                // The popup is built on the first tap, after layout, so that getWidth gives the
                // bar's measured width. Later taps reuse it.
                if (mSelectConditionPopupWindows[1] == null) {
                    //参数依次为上下文,宽度,数据类型,选择监听
                    mSelectConditionPopupWindows[1] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[1].getWidth(), 6, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String text) {
                            classlist = text;
                            // mCurrentTextViewIndex is 1 while this popup is open. It is reset to
                            // -1 so that the next tap on any bar opens a popup instead of being
                            // read as a close.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            // A choice of "all" is always kept. Any other choice needs a Henan
                            // login: a logged-out user who picks another type gets a toast, and
                            // the list loads with "all".
                            if (classlist != null && classlist.equals("all")) {
                                classlist = text;
                            } else if (!UserDao.getInstance().isHenanLogin()) {
                                ToastUtil.showMessage("您还没有登录,请先登录");
                                classlist = "all";
                            }
                            mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                        }
                    });
                    //pop消失监听
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((OrderPopupWindow) mSelectConditionPopupWindows[1]).setmiss();
                            mSelectConditionTextViews[1].setSelected(false);
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setFocusable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    // Without a background drawable, outside touches do not dismiss a PopupWindow
                    // on older platform versions; a transparent ColorDrawable adds one.
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Applies the touch, focus and background settings above to the new popup
                    // before it is first shown.
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_district:

                if (null == mSelectConditionPopupWindows[0]) {
                    // The popup is built once, from what mList holds at the first tap after the
                    // districts arrive. Until then each tap shows only a toast.
                    if (mList != null && !mList.isEmpty()) {
                        mSelectConditionPopupWindows[0] = new MukeCityPopupWindow(getActivity(), mList, new MukeCityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String tiltle, String text) {

                                // Deselects the bar and resets the index before dismissing, the
                                // same order the other two popups use.
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mCurrentTextViewIndex = -1;
                                // The area code stays for later loads, as the button keeps showing
                                // the chosen name.
                                areacode = text;
                                mSelectConditionTextViews[0].setText(tiltle);
                                mSelectConditionPopupWindows[0].dismiss();
                                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                            }
                        });
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[0].setSelected(false);
                            }
                        });

                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setFocusable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[0].update();
                        setSelectConditionState(0);
                    } else {
                        ToastUtil.showMessage("正在加载列表");
                    }
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_order://按时间新旧排序
                if (mSelectConditionPopupWindows[2] == null) {
                    //参数依次为上下文,宽度,数据类型,选择监听
                    mSelectConditionPopupWindows[2] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[2].getWidth(), 7, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String text) {
                            order = text;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                        }
                    });
                    //pop消失监听
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((OrderPopupWindow) mSelectConditionPopupWindows[2]).setmiss();
                            mSelectConditionTextViews[2].setSelected(false);
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setFocusable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                    setSelectConditionState(2);
                } else {

                    setSelectConditionState(2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Keeps at most one popup open, and mCurrentTextViewIndex names it (-1 for none). With nothing
     * open, the tapped bar opens. Tapping the open bar closes it. Tapping another bar, for example
     * 2 while 0 is open, deselects 0, selects and shows 2, dismisses 0 and sets the index to 2.
     */
    private void setSelectConditionState(int index) {
        //还没有窗口被打开
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
        } else if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (index != -1) {
                mSelectConditionPopupWindows[index].dismiss();
            }
        } else {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
            if (mCurrentTextViewIndex != -1) {
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            }
            mCurrentTextViewIndex = index;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so the next onCreateView can register the
        // receiver again without a second copy staying registered against this activity.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
