/*
 * Lists activities in a pull-to-refresh list that ExciteActivityListProtocol fills page by page.
 * loadData() builds the protocol with a callback that sends both results and errors to
 * handleResult. handleResult fills or clears the adapter and resets the list's refresh state.
 * Pulling down reloads the first page, and reaching the last row fetches the next one. A shared
 * empty view switches between a spinner, a no-data notice and a no-network notice that can be
 * tapped to retry. Tapping a row opens a detail screen chosen by the item's type, but only once
 * the activity has started.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExcitingActivityAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ExciteModel;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteActivityListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 精彩活动
 */
public class ExcitingActivity extends AppBaseActivity implements View.OnClickListener {
    View emptyView;
    private TextView tv_title;
    private PullToRefreshListView mListView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mProgressView;

    //activity数据
    private ExciteActivityListProtocol exciteActivityListProtocol;
    //activity适配器
    private ExcitingActivityAdapter excitingActivityAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ExcitingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exciting);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("精彩活动");

        mListView = (PullToRefreshListView) findViewById(R.id.lv_pull2refresh);

        // The empty view is inflated once and holds both the loading spinner and the tappable
        // no-data panel. The list shows it while the adapter is empty.
        emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        excitingActivityAdapter = new ExcitingActivityAdapter(this);
        mListView.setAdapter(excitingActivityAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count the pull-to-refresh header, so the first item arrives as
                // position 1 and maps to adapter index 0.
                ExciteModel exciteModel = (ExciteModel) excitingActivityAdapter.getItem(position - 1);
                // isGoing compares the item's begin and end times. A result of 0 is treated as not
                // started and stops the row from opening.
                int isOnLine = excitingActivityAdapter.isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime());
                // Items of type "云课堂" open ExcitingDetailsActivity, and every other type opens
                // PicGatherActivity.
                if (exciteModel.getActivityType().equals("云课堂")) {
                    if (isOnLine != 0) {
                        ExcitingDetailsActivity.startActivity(ExcitingActivity.this, exciteModel);
                    } else {
                        ToastUtil.showMessage("活动未开始哦，敬请期待吧");
                    }
                } else {
                    // Non-"云课堂" items open from any row while running. Otherwise they get the
                    // "not started" toast.
                    if (isOnLine != 0) {
                        PicGatherActivity.startActivity(ExcitingActivity.this, exciteModel);

                    } else {
                        ToastUtil.showMessage("活动未开始哦，敬请期待吧");
                    }
                }

            }
        });
        // Only pull-down refresh is enabled. Further pages load from the last-item listener
        // instead of a pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once, so the header does not stay in
                // its loading state.
                if (NetUtils.isNetworkConnected()) {
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Passing true reloads from the start. handleResult then uses isFirstPage to
                    // decide between replacing the rows and appending to them.
                    exciteActivityListProtocol.load(true, "", "");
                } else {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExcitingActivity.this);
                }
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (NetUtils.isNetworkConnected()) {
                    // On the last page nothing is fetched. Otherwise the mode is set to
                    // MANUAL_REFRESH_ONLY and the refreshing indicator is shown without scrolling
                    // while the next page (load with false) is fetched. handleResult restores
                    // PULL_FROM_START when that page arrives.
                    if (exciteActivityListProtocol.isLastPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        mListView.setRefreshing(false);
                        exciteActivityListProtocol.load(false, "", "");
                    }
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExcitingActivity.this);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The protocol is created here, but the refresh, last-item and retry handlers use it only
        // when their events fire, so it must exist before any of them fire. Errors are passed on
        // as null, so handleResult treats a failure like an empty page.
        exciteActivityListProtocol = new ExciteActivityListProtocol(this, new Page.NetWorkCallBack<ExciteModel>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ExciteModel> response) {
                handleResult(response);
            }
        });

        // When there is no network on first open, the spinner is swapped for the no-network
        // notice; tapping that notice retries through onClick.
        if (NetUtils.isNetworkConnected()) {
            exciteActivityListProtocol.load(true, "", "");
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private void handleResult(List<ExciteModel> response) {
        // An empty or failed result clears the list and shows the no-data notice only on the first
        // page. On a later page the rows already shown are kept.
        if (response == null || response.size() == 0) {
            if (exciteActivityListProtocol.isFirstPage()) {
                excitingActivityAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            excitingActivityAdapter.addData(response, exciteActivityListProtocol.isFirstPage());
        }
        // These steps run for every result, success or failure. They dismiss the refresh header,
        // restore pull-down mode after paging and clear the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        exciteActivityListProtocol.setRunning(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The no-data panel also works as a retry button. With a network it hides itself,
            // shows the spinner and reloads the first page.
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    exciteActivityListProtocol.load(true, "", "");
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExcitingActivity.this);
                }
                break;
        }
    }
}
