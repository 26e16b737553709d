/*
 * Shows the evaluations for one class as a paged list, with pull-down refresh and loading more at
 * the bottom. The class id comes in as an intent extra and is passed to MukeEvaluatesListProtocol
 * on every load. The protocol's callback sends results to handleResult and failures to an inline
 * error handler. Both paths end the same way: they stop the refresh animation, restore
 * pull-from-start mode and clear the protocol's running flag, so a new load can start.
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
import net.drarorel.digitalroom_jiuyuan.adapter.MukeEvaluateDataAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.DailyAWord;
import net.drarorel.digitalroom_jiuyuan.model.EvaluatData;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeEvaluatesListProtocol;

import okhttp3.Call;

/**
 * 更多评价界面
 */

public class MukeEvaluateActivity extends AppBaseActivity implements View.OnClickListener {


    private PullToRefreshListView lv_dailyaword;//评价列表
    /**
     * The progress and no-data views live inside the inflated empty view, which the list shows
     * only while the adapter has no rows.
     */
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private List<DailyAWord> dailyAWords;
    private MukeEvaluateDataAdapter mEvaluateAdapter;//列表适配器
    private MukeEvaluatesListProtocol mEvaluatesListProtocol;
    private TextView tv_error;
    private TextView tv_title;
    /**
     * Null when the activity is started without the "classid" extra; it is passed to the protocol
     * as it is.
     */
    private String mClassId;

    public static void startActivity(Context context,String classId) {
        Intent intent = new Intent(context, MukeEvaluateActivity.class);
        intent.putExtra("classid", classId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dailyaword_list);
        lv_dailyaword = (PullToRefreshListView) findViewById(R.id.lv_dailyaword);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_title.setText("更多评价");
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = ((TextView) emptyView.findViewById(R.id.tv_sign));
        mNoDataImageView = ((ImageView) emptyView.findViewById(R.id.iv_sign));
        lv_dailyaword.setEmptyView(emptyView);
        mEvaluateAdapter = new MukeEvaluateDataAdapter(this);
        lv_dailyaword.setAdapter(mEvaluateAdapter);
        final Intent intent = getIntent();
        if (intent != null) {
            mClassId = intent.getStringExtra("classid");

        }
        // This listener uses mEvaluatesListProtocol before it is assigned below. That works only
        // because a click cannot arrive until initView has returned.
        tv_error.setOnClickListener(new View.OnClickListener() {//无网状态点击重试
            @Override
            public void onClick(View v) {
                tv_error.setVisibility(View.GONE);
                mEvaluatesListProtocol.setmPageSize(15);
                mEvaluatesListProtocol.load(true, mClassId);
            }
        });
        // Resume, pull-down refresh and the retry text call load with true; only the load-more
        // listener calls it with false. The callback is not told which call it answers and asks
        // the protocol through isFirstPage.
        mEvaluatesListProtocol = new MukeEvaluatesListProtocol(this, new Page.NetWorkCallBack<EvaluatData>() {
            @Override
            public void onResponse(List<EvaluatData> commentBeens) {
                handleResult(commentBeens);
            }

            @Override
            public void onError(Call call, Exception e) {
                //当前网络状态为失败
                lv_dailyaword.onRefreshComplete();
                lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mEvaluatesListProtocol.setRunning(false);
                UIUtils.showToastSafe(R.string.no_net_and_check, MukeEvaluateActivity.this);
            }
        });

    }






    @Override
    protected void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and again after returning from any other screen, so the list is
        // requested again with the refresh flag and a page size of 15 each time.
        mEvaluatesListProtocol.setmPageSize(15);
        mEvaluatesListProtocol.load(true, mClassId);
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_dailyaword.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//下拉刷新
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once; otherwise the pull header would
                // keep spinning with no request behind it.
                if (!NetUtils.isNetworkConnected()) {//没网
                    lv_dailyaword.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MukeEvaluateActivity.this);
                    return;
                }
                // The abbreviated date and time of this refresh, shown as the last-updated label
                // in the pull header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);//下拉显示时间label
                mEvaluatesListProtocol.load(true, mClassId);
            }
        });
        lv_dailyaword.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {//上拉加载
            @Override
            public void onLastItemVisible() {

                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MukeEvaluateActivity.this);
                    return;
                }
                // On the last page only pull-down stays enabled. Otherwise the mode becomes
                // MANUAL_REFRESH_ONLY, which blocks new pulls, and setRefreshing(false) shows the
                // refreshing state without scrolling. PULL_FROM_START comes back only when
                // handleResult or onError runs.
                boolean lastPage = mEvaluatesListProtocol.isLastPage();
                if (lastPage) {
                    lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_dailyaword.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_dailyaword.setRefreshing(false);
                    mEvaluatesListProtocol.setmPageSize(15);//设置一页的条数
                    mEvaluatesListProtocol.load(false, mClassId);
                }
            }
        });


    }

    private void handleResult(List<EvaluatData> commentBeens) {

        // A null or empty answer changes the screen only on the first page, where the list is
        // cleared and the no-data view replaces the progress view; an empty later page keeps the
        // rows already shown.
        if (commentBeens == null || commentBeens.size() == 0) {
            if (mEvaluatesListProtocol.isFirstPage()) {
                //第一页无数据
                mEvaluateAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);

            }
        } else {
            // Copies the rows into a new list and passes it to the adapter together with whether
            // this is the first page.
            List<EvaluatData> datas = new ArrayList<EvaluatData>();
            for (int i = 0; i < commentBeens.size(); i++) {
                datas.add(commentBeens.get(i));
            }
            mEvaluateAdapter.addData(datas, mEvaluatesListProtocol.isFirstPage());//设置adapter的数据

        }
        lv_dailyaword.onRefreshComplete();
        lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mEvaluatesListProtocol.setRunning(false);//当前页面数据加载完成


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://后退按钮
                finish();
                break;

            default:
                break;

        }
    }


}
