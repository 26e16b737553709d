/*
 * Shows a paged list of live classes filtered by one of three day tabs ("today", "yesterday",
 * "tomorrow"), starting from the tab named in the "codeType" extra. A single video list protocol,
 * created in loadData, does every load with iszhibo "1" and the current codeType. Its success and
 * error callbacks both go through handleResult, which fills or empties the list and resets the
 * pull-to-refresh state. A tab click in onClick repaints the three tab backgrounds, stores the new
 * codeType and reloads from the start, and the pull-to-refresh and last-item listeners then reuse
 * that stored value.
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
import net.drarorel.digitalroom_jiuyuan.adapter.PeiXunZhiBoListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZhiBoVideoListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class PeiXunCenterZhiBoMoreActivity extends AppBaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PeiXunZhiBoListAdapter peiXunCenterListAdapter;
    private GetZhiBoVideoListProtocol getZhiBoVideoListProtocol;
    private String iszhibo = "1";
    /**
     * Starts as the launch extra and afterwards holds "today", "yesterday" or "tomorrow",
     * depending on which tab was clicked last; it is sent with every load.
     */
    private String codeType = "";
    /**
     * datetimestr, code and typename are never reassigned in this class, so each load sends them
     * as empty strings.
     */
    private String datetimestr = "";
    private String code = "";
    private String typename = "";
    private TextView tv_today;
    private TextView tv_two;
    private TextView tv_three;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_peixuncenterzhibo);
        TextView tv_title = findViewById(R.id.tv_title);
        codeType = getIntent().getStringExtra("codeType");
        tv_title.setText("直播课堂");
        tv_today = findViewById(R.id.tv_today);
        tv_two = findViewById(R.id.tv_two);
        tv_three = findViewById(R.id.tv_three);
        tv_three.setText("直播预告");
        lv_pulltorefresh = findViewById(R.id.lv_pulltorefresh);
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        peiXunCenterListAdapter = new PeiXunZhiBoListAdapter(this);
        lv_pulltorefresh.setAdapter(peiXunCenterListAdapter);
        // home_title marks the selected tab and trahome_title the other two; tv_two stands for
        // "yesterday" and tv_three for "tomorrow". A value that matches none of the three leaves
        // the tab backgrounds untouched.
        if (codeType.equals("today")) {
            tv_today.setBackgroundColor(getResources().getColor(R.color.home_title));
            tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
        } else if (codeType.equals("yesterday")) {
            tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_two.setBackgroundColor(getResources().getColor(R.color.home_title));
            tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
        } else if (codeType.equals("tomorrow")) {
            tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_three.setBackgroundColor(getResources().getColor(R.color.home_title));
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // No load starts on this path and handleResult will not run, so the refresh
                    // indicator has to be ended here.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, PeiXunCenterZhiBoMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A fresh load keeps the currently selected day tab through codeType.
                getZhiBoVideoListProtocol.load(true, iszhibo, codeType, datetimestr, code, typename);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PeiXunCenterZhiBoMoreActivity.this);
                    return;
                }
                // On the last page only the pull mode is restored; otherwise MANUAL_REFRESH_ONLY
                // plus the refreshing state cover the next-page load until handleResult undoes
                // both.
                if (getZhiBoVideoListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    // The literal empty strings match code and typename, which stay empty in this
                    // class.
                    getZhiBoVideoListProtocol.load(false, iszhibo, codeType, datetimestr, "", "");
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void loadData() {
        // Both callbacks go through handleResult, with an error passed as null so that it behaves
        // like an empty result.
        getZhiBoVideoListProtocol = new GetZhiBoVideoListProtocol(this, 10, new Page.NetWorkCallBack<PeiXunListBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<PeiXunListBean> list) {
                handleResult(list);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            // The first load uses the codeType taken from the launch extra; without a network
            // connection only a toast appears.
            getZhiBoVideoListProtocol.load(true, iszhibo, codeType, datetimestr, "", "");
        } else {
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    private void handleResult(List<PeiXunListBean> list) {
        // A null or empty result clears the list and shows the no-data view only on the first
        // page; an empty later page keeps the rows already shown.
        if (list == null || list.size() == 0) {
            if (getZhiBoVideoListProtocol.isFirstPage()) {
                peiXunCenterListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            peiXunCenterListAdapter.addData(list, getZhiBoVideoListProtocol.isFirstPage());
        }
        // This cleanup runs after every result, success or failure: the refresh indicator ends,
        // pull-from-start mode returns and the protocol's running flag is cleared.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getZhiBoVideoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            // Each tab case repaints all three backgrounds the same way initView does for that
            // value, so the highlight and codeType stay in step before the list reloads from the
            // start.
            case R.id.tv_three:
                tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getResources().getColor(R.color.home_title));
                codeType = "tomorrow";
                getZhiBoVideoListProtocol.load(true, iszhibo, codeType, datetimestr, code, typename);
                break;
            case R.id.tv_today:
                tv_today.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                codeType = "today";
                getZhiBoVideoListProtocol.load(true, iszhibo, codeType, datetimestr, code, typename);
                break;
            case R.id.tv_two:
                tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                codeType = "yesterday";
                getZhiBoVideoListProtocol.load(true, iszhibo, codeType, datetimestr, code, typename);
                break;
        }
    }

    /**
     * The given codeType should be "today", "yesterday" or "tomorrow" to highlight a tab, and it
     * must not be null, since initView calls equals on it.
     */
    public static void startActivity(Context context, String codeType) {
        Intent intent = new Intent(context, PeiXunCenterZhiBoMoreActivity.class);
        intent.putExtra("codeType", codeType);
        context.startActivity(intent);

    }
}
