/*
 * Shows a paged, pull-to-refresh list of items of one kind, chosen by the kindcode argument, and
 * opens a detail screen for a tapped item. GetNJInfoListProtocol does the loading: the first load
 * and a refresh ask for the first page, and scrolling to the end asks for the next page unless the
 * last page has been reached. Responses go through handleResult, which replaces the rows for a
 * first page and appends them otherwise, then resets the footer, the spinner and the protocol's
 * running flag. onError resets the same three and remembers whether the failed request was a first
 * page.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.NjInfoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.NewsRecyclerviewRefreshAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNJInfoListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class JiuYuanNewsFragment extends AppBaseFragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NewsRecyclerviewRefreshAdapter mRefreshAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private GetNJInfoListProtocol getNJInfoListProtocol;
    private String kindcode = "101001";
    /**
     * Never changed in this class, so every load passes an empty keyword.
     */
    private String keyword = "";
    /**
     * Set when a first-page load fails: the shown rows stay, but paging has restarted at the first
     * page, so the next load-more asks for the first page again instead of appending it twice.
     */
    private boolean mReloadFirstPage;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jiuyuannews, container, false);
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshAdapter = new NewsRecyclerviewRefreshAdapter(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRefreshAdapter);
        // Requires arguments to be set; a missing kindcode key makes getString return null, which
        // replaces the default.
        kindcode = getArguments().getString("kindcode");
        return mView;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes true, restarting paging at the first page, which handleResult
                // then sees and clears the old rows for.
                getNJInfoListProtocol.load(true, kindcode, keyword);
            }
        });
        mRefreshAdapter.setRecyclerItemClickListener(new NewsRecyclerviewRefreshAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, List<NJListInfoBean> data) {
                NJListInfoBean bean = data.get(position);
                NjInfoDetailActivity.startActivity(getActivity(), bean.getId());
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check sees the last row currently on screen.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the final adapter row visible; for
                // example, with getItemCount 11 it fires when lastVisibleItem is 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mRefreshAdapter.getItemCount()) {
                    if (getNJInfoListProtocol.isLastPage()) {
                        return;
                    }
                    // footer shows "loading more"
                    mRefreshAdapter.changeMoreStatus(1);
                    // Normally false, asking for the next page; after a failed first page it is
                    // true, so this retries the first page instead.
                    getNJInfoListProtocol.load(mReloadFirstPage, kindcode, keyword);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void loadData() {
        // Created here, so the refresh and scroll listeners set up in setListener depend on
        // loadData having run before they fire.
        getNJInfoListProtocol = new GetNJInfoListProtocol(getActivity(), 10,
                new Page.NetWorkCallBack<NJListInfoBean>() {
                    @Override
                    public void onError(Call call, Exception exception) {
                        // An error keeps the current list; the spinner and footer are reset on
                        // failure too.
                        mReloadFirstPage = getNJInfoListProtocol.isFirstPage();
                        mRefreshAdapter.changeMoreStatus(0);
                        mSwipeRefreshLayout.setRefreshing(false);
                        getNJInfoListProtocol.setRunning(false);
                        ToastUtil.showMessage("加载失败，请重试");
                    }

                    @Override
                    public void onResponse(List<NJListInfoBean> obj) {
                        handleResult(obj);
                    }
                });

        // Offline, nothing is loaded and the list stays empty until the user pulls to refresh.
        if (NetUtils.isNetworkConnected()) {
            getNJInfoListProtocol.load(true, kindcode, keyword);
        } else {
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    /**
     * Clearing on a first page makes a refresh replace the rows rather than add to them, while
     * later pages are appended after the existing rows.
     */
    private void handleResult(List<NJListInfoBean> result) {
        // Any response ends the retry state that onError set.
        mReloadFirstPage = false;
        if ((result == null || result.size() == 0) && getNJInfoListProtocol.isFirstPage()) {
            mRefreshAdapter.clear();
        }
        if (getNJInfoListProtocol.isFirstPage()) {
            mRefreshAdapter.clear();
        }
        // result may be null, so the adapter receives null in that case.
        mRefreshAdapter.AddFooterItem(result);
        // footer back to its idle state
        mRefreshAdapter.changeMoreStatus(0);
        mSwipeRefreshLayout.setRefreshing(false);
        getNJInfoListProtocol.setRunning(false);
    }
}
