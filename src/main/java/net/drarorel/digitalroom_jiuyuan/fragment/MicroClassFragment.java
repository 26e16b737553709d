/*
 * Shows a paged, pull-to-refresh list of micro videos filtered by zone, kind code, keyword and
 * order, and lets the user change those filters through a search box, three bar popups and an
 * in-page three-level discipline picker. Every search, refresh, filter pick, broadcast and praise
 * success ends in MicroVideoListProtocol.load with the current mZoneName, mKindCode, mKeyWord and
 * mOrder, and every list result or error comes back through handleResult, which fills, replaces or
 * empties the adapter. The discipline tree arrives asynchronously from DisciplineProtocol, and the
 * province list is parsed from an asset on a background task. onCreateView must run initView,
 * setListener and loadData in that order, because listeners need the views and loadData creates
 * the protocols those listeners call.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.MicroVideoDetailActivity1;
import net.drarorel.digitalroom_jiuyuan.adapter.MicroVideoAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;
import net.drarorel.digitalroom_jiuyuan.model.Province;
import net.drarorel.digitalroom_jiuyuan.model.SecondDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ThirdDiscipline;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MicroVideoListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MicroVideoPraiseProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.FirstDisciplineAdapter;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.SecondDisciplineAdapter;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.ThirdDisciplineAdapter;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.OrderPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own click listener, so one onClick switches on the view id for the empty view, the
 * search icon and the three bar labels.
 */
