/*
 * Lists DZQikanBean items page by page through SanNong_GetDataDZTuShuListProtocol in a
 * pull-to-refresh list, using the same layout and flow as Dangzheng_buwangchuxinFragment. Load
 * calls take only a first-page flag. A result or error from the callback goes to handleResult,
 * which fills or clears SanNongQiKanAdapter and then ends the refresh state. Tapping a row opens
 * NewsInformationDetailActivity on a web page built from the item's PYKM value.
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
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.SanNongQiKanAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.DZQikanBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataDZTuShuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class Dangzheng_qikanFragment extends AppBaseFragment implements View.OnClickListener{
    private View mView;
    private PullToRefreshListView lv_post;
    private SanNongQiKanAdapter sanNongQiKanAdapter;
    private SanNong_GetDataDZTuShuListProtocol sanNongGetDataDZTuShuListProtocol;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    String qListText = "";
    String totalModelName = "";
@Override
protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


    // Reuses the buwangchuxin layout, so the same lv_post list id is expected.
    mView = inflater.inflate(R.layout.fragment_dangzheng_buwangchuxin, container, false);
    Bundle bundle = this.getArguments();
    // Read from the arguments bundle, which must be set; a null bundle throws here.
    totalModelName = bundle.getString("TotalModelName");
    qListText=bundle.getString("title");
    lv_post = (PullToRefreshListView) mView.findViewById(R.id.lv_post);
    // Empty-view layout with a progress view and a no-data view, switched by handleResult.
    View mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
    mProgressView = mEmptyView.findViewById(R.id.rl_progress);
    mNoDataView = mEmptyView.findViewById(R.id.ll_data);
    mNoDataView.setOnClickListener(this);
    mNoDataTextView = mEmptyView.findViewById(R.id.tv_sign);
    mNoDataImageView = mEmptyView.findViewById(R.id.iv_sign);
    lv_post.setEmptyView(mEmptyView);


    sanNongQiKanAdapter = new SanNongQiKanAdapter(getActivity());
    lv_post.setAdapter(sanNongQiKanAdapter);

    return mView;
}

@Override
protected void init() {


}

@Override
protected void setListener() {

    // Only pull-down refresh is enabled; more pages come from the last-item listener.
    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    //下拉刷新监听
    lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!NetUtils.isNetworkConnected()) {

                // Stops the spinner before returning, since no request will finish it while
                // offline.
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
            // true restarts from the first page, as in loadData; load-more passes false.
            sanNongGetDataDZTuShuListProtocol.load(true);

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
            // At the last page, reaching the bottom only resets the mode and loads nothing more.
            if (sanNongGetDataDZTuShuListProtocol.isLastPage()) {
                lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {

                // Shows the loading state during the next-page request; handleResult sets
                // PULL_FROM_START again.
                lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_post.setRefreshing(false);
                sanNongGetDataDZTuShuListProtocol.load(false);
            }
        }
    });
    //item子条目监听
    lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The PullToRefreshListView header takes position 0, so row i maps to adapter item i -
            // 1.
            DZQikanBean qikan       = sanNongQiKanAdapter.getItem(i - 1);
            // The first argument is empty and the title comes from the item. The URL appends the
            // item's PYKM to a fixed transfer-page address, with shuwutype left empty.
            NewsInformationDetailActivity.startActivity(getActivity(),"",qikan.getTitle(),"http://library.example/QHWXBook/TransferIndex?pykm="+qikan.getPYKM()+"&shuwutype=");

        }
    });


}

@Override
protected void loadData() {

    // The listeners above depend on this field, which is null until loadData runs.
    sanNongGetDataDZTuShuListProtocol= new SanNong_GetDataDZTuShuListProtocol(getActivity(), 0, new Page.NetWorkCallBack<DZQikanBean>() {
        @Override
        public void onError(Call call, Exception e) {

            // A failed request is handled as an empty result.
            handleResult(null);

        }

        @Override
        public void onResponse(List<DZQikanBean> list) {

            handleResult(list);
        }

    });
    if (NetUtils.isNetworkConnected()) {
        sanNongGetDataDZTuShuListProtocol.load(true);
    } else {
        ToastUtil.showMessage("没网了，请检查后重试");
    }

}

@Override
public void onClick(View view) {
    switch (view.getId()) {


    }
}

private void handleResult(List<DZQikanBean> list) {
    // An empty or failed first page clears the adapter and shows the no-data view. An empty later
    // page keeps the list and only ends loading.
    if (null == list || list.size() == 0) {
        if (sanNongGetDataDZTuShuListProtocol.isFirstPage()) {
            sanNongQiKanAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
    } else {
        List<DZQikanBean> studyList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            studyList.add(list.get(i));
        }
        // Hands the items over together with the protocol's isFirstPage flag.
        sanNongQiKanAdapter.addData(studyList, sanNongGetDataDZTuShuListProtocol.isFirstPage());

    }

    // Runs for every result, so refresh and load-more states always end before the running flag is
    // cleared.
    lv_post.onRefreshComplete();

    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    sanNongGetDataDZTuShuListProtocol.setRunning(false);
}
}
