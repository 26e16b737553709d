/*
 * Lists special products page by page in a pull-to-refresh list, filtered by province, product
 * category, price range and an optional search keyword. Each filter lives in a field, and every
 * change stores the new value and calls the list protocol's load with all of them, so one request
 * always carries the whole current filter set. Both protocol callbacks end in handleResult, which
 * fills the adapter or shows the empty view, then resets the list mode and the protocol's running
 * flag. The category tree is fetched separately into mDisciplineList, and the category popup can't
 * be built until it arrives. Tapping a product opens its detail screen.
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
import net.drarorel.digitalroom_jiuyuan.adapter.ExcellentAndSpecialAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.Product;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExcellentAndSpecialListProtocol;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.PricePopupWindow;

import okhttp3.Call;

public class ExcellentAndSpecialListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the optional search keyword; init reads it back into mKeyWord.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    /**
     * Request code used for SelectProvinceActivity; onActivityResult uses it to tell that result
     * apart.
     */
    private static final int SELECT_PROVINCE_REQUEST_CODE = 222;

    private EditText mSearchContentEditText;
    private PullToRefreshListView mListView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private ImageView mSearchImageView;
    private View mSelectLayout;
    /**
     * Buttons and popups share indexes: 0 is province, 1 is category, 2 is price. Popup slot 0
     * stays null because the province is picked in a separate activity, so the code skips show and
     * dismiss for index 0.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * Index of the highlighted filter button, or -1 when none is. setSelectConditionState, the
     * picker callbacks and onActivityResult keep it matched to the open popup.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * The province name stays null and the category code stays 0 until a picker sets them, and
     * both are passed to load as they are.
     */
    private String mZoneName;
    private long mKindCode;
    private String mKeyWord;
    private ExcellentAndSpecialAdapter mAdapter;
    private ExcellentAndSpecialListProtocol mExcellentAndSpecialListProtocol;
    private DisciplineProtocol mDisciplineProtocol;
    /**
     * Stays null until the category request succeeds, and the category popup is built from it.
     */
    private List<FirstDiscipline> mDisciplineList;
    /**
     * Both price bounds start at 0 and change only when PricePopupWindow reports a choice.
     */
    private int mMinPrice;
    private int mMaxPrice;
    private InputMethodManager mInputMethodManager;

    /**
     * Starts with no keyword, so initView leaves the search box as the layout has it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ExcellentAndSpecialListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The keyword fills the search box and is used in the first list load.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, ExcellentAndSpecialListActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_online_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.excellent_and_special_product);
        mSearchImageView = (ImageView) findViewById(R.id.iv_operate);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.excellent_and_special_hint);
        // mKeyWord is set only in init, so the box opens with the keyword only if init has run
        // before this.
        if (mKeyWord != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(mKeyWord);
        }
        mSelectLayout = findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        // The empty view holds both the progress panel and the no-data panel. The handlers switch
        // between them, and tapping the no-data panel retries through onClick.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        mSelectConditionTextViews[0] = (TextView) findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[1].setText(R.string.product_category);
        mSelectConditionTextViews[2] = (TextView) findViewById(R.id.select_bar_order);
        mSelectConditionTextViews[2].setText(R.string.price);

        // The shared layout has a fourth filter button and a divider that this screen doesn't use.
        findViewById(R.id.select_bar_more).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        mSearchImageView.setVisibility(View.VISIBLE);
        mSearchImageView.setImageResource(R.drawable.ic_search);

        mAdapter = new ExcellentAndSpecialAdapter(this);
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
        mSearchImageView.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its loading header as a row, so one is
                // subtracted to get the adapter index.
                Product product = (Product) mAdapter.getItem(position - 1);
                ExcellentAndSpecialProductDetailActivity.startActivity(ExcellentAndSpecialListActivity.this, product);
            }
        });
        // Only pull-down refresh is enabled, because paging is driven by the last-item listener
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // In MANUAL_REFRESH_ONLY mode the indicator belongs to the next-page load, which
                // is already requested, so page one is not reloaded.
                if (refreshView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                    return;
                }
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExcellentAndSpecialListActivity.this);
                    return;
                }
                // Formats the current time as an abbreviated date and time for the "last updated"
                // label of this pull.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true is passed for every reload from scratch; only the last-item listener passes
                // false.
                mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExcellentAndSpecialListActivity.this);
                    return;
                }
                // Once the last page has been loaded, scrolling to the end only restores the
                // normal pull mode.
                if (mExcellentAndSpecialListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // The mode is switched before setRefreshing so the spinner shows at the bottom and
                // onRefresh ignores it. handleResult sets PULL_FROM_START again when the page
                // arrives.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                mExcellentAndSpecialListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
            }
        });
    }

    @Override
    protected void loadData() {
        // Errors and responses both go to handleResult, and an error is handled like an empty
        // result.
        mExcellentAndSpecialListProtocol = new ExcellentAndSpecialListProtocol(this, new Page.NetWorkCallBack<Product>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Product> response) {
                handleResult(response);
            }
        });

        mDisciplineProtocol = new DisciplineProtocol("https://api.digitalroom.example/expertApi/api/GetMTYInfo/GetMtyXueKeList", new Page.NetWorkCallBack<FirstDiscipline>() {

            @Override
            public void onResponse(List<FirstDiscipline> response) {
                mDisciplineList = response;
            }

            // Failures are ignored and mDisciplineList stays null. The category button or a retry
            // from the empty view then requests the list again.
            @Override
            public void onError(Call call, Exception e) {

            }

        });

        // The category request is sent whether or not there is a network. If it fails, the list
        // stays null until a retry.
        mDisciplineProtocol.load();

        // With no network at start, the no-network panel is shown, and tapping it retries through
        // the ll_data case.
        if (NetUtils.isNetworkConnected()) {
            mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * Null or empty data on the first page clears the adapter and shows the no-data panel. On a
     * later page it adds nothing and keeps the rows already loaded. Non-empty data is passed with
     * isFirstPage so the adapter can tell a fresh page one from a page to append.
     */
    private void handleResult(List<Product> data) {
        if (data == null || data.size() == 0) {
            if (mExcellentAndSpecialListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mAdapter.addData(data, mExcellentAndSpecialListProtocol.isFirstPage());
        }
        // Every path ends here: the refresh indicator stops, the mode set for paging goes back to
        // pull-down, and the protocol's running flag is cleared.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExcellentAndSpecialListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // While the search box is visible, Back closes the search: it hides the keyboard,
                // drops the keyword and reloads without it. The screen closes only when the box is
                // hidden.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mSearchContentEditText.setText("");
                    mKeyWord = null;
                    mSearchContentEditText.setVisibility(View.GONE);
                    mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
                } else {
                    finish();
                }
                break;
            case R.id.iv_operate:
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    // The trimmed box text becomes the keyword, so a blank box sends an empty
                    // string rather than null.
                    mKeyWord = mSearchContentEditText.getText().toString().trim();
                    mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
                } else {
                    // The first tap only reveals the box, focuses it and forces the keyboard open.
                    // The next tap runs the search.
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
                // A retry also asks for the category tree again if the earlier request left it
                // null.
                if (mDisciplineList == null) {
                    mDisciplineProtocol.load();
                }
                break;
            case R.id.select_bar_district:
                // Highlights the province button, then opens the picker. onActivityResult removes
                // the highlight when the picker returns, whether a province was chosen or not.
                setSelectConditionState(0);
                SelectProvinceActivity.startActivity(this, SELECT_PROVINCE_REQUEST_CODE);
                break;
            case R.id.select_bar_discipline:
                // The popup is built once, on the first click after the category list has arrived,
                // and reused afterwards. Before that the click requests the list again.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(this,
                                mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(long discipleCode, String discipleName) {
                                // The chosen category code becomes the filter and its name
                                // replaces the button label. The popup closes, the index is reset
                                // to -1 and the list reloads from page one.
                                mKindCode = discipleCode;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(discipleName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
                            }

                            @Override
                            public void getSelForthDisciplin(List<ForthDiscipline> selForthDisciplines, boolean dismiss) {
                            }
                        });
                        setSelectConditionState(1);
                    } else {
                        mDisciplineProtocol.load();
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_order:
                // The price popup is built on the first click and reused afterwards.
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new PricePopupWindow(this, new PricePopupWindow.OnPriceSelectListener() {
                        @Override
                        public void getPrice(int minPrice, int maxPrice) {
                            // Both bounds are replaced together and then used in the reload below.
                            mMinPrice = minPrice;
                            mMaxPrice = maxPrice;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
                        }
                    });
                }
                setSelectConditionState(2);
                break;
        }
    }

    /**
     * Handles three cases: if no button is active, the tapped one is selected and its popup
     * opened; if the same one is tapped again, it is closed; if another one is tapped, the two are
     * swapped. Example: price (2) is open and category (1) is tapped, so button 2 loses its
     * highlight, button 1 gains it, popup 1 is shown, popup 2 is dismissed, and the index becomes
     * 1.
     */
    private void setSelectConditionState(int currentIndex) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = currentIndex;
            mSelectConditionTextViews[currentIndex].setSelected(true);
            if (currentIndex != 0) {
                mSelectConditionPopupWindows[currentIndex].showAsDropDown(mSelectLayout);
            }
        } else if (currentIndex == mCurrentTextViewIndex) {
            mSelectConditionTextViews[currentIndex].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (currentIndex != 0) {
                mSelectConditionPopupWindows[currentIndex].dismiss();
            }
        } else {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[currentIndex].setSelected(true);

            if (currentIndex != 0) {
                mSelectConditionPopupWindows[currentIndex].showAsDropDown(mSelectLayout);
            }

            if (mCurrentTextViewIndex != 0) {
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            }
            mCurrentTextViewIndex = currentIndex;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {  //取消选择省份时重置选中状态
            // A cancelled result for any other request code is ignored.
            if (SELECT_PROVINCE_REQUEST_CODE == requestCode) {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
            }
        } else {
            switch (requestCode) {
                case SELECT_PROVINCE_REQUEST_CODE:
                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                    mCurrentTextViewIndex = -1;
                    // The province name from the "provinceName" extra becomes the zone filter and
                    // the label on button 0.
                    mZoneName = data.getStringExtra("provinceName");
                    mSelectConditionTextViews[0].setText(mZoneName);
                    mExcellentAndSpecialListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mMinPrice, mMaxPrice);
                    break;
                default:
                    // Results for other request codes go to the superclass.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

}
