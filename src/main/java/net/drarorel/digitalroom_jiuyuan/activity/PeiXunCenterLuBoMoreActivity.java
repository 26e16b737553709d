/*
 * Shows a paged list of recorded training videos that the user can narrow through two horizontal
 * category strips, with the page title built from the "typename" extra. loadData creates two
 * protocols. The catalog protocol's results fill the first or second strip, chosen by the shared
 * level field. Every result from the video list protocol goes through handleResult. The strip
 * click handlers write code, curCode and level and then reload, and the pull-to-refresh and
 * last-item listeners reuse those same fields, so a chosen category carries over to refreshes and
 * later pages. Because the listeners use the protocols, they need loadData to have run before any
 * of them fires.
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
import net.drarorel.digitalroom_jiuyuan.adapter.PeiXunCenterListAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.PeiXunMoreCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunCatelogBean;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetPeiXunCatalogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZhiBoVideoListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;

import okhttp3.Call;

/**
 * 功能：更多培训
 */

public class PeiXunCenterLuBoMoreActivity extends AppBaseActivity implements View.OnClickListener {


    private PullToRefreshListView lv_pulltorefresh;
    private HorizontalListView lv_first;
    private HorizontalListView lv_second;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PeiXunCenterListAdapter peiXunCenterListAdapter;
    private PeiXunMoreCatalogAdapter peiXunMoreCatalogAdapter1;
    private PeiXunMoreCatalogAdapter peiXunMoreCatalogAdapter2;
    private GetPeiXunCatalogProtocol getPeiXunCatalogProtocol;
    private GetZhiBoVideoListProtocol getluBoVideoListProtocol;
    /**
     * Fixed at "0" here, while the live-class screen uses "1"; it is sent unchanged with every
     * video list load.
     */
    private String iszhibo = "0";
    private String zhibozhuangtai = "";
    private String datetimestr = "";
    /**
     * Category code sent with each video list load; choosing the first strip's 全部 entry resets it
     * to empty.
     */
    private String code = "";
    private String typename = "";
    /**
     * Typecode of the last item picked in the first strip, used again as code when the second
     * strip's 全部 entry is chosen.
     */
    private String curCode = "";
    /**
     * "1" for the initial catalog load and set to "2" once a first-strip category is picked; the
     * catalog onResponse reads it to decide which strip receives the result.
     */
    private String level = "1";

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_peixuncenterlubo);
        TextView tv_title = findViewById(R.id.tv_title);
        typename = getIntent().getStringExtra("typename");
        tv_title.setText(typename + "培训视频");
        lv_pulltorefresh = findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated apart from the layout and handed to the list; handleResult
        // later switches its progress part off and its no-data part on.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        peiXunCenterListAdapter = new PeiXunCenterListAdapter(this);
        lv_pulltorefresh.setAdapter(peiXunCenterListAdapter);
        lv_first = findViewById(R.id.lv_first);
        lv_second = findViewById(R.id.lv_second);

        // Two separate instances of the same adapter, one per strip, so each strip keeps its own
        // selected position.
        peiXunMoreCatalogAdapter1 = new PeiXunMoreCatalogAdapter(this);
        peiXunMoreCatalogAdapter2 = new PeiXunMoreCatalogAdapter(this);
        lv_first.setAdapter(peiXunMoreCatalogAdapter1);
        lv_second.setAdapter(peiXunMoreCatalogAdapter2);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // No load starts on this path and handleResult will not run, so the refresh
                    // indicator has to be ended here.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, PeiXunCenterLuBoMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getluBoVideoListProtocol.load(true, iszhibo, zhibozhuangtai, datetimestr, code, typename);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PeiXunCenterLuBoMoreActivity.this);
                    return;
                }
                // On the last page only the pull mode is restored; otherwise MANUAL_REFRESH_ONLY
                // plus the refreshing state cover the next-page load, and handleResult ends both
                // and sets pull-from-start again.
                if (getluBoVideoListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    getluBoVideoListProtocol.load(false, iszhibo, zhibozhuangtai, datetimestr, code, typename);
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its own header row in position, so position 1
                // maps to adapter item 0.
                PeiXunListBean bean = (PeiXunListBean) peiXunCenterListAdapter.getItem(position - 1);
                PeiXunVideoDetailActivity.startActivity(PeiXunCenterLuBoMoreActivity.this, bean);
            }
        });
        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                peiXunMoreCatalogAdapter1.setSelectedPosition(position);
                PeiXunCatelogBean peiXunCatelogBean = (PeiXunCatelogBean) peiXunMoreCatalogAdapter1.getItem(position);
                // The 全部 entry that onResponse puts at index 0 has only its name set, so it is
                // matched by name; picking it hides the second strip and reloads with an empty
                // code.
                if (peiXunCatelogBean.get_typename().equals("全部")) {
                    lv_second.setVisibility(View.GONE);
                    code = "";
                    getluBoVideoListProtocol.load(true, iszhibo, zhibozhuangtai, datetimestr, code, typename);
                }else {
                    // Any other pick shows the second strip and fills it through a level-2 catalog
                    // load for that typecode; the video list is not reloaded until a second-strip
                    // item is chosen.
                    lv_second.setVisibility(View.VISIBLE);
                    curCode = peiXunCatelogBean.get_typecode();
                    level = "2";
                    getPeiXunCatalogProtocol.load(curCode, level);
                }
            }
        });
        lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                peiXunMoreCatalogAdapter2.setSelectedPosition(position);
                PeiXunCatelogBean peiXunCatelogBean = (PeiXunCatelogBean) peiXunMoreCatalogAdapter2.getItem(position);
                code = peiXunCatelogBean.get_typecode();
                // The second strip's 全部 entry falls back to the parent code; for example, after
                // picking typecode "A" in the first strip, choosing 全部 here loads with code "A"
                // and hides the strip.
                if (peiXunCatelogBean.get_typename().equals("全部")){
                    code = curCode;
                    lv_second.setVisibility(View.GONE);
                }
                getluBoVideoListProtocol.load(true, iszhibo, zhibozhuangtai, datetimestr, code, typename);
            }
        });
    }

    @Override
    protected void loadData() {
        getPeiXunCatalogProtocol = new GetPeiXunCatalogProtocol("http://training.example/api/Video/GetVideoClass", new Page.NetWorkCallBack<PeiXunCatelogBean>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("分类加载失败，请重试");
            }

            @Override
            public void onResponse(List<PeiXunCatelogBean> list) {
                // Both branches insert a name-only 全部 bean at index 0 of the received list itself,
                // then pass it to the strip that matches the current level.
                if (level.equals("1")){
                    PeiXunCatelogBean bean = new PeiXunCatelogBean();
                    bean.set_typename("全部");
                    list.add(0,bean);
                    peiXunMoreCatalogAdapter1.addData(list, true);
                    }else {
                    PeiXunCatelogBean bean = new PeiXunCatelogBean();
                    bean.set_typename("全部");
                    list.add(0,bean);
                    peiXunMoreCatalogAdapter2.addData(list, true);
                }
            }
        });
        getluBoVideoListProtocol = new GetZhiBoVideoListProtocol(this, 10, new Page.NetWorkCallBack<PeiXunListBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is passed on as null, so handleResult treats it the same way as an
                // empty result.
                handleResult(null);
            }

            @Override
            public void onResponse(List<PeiXunListBean> list) {
                handleResult(list);
            }
        });
        // Both initial loads start only when a network connection is present; otherwise a toast is
        // the only feedback and the list stays empty.
        if (NetUtils.isNetworkConnected()) {
            getPeiXunCatalogProtocol.load(curCode, level);
            getluBoVideoListProtocol.load(true, iszhibo, zhibozhuangtai, datetimestr, code, typename);
        } else {
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    /**
     * A null or empty result changes the list only on the first page, where it clears the rows and
     * shows the no-data view; an empty later page leaves the existing rows as they are. Every
     * outcome then ends the refresh indicator, restores pull-from-start mode and clears the
     * protocol's running flag.
     */
    private void handleResult(List<PeiXunListBean> list) {
        if (list == null || list.size() == 0) {
            if (getluBoVideoListProtocol.isFirstPage()) {
                peiXunCenterListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            peiXunCenterListAdapter.addData(list, getluBoVideoListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getluBoVideoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    /**
     * The given typename becomes the title prefix and is also passed as a filter with every video
     * list load.
     */
    public static void startActivity(Context context, String typename) {
        Intent intent = new Intent(context, PeiXunCenterLuBoMoreActivity.class);
        intent.putExtra("typename", typename);
        context.startActivity(intent);

    }
}
