/*
 * Shows a pull-to-refresh list of SannongSpiderBean items, fetched page by page through
 * SanNong_GetDataFromSpiderListProtocol using the module name and title from the fragment's
 * arguments. loadData creates the protocol with a callback that sends both success and error to
 * handleResult. handleResult fills or clears Nczl_rdssAdapter, shows the no-data view on an empty
 * first page, then ends the refresh state and clears the protocol's running flag. Pull-down
 * reloads the first page, reaching the last row loads the next page, and a tap opens the detail
 * screen by item id.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 功能:不忘初心
 */

public class Dangzheng_buwangchuxinFragment extends AppBaseFragment implements View.OnClickListener{
    private View mView;
    private PullToRefreshListView lv_post;
    private Nczl_rdssAdapter nczl_rdssAdapter;
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Filled from the "title" argument and passed as the second value of every load call.
     */
    String qListText = "";
    String totalModelName = "";
@Override
protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


    mView = inflater.inflate(R.layout.fragment_dangzheng_buwangchuxin, container, false);
    // Both keys are read from the arguments bundle, so the fragment must be created with arguments
    // set; a null bundle throws here.
    Bundle bundle = this.getArguments();
    totalModelName = bundle.getString("TotalModelName");
    qListText=bundle.getString("title");
    lv_post = (PullToRefreshListView) mView.findViewById(R.id.lv_post);
    // A separate empty-view layout holding a progress view and a no-data view, which handleResult
    // switches between.
    View mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
    mProgressView = mEmptyView.findViewById(R.id.rl_progress);
    mNoDataView = mEmptyView.findViewById(R.id.ll_data);
    mNoDataView.setOnClickListener(this);
    mNoDataTextView = mEmptyView.findViewById(R.id.tv_sign);
    mNoDataImageView = mEmptyView.findViewById(R.id.iv_sign);
    lv_post.setEmptyView(mEmptyView);


    nczl_rdssAdapter = new Nczl_rdssAdapter(getActivity());
    lv_post.setAdapter(nczl_rdssAdapter);

    return mView;
}

@Override
protected void init() {


}

@Override
protected void setListener() {

    // Only pull-down is enabled; further pages come from the last-item listener, not from a
    // pull-up gesture.
    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    //下拉刷新监听
    lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!NetUtils.isNetworkConnected()) {

                // Ends the pull gesture's spinner before returning, since no request will finish
                // it while offline.
                lv_post.onRefreshComplete();
                UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                return;
            }

            // 显示最后更新的时间
            String label = DateUtils.formatDateTime(getActivity()
                    .getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示的label 时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // First argument true, as in loadData, starts again from the first page; load-more
            // passes false. The last two values are fixed strings.
            sanNong_getDataFromSpiderListProtocol.load(true, totalModelName,qListText  ,  "true", "spider");

        }
    });
    //加载更多监听
    lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            if (!NetUtils.isNetworkConnected()) {

                UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                return;
            }
            // Once the protocol reports the last page, reaching the bottom only resets the mode
            // and loads nothing.
            if (sanNong_getDataFromSpiderListProtocol.isLastPage()) {
                lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {

                // MANUAL_REFRESH_ONLY with setRefreshing(false) shows the loading state while the
                // next page loads; handleResult restores PULL_FROM_START.
                lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_post.setRefreshing(false);
                sanNong_getDataFromSpiderListProtocol.load(false, totalModelName ,qListText , "true", "spider");
            }
        }
    });
    //item子条目监听
    lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Shifted by one because PullToRefreshListView puts its header row at position 0, so
            // row 1 is adapter item 0.
            SannongSpiderBean nczl       = nczl_rdssAdapter.getItem(i - 1);
            SanNongSpiderDetailActivity.startActivity(getActivity(),nczl.getId());
        }
    });


}

@Override
protected void loadData() {

    // The listeners above call this protocol, which stays null until loadData creates it.
    sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(getActivity(), 0, new Page.NetWorkCallBack<SannongSpiderBean>() {
        @Override
        public void onError(Call call, Exception e) {

            // A failed request takes the same path as an empty result.
            handleResult(null);

        }

        @Override
        public void onResponse(List<SannongSpiderBean> list) {

            handleResult(list);
        }

    });
    if (NetUtils.isNetworkConnected()) {
        sanNong_getDataFromSpiderListProtocol.load(true, totalModelName,qListText  ,  "true", "spider");
    } else {
        ToastUtil.showMessage("没网了，请检查后重试");
    }

}

@Override
public void onClick(View view) {
    switch (view.getId()) {


    }
}

private void handleResult(List<SannongSpiderBean> list) {
    // An empty or failed first page clears the list and shows the no-data view. An empty later
    // page leaves the list as it is and only ends the loading state below.
    if (null == list || list.size() == 0) {
        if (sanNong_getDataFromSpiderListProtocol.isFirstPage()) {
            nczl_rdssAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
    } else {
        List<SannongSpiderBean> studyList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            studyList.add(list.get(i));
        }
        // Passes the protocol's isFirstPage flag along with the items, so the adapter can tell a
        // first page from a following one.
        nczl_rdssAdapter.addData(studyList, sanNong_getDataFromSpiderListProtocol.isFirstPage());

    }

    // Runs for every result, so both pull-refresh and load-more end. The running flag is cleared
    // last, after the UI is updated.
    lv_post.onRefreshComplete();

    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    sanNong_getDataFromSpiderListProtocol.setRunning(false);
}
}