public class MicroClassFragment extends Fragment implements View.OnClickListener {
    /**
     * Any broadcast with this action makes the list load its next page, not the first.
     */
    public static final String UPDATE_MICRO_VIDEO_DATA_RECEIVER = "update_micro_video_data_receiver";//更新微视频数据的广播名称
    /**
     * Stays null until DisciplineProtocol answers; the kind label and the empty view request the
     * tree again while it is null.
     */
    private List<FirstDiscipline> mDisciplineList;
    /**
     * 加载数据
     */
    private PullToRefreshListView mListView;
    private MicroVideoAdapter mAdapter;
    private MicroVideoListProtocol mMicroVideoListProtocol;
    private MicroVideoPraiseProtocol mMicroVideoPraiseProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private DisciplineProtocol mDisciplineProtocol;
    /**
     * 0 stands for no kind filter; refresh and the first-level entry at position 0 both put it
     * back to 0.
     */
    private long mKindCode;
    private String mKindName;
    /**
     * Null unless the fragment arguments or the search box supplied one; it is passed to every
     * load unchanged until the next search.
     */
    private String mKeyWord;
    /**
     * Null at first and "" after a refresh; otherwise it holds whatever rule string
     * OrderPopupWindow reported last.
     */
    private String mOrder;
    private View mView;
    /**
     * 进行搜索
     */
    private ImageView mSearchImageView;
    private EditText mSearchContentEditText;
    private InputMethodManager mInputMethodManager;
    /**
     * 加载没数据时显示
     */
    private View mNoDataView;
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * 三个筛选弹窗的控件
     */
    private ListView lv_firstdiscipline;
    private ListView lv_seconddiscipline;
    private ListView lv_thirddiscipline;
    private LinearLayout layout_bookdisplay;//书架
    private LinearLayout layout_selBook;//选择书架
    private TextView tv_track;//足迹
    /**
     * Index 0 is the district label, 1 the kind label and 2 the order label; the popup array uses
     * the same indexes.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    /**
     * Each popup is built lazily on the first click of its label and reused for later clicks.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * 当前选中的位置，未有选中项时值为-1
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * 学科适配器
     */
    private FirstDisciplineAdapter mFirstMenuListViewAdapter;
    private SecondDisciplineAdapter mSecondMenuListViewAdapter;
    private ThirdDisciplineAdapter mThirdMenuListViewAdapter;
    /**
     * The three positions walk mDisciplineList: first level, then its second-level list, then that
     * entry's third-level list.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    /**
     * 地域List
     */
    private List<Province> mList;
    /**
     * Refresh puts this default back, and the district popup replaces it with the picked zone.
     */
    private String mZoneName = "河南";//默认河南

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(net.drarorel.digitalroom_jiuyuan.R.layout.fragment_microclass, container, false);
        // 检索页带来的关键字（MicroClassActivity 放在参数 search_keyword_extra 里）
        if (getArguments() != null && getArguments().getString("search_keyword_extra") != null) {
            // Read before initView so that initView can show the search box already holding this
            // keyword.
            mKeyWord = getArguments().getString("search_keyword_extra");
        }
        // Listeners are attached before loadData, but the list, praise and discipline protocols
        // they call only exist once loadData has run.
        initView(mView);
        setListener();
        loadData();
        return mView;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Relies on loadData having already created both protocols; it reloads the first page with the
     * new keyword and, only when the Henan login is active, records the search through
     * backGroundTongjiProtocol with that user name.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
        if (UserDao.getInstance().isHenanLogin()) {
            String userName = UserDao.getInstance().getHeNanUser().get_username();
            backGroundTongjiProtocol.load(userName, "检索", "微视频", "全网检索",
                    "", "", "", "", mKeyWord);

        }
        // The keyword stays for the refresh, paging, filter changes and broadcasts that follow.
    }

    protected void initView(View view) {
        //进入搜索界面
        mSearchImageView = view.findViewById(R.id.iv_add);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mSearchContentEditText = view.findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.micro_video_hint);
        // With a keyword from the arguments the box starts visible, so the first tap on the search
        // icon runs the search instead of only opening the box.
        if (mKeyWord != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(mKeyWord);
        }
        //加载数据
        mListView = view.findViewById(R.id.lv_post);
        //书架,选择书架，足迹
        layout_bookdisplay = view.findViewById(R.id.layout_bookdisplay);
        layout_selBook = view.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = view.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = view.findViewById(R.id.lv_seconddiscipline);
        lv_thirddiscipline = view.findViewById(R.id.lv_thirddiscipline);
        tv_track = view.findViewById(R.id.tv_track);
        // The footprint entry is hidden for this screen.
        tv_track.setVisibility(View.GONE);

        // The empty view holds both a progress part and a no-data part; handleResult and loadData
        // switch between them, and a tap on the no-data part retries through onClick.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        //初始化弹窗
        view.findViewById(R.id.select_bar_source).setVisibility(View.GONE);
        mSelectConditionTextViews[0] = (TextView) view.findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) view.findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[1].setText("种类");
        mSelectConditionTextViews[2] = (TextView) view.findViewById(R.id.select_bar_order);
        view.findViewById(R.id.select_bar_more).setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);

        /**
         * 加载学科
         */
        //加载一级学科
        mFirstMenuListViewAdapter = new FirstDisciplineAdapter(getActivity());
        lv_firstdiscipline.setAdapter(mFirstMenuListViewAdapter);
        //加载二级学科
        mSecondMenuListViewAdapter = new SecondDisciplineAdapter(getActivity());
        lv_seconddiscipline.setAdapter(mSecondMenuListViewAdapter);
        // The second and third levels stay hidden until a first-level entry other than position 0
        // is tapped.
        lv_seconddiscipline.setVisibility(View.GONE);
        //加载三级学科
        mThirdMenuListViewAdapter = new ThirdDisciplineAdapter(getActivity());
        lv_thirddiscipline.setAdapter(mThirdMenuListViewAdapter);
        lv_thirddiscipline.setVisibility(View.GONE);
        mSearchImageView.setVisibility(View.VISIBLE);
        mAdapter = new MicroVideoAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // Registered for each created view and unregistered in onDestroyView, so the receiver
        // lives only as long as the view.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_MICRO_VIDEO_DATA_RECEIVER));
        //解析城市数据
        mList = new ArrayList<>();
        ProvinceAsyncTask task = new ProvinceAsyncTask();
        task.execute();
    }

    /**
     * 收到更新广播时加载下一页微视频
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing false asks the protocol for the following page with the current filters.
            mMicroVideoListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
        }
    };

    private void initDataList(List<FirstDiscipline> list) {
        // 在列表开头插入“全部”选项
        FirstDiscipline model = new FirstDiscipline();
        model.setFirstXuekeCode(0);
        model.setFirstXuekeName("全部");
        if (!list.get(0).getFirstXuekeName().equals("全部")) {
            list.add(0, model);
        }
        mFirstMenuListViewAdapter.addData(list);
        mSecondMenuListViewAdapter.addData(list.get(mFirstPosition).getSecondModelList());
        List<SecondDiscipline> secondModelList = list.get(mFirstPosition).getSecondModelList();
        mThirdMenuListViewAdapter.addData((secondModelList == null) ? null : secondModelList.get(mSecondPosition).
                getThirdModelList());
    }

    /**
     * Besides the item, refresh and paging listeners, wires the three discipline lists, whose
     * clicks update the positions and mKindCode and reload the first page once a leaf is reached.
     */
    protected void setListener() {
        mSearchImageView.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored as strings, so kind code 0 is saved as "0" and a null mKindName as
                // "null".
                SharedPreferences.getInstance().putString("micro_curcode",
                        ""+mKindCode);
                SharedPreferences.getInstance().putString("micro_curcodename",
                        ""+mKindName);
                // The pull-to-refresh list counts its header row as position 0, so adapter item 0
                // arrives here as position 1.
                MicroVideo mv = (MicroVideo) mAdapter.getItem(position - 1);
                MicroVideoDetailActivity1.startActivity(getActivity(), mv, mZoneName, mKindCode, mOrder);
            }
        });
        // Only pulling from the top refreshes; further pages come from the last-item listener
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh indicator is closed at once and the filters are left
                // untouched.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Refresh resets zone, kind and order but keeps mKeyWord, and the bar label texts
                // are not rewritten.
                mZoneName = "河南";//默认河南
                mKindCode = 0;
                mOrder = "";
                mFirstMenuListViewAdapter.setSelectedPosition(0);
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing more is requested; otherwise the mode changes while the
                // next page loads, and handleResult sets PULL_FROM_START again when the page
                // arrives.
                if (mMicroVideoListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mMicroVideoListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
                }
            }
        });

        //设置三个弹窗列表的监听事件
        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already chosen first-level entry while the selector is open only
                // closes it, without reloading.
                if (mFirstPosition == position && layout_selBook.isShown()) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    return;
                }
                // A new first-level choice starts the lower levels at their first entries.
                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                //第一个学科代表全部
                if (position != 0) {
                    layout_selBook.setVisibility(View.VISIBLE);
                    layout_bookdisplay.setVisibility(View.GONE);
                    List<SecondDiscipline> list = mDisciplineList.get(mFirstPosition).getSecondModelList();
                    mSecondMenuListViewAdapter.addData(list);
                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                    lv_thirddiscipline.setVisibility(View.VISIBLE);
                    // Fills the third level from the first second-level entry, or with null when
                    // this first-level entry has no second level.
                    mThirdMenuListViewAdapter.addData(list == null ? null : list.get(mSecondPosition).getThirdModelList());
                } else {
                    mKindCode = 0;
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                }
            }
        });
        //二级学科点击事件
        lv_seconddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second-level entry with no third level is itself the leaf: its code becomes
                // the filter and the list reloads; otherwise both lower lists stay shown for a
                // third-level pick.
                mSecondPosition = position;
                mThirdPosition = 0;
                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);
                FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
                List<ThirdDiscipline> list = firstDiscipline.getSecondModelList().get(mSecondPosition).
                        getThirdModelList();
                mThirdMenuListViewAdapter.addData(list);//添加数据到Adapter里面
                if (list == null) {
                    mKindCode = firstDiscipline.getSecondModelList().get(mSecondPosition).getSecondXuekeCode();
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    layout_selBook.setVisibility(View.GONE);
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else {
                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                    lv_thirddiscipline.setVisibility(View.VISIBLE);
                }
            }
        });
        lv_thirddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A third-level pick always ends the choice: the lists close and that entry's code
                // becomes mKindCode before the first page reloads.
                layout_bookdisplay.setVisibility(View.VISIBLE);
                layout_selBook.setVisibility(View.GONE);
                mThirdPosition = position;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                lv_seconddiscipline.setVisibility(View.GONE);
                lv_thirddiscipline.setVisibility(View.GONE);
                mKindCode = mDisciplineList.get(mFirstPosition)
                        .getSecondModelList().get(mSecondPosition)
                        .getThirdModelList().get(mThirdPosition).getThirdXuekeCode();
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
    }

    /**
     * Creates the four protocols, starts the discipline request, then loads the first page when
     * online or shows the no-network state when offline.
     */
    protected void loadData() {
        // Its responses and errors are ignored; it is only used to record the search in
        // setmKeyWord.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String rawResponse) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // A successful praise reloads the first page so the list shows new counts; a failure only
        // toasts the message when there is one.
        mMicroVideoPraiseProtocol = new MicroVideoPraiseProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String rawResponse) {
                UIUtils.showToastSafe(R.string.praise_success, getActivity());
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), getActivity());
                }
            }
        });
        // Success and error both go through handleResult, an error as null, so a failed request
        // looks like an empty page.
        mMicroVideoListProtocol = new MicroVideoListProtocol(getActivity(),
                new Page.NetWorkCallBack<MicroVideo>() {

                    @Override
                    public void onResponse(List<MicroVideo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        handleResult(null);
                    }
                });

        String Host = "https://service.example/wspapi/api/GetVedioInfoList/GetVeidoXueKeList";
        // Only a response sets mDisciplineList; an error leaves it null, so the kind label and the
        // empty view can retry.
        mDisciplineProtocol = new DisciplineProtocol(Host, new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(List<FirstDiscipline> response) {
                mDisciplineList = response;
            }

        });
        mDisciplineProtocol.load();

        // Offline, the no-network text and icon replace the progress part; tapping it retries in
        // onClick.
        if (NetUtils.isNetworkConnected()) {
            mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * An empty or null result on the first page clears the adapter and shows no data; on a later
     * page it changes nothing. A non-empty page replaces the rows when it is the first page and
     * appends otherwise, so 10 rows on page 1 replace everything and 10 on page 2 make 20. Every
     * path then ends the refresh and restores the pull mode.
     */
    private void handleResult(List<MicroVideo> list) {
        if (list == null || list.size() == 0) {
            if (mMicroVideoListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mAdapter.addData(list, mMicroVideoListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Cleared on every outcome, including errors, so the protocol can accept the next load.
        mMicroVideoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                // A retry while online reloads the list and also asks again for the discipline
                // tree if it never arrived.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                    if (mDisciplineList == null) {
                        mDisciplineProtocol.load();
                    }
                }
                break;
            case R.id.iv_add:
                // The icon works in two steps: the first tap reveals the box with the keyboard,
                // and the next tap hides the keyboard and searches with the trimmed text, where an
                // empty box gives the keyword "".
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mKeyWord = mSearchContentEditText.getText().toString().trim();
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.select_bar_district:
                // The popup is built only once the province list is ready and reused afterwards.
                if (mSelectConditionPopupWindows[0] == null) {
                    if (mList != null && !mList.isEmpty()) {
                        mSelectConditionPopupWindows[0] = new CityPopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth(), mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String selOrder) {
                                // mCurrentTextViewIndex is 0 while this popup is open, so the
                                // district label is the one released here.
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mCurrentTextViewIndex = -1;
                                // Only the part before the first comma becomes the zone, so "A,B"
                                // gives "A" and a value without a comma is kept whole.
                                mZoneName = selOrder.split(",")[0];
                                mSelectConditionTextViews[0].setText(mZoneName);
                                mSelectConditionPopupWindows[0].dismiss();
                                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                                // The chosen zone stays for later loads until a
                                // pull-to-refresh puts back "河南".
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
                        // 设置非PopupWindow区域可触摸
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[0].update();
                        setSelectConditionState(0);
                    } else {
                        // The province asset is still being parsed.
                        ToastUtil.showMessage("正在加载列表");
                    }
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_discipline:
                if (mSelectConditionPopupWindows[1] == null) {
                    // Until the discipline tree has arrived, clicking the kind label requests it again.
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(getActivity(), mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(long disciplineCode, String disciplineName) {
                                mKindCode = disciplineCode;
                                mKindName = disciplineName;
                                // The kind popup is open, so mCurrentTextViewIndex is 1 and the
                                // kind label gets the picked name.
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);

                            }

                            @Override
                            public void getSelForthDisciplin(List<ForthDiscipline> forthDiscipline, boolean isClose) {

                            }
                        });
                        mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[1].setSelected(false);
                            }
                        });
                        mSelectConditionPopupWindows[1].setTouchable(true);
                        mSelectConditionPopupWindows[1].setFocusable(true);
                        mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                        // 设置非PopupWindow区域可触摸
                        mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[1].update();
                        setSelectConditionState(1);
                    } else {
                        // Retries the tree request; the popup is built on a later click once
                        // mDisciplineList is set.
                        mDisciplineProtocol.load();
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_order:
                if (mSelectConditionPopupWindows[2] == null) {
                    // Width comes from the label, so it must be laid out before the first click,
                    // which is true once the user can tap it.
                    mSelectConditionPopupWindows[2] = new OrderPopupWindow(getActivity(),
                            mSelectConditionTextViews[2].getWidth(), 2, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String selOrder) {
                            // mCurrentTextViewIndex is 2 while this popup is open, so the order
                            // label and popup are the ones released.
                            mOrder = selOrder;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                        }
                    });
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
                    // 设置非PopupWindow区域可触摸
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                    setSelectConditionState(2);
                } else {
                    setSelectConditionState(2);
                }
                break;
            default:
        }
    }

    /**
     * With nothing open, the clicked popup opens; clicking the open label closes it; clicking
     * another label opens its popup and closes the previous one. For example, with 0 open and a
     * click on 2, label 0 is released, label 2 is selected, popup 2 drops down, popup 0 is
     * dismissed and the index becomes 2.
     */
    private void setSelectConditionState(int clickedIndex) {
        if (mCurrentTextViewIndex < 0) {/*说明未有选中项，直接打开本次点击项的弹窗*/
            mCurrentTextViewIndex = clickedIndex;
            mSelectConditionTextViews[clickedIndex].setSelected(true);
            if (clickedIndex != -1) {
                mSelectConditionPopupWindows[clickedIndex].showAsDropDown(mSelectConditionTextViews[clickedIndex]);
            }
        } else {/*说明已有选中项*/
            if (clickedIndex == mCurrentTextViewIndex) {
                mSelectConditionTextViews[clickedIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
                if (clickedIndex != -1) {
                    mSelectConditionPopupWindows[clickedIndex].dismiss();
                }
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[clickedIndex].setSelected(true);
                if (clickedIndex != -1) {
                    mSelectConditionPopupWindows[clickedIndex].showAsDropDown(mSelectConditionTextViews[clickedIndex]);
                }
                if (mCurrentTextViewIndex != -1) {
                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                }
                mCurrentTextViewIndex = clickedIndex;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in initView so a destroyed view no longer reloads on
        // broadcasts.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 解析地域列表
     */
    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {

        /**
         * Reads the whole province.json asset into one string, parses its top-level JSON array,
         * and turns each object back into text for Gson to map onto Province.
         */
        @Override
        protected List<Province> doInBackground(Void... params) {
            AssetManager assetManager = getActivity().getAssets();
            List<Province> list = new ArrayList<>();
            Gson gson = new Gson();
            BufferedReader reader = null;
            try {
                InputStream inputStream = assetManager.open("province.json");
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                JSONTokener tokener = new JSONTokener(builder.toString());
                // Any parse or read failure, including a top level that is not an array, lands in
                // the catch, and the provinces parsed so far are still returned, possibly none.
                JSONArray array = (JSONArray) tokener.nextValue();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String jsonStr = object.toString();
                    Province child = gson.fromJson(jsonStr, Province.class);
                    list.add(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the reader in finally also covers the failure paths.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Province> provices) {
            super.onPostExecute(provices);
            // Runs on the main thread, so the district click sees either the old empty list or the
            // full parsed one.
            mList = provices;
        }
    }
}
