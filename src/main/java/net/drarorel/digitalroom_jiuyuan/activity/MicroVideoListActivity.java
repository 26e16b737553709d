/*
 * Shows a paged, pull-to-refresh list of micro videos filtered by zone name, discipline code,
 * keyword and order. These are kept in fields and passed together to every
 * MicroVideoListProtocol.load call, where true restarts from the first page and false fetches the
 * next one. Success and failure both funnel into handleResult, which fills or clears the adapter
 * and then resets the list mode and the protocol's running flag. Three filter bar items share
 * mCurrentTextViewIndex: item 0 opens a province picker whose answer arrives in onActivityResult,
 * and items 1 and 2 open drop-down popups. A broadcast carrying the update action reloads the
 * first page with the current filters.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import net.drarorel.digitalroom_jiuyuan.adapter.MicroVideoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MicroVideoListProtocol;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.OrderPopupWindow;

import okhttp3.Call;

public class MicroVideoListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for an optional starting keyword. When it is present, the list opens
     * already filtered and with the search box shown.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    /**
     * Request code that tells the province picker's result apart from other results in
     * onActivityResult.
     */
    private static final int SELECT_PROVINCE_REQUEST_CODE = 222;
    /**
     * Broadcast action this screen listens for while the receiver is registered, from the end of
     * initView until onDestroy.
     */
    public static final String UPDATE_MICRO_VIDEO_DATA_RECEIVER = "update_micro_video_data_receiver";

    private MicroVideoAdapter mAdapter;
    private PullToRefreshListView mListView;
    private EditText mSearchContentEditText;
    private ImageView mSearchImageView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private View mProgressView;
    private View mSelectLayout;
    private TextView mNoDataTextView;
    private InputMethodManager mInputMethodManager;
    private MicroVideoListProtocol mMicroVideoListProtocol;
    private DisciplineProtocol mDisciplineProtocol;

    /**
     * Slots 0, 1 and 2 hold the district, discipline and order bar items; the popup array uses the
     * same indexes. Popup slot 0 stays null because the district item opens an activity instead of
     * a popup.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * -1 means no bar item is selected; otherwise it is the index of the item whose popup or
     * picker is open.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Null until the discipline request succeeds; an error leaves it null, and a later tap on the
     * discipline item or the no-data view asks again.
     */
    private List<FirstDiscipline> mDisciplineList;
    private String mZoneName;
    /**
     * Stays 0, the long default, until a discipline is picked in the popup.
     */
    private long mKindCode;
    private String mOrder;
    /**
     * Null means no keyword filter. It is set from the start intent, set to the trimmed search
     * text on search, and reset to null when the search box is closed.
     */
    private String mKeyWord;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the update action reloads from the first page, keeping all four
            // current filters.
            mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
        }
    };

    public static void startActivity(Context cxt) {
        Intent intent = new Intent(cxt, MicroVideoListActivity.class);
        cxt.startActivity(intent);
    }

    public static void startActivity(Context cxt, String keyword) {
        Intent intent = new Intent(cxt, MicroVideoListActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        cxt.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_online_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.micro_video);
        mSearchImageView = (ImageView) findViewById(R.id.iv_operate);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.micro_video_hint);
        // Reads mKeyWord, so init must already have copied it from the intent.
        if(mKeyWord != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(mKeyWord);
        }
        mSelectLayout = findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        // One empty view holds both the loading spinner and the no-data message; the list shows it
        // whenever the adapter has no rows.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data message triggers the retry branch in onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        mSelectConditionTextViews[0] = (TextView) findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[1].setText(R.string.type);
        mSelectConditionTextViews[2] = (TextView) findViewById(R.id.select_bar_order);
        findViewById(R.id.select_bar_more).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        mSearchImageView.setVisibility(View.VISIBLE);
        mSearchImageView.setBackgroundResource(R.drawable.ic_search_white);

        mAdapter = new MicroVideoAdapter(this);
        mListView.setAdapter(mAdapter);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_MICRO_VIDEO_DATA_RECEIVER));
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mKeyWord = intent.getStringExtra(SEARCH_KEYWORD_EXTRA);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchImageView.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position passed here counts the header row that the pull-to-refresh list
                // puts before the adapter rows, so one is subtracted. Tapping the first video
                // gives i = 1, which reads adapter item 0.
                MicroVideo microVideo = (MicroVideo) mAdapter.getItem(i - 1);
                MicroVideoDetailActivity.startActivity(MicroVideoListActivity.this, microVideo);
            }
        });

        // Only pulling down from the top refreshes; more pages are loaded by the last-item
        // listener below.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MicroVideoListActivity.this);
                    return;
                }
                // Labels the pull header with the current date and time, abbreviated, as the last
                // update.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MicroVideoListActivity.this);
                    return;
                }
                // On the last page, nothing more is loaded and the list stays in pull-from-start
                // mode.
                if (mMicroVideoListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // While the next page loads, the mode is switched so the user cannot pull to
                    // refresh; handleResult sets PULL_FROM_START back when the page arrives.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mMicroVideoListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // An error is handled like an empty answer, so a failed first page shows the no-data
        // message.
        mMicroVideoListProtocol = new MicroVideoListProtocol(this, new Page.NetWorkCallBack<MicroVideo>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<MicroVideo> microVideoList) {
                handleResult(microVideoList);
            }
        });
        // The discipline list is requested once here. Errors are ignored, and the list is
        // requested again on later taps while it is still null.
        mDisciplineProtocol = new DisciplineProtocol("https://api.example/wspapi/api/GetVedioInfoList/GetVeidoXueKeList", new Page.NetWorkCallBack<FirstDiscipline>() {

            @Override
            public void onResponse(List<FirstDiscipline> disciplines) {
                mDisciplineList = disciplines;
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        mDisciplineProtocol.load();
        // Offline at start, the spinner is swapped for a no-network message; tapping it retries
        // once a connection exists.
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
     * The list is null on error. An empty answer on the first page clears the adapter and shows no
     * data; on a later page the rows already shown are kept. A non-empty answer goes to addData,
     * together with whether it is the first page.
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
        // These run for every outcome: they stop the refresh indicator, restore the mode changed
        // while loading more, and mark the protocol as no longer running.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMicroVideoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back first closes an open search box, drops the keyword and reloads without it;
                // only a back tap with no search box shown finishes the screen.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mSearchContentEditText.setText("");
                    mKeyWord = null;
                    mSearchContentEditText.setVisibility(View.GONE);
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else {
                    this.finish();
                }
                break;
            case R.id.iv_operate:
                // The first tap on the search icon reveals the box and forces the keyboard open. A
                // tap while the box is shown searches with the trimmed text, so blank input gives
                // an empty keyword, not null.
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
            // Retry from the no-data view. It does nothing while offline apart from a toast, and
            // it also fetches the discipline list again if that list never arrived.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                if(mDisciplineList == null) {
                    mDisciplineProtocol.load();
                }
                break;
            case R.id.select_bar_district:
                // Marks the district item as selected before the picker starts; onActivityResult
                // clears the mark when the picker returns, whether or not a province was chosen.
                setSelectConditionState(0);
                SelectProvinceActivity.startActivity(this, SELECT_PROVINCE_REQUEST_CODE);
                break;
            case R.id.select_bar_discipline:
                // The discipline popup is built once, and only after the discipline list has
                // arrived. Until then a tap requests the list again and no bar item becomes selected.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(this, mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {

                            @Override
                            public void getDiscipline(long disciplineCode, String disciplineName) {
                                // At this point mCurrentTextViewIndex is 1, because
                                // setSelectConditionState(1) opened this popup. The item shows the
                                // chosen name, the selection closes, and the first page reloads
                                // with the new code.
                                mKindCode = disciplineCode;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                            }

                            @Override
                            public void getSelForthDisciplin(List<ForthDiscipline> selForthDisciplineList,boolean isCheck) {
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
                // The order popup is built on first use with the width of the order item, then
                // reused on later taps.
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new OrderPopupWindow(this, mSelectConditionTextViews[2].getWidth(), 2, new OrderPopupWindow.OnOrderSelectListener() {

                        @Override
                        public void getOrderRule(String orderRule) {
                            // Stores the chosen rule, closes the order popup, clears the selection
                            // and reloads the first page sorted by that rule.
                            mOrder = orderRule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                        }
                    });
                }
                setSelectConditionState(2);
                break;
        }
    }

    /**
     * Toggles a bar item. With nothing selected, it selects the tapped item; tapping the selected
     * item again deselects it; tapping another item moves the selection. For example, with 2
     * selected, a tap on 1 deselects 2, selects 1, shows popup 1, dismisses popup 2 and sets the
     * index to 1. Index 0 skips every popup call because its slot has no popup.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index != 0) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
            }
        } else {
            if (index == mCurrentTextViewIndex) {
                mSelectConditionTextViews[index].setSelected(false);
                mCurrentTextViewIndex = -1;
                if (index != 0) {
                    mSelectConditionPopupWindows[index].dismiss();
                }
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                if (index != 0) {
                    mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
                }
                if (mCurrentTextViewIndex != 0) {
                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                }
                mCurrentTextViewIndex = index;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled province picker still clears the district item's selection, but keeps the
        // previous zone.
        if (resultCode != RESULT_OK) {
            if (SELECT_PROVINCE_REQUEST_CODE == requestCode) {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
            }
            return;
        }
        switch (requestCode) {
            case SELECT_PROVINCE_REQUEST_CODE:
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
                // The chosen province comes back in the "provinceName" extra; it becomes both the
                // item label and the zone filter for the reload.
                mZoneName = data.getStringExtra("provinceName");
                mSelectConditionTextViews[0].setText(mZoneName);
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView.
        unregisterReceiver(mBroadcastReceiver);
    }
}
