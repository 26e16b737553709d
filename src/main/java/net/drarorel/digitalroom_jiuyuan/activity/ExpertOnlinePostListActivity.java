/*
 * Shows a pull-to-refresh list of expert-online posts, fetched page by page through
 * ExpertOnlinePostListProtocol and filtered by region, discipline, "more" options, sort order and
 * a search keyword. The filter values live in fields, and every change reloads from the first page
 * with all of them passed together. handleResult is the single sink for post results: it fills or
 * empties the adapter and resets the refresh widget. A second protocol loads the discipline tree
 * that the discipline popup needs. A broadcast receiver registered in initView and removed in
 * onDestroy triggers a reload whenever the update action is sent.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExpertOnlinePostAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExpertOnlinePostListProtocol;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.MorePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.OrderPopupWindow;

import okhttp3.Call;

/**
 * 专家在线列表页
 */
public class ExpertOnlinePostListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Its empty view holds both a progress spinner and a tappable no-data area, which loadData and
     * handleResult switch between.
     */
    private PullToRefreshListView mListView;
    private ImageView mSearchImageView;
    private TextView mPostTextView;
    /**
     * Both views come from the inflated empty-view layout, not the activity layout; they show only
     * while the adapter has no rows.
     */
    private View mProgressView, mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private ExpertOnlinePostAdapter mExpertOnlineAdapter;
    private ExpertOnlinePostListProtocol mExpertOnlinePostListProtocol;
    private DisciplineProtocol mExpertOnlineDisciplineProtocol;
    /**
     * Stays null until the discipline request succeeds. The discipline popup cannot be built
     * before then, and the empty-view tap retries the request while it is null.
     */
    private List<FirstDiscipline> mDisciplineList;

    private InputMethodManager mInputMethodManager;//软键盘管理器
    private EditText mSearchContentEditText;//搜索框

    private View mSelectLayout;//整个选择条
    /**
     * Slots by index: 0 region, 1 discipline, 2 more, 3 order. setSelectConditionState and the
     * popup callbacks index both arrays with the same value.
     */
    private TextView[] mSelectConditionTextViews = new TextView[4];//选择条件TextView
    /**
     * Slot 0 is never filled because the region filter opens an activity instead of a popup. Slots
     * 1 to 3 are created lazily on their first tap and reused afterwards.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[4];//选择条件PopupWindow
    /**
     * -1 means no condition is highlighted. Popup callbacks and onActivityResult read it to know
     * which view to reset, so it must hold the tapped index while a picker is open.
     */
    private int mCurrentTextViewIndex = -1;//当前需要弹出选择框的TextView索引

    /**
     * Zero until a province is picked. Together with the next fields, it is passed unchanged into
     * every list load.
     */
    private int mZoneCode;//地区Id
    private long mKindCode;//学科Id
    private String mKeyWord;//搜索关键词
    private String mOrder;//排序规则
    private String mBbsType;//论坛版块
    /**
     * 是否含图
     */
    private int mIsImage = -1;

    /**
     * Intent extra key read in init. When the extra is absent, mKeyWord stays null and no search
     * is applied.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    /**
     * Matched in onActivityResult to recognise the province picker's answer.
     */
    private static final int SELECT_PROVINCE_REQUEST_CODE = 222;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ExpertOnlinePostListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the list with a keyword already applied. initView then shows the search box pre-filled
     * and hides the post button.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, ExpertOnlinePostListActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_online_list);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.experts_online);
        mSearchImageView = (ImageView) findViewById(R.id.iv_add);
        mPostTextView = (TextView) findViewById(R.id.tv_track);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.experts_online_hint1);
        mSelectLayout = findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        // The empty layout is inflated on its own and attached with setEmptyView. Its data area
        // gets this activity as click listener, which makes it a retry button.
        View noDataView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = noDataView.findViewById(R.id.rl_progress);
        mNoDataView = noDataView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) noDataView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) noDataView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(noDataView);

        //地区、学科、更多、排序
        mSelectConditionTextViews[0] = (TextView) findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[2] = (TextView) findViewById(R.id.select_bar_more);
        mSelectConditionTextViews[3] = (TextView) findViewById(R.id.select_bar_order);
        // The source filter is hidden, so only the four conditions above are wired up.
        findViewById(R.id.select_bar_source).setVisibility(View.GONE);//隐藏来源
        findViewById(R.id.source_divider).setVisibility(View.GONE);//隐藏来源分割线

        mSearchImageView.setVisibility(View.VISIBLE);
        mSearchImageView.setImageResource(R.drawable.ic_search);
        mPostTextView.setVisibility(View.VISIBLE);
        mPostTextView.setText(R.string.post);
        mPostTextView.setBackgroundResource(R.drawable.ic_post);
        // Relies on init having already copied the keyword from the intent. Otherwise the box
        // stays hidden.
        if (mKeyWord != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mPostTextView.setVisibility(View.GONE);
            mSearchContentEditText.setText(mKeyWord);
        }

        mExpertOnlineAdapter = new ExpertOnlinePostAdapter(this);
        mListView.setAdapter(mExpertOnlineAdapter);
        // Paired with unregisterReceiver in onDestroy. Any broadcast with this action reloads the
        // first page with the current filters.
        registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_POST_DATA_RECEIVER));
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // Null when the activity was started through the keyword-less startActivity.
            mKeyWord = intent.getStringExtra(SEARCH_KEYWORD_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mPostTextView.setOnClickListener(this);
        mSearchImageView.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mSelectConditionTextViews[3].setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list position onto the adapter index, skipping the
                // header row the pull-to-refresh list places before the data.
                PostDetailActivity.startActivity(ExpertOnlinePostListActivity.this, (Post) mExpertOnlineAdapter.getItem(position - 1));
            }
        });
        // Only pulling from the top refreshes. Loading more is driven by the last-item-visible
        // listener below, not by pulling from the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh indicator is closed right away. Otherwise it would
                // keep spinning, since no load would reach handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExpertOnlinePostListActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The true flag is what every reset in this class passes. The scroll-to-end path
                // passes false to fetch the following page.
                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExpertOnlinePostListActivity.this);
                    return;
                }
                // Once the protocol reports the last page, further scrolling only restores the
                // normal pull mode and requests nothing.
                if (mExpertOnlinePostListProtocol.isLastPage()) {//数据已加载完
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching to manual mode first lets setRefreshing(false) show the loading
                // indicator without scrolling the list. handleResult sets PULL_FROM_START back
                // when the page arrives.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                //加载数据
                mListView.setRefreshing(false);
                mExpertOnlinePostListProtocol.load(false, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
            }
        });
    }

    @Override
    protected void loadData() {
        // Both outcomes end in handleResult. An error is passed as null, so it is handled exactly
        // like an empty page.
        mExpertOnlinePostListProtocol = new ExpertOnlinePostListProtocol(new Page.NetWorkCallBack<Post>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Post> lists) {
                handleResult(lists);
            }
        });

        //请求学科数据
        mExpertOnlineDisciplineProtocol = new DisciplineProtocol("https://experts.example/expertApi/api/GetXueke/GetXuekeModelList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<FirstDiscipline> lists) {
                mDisciplineList = lists;
            }
        });
        mExpertOnlineDisciplineProtocol.load();

        // Offline at start: the spinner is hidden and the no-network message shown, and tapping it
        // runs the ll_data retry branch in onClick.
        if (NetUtils.isNetworkConnected()) {
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * With rows, they go to the adapter together with isFirstPage, so the adapter can tell a fresh
     * first page from a following one. With no rows on the first page, the list is cleared and the
     * no-data state shown. With no rows on a later page, for example a failed next-page request,
     * the rows already shown stay. Every path then closes the refresh indicator, restores pull
     * mode and marks the protocol as not running.
     */
    private void handleResult(List<Post> postList) {
        if (postList != null && postList.size() != 0) {
            //有数据
            mExpertOnlineAdapter.addData(postList, mExpertOnlinePostListProtocol.isFirstPage());
        } else {
            //没数据
            if (mExpertOnlinePostListProtocol.isFirstPage()) {
                //没有数据，显示空界面
                mExpertOnlineAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExpertOnlinePostListProtocol.setRunning(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // While the search box is open, back closes the search instead of the screen: it
                // hides the keyboard, drops the keyword to null and reloads the unfiltered first
                // page.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mSearchContentEditText.setText("");
                    mKeyWord = null;
                    mSearchContentEditText.setVisibility(View.GONE);
                    mPostTextView.setVisibility(View.VISIBLE);
                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                } else {
                    finish();
                }
                break;
            case R.id.iv_add:
                // The search icon toggles. The first tap opens the box with the keyboard; the next
                // tap submits its trimmed text. An empty box gives an empty string, not null.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mKeyWord = mSearchContentEditText.getText().toString().trim();
                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mPostTextView.setVisibility(View.GONE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.tv_track:
                // Writing a post requires a logged-in user; otherwise the login screen opens
                // instead.
                if (!UserDao.getInstance().isLogin()) {
                    //未登录
                    LoginActivity.startActivity(this);
                } else {
                    PostMessageActivity.startActivity(this);
                }
                break;
            case R.id.ll_data:
                // Retry from the empty view. It also refetches disciplines if the first request
                // never succeeded.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                if (mDisciplineList == null) {
                    mExpertOnlineDisciplineProtocol.load();
                }
                break;
            case R.id.select_bar_district:
                // The region filter only highlights its label here. onActivityResult clears the
                // highlight when the picker returns, whether or not a province was chosen.
                setSelectConditionState(0);
                SelectProvinceActivity.startActivity(this, SELECT_PROVINCE_REQUEST_CODE);
                break;
            case R.id.select_bar_discipline:
                // The discipline popup can only be built once the discipline list has loaded.
                // Until then, tapping this fetches the list again.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        // Built once with the loaded list and kept in slot 1, so later taps reuse
                        // it and a list loaded later will not rebuild it.
                        mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(this, mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(long kindCode, String kindName) {
                                mKindCode = kindCode;
                                // mCurrentTextViewIndex is 1 here, because the popup is shown only
                                // after setSelectConditionState(1) has recorded it.
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(kindName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);

                            }

                            // Fourth-level selections are not used by this screen.
                            @Override
                            public void getSelForthDisciplin(List<ForthDiscipline> forthDisciplines, boolean isClear) {

                            }

                        });
                        setSelectConditionState(1);
                    } else {
                        mExpertOnlineDisciplineProtocol.load();
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_more:
                if (mSelectConditionPopupWindows[2] == null) {
                    // A picked option stores both the has-image flag and the board type, then
                    // closes the popup and reloads from the first page.
                    mSelectConditionPopupWindows[2] = new MorePopupWindow(this, 0, new MorePopupWindow.OnMoreSelectListener() {
                        @Override
                        public void getMoreSelect(int isImage, String bbsType) {
                            mIsImage = isImage;
                            mBbsType = bbsType;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            //刷新页面
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);

                        }
                    });
                }
                setSelectConditionState(2);
                break;
            case R.id.select_bar_order:
                if (mSelectConditionPopupWindows[3] == null) {
                    // Uses the order label's width as measured on the first tap; later taps reuse
                    // this popup unchanged.
                    mSelectConditionPopupWindows[3] = new OrderPopupWindow(this, mSelectConditionTextViews[3].getWidth(), 0, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderRule) {
                            mOrder = orderRule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            //刷新页面
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);

                        }
                    });
                }
                setSelectConditionState(3);
                break;
        }
    }


    /**
     * Keeps at most one condition highlighted and its popup open; index 0 never touches a popup.
     * Tapping the active condition closes it, and tapping another one swaps them. Example: region
     * (0) active, then order (3) tapped: label 0 is deselected, label 3 selected, popup 3 shown,
     * nothing dismissed for 0, and the index becomes 3.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            //当前状态全为false
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index == 0) return;
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
        } else {
            if (index == mCurrentTextViewIndex) {
                //点击了同一个TextView
                mSelectConditionTextViews[index].setSelected(false);
                mCurrentTextViewIndex = -1;
                if (index == 0) return;
                mSelectConditionPopupWindows[index].dismiss();
            } else {
                //点击不同的TextView
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);//前一个设为false
                mSelectConditionTextViews[index].setSelected(true);//当前设为true
                if (index != 0)
                    mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
                if (mCurrentTextViewIndex != 0)
                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();

                mCurrentTextViewIndex = index;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a cancelled province pick, only the region highlight is cleared and the list is left
        // as it was.
        if (resultCode != RESULT_OK) {
            if (SELECT_PROVINCE_REQUEST_CODE == requestCode) {
                // mCurrentTextViewIndex still holds 0, set when the region label was tapped before
                // the picker opened.
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
            }
            return;
        }
        if (requestCode == SELECT_PROVINCE_REQUEST_CODE) {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mCurrentTextViewIndex = -1;
            // Falls back to 0 when the picker sends no id, which is the same value as no region
            // filter.
            mZoneCode = data.getIntExtra("provinceId", 0);
            String provinceName = data.getStringExtra("provinceName");
            mSelectConditionTextViews[0].setText(provinceName);
            //刷新页面
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Public so other screens can broadcast it after posting data, making this list reload.
     */
    public final static String UPDATE_POST_DATA_RECEIVER = "update_post_data_receiver";
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the receiver stops reloading once the activity
        // is gone.
        unregisterReceiver(mBroadcastReceiver);
    }
}
