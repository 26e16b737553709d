/*
 * Lists the logged-in user's exchange records in a pull-to-refresh list, one page at a time.
 * Paging is tracked in this class through pagenum and isLastPage. Pulling down restarts at page 1,
 * and reaching the last row requests pagenum. Both load paths call GetJiFenMyExchangeListProtocol
 * with the user name and the page number as a string, and both of its callbacks end in
 * handleResult. handleResult advances the page after each non-empty result and marks the end when
 * a later page comes back empty.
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

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.MyExchangeLogAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MyExchangeBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiFenMyExchangeListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class MyExchangeActivity extends AppBaseActivity implements View.OnClickListener {

    private MyExchangeLogAdapter myExchangeLogAdapter;
    private PullToRefreshListView lv_pulltorefresh;

    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private View mProgressView;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context, MyExchangeActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_myexchange);
        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText("兑奖记录");


        myExchangeLogAdapter = new MyExchangeLogAdapter(this);
        lv_pulltorefresh = findViewById(R.id.lv_pulltorefresh);
        lv_pulltorefresh.setAdapter(myExchangeLogAdapter);

        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data panel sets no handler case in onClick, so it only receives the
        // click.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next-page load started in onLastItemVisible also shows the refreshing state.
                if (refreshView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                    return;
                }
                // The page is reset before the network check, so even a pull made offline sends
                // the next request back to page 1.
                pagenum = 1;
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyExchangeActivity.this);
                    return;
                }

                String label = DateUtils.formatDateTime(MyExchangeActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The page number is sent as a string, for example "1" for a fresh pull.
                getJiFenMyExchangeListProtocol.load(userName, pagenum + "");
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyExchangeActivity.this);
                    return;
                }

                // isLastPage only becomes true after a page after the first comes back empty.
                if (isLastPage) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }

                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                // Requests pagenum, which handleResult has already moved one past the last page
                // that arrived. After page 1 loads, this asks for "2".
                getJiFenMyExchangeListProtocol.load(userName, pagenum + "");
            }
        });
    }

    private GetJiFenMyExchangeListProtocol getJiFenMyExchangeListProtocol;

    private int pagenum = 1;
    private String userName = "";

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

        // Reads the user name once per load setup; getUser must return a user here, or this
        // throws.
        userName = UserDao.getInstance().getUser().getUserName();

        // An error is passed on as null, so handleResult treats a failed load exactly like an
        // empty one.
        getJiFenMyExchangeListProtocol = new GetJiFenMyExchangeListProtocol(this,
                new NetWorkCallBack<List<MyExchangeBean>>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // 加载出错
                        handleResult(null);
                    }

                    @Override
                    public void onResponse(List<MyExchangeBean> myExchangeBeanList) {
                        // 加载成功
                        handleResult(myExchangeBeanList);
                    }
                });


        if (NetUtils.isNetworkConnected()) {
            getJiFenMyExchangeListProtocol.load(userName, pagenum + "");
        } else {
            // Offline at start, only a toast is shown and no request is made. A later pull can
            // retry.
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回按钮
                finish();
                break;
        }
    }

    private boolean isLastPage = false;

    /**
     * Trace: page 1 returns 10 records, so the list is replaced and pagenum becomes 2. Page 2
     * returns none, so isLastPage becomes true and pagenum stays 2. An empty or failed page 1
     * clears the list and shows the no-data panel instead.
     */
    private void handleResult(List<MyExchangeBean> myExchangeBeanList) {
        if (null != myExchangeBeanList && myExchangeBeanList.size() != 0) {
            // A non-empty page clears the end marker, so after a pull refresh, scrolling to the
            // end loads more again.
            isLastPage = false;
            boolean isFirstPage = pagenum == 1;
            myExchangeLogAdapter.addData(myExchangeBeanList, isFirstPage);
            // The page advances only on success, so a failed next-page load is retried with the
            // same number.
            pagenum++;
        } else {
            if (pagenum == 1) {
                myExchangeLogAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            } else {
                isLastPage = true;
            }
        }

        lv_pulltorefresh.onRefreshComplete();
        // Undoes the MANUAL_REFRESH_ONLY mode set while a next page was loading.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


}
