/*
 * Shows a pull-to-refresh list of news items fetched through NewsInformationListProtocol, and
 * opens a detail screen when an item is tapped. initView builds the list and its empty view,
 * setListener wires refresh, load-more and item taps, and loadData creates the protocol. The
 * protocol's callback sends every result, success or error, into handleResult. handleResult is the
 * one place that stops the refresh spinner, restores pull-down mode and clears the protocol's
 * running flag, so every load started by refresh, scroll-to-end or retry is closed there. With no
 * network, no load starts and a toast or the no-network empty view is shown instead.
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
import net.drarorel.digitalroom_jiuyuan.adapter.NewsInformationAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.News;
import net.drarorel.digitalroom_jiuyuan.protocol.NewsInformationListProtocol;

import okhttp3.Call;

public class NewsInformationListActivity extends AppBaseActivity implements View.OnClickListener {
    //公告文章列表
    private PullToRefreshListView mListView;
    private NewsInformationAdapter mNewsInformationAdapter;
    private NewsInformationListProtocol mNewsInformationListProtocol;
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewsInformationListActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_news_information_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.news_information);
         mListView = (PullToRefreshListView) findViewById(R.id.lv_news);
        // The inflated empty view holds both a progress area and a no-data area. The list shows it
        // only while the adapter has no rows, and the no-data area also acts as a retry button
        // handled in onClick.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mNewsInformationAdapter= new NewsInformationAdapter(this);
        mListView.setAdapter(mNewsInformationAdapter);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its refresh header as row 0 of the underlying
                // ListView, so the adapter index is position - 1; tapping the first news row gives
                // position 1 and adapter item 0.
                News news = (News) mNewsInformationAdapter.getItem(position - 1);
                NewsInformationDetailActivity.startActivity(NewsInformationListActivity.this, news.getId() + "", news.getNewsTitle(), news.getNewsUrl());
            }
        });
        // Only pull-down refresh is enabled; loading more is driven by the last-item-visible
        // listener instead of by pulling up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // The spinner is already showing when onRefresh fires, so it must be stopped
                    // here because no request will reach handleResult.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, NewsInformationListActivity.this);
                    return;
                }
                String formatTime = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(formatTime);
                // load(true) is the same call used for the first load and for the retry.
                // handleResult then asks isFirstPage to decide the flag it passes to addData.
                mNewsInformationListProtocol.load(true);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, NewsInformationListActivity.this);
                    return;
                }
                // On the last page nothing is requested. Otherwise the mode switch stops pull
                // gestures while the next page loads, and handleResult sets PULL_FROM_START again.
                if (mNewsInformationListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mNewsInformationListProtocol.load(false);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Both callbacks route to handleResult, and an error is passed as null, so a failed
        // request is handled exactly like an empty response.
        mNewsInformationListProtocol = new NewsInformationListProtocol(30, new Page.NetWorkCallBack<News>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<News> result) {
                handleResult(result);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            mNewsInformationListProtocol.load(true);
        } else {
            // When offline at start, the progress area is hidden and the no-data area shows the
            // no-network text and icon, which the user can tap to retry.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }
    /**
     * Non-empty results go to the adapter together with the first-page flag. An empty or failed
     * first page swaps the progress area for the no-data message, while an empty later page adds
     * nothing. In every case the list's refresh state and mode are reset and the running flag is
     * cleared.
     */
    private void handleResult(List<News> result) {
        if (result != null && result.size() != 0) {
            mNewsInformationAdapter.addData(result, mNewsInformationListProtocol.isFirstPage());
        } else if (mNewsInformationListProtocol.isFirstPage()) {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mNewsInformationListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check,NewsInformationListActivity.this);
                    return;
                }
                // A retry from the empty view reuses load(true); with no network only a toast is
                // shown and the empty view stays as it is.
                mNewsInformationListProtocol.load(true);
                break;
            default:
        }

    }


    @Override
    protected void init() {

    }
}
