/*
 * Shows a pull-to-refresh list of book entries that SanNong_GetDataFromTuShuListProtocol fetches
 * page by page, titled with the text passed in the intent. loadData builds the protocol with a
 * callback that sends both success and error into handleResult, which fills or clears the adapter
 * and resets the list's refresh state. A pull-down, a tap on the empty view and the initial load
 * each request the first page, with load(true, ...). Reaching the last visible row requests the
 * next page, with load(false, ...), unless isLastPage() reports none. Tapping a row opens the
 * book's detail page in X5WebViewActivity.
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
import net.drarorel.digitalroom_jiuyuan.adapter.SanNongBookAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.SannongTushuBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromTuShuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class SanNongBookListActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshListView lv_post;
    /**
     * Query text sent with every load call and shown as the title; initView overwrites this
     * default with the intent extra, which is null if the extra was never put.
     */
    String qListText="";
    String totalModelName="";
    private TextView tv_title;
    private SanNongBookAdapter sanNongBookAdapter;

    /**
     * Assigned only in loadData; every listener and onClick dereference it, so they rely on
     * loadData having run before the first pull, scroll or tap.
     */
    private SanNong_GetDataFromTuShuListProtocol sanNong_getDataFromTuShuListProtocol;

    /**
     * These views belong to the inflated empty layout, and handleResult toggles them when a first
     * page comes back empty.
     */
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    public static void startActivity(Context context,String totalModelName, String qListText){
        Intent intent = new Intent(context, SanNongBookListActivity.class);
        intent.putExtra("totalModelName",totalModelName);
        intent.putExtra("qListText",qListText);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_sannongbooklist);
        tv_title=(TextView) findViewById(R.id.tv_title);
        qListText=getIntent().getStringExtra("qListText");
        totalModelName=getIntent().getStringExtra("totalModelName");
        tv_title.setText(qListText);
        lv_post = (PullToRefreshListView) findViewById(R.id.lv_post);

        // Given to the list as its empty view, so it shows only while the adapter has no rows.
        View mEmptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(mEmptyView);


        sanNongBookAdapter = new SanNongBookAdapter(this);
        lv_post.setAdapter(sanNongBookAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pulling down from the top triggers a refresh; paging comes from the last-item
        // listener instead.
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 判断网络是否有连接
                if (!NetUtils.isNetworkConnected()) {
                    // No request is sent here, so handleResult never runs; without this call the
                    // header would stay in its loading state.
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongBookListActivity.this);
                    return;
                }
                // 设置更新时间的格式
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sanNong_getDataFromTuShuListProtocol.load(true,totalModelName,qListText,"true","cacb");
            }
        });
        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 判断网络是否有连接
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongBookListActivity.this);
                    return;
                }
                // Asks for the next page only while isLastPage() is false; otherwise it just
                // re-enables pull-down.
                if (!sanNong_getDataFromTuShuListProtocol.isLastPage()) {
                    // Blocks pull gestures and shows the refreshing state while the next page
                    // loads; handleResult later restores PULL_FROM_START.
                    lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);  //禁用
                    lv_post.setRefreshing(false);
                    sanNong_getDataFromTuShuListProtocol.load(false,totalModelName,qListText,"true","cacb");
                } else {
                    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list reports positions one higher than the adapter index because the refresh
                // header takes position 0, so row 1 maps to item 0.
                SannongTushuBean item = (SannongTushuBean)sanNongBookAdapter.getItem(position-1);
                X5WebViewActivity.startActivity(SanNongBookListActivity.this,"http://library.example/wap/KPTS_Detail?tsId="+item.getBookId());

            }
        });


    }

    @Override
    protected void loadData() {
        sanNong_getDataFromTuShuListProtocol = new SanNong_GetDataFromTuShuListProtocol(this, 0, new Page.NetWorkCallBack<SannongTushuBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is passed as null so it follows the same path as an empty response.
                handleResult(null);
            }

            @Override
            public void onResponse(List<SannongTushuBean> result) {
                handleResult(result);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            sanNong_getDataFromTuShuListProtocol.load(true,totalModelName,qListText,"true","cacb");
        } else {
            ToastUtil.showMessage("没网了，请检查后重试");
        }

    }

    /**
     * Ends every request. An empty first page clears the list and shows the no-data view, an empty
     * later page leaves the existing rows untouched, and any non-empty result goes to the adapter
     * with the protocol's isFirstPage() flag.
     */
    private void handleResult(List<SannongTushuBean> result) {
        if (result == null || result.size() == 0) {
            // 没有获取到数据
            if (sanNong_getDataFromTuShuListProtocol.isFirstPage()) {
                sanNongBookAdapter.clear();
                // 显示一个界面告诉用户,没数据,然后点击界面加载数据
                mProgressView.setVisibility(View.GONE); // 隐藏加载中
                mNoDataView.setVisibility(View.VISIBLE); // 设置没有数据时显示
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            List<SannongTushuBean> data = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                data.add(result.get(i));
            }
            sanNongBookAdapter.addData(data, sanNong_getDataFromTuShuListProtocol.isFirstPage());
        }
        // Runs on every path: it stops the header spinner, re-enables pull-down after a next-page
        // load and clears the protocol's running flag for the next load.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sanNong_getDataFromTuShuListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Retries the first page with no network check, unlike the pull-down and the
                // initial load.
                sanNong_getDataFromTuShuListProtocol.load(true,totalModelName,qListText,"true","cacb");
                break;
        }

    }
}
