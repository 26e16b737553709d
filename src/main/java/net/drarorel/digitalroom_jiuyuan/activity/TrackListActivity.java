/*
 * Shows track records in a pull-to-refresh list fed by TrackListProtocol into TrackAdapter.
 * loadData creates the protocol and requests the first page. Pulling from the top reloads page
 * one, and reaching the last row fetches the next page unless the protocol reports the last page.
 * Each response or error goes through handleResult, which fills or clears the adapter, shows the
 * empty view and resets the list mode and the protocol's running flag. The keyword, the region
 * picked in another activity and the "more" option are held in fields and passed to each load, and
 * three filter tabs share one open-tab index.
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
import net.drarorel.digitalroom_jiuyuan.adapter.TrackAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;
import net.drarorel.digitalroom_jiuyuan.protocol.TrackListProtocol;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.MorePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.TimePopupWindow;

import okhttp3.Call;

/**
 * 轨迹记录列表
 */
public class TrackListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request code for SelectProvinceActivity, matched in onActivityResult to read the chosen
     * region.
     */
    private static final int SELECT_PROVINCE_REQUEST_CODE = 222;

    private ImageView mSearchImageView;
    private InputMethodManager mInputMethodManager;
    private EditText mSearchContentEditText;
    private View mSelectLayout;
    private PullToRefreshListView mListView;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private TrackListProtocol mTrackListProtocol;
    private TrackAdapter mAdapter;

    /**
     * Index 0 is the region tab, 1 the time tab and 2 the "more" tab. A value of -1 for
     * mCurrentTextViewIndex means no tab is open. Slot 0 of the popup array stays null because the
     * region tab opens an activity instead, so each show or dismiss call skips index 0.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    private int mCurrentTextViewIndex = -1;

    // 选择地区
    private String mZoneName;
    // 搜索关键词
    private String mKeyWord;

    // 选择时间
    private String mTime;

    //筛选更多
    private int mIsImage=-1;


    /**
     * 开启TrackListActivity的公共方法
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TrackListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_online_list);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.track_recorder);
        mSearchImageView = (ImageView) findViewById(R.id.iv_add);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) findViewById(R.id.et_search_content);
        //设置搜索框的hint
        mSearchContentEditText.setHint(R.string.agricultural_technique_guidance_hint);
        mSelectLayout = findViewById(R.id.layoutSelect);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        //设置没有数据时显示的界面
        View view = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = ((TextView) view.findViewById(R.id.tv_sign));
        mNoDataImageView = ((ImageView) view.findViewById(R.id.iv_sign));
        // One inflated layout holds both the progress view and the no-data view, and the list
        // shows it while the adapter is empty. Code below toggles between the two children.
        mListView.setEmptyView(view);

        //设置选择区域的条件
        mSelectConditionTextViews[0] = ((TextView) findViewById(R.id.select_bar_district));
        mSelectConditionTextViews[1] = ((TextView) findViewById(R.id.select_bar_discipline));
        mSelectConditionTextViews[2] = ((TextView) findViewById(R.id.select_bar_more));

        //设置时间为筛选条件
        mSelectConditionTextViews[1].setText(R.string.time);

        //隐藏排序
        findViewById(R.id.select_bar_order).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        //设置搜索图片替换
        mSearchImageView.setVisibility(View.VISIBLE);
        mSearchImageView.setImageResource(R.drawable.ic_search);
        mAdapter = new TrackAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSearchImageView.setOnClickListener(this);
        //点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row opens TrackDetailActivity; the tapped position and id are not used.
                TrackDetailActivity.startActivity(TrackListActivity.this);
            }
        });

        //刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the spinner is stopped at once, because no load is started and
                // no response would end the refresh.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, TrackListActivity.this);
                    return;
                }
                // Builds an abbreviated date-and-time label for the header, shown on the next pull
                // as the last update time.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Each fresh query in this class calls load with true, and only the load-more path
                // passes false, so true starts over from the first page.
                mTrackListProtocol.load(true, mZoneName, 0, mKeyWord, 0, mIsImage);
            }
        });
        //加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, TrackListActivity.this);
                    return;
                }
                // On the last page, only pull-from-start stays enabled. Otherwise the list
                // switches to manual mode, shows its loading footer and loads the next page.
                if (mTrackListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mTrackListProtocol.load(false, mZoneName, 0, mKeyWord, 0, mIsImage);
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // An error is passed on as null, so handleResult treats a failed request the same way as
        // an empty result.
        mTrackListProtocol = new TrackListProtocol(this, new Page.NetWorkCallBack<PoliticalInstructor>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<PoliticalInstructor> dataList) {
                handleResult(dataList);
            }
        });
        // When offline at start, the progress view is swapped for a no-network message. Tapping
        // that message (ll_data) retries the load in onClick.
        if (NetUtils.isNetworkConnected()) {
            mTrackListProtocol.load(true, mZoneName, 0, mKeyWord, 0,mIsImage);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * A non-empty list goes to the adapter, with isFirstPage telling it whether to replace or
     * append. An empty or null result clears the list and shows the no-data view only on the first
     * page. For example, an empty page 3 leaves the rows already loaded in place. Whatever the
     * result, the last three lines always run.
     */
    private void handleResult(List<PoliticalInstructor> dataList) {
        if (dataList != null && dataList.size() != 0) {
            mAdapter.addData(dataList, mTrackListProtocol.isFirstPage());
        } else {
            if (mTrackListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        mListView.onRefreshComplete();
        // Puts back the normal pull-from-start mode in place of the MANUAL_REFRESH_ONLY mode set
        // while loading more.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Clears the protocol's running flag so it can accept the next load.
        mTrackListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The search icon toggles. The first tap reveals the box and forces the keyboard
                // up. A tap while the box is visible hides the keyboard and searches with the
                // trimmed text, which may be an empty string rather than null.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    //根据关键词搜索
                    mKeyWord = mSearchContentEditText.getText().toString().trim();
                    mTrackListProtocol.load(true, mZoneName, 0, mKeyWord, 0, mIsImage);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.iv_back:
                // While the search box is open, back only closes it and resets the keyword to
                // null, without reloading the list; a second back finishes the activity.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mSearchContentEditText.setText("");
                    mKeyWord = null;
                    mSearchContentEditText.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.ll_data:
                // Retry from the no-data or no-network view: it swaps that view for the progress
                // view and reloads page one.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, TrackListActivity.this);
                    return;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                mTrackListProtocol.load(true, mZoneName, 0, mKeyWord, 0, mIsImage);
                break;
            case R.id.select_bar_district://筛选地区
                // The region tab is marked selected before the picker opens; onActivityResult
                // clears it after a confirmed choice.
                setSelectConditionState(0);
                SelectProvinceActivity.startActivity(TrackListActivity.this, SELECT_PROVINCE_REQUEST_CODE);
                break;
            case R.id.select_bar_discipline://筛选时间
                // Popups are created on first use and reused afterwards. Their listeners read
                // mCurrentTextViewIndex, which holds this tab's index while its popup is open.
                if (mSelectConditionPopupWindows[1] == null) {
                    mSelectConditionPopupWindows[1] = new TimePopupWindow(this, new TimePopupWindow.OnTimeSelectListener() {
                        @Override
                        public void getTime(String time) {
                            // The picked time is only stored in mTime; the popup closes and the
                            // tab resets without a reload.
                            mTime=time;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                }
                setSelectConditionState(1);
                break;
            case R.id.select_bar_more://显示更多
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new MorePopupWindow(this, 1, new MorePopupWindow.OnMoreSelectListener() {
                        @Override
                        public void getMoreSelect(int position, String text) {
                            // The option's position becomes mIsImage, and the list reloads from
                            // page one with it.
                            mIsImage = position;
                            mTrackListProtocol.load(true, mZoneName, 0, mKeyWord, 0, mIsImage);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                }
                setSelectConditionState(2);
                break;
        }
    }

    //设置筛选条件选中状态
    private void setSelectConditionState(int selectIndex) {
        // Works as a three-state toggle. From no open tab (-1), tapping 2 selects it and shows its
        // popup. Tapping 2 again deselects it, dismisses the popup and goes back to -1. With tab 1
        // open, tapping 2 selects 2, shows its popup, dismisses popup 1 and sets the index to 2.
        // Index 0 only changes selection state.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = selectIndex;
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(true);
            if (mCurrentTextViewIndex != 0) {
                mSelectConditionPopupWindows[mCurrentTextViewIndex].showAsDropDown(mSelectLayout);
            }
        } else {
            if (selectIndex == mCurrentTextViewIndex) {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
                if (selectIndex != 0) {
                    mSelectConditionPopupWindows[selectIndex].dismiss();
                }
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[selectIndex].setSelected(true);
                if (selectIndex != 0) {
                    mSelectConditionPopupWindows[selectIndex].showAsDropDown(mSelectLayout);
                }
                if (mCurrentTextViewIndex != 0) {
                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                }
                mCurrentTextViewIndex = selectIndex;
            }
        }

    }

    // 处理activity的返回信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker is ignored, so the region filter and tab text keep their values.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_PROVINCE_REQUEST_CODE:
                // The region name comes back under the "provinceName" extra and becomes both the
                // tab label and the filter for the reload below.
                mZoneName = data.getStringExtra("provinceName");
                //设置文本
                mSelectConditionTextViews[0].setText(mZoneName);
                mSelectConditionTextViews[0].setSelected(false);
                // Resets the open-tab index so the next tab tap starts from the no-tab state.
                mCurrentTextViewIndex = -1;
                mTrackListProtocol.load(true, mZoneName, 0, mKeyWord, 0, mIsImage);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
