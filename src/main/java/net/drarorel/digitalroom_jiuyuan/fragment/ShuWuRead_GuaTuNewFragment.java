/*
 * Shows picture collections as a list of category rows, with an auto-turning banner in the list
 * header. loadData creates two paging protocols that share one local row list. The main protocol
 * loads categories in title order, chaining from the first title to the fourth one response at a
 * time, and fetches the fifth when the last item scrolls into view. The second protocol replaces a
 * single row when the adapter posts that row's index to mHandler. The first category's response
 * also feeds the banner through a handler message, and pull-to-refresh restarts the chain from the
 * first title.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewGuaTuListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadGuaTuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadGuaTuViewHolder;

import okhttp3.Call;

public class ShuWuRead_GuaTuNewFragment extends AppBaseFragment {
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadNewGuaTuListAdapter testListAdapter;
    /**
     * The first protocol fills rows category by category. The second reloads or pages one row
     * picked by the user.
     */
    private ShuWuReadGuaTuListProtocol shuWuReadGuaTuListProtocol, randomGuaTuListProtocol;
    private ConvenientBanner mPager;

    @Override
    protected void init() {

    }

    /**
     * curpos is the titles index the main protocol is loading or last loaded. curUpdatePos is the
     * row the row protocol targets.
     */
    private int curpos = 0, curUpdatePos = 0;
    /**
     * Each flag is set before a request and cleared in its callbacks, so scroll loads and row
     * presses are skipped while one is pending.
     */
    private boolean mainLoading, rowLoading;
    /**
     * -1 means no row has been reloaded yet, so the first press on any row reloads it.
     */
    private int randomPos = -1;
    private String keyword = "";//搜索关键字

    /**
     * Each title is both the category name sent with requests and the caption of the row at the
     * same index in the shared row list.
     */
    private String[] titles = new String[]{"自然科普", "农业科学", "实用生活", "医疗保健", "生活百科"};

    /**
     * Only zero versus nonzero is tested per row, and refresh resets every entry to zero.
     */
    private int[] clickpos = new int[]{0, 0, 0, 0, 0, 0};

    /**
     * Items currently on the banner. The banner click listener indexes this list by page position,
     * and message 2 replaces it.
     */
    private List<ShuWuReadGuaTuBean> banners = new ArrayList<>();

    @Override
    public void onResume() {
        // Turns the page every 2000 ms. mPager must already be assigned by initView, and onPause
        // stops the turning.
        super.onResume();
        // 开始自动翻页
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止自动翻页
        mPager.stopTurning();
    }

    /**
     * Message 2 carries the banner list from the main protocol's response. Message 3 carries a row
     * index, as an Integer, posted by the list adapter.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The list is the first category's first page, so the banner shows the same items
                // as the first row.
                case 2:
                    //轮播图
                    //设置资源
                    banners = (List<ShuWuReadGuaTuBean>) msg.obj;
                    //开始播放
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadGuaTuViewHolder>() {
                                @Override
                                public ShuWuReadGuaTuViewHolder createHolder() {
                                    return new ShuWuReadGuaTuViewHolder();
                                }
                            }, banners)
                            //设置指示器位置（当banner模式中有指示器时）
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});

                    break;
                case 3:
                    //条目
                    if (rowLoading || !NetUtils.isNetworkConnected()) {
                        // Ignoring presses while a row load is pending keeps curUpdatePos
                        // unchanged until that response arrives.
                        break;
                    }
                    // The index must lie in 0..4 because it indexes titles.
                    curUpdatePos = (int) msg.obj;
                    // The first press of a row, or a press after another row was reloaded,
                    // reloads its first page. Later presses fetch the next page, or show a toast
                    // once the protocol reports the last page.
                    if (clickpos[curUpdatePos] == 0 || randomPos != curUpdatePos) {
                        clickpos[curUpdatePos]++;
                        // Example: pressing row 2 reloads it and sets randomPos to 2. Pressing row
                        // 2 again fetches its next page. Pressing row 1 reloads row 1, and a later
                        // press on row 2 reloads row 2 again, because the protocol's paging state
                        // now belongs to row 1.
                        randomPos = curUpdatePos;
                        rowLoading = true;
                        randomGuaTuListProtocol.load(true, titles[curUpdatePos], "");
                        randomGuaTuListProtocol.setRunning(false);
                    } else {
                        //判断是否是最后一页
                        if (randomGuaTuListProtocol.isLastPage()) {
                            //没有了
                            ToastUtil.showMessage("没有了");
                        } else {
                            // randomPos equals this row here, so the protocol's paging state
                            // belongs to this row.
                            rowLoading = true;
                            randomGuaTuListProtocol.load(false, titles[curUpdatePos], "");
                            randomGuaTuListProtocol.setRunning(false);
                        }
                    }
                    break;
            }
        }
    };


    private View mProgressView; //进度条
    private View mNoDataView; //没有数据提示
    private TextView mNoDataTextView; //没有数据显示文本
    private ImageView mNoDataImageView; //没有数据图标
    private View mView;
    private View mHeadView;//listview头部

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);

        // The adapter gets mHandler so row presses arrive as message 3.
        testListAdapter = new ShuWuReadNewGuaTuListAdapter(getActivity(),mHandler);

        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(emptyView);

        //轮播图
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(testListAdapter);
        return mView;
    }


    @Override
    protected void setListener() {
        //轮播点击事件
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // banners is the list last set by message 2, so position matches the banner page.
                ShuWuReadGuaTuBean bean = banners.get(position);
                // The page address is built from the item's ID, image count and escaped title.
                // titles[0] is passed because banner items come from the first category.
                X5WebViewWithTongjiActivity.startActivity(getActivity(),
                        "http://reading.example/KPGT/VideoDetail?TypeName="+bean.getID()+"&Nums="+bean.getImagesNums()+"&PageIndex=1&NavName=&SearchInput=&Title="+Util.escapeQueryValue(bean.getTitle()),
                        "挂图",
                        "资源中心",
                        bean.getID(),
                        bean.getTitle(),
                        "",
                        titles[0]);
            }
        });

        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // Offline, the refresh animation ends at once and nothing is requested.
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Resetting curpos makes the response count as a fresh start: the shared list is
                // cleared, the banner is replaced and the chain restarts. Zeroed press counts make
                // the next press on any row reload it.
                curpos = 0;
                clickpos = new int[]{0, 0, 0, 0, 0, 0};
                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示上次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // Refresh does not check mainLoading, so it can start while a chained load is
                // still pending.
                mainLoading = true;
                shuWuReadGuaTuListProtocol.load(true, titles[curpos], keyword);
                shuWuReadGuaTuListProtocol.setRunning(false);
            }
        });

        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // curpos 4 is the last title, so there is nothing more to fetch and pull mode
                    // is restored.
                    if (curpos == titles.length - 1) {
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else if (!mainLoading) {
                        // After the initial chain curpos is 3, so the first scroll to the end
                        // loads titles[4].
                        curpos++;
                        mainLoading = true;
                        // Pull gestures are disabled while the category loads. Both callbacks of
                        // the main protocol restore PULL_FROM_START.
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltolist.setRefreshing(false);
                        shuWuReadGuaTuListProtocol.load(true, titles[curpos], keyword);
                        shuWuReadGuaTuListProtocol.setRunning(false);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Shared by both protocols' callbacks. A row's index equals its titles index as long as
        // categories arrive in order.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        shuWuReadGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {

            @Override
            public void onError(Call call, Exception e) {
                mainLoading = false;
                // Example: with two rows loaded, a failed load of index 2 sets curpos to 1, so the
                // next scroll to the end retries index 2. With no rows loaded, curpos becomes -1
                // and the next scroll requests index 0.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败");
            }

            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> list) {

                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                bean.setCatalog(titles[curpos]);
                bean.setCatalogCode("");

                bean.setDatas(list);

                // curpos 0 marks the initial load or a refresh.
                if (curpos == 0) {
                    //轮播图
                    //第一次加载更新轮播图
                    Message message = new Message();
                    // The banner update is queued on mHandler instead of being applied inside the
                    // callback.
                    message.what = 2;
                    message.obj = list;
                    mHandler.sendMessage(message);
                    // Clearing before adding stops a refresh from appending a second copy of every
                    // row.
                    datas.clear();
                }
                datas.add(bean);
                // The adapter receives the whole row list each time, not just the new row.
                testListAdapter.addData(datas, true);

                mainLoading = false;
                // The responses for indexes 0, 1 and 2 each start the next load, so titles 0 to 3
                // load without scrolling. Index 4 waits for the last-item listener.
                if(curpos < 3) {
                    curpos++;
                    // Set again so a scroll to the end does not start a second load while the
                    // chained one is pending.
                    mainLoading = true;
                    shuWuReadGuaTuListProtocol.load(true, titles[curpos], "");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadGuaTuListProtocol.setRunning(false);
            }
        });

        randomGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // Only the flag is cleared, so the row keeps its old items. Its press count is
                // already nonzero, so a next press on the same row asks for a further page instead
                // of reloading.
                rowLoading = false;
            }

            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> list) {
                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                rowLoading = false;
                // Reads curUpdatePos when the response arrives. Row presses are ignored while a
                // row load is pending, so it still names the requested row.
                bean.setCatalog(titles[curUpdatePos]);
                bean.setDatas(list);
                // set replaces an existing row. An index at or beyond datas.size() throws
                // IndexOutOfBoundsException, so a response for a row that is no longer loaded
                // (for example after a refresh) is dropped.
                if (curUpdatePos >= datas.size()) {
                    return;
                }
                datas.set(curUpdatePos, bean);
                testListAdapter.addData(datas, true);
            }
        });
        // Page size is set before the first load.
        shuWuReadGuaTuListProtocol.setmPageSize(3);
        // Set before the initial load so the last-item listener cannot start an overlapping
        // category load.
        mainLoading = true;
        shuWuReadGuaTuListProtocol.load(true, titles[curpos], "");
        shuWuReadGuaTuListProtocol.setRunning(false);
    }

}
