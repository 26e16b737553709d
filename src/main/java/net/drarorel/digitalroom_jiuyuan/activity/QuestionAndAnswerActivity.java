/*
 * Shows a pull-to-refresh list of online questions and answers that can be filtered by region,
 * discipline and order, and searched by keyword. Each filter change, search, refresh or retry
 * calls mQuestionAndAnswerListProtocol.load with the current mZoneName, mKindCode, mKeyWord and
 * mOrder. Both the response and the error callback go to handleResult, which either fills the
 * adapter or shows the empty view. The discipline tree arrives separately through
 * mDisciplineProtocol, and the discipline popup can only be built once it is there.
 * setSelectConditionState records which of the three filter tabs is open in mCurrentTextViewIndex,
 * and the popup listeners and onActivityResult reset it to -1 once a choice is made.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import net.drarorel.digitalroom_jiuyuan.adapter.QuestionAndAnswerAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.QuestionAndAnswer;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.QuestionAndAnswerListProtocol;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.OrderPopupWindow;

import okhttp3.Call;

/**
 * 在线问答列表
 */

public class QuestionAndAnswerActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the result of SelectProvinceActivity started from
     * the district tab.
     */
    private static final int SELECT_PROVINCE_REQUEST_CODE = 222;

    /**
     * Intent key shared by the keyword overload of startActivity and by init, which reads it back
     * into mKeyWord.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    private InputMethodManager mInputMethodManager;
    private ImageView mSearchImageView;
    private EditText mSearchContentEditText;

    /** 分类选择条view */
    private View mSelectLayout;
    /** 分类选择的条件TextView */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    /** 分类选择条件pop视图 */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /** 当前选中的条件下标 */
    private int mCurrentTextViewIndex = -1;
    /** 院系学科分类 */
    private List<FirstDiscipline> mDisciplineList;

    /** 在线问答数据列表 */
    private PullToRefreshListView mListView;
    /** 在线问答适配器 */
    private QuestionAndAnswerAdapter mAdapter;
    /** 数据显示界面，初始显示加载视图，无数据视图 */
    private View mNoDataView, mProgressView;
    /**
     * Together with mNoDataImageView, switched between the no-network text and icon and the
     * no-data text and icon by loadData and handleResult.
     */
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /** 在线问答列表协议类 请求后台数据 */
    private QuestionAndAnswerListProtocol mQuestionAndAnswerListProtocol;
    /** 学科分类请求类 */
    private DisciplineProtocol mDisciplineProtocol;

    /** 地域名称 */
    private String mZoneName;
    /** 学科id */
    private long mKindCode;
    /** 排序规则 */
    private String mOrder;
    /** 搜索关键字 */
    private String mKeyWord;

    /**
     * Opens the list without a keyword, so init reads a null extra and no keyword filter is
     * applied.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QuestionAndAnswerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the list already filtered by searchKeyword; initView then shows the search box filled
     * with it, provided init has run first.
     */
    public static void startActivity(Context context, String searchKeyword) {
        Intent intent = new Intent(context, QuestionAndAnswerActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, searchKeyword);

        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The layout is shared with the expert list, which is why the unused "more" tab and
        // divider are hidden below.
        setContentView(R.layout.activity_expert_online_list);

        TextView navigationTextView = (TextView) findViewById(R.id.tv_title);
        navigationTextView.setText(R.string.question_and_answering);
        mSearchImageView = (ImageView) findViewById(R.id.iv_operate);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.question_and_answering_hint);
        // A null keyword leaves the search box in its layout default state; the search button
        // reveals it later.
        if (mKeyWord != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(mKeyWord);
        }

        mSelectLayout = findViewById(R.id.layoutSelect);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);

        // The inflated view holds both the progress indicator and the no-data panel, and the list
        // shows it only while the adapter is empty; loadData and handleResult toggle the two
        // halves.
        View emptyView = View.inflate(QuestionAndAnswerActivity.this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data panel acts as a retry; see the ll_data case in onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        // Index 0 is district, 1 is discipline and 2 is order; the same indices are used for
        // mSelectConditionPopupWindows and mCurrentTextViewIndex.
        mSelectConditionTextViews[0] = (TextView) findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[1].setText(R.string.discipline_category);
        mSelectConditionTextViews[2] = (TextView) findViewById(R.id.select_bar_order);
        findViewById(R.id.select_bar_more).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);

        mSearchImageView.setVisibility(View.VISIBLE);
        mSearchImageView.setImageResource(R.drawable.ic_search);

        // The adapter starts empty, so the empty view is visible until the first page arrives.
        mAdapter = new QuestionAndAnswerAdapter(QuestionAndAnswerActivity.this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mKeyWord = intent.getStringExtra(SEARCH_KEYWORD_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchImageView.setOnClickListener(QuestionAndAnswerActivity.this);
        mSelectConditionTextViews[0].setOnClickListener(QuestionAndAnswerActivity.this);
        mSelectConditionTextViews[1].setOnClickListener(QuestionAndAnswerActivity.this);
        mSelectConditionTextViews[2].setOnClickListener(QuestionAndAnswerActivity.this);

        // The item click handler is empty, so tapping a row does nothing here.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Only pull-down refresh is enabled; paging is driven by the last-item listener instead of
        // a pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the spinner is stopped at once, because no request will ever
                // call handleResult to stop it.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, QuestionAndAnswerActivity.this);
                    return;
                }

                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后的刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Refresh reloads the first page with every current filter, so a pull keeps
                // region, discipline, keyword and order.
                mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, QuestionAndAnswerActivity.this);
                    return;
                }

                // Once the protocol reports the last page, scrolling to the end only restores the
                // normal pull mode and issues no request.
                if (mQuestionAndAnswerListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }

                // Switching to manual-only mode blocks a user pull while the next page loads, and
                // setRefreshing(false) shows the refreshing state without scrolling to it;
                // handleResult restores PULL_FROM_START when the page arrives or fails.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);

                // The false argument is used only here, for loading the next page; every other
                // call passes true.
                mQuestionAndAnswerListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
    }

    @Override
    protected void loadData() {
        // The same protocol object is reused for every request, and handleResult asks it whether
        // the result belongs to the first page.
        mQuestionAndAnswerListProtocol = new QuestionAndAnswerListProtocol(QuestionAndAnswerActivity.this,
                new Page.NetWorkCallBack<QuestionAndAnswer>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failure is treated like an empty result, so on the first page it shows
                        // the no-data view and it always stops the refresh spinner.
                        handleResult(null);
                    }

                    @Override
                    public void onResponse(List<QuestionAndAnswer> response) {
                        handleResult(response);
                    }
                });
        // Fills mDisciplineList. On error it stays null, and ll_data or the discipline tab retries it.
        mDisciplineProtocol = new DisciplineProtocol("https://api.example/expertApi/api/GetAutoAnswerXueKe/GetAutoAnswerXueKeList",
                new Page.NetWorkCallBack<FirstDiscipline>() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(List<FirstDiscipline> response) {
                        mDisciplineList = response;
                    }
                });

        // The discipline request starts before the online check, so it is sent even when the list
        // itself is not loaded.
        mDisciplineProtocol.load();

        // Offline start skips the request and replaces the progress indicator with the no-network
        // message; tapping that message retries via ll_data.
        if (NetUtils.isNetworkConnected())
            mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
        else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // While the search box is visible, back closes the search instead of leaving: it
                // hides the keyboard, drops the keyword and reloads the first page without it.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mSearchContentEditText.setText("");
                    mKeyWord = null;
                    mSearchContentEditText.setVisibility(View.GONE);

                    mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else
                    finish();
                break;
            case R.id.iv_operate:
                // The first tap only reveals the box and forces the keyboard open; a second tap
                // while it is visible submits the trimmed text as mKeyWord and reloads from the
                // first page.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mKeyWord = mSearchContentEditText.getText().toString().trim();
                    mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.select_bar_district:
                // The district tab has no popup; it is marked selected and the choice is made in
                // SelectProvinceActivity, whose result clears the selection again in
                // onActivityResult.
                setSelectConditionState(0);
                SelectProvinceActivity.startActivity(QuestionAndAnswerActivity.this, SELECT_PROVINCE_REQUEST_CODE);
                break;
            case R.id.select_bar_discipline:
                // The discipline popup is built only once, and only after mDisciplineList has
                // arrived. Until then, tapping this tab requests the list again.
                if (mSelectConditionPopupWindows[1] != null)
                    setSelectConditionState(1);
                else if (mDisciplineList != null) {
                    // Selecting a discipline stores its kind code, shows its name on the tab,
                    // closes the popup and reloads from the first page; this relies on
                    // mCurrentTextViewIndex still pointing at this tab while its popup is open.
                    mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(QuestionAndAnswerActivity.this, mDisciplineList,
                            new CascadingMenuView.OnDisciplineSelectListener() {

                                @Override
                                public void getDiscipline(long kindCode, String disciplineName) {
                                    mKindCode = kindCode;

                                    mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;

                                    mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                                }

                                @Override
                                public void getSelForthDisciplin(List<ForthDiscipline> selList, boolean status) {

                                }
                            });

                    setSelectConditionState(1);
                } else
                    mDisciplineProtocol.load();
                break;
            case R.id.select_bar_order:
                // The order popup is built lazily on first tap, when the tab has been laid out, so
                // its width can follow the tab's measured width.
                if (mSelectConditionPopupWindows[2] != null)
                    setSelectConditionState(2);
                else {
                    mSelectConditionPopupWindows[2] = new OrderPopupWindow(QuestionAndAnswerActivity.this,
                            mSelectConditionTextViews[2].getWidth(), 1,
                            new OrderPopupWindow.OnOrderSelectListener() {

                        @Override
                        public void getOrderRule(String orderRule) {
                            // mOrder is passed as-is to the list request; the tab text is left
                            // unchanged and only its selection is cleared.
                            mOrder = orderRule;

                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;

                            mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                        }
                    });

                    setSelectConditionState(2);
                }
                break;
            case R.id.ll_data:
                // Offline, the tap only shows a toast and keeps the no-data panel in place.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, QuestionAndAnswerActivity.this);
                    return;
                }

                mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);

                // Retries the discipline request only if it has not yet succeeded, so the
                // discipline tab can work after a failed start.
                if (mDisciplineList == null)
                    mDisciplineProtocol.load();
                break;
        }
    }

    /**
     * 设置地域、学科、排序的点击状态
     * @param toState 将要设置的状态
     */
    private void setSelectConditionState(int toState) {
        // Case 1, no tab open: for example tapping order (2) marks it and shows popup 2 under the
        // filter bar. Index 0 never has a popup, so popups are touched only for indices 1 and 2,
        // and those popups must already be built.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = toState;

            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(true);

            if (mCurrentTextViewIndex != 0)
                mSelectConditionPopupWindows[mCurrentTextViewIndex].showAsDropDown(mSelectLayout);
        } else if (toState == mCurrentTextViewIndex) {
            mSelectConditionTextViews[toState].setSelected(false);
            mCurrentTextViewIndex = -1;

            if (toState != 0)
                mSelectConditionPopupWindows[toState].dismiss();
        } else {
            // Case 3, switching tabs: if discipline (1) is open and order (2) is tapped, tab 1 is
            // unmarked, tab 2 is marked, popup 2 is shown, popup 1 is dismissed and the index
            // becomes 2.
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);

            mSelectConditionTextViews[toState].setSelected(true);
            if (toState != 0)
                mSelectConditionPopupWindows[toState].showAsDropDown(mSelectLayout);

            if (mCurrentTextViewIndex != 0)
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = toState;
        }
    }

    /**
     * Called for both success and failure; a null or empty list counts as no data.
     */
    private void handleResult(List<QuestionAndAnswer> questionAndAnswerList) {
        // A non-empty list goes to the adapter, with the first-page flag deciding whether it
        // replaces or extends the rows. An empty first page clears the rows and shows the no-data
        // view. An empty later page leaves the rows unchanged.
        if (questionAndAnswerList != null && questionAndAnswerList.size() != 0)
            mAdapter.addData(questionAndAnswerList, mQuestionAndAnswerListProtocol.isFirstPage());
        else if (mQuestionAndAnswerListProtocol.isFirstPage()) {
            mAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }

        // Runs in every case so the header spinner stops and the mode switched for paging returns
        // to pull-down refresh.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Clears the protocol's running flag after each result.
        mQuestionAndAnswerListProtocol.setRunning(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled province pick only clears the district tab's selection so that
        // setSelectConditionState starts from no open tab.
        if (Activity.RESULT_OK != resultCode) {
            if (SELECT_PROVINCE_REQUEST_CODE == requestCode) {
                mSelectConditionTextViews[0].setSelected(false);
                mCurrentTextViewIndex = -1;
            }
            return;
        }

        switch (requestCode) {
            case SELECT_PROVINCE_REQUEST_CODE:
                mSelectConditionTextViews[0].setSelected(false);
                mCurrentTextViewIndex = -1;

                // The chosen province becomes both the tab label and the region filter, and the
                // list reloads from the first page with it.
                mZoneName = data.getStringExtra("provinceName");
                mSelectConditionTextViews[0].setText(mZoneName);

                mQuestionAndAnswerListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                break;
            default:
                // Other request codes with a successful result are passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
