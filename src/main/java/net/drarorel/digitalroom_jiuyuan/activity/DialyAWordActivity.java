/*
 * Shows the proverb list as a paged, pull-to-refresh list fed by GetDailyAWordListProtocol.
 * initView builds the list, its empty view and the protocol. onResume and a pull-down request the
 * first page, and reaching the last row requests the next one. Each answer goes to handleResult.
 * Each answer or error ends the refresh, puts the list back into pull-from-start mode and clears
 * the protocol's running flag, so another load can start. MANUAL_REFRESH_ONLY mode marks a
 * next-page load in progress.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.DailyAWordAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.DailyAWord;
import net.drarorel.digitalroom_jiuyuan.protocol.GetDailyAWordListProtocol;

import okhttp3.Call;

public class DialyAWordActivity extends AppBaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_dailyaword;
    private DailyAWordAdapter mDailyAdapter;
    private List<DailyAWord> dailyAWords;
    private TextView tv_title, tv_error;
    private GetDailyAWordListProtocol mDialyAWordListProtocol;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Launches the list with a plain intent; the activity reads no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DialyAWordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dailyaword_list);
        lv_dailyaword = (PullToRefreshListView) findViewById(R.id.lv_dailyaword);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_title.setText("谚语集锦");
        // The empty view is inflated without a parent and handed to the list, which shows it while
        // the adapter has no rows. handleResult switches its progress and no-data children.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_dailyaword.setEmptyView(emptyView);
        mDailyAdapter = new DailyAWordAdapter(this);
        lv_dailyaword.setAdapter(mDailyAdapter);
        // Tapping the error text hides it and reloads from the first page. The listener reads the
        // protocol field, which is assigned a few lines below, before any click can arrive.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error.setVisibility(View.GONE);
                mDialyAWordListProtocol.load(true);
            }
        });
        // Both callbacks end with the same clean-up: the list stops its spinner and the protocol
        // is marked not running, so it accepts another load.
        mDialyAWordListProtocol = new GetDailyAWordListProtocol(URLConstants.API_GETDAILYAWORDLIST,
                new Page.NetWorkCallBack<DailyAWord>() {
                    @Override
                    public void onResponse(List<DailyAWord> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        lv_dailyaword.onRefreshComplete();
                        // Restores pull-down after a failed next-page load, which had switched the
                        // mode to MANUAL_REFRESH_ONLY.
                        lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mDialyAWordListProtocol.setRunning(false);
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the activity returns to the front, so coming back from
        // another screen refreshes the list. This relies on initView having built the protocol
        // before the first resume.
        mDialyAWordListProtocol.load(true);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_dailyaword.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> rerfreshView) {
                // The header shown for a next-page load reaches here too; that load is already running.
                if (rerfreshView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                    return;
                }
                // Without a network the spinner stops at once and a toast asks the user to check
                // the connection. No request is sent.
                if (!NetUtils.isNetworkConnected()) {
                    lv_dailyaword.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, DialyAWordActivity.this);
                    return;
                }
                // Builds the abbreviated current date and time shown under the pull-down header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                rerfreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mDialyAWordListProtocol.load(true);
            }
        });
        lv_dailyaword.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, DialyAWordActivity.this);
                    return;
                }
                // On the last page, pull-down is simply re-enabled and no request is sent.
                if (mDialyAWordListProtocol.isLastPage()) {
                    lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // MANUAL_REFRESH_ONLY together with setRefreshing(false) shows the loading
                    // indicator without a pull. The onRefresh guard above skips this mode, so the
                    // next page is not requested twice, and load(false) asks for the following
                    // page.
                    lv_dailyaword.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_dailyaword.setRefreshing(false);
                    mDialyAWordListProtocol.load(false);
                }
            }
        });
    }

    /**
     * Copies the rows into a fresh list and hands them to the adapter together with whether this
     * answer was the first page. An empty or null answer on the first page clears the adapter and
     * switches the empty view from its progress state to the no-data message. On a later page the
     * rows already shown stay as they are.
     */
    private void handleResult(List<DailyAWord> response) {
        if (response != null && response.size() != 0) {
            List<DailyAWord> paperInfos = new ArrayList<>();
            for (int i = 0; i < response.size(); i++) {
                paperInfos.add(response.get(i));
            }
            this.mDailyAdapter.addData(paperInfos, this.mDialyAWordListProtocol.isFirstPage());
        } else {
            if (this.mDialyAWordListProtocol.isFirstPage()) {
                this.mDailyAdapter.clear();
                this.mProgressView.setVisibility(View.GONE);
                this.mNoDataView.setVisibility(View.VISIBLE);
                this.mNoDataTextView.setText(R.string.no_data);
                this.mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // Runs for every answer, empty or not, ending the refresh and letting the next load start.
        this.lv_dailyaword.onRefreshComplete();
        this.lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.mDialyAWordListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                break;
            default:
                break;
        }
    }
}
