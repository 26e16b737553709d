/*
 * Shows a pull-to-refresh list of SannongShiPinBean entries that
 * SanNong_GetDataFromShiPinListProtocol fetches page by page, titled with the text passed in the
 * intent. loadData creates the protocol with a callback that sends both results and errors through
 * handleResult, where the adapter is filled or cleared and the list's refresh state reset. The
 * initial load, a pull-down and a tap on the empty view ask for the first page. Scrolling to the
 * last row asks for the next page until isLastPage() reports none. Tapping a row opens
 * SanNongVideoDetailActivity with the whole item.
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

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.SanNongVedioAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.SannongShiPinBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromShiPinListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class SanNongVedioListActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshListView lv_post;
    /**
     * Used both as the title and as the query of each load; the intent extra replaces this default
     * and is null when absent.
     */
    String qListText="";
    String totalModelName="";
    private TextView tv_title;
    private SanNongVedioAdapter sanNongVedioAdapter;

    /**
     * Set only in loadData, yet used by every listener and by onClick, which therefore assume
     * loadData ran first.
     */
    private SanNong_GetDataFromShiPinListProtocol sanNong_getDataFromShiPinListProtocol;

    /**
     * Views inside the inflated empty layout; handleResult hides the spinner and shows the no-data
     * message on an empty first page.
     */
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    public static void startActivity(Context context,String totalModelName, String qListText){
        Intent intent = new Intent(context, SanNongVedioListActivity.class);
        intent.putExtra("totalModelName",totalModelName);
        intent.putExtra("qListText",qListText);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_sannongvediolist);
        tv_title=(TextView) findViewById(R.id.tv_title);
        qListText=getIntent().getStringExtra("qListText");
        totalModelName=getIntent().getStringExtra("totalModelName");
        tv_title.setText(qListText);
        lv_post = (PullToRefreshListView) findViewById(R.id.lv_post);

        // Becomes the list's empty view, visible only while the adapter holds no rows.
        View mEmptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        // Lets a tap on the no-data message retry the first page through onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(mEmptyView);


        sanNongVedioAdapter = new SanNongVedioAdapter(this);
        lv_post.setAdapter(sanNongVedioAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 判断网络是否有连接
                if (!NetUtils.isNetworkConnected()) {
                    // Needed because no request goes out, so nothing else would end the refresh
                    // started by the pull.
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongVedioListActivity.this);
                    return;
                }
                // 设置更新时间的格式
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true requests the first page; the other arguments are the same fixed values used
                // by every load in this class.
                sanNong_getDataFromShiPinListProtocol.load(true,totalModelName,qListText,"true","cacv");
            }
        });
        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 判断网络是否有连接
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongVedioListActivity.this);
                    return;
                }
                // The next page is loaded only while isLastPage() is false; at the end, pull-down
                // is switched back on.
                if (!sanNong_getDataFromShiPinListProtocol.isLastPage()) {
                    // Switching to MANUAL_REFRESH_ONLY turns off pulling while the next page
                    // loads, and setRefreshing shows the loading state; handleResult undoes both.
                    lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);  //禁用
                    lv_post.setRefreshing(false);
                    sanNong_getDataFromShiPinListProtocol.load(false,totalModelName,qListText,"true","cacv");
                } else {
                    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter index is position minus one because the refresh header sits at
                // position 0; row 1 is item 0.
                SannongShiPinBean item = (SannongShiPinBean)sanNongVedioAdapter.getItem(position-1);
                SanNongVideoDetailActivity.startActivity(SanNongVedioListActivity.this,item);

            }
        });


    }

    @Override
    protected void loadData() {
        sanNong_getDataFromShiPinListProtocol = new SanNong_GetDataFromShiPinListProtocol(this, 0, new Page.NetWorkCallBack<SannongShiPinBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // Passing null makes a network error look like an empty page.
                handleResult(null);
            }

            @Override
            public void onResponse(List<SannongShiPinBean> result) {
                handleResult(result);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            sanNong_getDataFromShiPinListProtocol.load(true,totalModelName,qListText,"true","cacv");
        } else {
            ToastUtil.showMessage("没网了，请检查后重试");
        }

    }

    /**
     * Completes every load. With nothing returned, only a first page clears the adapter and shows
     * the no-data view; a later page leaves the shown rows alone. Rows that did arrive are copied
     * into a fresh list and added with the protocol's isFirstPage() flag.
     */
    private void handleResult(List<SannongShiPinBean> result) {
        if (result == null || result.size() == 0) {
            // 没有获取到数据
            if (sanNong_getDataFromShiPinListProtocol.isFirstPage()) {
                sanNongVedioAdapter.clear();
                // 显示一个界面告诉用户,没数据,然后点击界面加载数据
                mProgressView.setVisibility(View.GONE); // 隐藏加载中
                mNoDataView.setVisibility(View.VISIBLE); // 设置没有数据时显示
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            List<SannongShiPinBean> data = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                data.add(result.get(i));
            }
            sanNongVedioAdapter.addData(data, sanNong_getDataFromShiPinListProtocol.isFirstPage());
        }
        // Always runs: it ends the header animation, restores pull-down after a paging load and
        // clears the running flag so the protocol can load again.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sanNong_getDataFromShiPinListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Reloads the first page without the network check that the pull-down and the
                // initial load perform.
                sanNong_getDataFromShiPinListProtocol.load(true,totalModelName,qListText,"true","cacv");
                break;
        }

    }
}
