/*
 * Shows one module's items in a vertical list that is loaded page by page through a list protocol,
 * and opens a detail screen for a tapped item. initView reads the module from the fragment
 * arguments. loadData builds the protocol and asks for the first page. setListener wires
 * pull-to-refresh, item clicks and a scroll check that requests further pages. Each network
 * callback ends in handleResult or onError, which update the adapter footer, stop the refresh
 * spinner and clear the protocol's running flag.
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
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_DocDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_ImageDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_VedioDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.NjfcRecyclerviewRefreshAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioBean;
import net.drarorel.digitalroom_jiuyuan.protocol.TianJianSchoolListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class JiuYuanNjfcFragment extends AppBaseFragment {

    private RecyclerView mRecyclerView;
    private NjfcRecyclerviewRefreshAdapter mRefreshAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TianJianSchoolListProtocol tianJianSchoolListProtocol;
    private String mKeyWord = "";
    /**
     * Filter values passed unchanged to every load call; nothing in this class assigns filetype or
     * kindCode, so requests send them as empty strings.
     */
    private String filetype = "";
    private String module = "";
    private String kindCode = "";
    private View mView;
    /**
     * Set when a first-page load fails: the shown items stay, but paging has restarted at the
     * first page, so the next load-more asks for the first page again instead of appending it twice.
     */
    private boolean mReloadFirstPage;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jiuyuannews, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        //刷新状态圆圈的颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mRefreshAdapter = new NjfcRecyclerviewRefreshAdapter(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRefreshAdapter);
        Bundle arguments = getArguments();
        // The fragment must be created with arguments, since getArguments() is dereferenced
        // directly; module is then sent with every load and passed on to each detail screen.
        module = arguments.getString("module");
        return mView;
    }

    @Override
    protected void setListener() {
        //下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at the first page (true), so handleResult clears the list
                // before adding the response.
                tianJianSchoolListProtocol.load(true,kindCode,filetype,module);
            }
        });
        //item点击事件监听
        mRefreshAdapter.setRecyclerItemClickListener(new NjfcRecyclerviewRefreshAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position,List<TianJianVedioBean> body) {

                // body is the adapter's own list, so position indexes straight into it. Dispatch
                // goes by the item's file type string, and a type other than "file", "vedio" or
                // "image" opens nothing.
                TianJianVedioBean tianJianVedioBean = body.get(position);
                String fileType = tianJianVedioBean.getFileType();
                if(fileType.equals("file")){
                    TianJian_DocDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(), tianJianVedioBean.getFileType(), module);
                }else if (fileType.equals("vedio")){
                    if(module.equals("tjxx")){
                        TianJian_VedioDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(), tianJianVedioBean.getFileType(), module);
                    }else{
                        TianJian_VedioDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(), tianJianVedioBean.getFileType(), module);
                    }
                }else if(fileType.equals("image")){
                    TianJian_ImageDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(), tianJianVedioBean.getFileType(), module);
                }
            }
        });

        // Starts the footer at status 2, the value the scroll check uses for the last page, until
        // a load result sets it to 0.
        mRefreshAdapter.changeMoreStatus(2);
        //上拉加载监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用于记录上拉加载所显示的最后一条数据
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped and the last visible position is the final
                // adapter position: if the adapter reports 11 items, position 10 must be visible.
                // lastVisibleItem is refreshed by onScrolled on each scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mRefreshAdapter.getItemCount()) {
                    //滚动停止且已显示到最后一项时才加载下一页
                    if (tianJianSchoolListProtocol.isLastPage()) {
                        mRefreshAdapter.changeMoreStatus(2);//已经是最后一页了
                        return;
                    } else {
                        mRefreshAdapter.changeMoreStatus(1);
                    }
                    // Normally mReloadFirstPage is false and the next page is appended; after a
                    // failed first-page load it is true, so the first page is requested again, as
                    // onRefresh always does.
                    tianJianSchoolListProtocol.load(mReloadFirstPage,kindCode,filetype,module);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast holds because initView installs a LinearLayoutManager on this
                // RecyclerView.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The listeners from setListener read this field only when they fire, so it must be
        // assigned here before any refresh or scroll-to-end can call load.
        tianJianSchoolListProtocol = new TianJianSchoolListProtocol(new Page.NetWorkCallBack<TianJianVedioBean>() {
            @Override
            public void onError(Call call, Exception e) {

                // Errors keep the shown items, stop the spinner and still clear the running flag.
                mReloadFirstPage = tianJianSchoolListProtocol.isFirstPage();
                ToastUtil.showMessage("加载失败，请重试");
                mRefreshAdapter.changeMoreStatus(0);
                mSwipeRefreshLayout.setRefreshing(false);
                tianJianSchoolListProtocol.setRunning(false);
            }

            @Override
            public void onResponse(List<TianJianVedioBean> pager) {
                handleResult(pager);
            }
        });

        // Offline, only a toast appears and no first request is made; the protocol already exists,
        // so a later pull-to-refresh or scroll can still load.
        if(NetUtils.isNetworkConnected()){
            tianJianSchoolListProtocol.load(true, kindCode,filetype,module);
        }else {
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    /**
     * Merges one page of results: on the first page the adapter is cleared before the items are
     * added, so a refresh replaces the list, while later pages are appended after the existing
     * items; an empty or null first page leaves the list cleared.
     */
    private void handleResult(List<TianJianVedioBean> tianJianVedioBeen){
        // A successful response ends any pending first-page retry, so later scroll loads go back
        // to appending.
        mReloadFirstPage = false;
        if ((tianJianVedioBeen == null || tianJianVedioBeen.size() == 0) && tianJianSchoolListProtocol.isFirstPage()){
            mRefreshAdapter.clear();
        }
        if (tianJianSchoolListProtocol.isFirstPage()){
            mRefreshAdapter.clear();
        }
        mRefreshAdapter.AddFooterItem(tianJianVedioBeen);
        // Resets the footer, stops the pull spinner and clears the running flag, the same three
        // steps onError takes, so either outcome leaves the protocol ready for the next load.
        mRefreshAdapter.changeMoreStatus(0);
        mSwipeRefreshLayout.setRefreshing(false);
        tianJianSchoolListProtocol.setRunning(false);
    }
}
