/*
 * Shows a pull-to-refresh list of SannongSpiderBean entries that
 * SanNong_GetDataFromSpiderListProtocol fetches page by page. initView derives both the screen
 * title and the query from the intent's qListText. loadData wires the protocol's success and error
 * callbacks into handleResult, which fills or clears the adapter and resets the list's refresh
 * state. A pull-down, an empty-view tap and the initial load each request the first page. Reaching
 * the last row requests the next page while isLastPage() is false. Tapping a row opens
 * SanNongSpiderDetailActivity with that entry's id.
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
import net.drarorel.digitalroom_jiuyuan.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class SanNongSpiderListActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshListView lv_post;
    /**
     * The query sent to every load call; initView may rewrite it, so the title and the query can
     * differ.
     */
    String qListText="";
    String totalModelName="";
    private TextView tv_title;
    private Nczl_rdssAdapter nczl_rdssAdapter;

    /**
     * Assigned only in loadData; the listeners and onClick all call it, so they need loadData to
     * have run before they fire.
     */
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    public static void startActivity(Context context,String totalModelName, String qListText){
        Intent intent = new Intent(context, SanNongSpiderListActivity.class);
        intent.putExtra("totalModelName",totalModelName);
        intent.putExtra("qListText",qListText);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_sannonglist);
        tv_title=(TextView) findViewById(R.id.tv_title);
        qListText=getIntent().getStringExtra("qListText");
        totalModelName=getIntent().getStringExtra("totalModelName");
        // qListText must be non-null here, because equals is called on it directly. For the exact
        // 健康资讯 string, the title keeps that text, but the query becomes 疾病:疾病.
        if (qListText.equals("健康资讯")){
            tv_title.setText("健康资讯");
            qListText="疾病:疾病";
        }else{
            // Otherwise the title is the last colon-separated segment: "疾病:感冒" gives "感冒", and a
            // string with no colon is shown whole. The query keeps the full string.
            String[] split = qListText.split(":");
            int length = split.length;
            tv_title.setText(split[length-1]);
        }
        lv_post = (PullToRefreshListView) findViewById(R.id.lv_post);

        // Placeholder shown while the adapter is empty; its progress and no-data parts are
        // switched by handleResult.
        View mEmptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(mEmptyView);


        nczl_rdssAdapter = new Nczl_rdssAdapter(this);
        lv_post.setAdapter(nczl_rdssAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Pull-down is the only refresh gesture; next pages come from the last-item listener.
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 判断网络是否有连接
                if (!NetUtils.isNetworkConnected()) {
                    // Stops the header spinner by hand, since no request is made and handleResult
                    // is never reached.
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongSpiderListActivity.this);
                    return;
                }
                // 设置更新时间的格式
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sanNong_getDataFromSpiderListProtocol.load(true,totalModelName,qListText,"true","spider");
            }
        });
        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 判断网络是否有连接
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongSpiderListActivity.this);
                    return;
                }
                // When isLastPage() is true, no request is made and pull-down is simply
                // re-enabled.
                if (!sanNong_getDataFromSpiderListProtocol.isLastPage()) {
                    // Blocks pulling during the next-page load and shows the refreshing state;
                    // handleResult puts the mode back to PULL_FROM_START.
                    lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);  //禁用
                    lv_post.setRefreshing(false);
                    sanNong_getDataFromSpiderListProtocol.load(false,totalModelName,qListText,"true","spider");
                } else {
                    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the refresh header, so the adapter index is position minus one;
                // tapping row 3 reads item 2.
                SannongSpiderBean item = (SannongSpiderBean)nczl_rdssAdapter.getItem(position-1);
                SanNongSpiderDetailActivity.startActivity(SanNongSpiderListActivity.this,item.getId());

            }
        });


    }

    @Override
    protected void loadData() {
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(this, 0, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is treated exactly like an empty one.
                handleResult(null);
            }

            @Override
            public void onResponse(List<SannongSpiderBean> result) {
                handleResult(result);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            sanNong_getDataFromSpiderListProtocol.load(true,totalModelName,qListText,"true","spider");
        } else {
            ToastUtil.showMessage("没网了，请检查后重试");
        }

    }

    /**
     * Takes over after each request. An empty first page clears the adapter and swaps the spinner
     * for the no-data view; an empty later page keeps the rows already shown. Non-empty results
     * are copied into a new list and added with the protocol's isFirstPage() flag.
     */
    private void handleResult(List<SannongSpiderBean> result) {
        if (result == null || result.size() == 0) {
            // 没有获取到数据
            if (sanNong_getDataFromSpiderListProtocol.isFirstPage()) {
                nczl_rdssAdapter.clear();
                // 显示一个界面告诉用户,没数据,然后点击界面加载数据
                mProgressView.setVisibility(View.GONE); // 隐藏加载中
                mNoDataView.setVisibility(View.VISIBLE); // 设置没有数据时显示
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            List<SannongSpiderBean> data = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                data.add(result.get(i));
            }
            nczl_rdssAdapter.addData(data, sanNong_getDataFromSpiderListProtocol.isFirstPage());
        }
        // These three steps run on every path, so a failed or empty response still stops the
        // header, restores pull-down and clears the protocol's running flag.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sanNong_getDataFromSpiderListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // The empty-view tap reloads the first page with the rewritten query and no
                // network check.
                sanNong_getDataFromSpiderListProtocol.load(true,totalModelName,qListText,"true","spider");
                break;
        }

    }
}
