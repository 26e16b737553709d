/*
 * Shows the training-centre screen: a pull-to-refresh list of recorded-video groups, one group per
 * entry of titles, plus header tabs that pick a day code for the live-video "more" screen. Groups
 * are fetched one category at a time through a single protocol object created in loadData. Its
 * response callback appends a group to a shared list and, for the first four categories, requests
 * the next one at once, while scrolling to the end requests the fifth. curpos marks the category
 * of the request in flight and pending blocks a second request while one is outstanding, so the
 * listeners from setListener depend on loadData having built the protocol.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.PeiXunCenterZhiBoMoreActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.PeiXunCenterLuBoListAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.PeiXunZhiBoListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZhiBoVideoListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

import okhttp3.Call;

public class PeiXunFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    /**
     * Created in loadData; every load in this class goes through it, and only the last argument,
     * the category name, varies.
     */
    private GetZhiBoVideoListProtocol getluBoVideoListProtocol;
    private PeiXunZhiBoListAdapter peiXunListAdapter;
    private PeiXunCenterLuBoListAdapter peiXunCenterLuBoListAdapter;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Header tabs: the first opens the live-video list for codeType, and the other three select
     * which day code that is.
     */
    private TextView tv_zhibomore,tv_today,tv_two,tv_three;

    private View mProgressView;
    private LinearLayout ll_data;
    //头布局
    private View mHeadView;
    private MyGridView gv_zhibo;
    private PullToRefreshListView lv_pulltorefresh;
    private RelativeLayout tv_home_searchlayout;
    private TextView tv_title;
    private String iszhibo = "1";
    /**
     * Day code passed to the live-video screen; the header tabs switch it between today, yesterday
     * and tomorrow.
     */
    private String codeType = "today";
    private String datetimestr = "";
    private String code = "";
    private String typename = "";
    /**
     * Category names requested in order; curpos indexes this array, so the chain runs over indices
     * 0 to 4.
     */
    private  String[] titles ={"青少年","农民","农村妇女","基层干部","老年人"};
    /**
     * Index into titles of the category being requested; the response labels its new group with
     * titles[curpos], so this must not move while a request is pending.
     */
    private int curpos = 0;
    /**
     * True from each load until its response or error, so the last-item listener cannot start an
     * overlapping request and shift curpos.
     */
    private boolean pending = false;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_peixun, container, false);
        tv_title = (TextView) mView.findViewById(R.id.tv_class);
        tv_home_searchlayout = (RelativeLayout) mView.findViewById(R.id.tv_home_searchlayout);
        tv_title.setText("培训中心");
        tv_home_searchlayout.setVisibility(View.GONE);
        mHeadView = View.inflate(getActivity(), R.layout.layout_peixunheader, null);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        ll_data = (LinearLayout) mHeadView.findViewById(R.id.ll_data);
        tv_zhibomore = (TextView) mHeadView.findViewById(R.id.tv_zhibomore);
        tv_today = (TextView) mHeadView.findViewById(R.id.tv_today);
        tv_two = (TextView) mHeadView.findViewById(R.id.tv_two);
        tv_three = (TextView) mHeadView.findViewById(R.id.tv_three);
        gv_zhibo = (MyGridView) mHeadView.findViewById(R.id.gv_zhibo);
        // The live-video grid in the header has its own adapter, separate from the recorded-video
        // list adapter set below.
        peiXunListAdapter = new PeiXunZhiBoListAdapter(getActivity());
        gv_zhibo.setAdapter(peiXunListAdapter);
        // Shown by the list while its adapter is empty; the progress and no-data views inside it
        // are kept as fields.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        peiXunCenterLuBoListAdapter = new PeiXunCenterLuBoListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(peiXunCenterLuBoListAdapter);
        return mView;

    }

    @Override
    protected void init() {
    }


    @Override
    protected void setListener() {
        tv_zhibomore.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        // Only pull-down is enabled; loading more is driven by the last-item listener rather than
        // by a pull-up gesture.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts from the first category, and onResponse clears the
                // accumulated groups when curpos is 0. The reset comes before the network check,
                // so even an offline pull moves curpos back to 0.
                curpos = 0;
                typename = titles[curpos];
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String refreshTime = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
                                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
                pending = true;
                // Loads category 0; its response then chains through categories 1 to 3.
                getluBoVideoListProtocol.load(true,"0","","","",typename);
                getluBoVideoListProtocol.setRunning(false);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Ignore the trigger while a request, including the automatic chain from
                // onResponse, is still outstanding.
                if(pending){
                    return;
                }
                // Index 4 means every category has been loaded, so only the pull mode is restored
                // and nothing is requested.
                if(curpos ==titles.length-1){
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    curpos = curpos+1;
                    // MANUAL_REFRESH_ONLY with setRefreshing(false) shows the loading indicator
                    // without scrolling while this load runs; onResponse or onError switches back
                    // to PULL_FROM_START.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    typename = titles[curpos];
                    pending = true;
                    getluBoVideoListProtocol.load(true,"0","","","",typename);
                    getluBoVideoListProtocol.setRunning(false);
                }


            }
        });
    }

    @Override
    protected void loadData() {
        // Groups accumulated across all callback invocations; the list lives as long as the
        // protocol, not per request.
        final List<ShuWuReadModelBean> datas =new ArrayList<ShuWuReadModelBean>();
        // The callback runs for every load, and curpos still holds the index of the requested
        // category when it arrives.
        getluBoVideoListProtocol = new GetZhiBoVideoListProtocol(getActivity(), 4, new Page.NetWorkCallBack<PeiXunListBean>() {
            @Override
            public void onResponse(List<PeiXunListBean> listBeen) {
                pending = false;
                // 代表了一种类别    比如 ：农民
                ShuWuReadModelBean shuWuReadModelBean =new ShuWuReadModelBean();
                shuWuReadModelBean.setCatalog(titles[curpos]);
                shuWuReadModelBean.setCatalogCode("");
                shuWuReadModelBean.setDatas(listBeen);
                // curpos 0 means a first load or a refresh, so earlier groups are dropped before
                // the first one is added.
                if(curpos == 0){
                    datas.clear();
                }
                datas.add(shuWuReadModelBean);
                // The whole accumulated list is handed to the adapter each time, not just the new
                // group.
                peiXunCenterLuBoListAdapter.addData(datas,true);
                // Chains the initial fill. Responses at indices 0, 1 and 2 request 1, 2 and 3, and
                // the response at 3 stops the chain, leaving index 4 for onLastItemVisible.
                if(curpos<3){
                    curpos=curpos+1;
                    typename = titles[curpos];
                    pending = true;
                    getluBoVideoListProtocol.load(true,"0","","","",typename);
                }
                lv_pulltorefresh.onRefreshComplete();
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                getluBoVideoListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                pending = false;
                // Steps curpos back so the next last-item trigger, which increments first, retries
                // the same category; at 0 it stays put.
                if (curpos > 0) {
                    curpos = curpos - 1;
                }
                lv_pulltorefresh.onRefreshComplete();
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                getluBoVideoListProtocol.setRunning(false);
            }
        });
        // The first load starts at curpos, which is 0 on a new fragment. Offline, only a toast is
        // shown, and nothing is fetched until a pull refresh.
        if (NetUtils.isNetworkConnected()) {
            typename = titles[curpos];
            pending = true;
            getluBoVideoListProtocol.load(true,"0","","","",typename);
            getluBoVideoListProtocol.setRunning(false);

        } else {
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zhibomore:
                // Opens the live-video list for whichever day tab was selected last.
                PeiXunCenterZhiBoMoreActivity.startActivity(getActivity(),codeType);
                break;
            case R.id.tv_today:
                // Each tab highlights itself with home_title and resets the other two to
                // trahome_title, so only one looks selected.
                tv_today.setBackgroundColor(getActivity().getResources().getColor(R.color.home_title));
                tv_two.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                codeType = "today";
                break;
            case R.id.tv_two:
                tv_today.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getActivity().getResources().getColor(R.color.home_title));
                tv_three.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                codeType = "yesterday";
                break;
            case R.id.tv_three:
                tv_today.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getActivity().getResources().getColor(R.color.home_title));
                codeType = "tomorrow";
                break;
        }
    }
}
