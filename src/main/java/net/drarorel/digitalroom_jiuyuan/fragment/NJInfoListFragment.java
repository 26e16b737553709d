/*
 * Shows a paged, pull-to-refresh list of information entries for one second-level catalog entry
 * chosen by the fragment arguments, with an optional horizontal bar of that entry's third-level
 * sub-catalogs. initView works out the starting kind code from the arguments. loadData creates the
 * list protocol and requests the first page. setListener connects sub-catalog taps, pull-down
 * refresh and load-more to further protocol loads. Every reply, failed or not, returns through
 * handleResult, which fills or empties the adapter and resets the refresh state; kindcode is the
 * shared state that refresh and load-more reuse.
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

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.NjInfoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.NJInfoCatelogsAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.NJInfoListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;
import net.drarorel.digitalroom_jiuyuan.model.NjInfoCatelogBean;
import net.drarorel.digitalroom_jiuyuan.model.NjInfoSecondCatelogBean;
import net.drarorel.digitalroom_jiuyuan.model.NjInfoThirdCatelogBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNJInfoListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;

import okhttp3.Call;

/**
 * 农技通信息列表fragment
 */
public class NJInfoListFragment extends AppBaseFragment implements View.OnClickListener{
    private View mView;
    private HorizontalListView lv_horizontal;
    private PullToRefreshListView mListView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mProgressView;
    private View mNoDataView;
    /**
     * Catalog code sent with every request; set once in initView and replaced on each tap in the
     * horizontal bar.
     */
    private String kindcode = "";//当前请求code
    private String keyword = "";//搜索关键字
    private GetNJInfoListProtocol getNJInfoListProtocol;
    private NJInfoListAdapter njInfoListAdapter;//列表适配器
    private NjInfoCatelogBean njInfoCatelogBean;//传进来的一整个目录实实体
    private NJInfoCatelogsAdapter njInfoCatelogsAdapter;
    /**
     * Third-level children of the selected second-level entry; when null or empty the horizontal
     * bar is hidden.
     */
    private List<NjInfoThirdCatelogBean> thirddatas;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_njinfolist,container,false);
        Bundle bundle=getArguments();
        // The argument under this key holds a whole NjInfoCatelogBean, and position indexes its
        // getData() list to pick one second-level entry.
        njInfoCatelogBean= (NjInfoCatelogBean) bundle.getSerializable("njInfoSecondCatelogBeans");
        final int position=bundle.getInt("position");
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        lv_horizontal=mView.findViewById(R.id.lv_horizontal);
        njInfoCatelogsAdapter = new NJInfoCatelogsAdapter(getActivity());
        lv_horizontal.setAdapter(njInfoCatelogsAdapter);
        thirddatas=njInfoCatelogBean.getData().get(position).getData();
        // Example: an entry with no children requests its own code and hides the bar; an entry
        // with children [A, B] starts with A's code and shows the bar.
        if (thirddatas==null||thirddatas.size()==0){
            lv_horizontal.setVisibility(View.GONE);
            kindcode=njInfoCatelogBean.getData().get(position).getCode();
        }else{
            lv_horizontal.setVisibility(View.VISIBLE);
            kindcode=njInfoCatelogBean.getData().get(position).getData().get(0).getCode();
        }
        // The bar adapter receives the children list as is, including when it is null or empty and
        // the bar is hidden.
        njInfoCatelogsAdapter.addData(thirddatas,true);
        njInfoListAdapter = new NJInfoListAdapter(getActivity());
        mListView.setAdapter(njInfoListAdapter);
        // Empty-state layout holding a progress panel and a no-data panel; handleResult toggles
        // these two panels.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        // The list shows this view whenever its adapter has no items, so an empty result needs no
        // change to the list itself.
        mListView.setEmptyView(view);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped chip, then makes its code the current kindcode so later refresh
                // and load-more calls stay on this sub-catalog. Like the initial load and
                // pull-down refresh, this call passes true as its first argument; load-more passes
                // false.
                njInfoCatelogsAdapter.setSelectedPosition(position);
                NjInfoThirdCatelogBean thirdBean = (NjInfoThirdCatelogBean) njInfoCatelogsAdapter.getItem(position);
                kindcode = thirdBean.getCode();
                getNJInfoListProtocol.load(true, thirdBean.getCode(), keyword);
            }
        });
        // 下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, ends the refresh indicator at once so it does not keep spinning,
                // shows a toast, and sends no request.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Stamps the pull header with the current date and time in abbreviated form before
                // reloading.
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                getNJInfoListProtocol.load(true,kindcode, keyword);
            }
        });
        // 上拉加载
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page, only pull-down mode is restored and nothing is requested.
                if (getNJInfoListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Switches to manual-refresh-only mode and shows the refreshing state while
                    // the next page loads; handleResult switches back to pull-from-start once the
                    // reply arrives.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    getNJInfoListProtocol.load(false,kindcode, keyword);
                }

            }
        });

        // 条目点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position before indexing the adapter, so list
                // position 1 maps to adapter item 0.
                NJListInfoBean njListInfoBean = (NJListInfoBean) njInfoListAdapter.getItem(position - 1);
                NjInfoDetailActivity.startActivity(getActivity(), njListInfoBean.getId());
            }
        });
    }

    /**
     * Both callbacks route to handleResult, so a network error is handled exactly like an empty
     * reply. When offline, only a toast is shown and no request goes out.
     */
    @Override
    protected void loadData() {
        // 请求网络农技通信息列表
        getNJInfoListProtocol = new GetNJInfoListProtocol(getActivity(), 15, new Page.NetWorkCallBack<NJListInfoBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<NJListInfoBean> response) {
                handleResult(response);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            getNJInfoListProtocol.load(true, kindcode, keyword);
        } else {  // 网络未连接
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }
    /**
     * Shared end point for every reply. An empty or failed reply on the first page clears the
     * adapter and shows the no-data panel. On a later page it leaves the list as it is.
     */
    private void handleResult(List<NJListInfoBean> response) {
        if (response == null || response.size() == 0) {   // 无数据
            if (getNJInfoListProtocol.isFirstPage()) {
                njInfoListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {  // 有数据
            // isFirstPage decides replace versus append: a first-page reply of 15 items replaces
            // the list, and a later reply of 15 is added after them.
            njInfoListAdapter.addData(response, getNJInfoListProtocol.isFirstPage());
        }
        // Always ends the refresh animation, restores pull-down mode set aside by load-more, and
        // clears the protocol's running flag, whether the reply had data or not.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNJInfoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {

    }
}
