/*
 * Shows a pull-to-refresh list of RichRepresentative items, fetched page by page through
 * RichRepresentativeListProtocol and filtered by the fields mZoneName, mKindCode, mKeyWord, mType
 * and mIsImage. init reads the launch extras that initView depends on, setListener wires the
 * clicks and paging, and loadData creates both protocols and starts the first fetch. Every filter
 * change (search, clearing search, discipline, more, province result, retry) calls load(true, ...)
 * with the current field values. Every list response, success or error, goes through handleResult,
 * which fills the adapter or shows the empty panel. A three-slot select bar keeps its open item in
 * mCurrentTextViewIndex, where -1 means none is open.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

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
import net.drarorel.digitalroom_jiuyuan.adapter.RichRepresentativeAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.RichRepresentative;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.RichRepresentativeListProtocol;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.MorePopupWindow;

import okhttp3.Call;

public class RichRepresentativeListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by the two startActivity overloads and read back in init.
     */
    private static final String DIFFERENT_PAGE_EXTRA = "different_page_extra";
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private InputMethodManager mInputMethodManager;
    private PullToRefreshListView mListView;
    private EditText mSearchContentEditText;
    private RichRepresentativeAdapter mAdapter;
    private ImageView mSearchImageView;
    /**
     * Slot 0 is district, 1 is discipline and 2 is more; the same indexes are used for
     * mSelectConditionPopupWindows and mCurrentTextViewIndex.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    private View mSelectLayout;
    /**
     * Slot 0 is never filled because the district is picked in SelectProvinceActivity, so every
     * popup call below skips index 0; slots 1 and 2 are created on their first tap.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * Passed to SelectProvinceActivity.startActivity and matched in onActivityResult to recognise
     * the province pick.
     */
    private static final int SELECT_PROVINCE_REQUEST_CODE = 222;
    /**
     * -1 means no select bar item is active; any other value indexes both arrays and must be set
     * before a popup listener or onActivityResult reads it.
     */
    private int mCurrentTextViewIndex = -1;
    private RichRepresentativeListProtocol mRichRepresentativeListProtocol;
    private DisciplineProtocol mDisciplineProtocol;
    /**
     * mZoneName stays null and mKindCode stays 0 until the user picks a province or discipline;
     * both are sent with every load as they stand.
     */
    private String mZoneName;
    private long mKindCode;
    private String mKeyWord;
    private int mType;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private List<FirstDiscipline> mDisciplineList;
    /**
     * Stays -1 until the More popup reports a typeid, and is then sent with every load.
     */
    private int mIsImage = -1;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, RichRepresentativeListActivity.class);
        intent.putExtra(DIFFERENT_PAGE_EXTRA, type);
        context.startActivity(intent);
    }

    /**
     * With this overload the activity opens with the search box shown, prefilled, and already
     * applied to the first load.
     */
    public static void startActivity(Context context, int type, String keyWord) {
        Intent intent = new Intent(context, RichRepresentativeListActivity.class);
        intent.putExtra(DIFFERENT_PAGE_EXTRA, type);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyWord);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_online_list);
        TextView titleTextView = findViewById(R.id.tv_title);

        mSearchImageView = findViewById(R.id.iv_add);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchContentEditText = findViewById(R.id.et_search_content);
        // initView reads mType and mKeyWord, so init must already have run; type 2 is also what
        // init falls back to when the extra is missing.
        if (mType == 2) {
            mSearchContentEditText.setHint(R.string.become_rich_representative_hint);
            titleTextView.setText(R.string.become_rich_representative);
        } else {
            titleTextView.setText(R.string.agricultural_technique_prescription);
            mSearchContentEditText.setHint(R.string.agricultural_technique_prescription_hint);
        }
        mSelectLayout = findViewById(R.id.layoutSelect);
        mListView = findViewById(R.id.lv_post);

        // The empty view holds both a progress spinner and a message panel; ll_data also acts as
        // the retry button handled in onClick.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        mSelectConditionTextViews[0] = (TextView) findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[2] = (TextView) findViewById(R.id.select_bar_more);

        // This screen shows only the district, discipline and more filters, so the order item and
        // its divider are hidden.
        View orderView = findViewById(R.id.select_bar_order);
        orderView.setVisibility(View.GONE);
        View dividerView = findViewById(R.id.divider);
        dividerView.setVisibility(View.GONE);
        mSearchImageView.setVisibility(View.VISIBLE);
        mSearchImageView.setImageResource(R.drawable.ic_search);
        // A keyword passed at launch is shown in the box, and loadData sends it with the first
        // request.
        if (mKeyWord != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(mKeyWord);
        }

        mAdapter = new RichRepresentativeAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra(DIFFERENT_PAGE_EXTRA, 2);
            mKeyWord = intent.getStringExtra(SEARCH_KEYWORD_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchImageView.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header takes position 0 of the inner ListView, so the
                // adapter position is one less than the clicked row.
                RichRepresentativeDetailActivity.startActivity(RichRepresentativeListActivity.this,
                        (RichRepresentative) mAdapter.getItem(position - 1));
            }
        });
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh is ended at once so the header does not stay in its
                // refreshing state, and nothing is requested.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, RichRepresentativeListActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true restarts paging from the first page with the current filters.
                mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reached when the last row scrolls into view; this is the load-more path for the
                // next page.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, RichRepresentativeListActivity.this);
                    return;
                }
                // Once the protocol reports the last page, no request is made and only pull-down
                // refresh stays enabled.
                if (mRichRepresentativeListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching to MANUAL_REFRESH_ONLY stops pull gestures while the next page loads;
                // handleResult restores PULL_FROM_START on every response.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                mRichRepresentativeListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
            }
        });
    }

    @Override
    protected void loadData() {
        // Both callbacks go through handleResult, and an error passes null, so a failed request
        // looks like an empty page.
        mRichRepresentativeListProtocol = new RichRepresentativeListProtocol(this,
                new Page.NetWorkCallBack<RichRepresentative>() {
                    @Override
                    public void onResponse(List<RichRepresentative> data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        handleResult(null);
                    }
                });
        // The discipline tree is fetched once at start and only stored; the discipline popup is
        // built from it on a later tap.
        mDisciplineProtocol = new DisciplineProtocol("https://expert.example/expertApi/api/GetNjtgType/GetNjtgXueKeList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> data) {
                mDisciplineList = data;
            }

            // On failure the discipline list stays null; tapping the discipline bar or the
            // ll_data retry then requests it again.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // This fetch starts without checking connectivity, unlike the list load below.
        mDisciplineProtocol.load();

        // Offline at start, no list request is sent; the panel instead shows the no-network
        // message, and tapping it retries through ll_data.
        if (NetUtils.isNetworkConnected()) {
            mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * An empty or null result replaces the list with the no-data panel only on the first page; on
     * a later page nothing is appended and the rows stay. The three calls at the end run on every
     * path, so the list never stays in refreshing or MANUAL_REFRESH_ONLY mode.
     */
    private void handleResult(List<RichRepresentative> data) {
        if (data == null || data.size() == 0) {
            if (mRichRepresentativeListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Whether this was the first page is passed on so the adapter can tell a fresh list
            // from an appended page.
            mAdapter.addData(data, mRichRepresentativeListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRichRepresentativeListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back first closes an open search: it hides the keyboard, clears the keyword to
                // null and reloads without it; only when the box is hidden does it finish the
                // activity.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mSearchContentEditText.setText("");
                    mKeyWord = null;
                    mSearchContentEditText.setVisibility(View.GONE);
                    mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
                } else {
                    finish();
                }
                break;
            case R.id.iv_add:
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    // The first tap only opens the box; a tap while the box is visible submits the
                    // trimmed text, and an empty box sends an empty string, not null.
                    mKeyWord = mSearchContentEditText.getText().toString().trim();
                    mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.select_bar_district:
                // The district item is only marked active here; onActivityResult clears it
                // whatever the picker returns.
                setSelectConditionState(0);
                SelectProvinceActivity.startActivity(this, SELECT_PROVINCE_REQUEST_CODE);
                break;
            case R.id.select_bar_discipline:
                // The discipline popup needs the loaded list; until it arrives, the tap requests
                // it again.
                if (mSelectConditionPopupWindows[1] == null) {
                    // When the list is ready the popup is built once and kept in slot 1, so later
                    // taps reuse it through the else branch.
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(this,
                                mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(long disCode, String disName) {
                                // A pick stores the code, shows its name on the bar, closes the
                                // popup, resets the active index to -1 and reloads from the first
                                // page.
                                mKindCode = disCode;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(disName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
                            }

                            @Override
                            public void getSelForthDisciplin(List<ForthDiscipline> selForthDisciplinArray, boolean isAll) {
                            }
                        });
                        // Called after the popup exists, because setSelectConditionState calls
                        // showAsDropDown on slot 1.
                        setSelectConditionState(1);
                    } else {
                        mDisciplineProtocol.load();
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_more:
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new MorePopupWindow(this, 1, new MorePopupWindow.OnMoreSelectListener() {
                        @Override
                        public void getMoreSelect(int typeid, String cliName) {
                            // Only the filter value changes; unlike the discipline pick, the bar
                            // label keeps its text.
                            mIsImage = typeid;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
                        }
                    });
                }
                setSelectConditionState(2);
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                // Retry reloads the first page and, if the first discipline fetch failed, requests
                // that list again too.
                mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
                if (mDisciplineList==null){
                    mDisciplineProtocol.load();
                }
                break;
        }
    }

    /**
     * Toggles the bar. For example, with nothing open (-1), index 1 selects item 1 and shows its
     * popup. Index 1 again deselects it, dismisses the popup and resets to -1. Index 2 while 1 is
     * open selects 2, shows its popup, dismisses popup 1 and stores 2.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index != 0)
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
        } else {
            if (index == mCurrentTextViewIndex) {
                mSelectConditionTextViews[index].setSelected(false);
                mCurrentTextViewIndex = -1;
                if (index != 0)
                    mSelectConditionPopupWindows[index].dismiss();
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                if (index != 0)
                    mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
                // The old popup is dismissed after the new one is shown; index 0 is skipped on
                // both sides because it has no popup.
                if (mCurrentTextViewIndex != 0)
                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = index;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the province pick returns without RESULT_OK, only the district highlight is cleared
        // and the filters stay as they were.
        if (resultCode != RESULT_OK) {
            if (SELECT_PROVINCE_REQUEST_CODE == requestCode) {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
            }
            return;
        }
        if (requestCode == SELECT_PROVINCE_REQUEST_CODE) {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mCurrentTextViewIndex = -1;
            // The chosen name becomes the zone filter and the district label, and the list reloads
            // from the first page.
            mZoneName = data.getStringExtra("provinceName");
            mSelectConditionTextViews[0].setText(mZoneName);
            mRichRepresentativeListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mType, mIsImage);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
