/*
 * Shows a digital-book page made of a banner header and a list of catalog sections, each section
 * holding the books fetched for one catalog title. loadData fetches the catalog titles, and each
 * title's books are then requested in turn. The first section's books also go to the banner
 * through mHandler. After a catalog response, sections 0 to 3 load back to back, and further
 * sections load one at a time as the list end comes into view. The list adapter is given mHandler
 * and can post a section index back through it; that section's books are then reloaded page by
 * page and replaced in place in the shared datas list.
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
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_DigitalBookDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadDigitalBookListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuDigitalBookCatelogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadDigitalBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuDigitalBookViewHolder;

import okhttp3.Call;

/**
 * description: 书屋数字图书页面
 */
public class ShuWuRead_DigitalBookFragment extends AppBaseFragment{

    private View mView;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadDigitalBookListAdapter testListAdapter;
    private int curpos = 0;//等于0的时候，才会最上方的banner;
    private int curUpdatePos = 0;//每次刷新一栏的时候的标志
    /**
     * True while teachBookListProtocol has a section request outstanding; the list-end listener
     * ignores scrolls while it is set, so curpos advances by one per response.
     */
    private boolean sectionLoading = false;
    /**
     * True while randomTeachBookListProtocol is reloading a section; mHandler case 3 drops taps
     * that arrive meanwhile.
     */
    private boolean randomLoading = false;
    /**
     * Index of the section last reloaded through mHandler case 3, or -1 before any; it decides
     * whether the next tap pages on or starts again from the first page.
     */
    private int randomPos = -1;
    private List<String> titles = new ArrayList<>();
    /**
     * One counter per title, reset to zeros on each non-empty catalog response; a nonzero value
     * marks a section that has had a first-page reload since then.
     */
    private List<Integer> clickpos = new ArrayList<>();

    private ConvenientBanner mPager;
    /**
     * Books of section 0 as last shown in the banner; banner clicks index into this list.
     */
    private List<DigitalBookBean> banners = new ArrayList<>();

    private ShuWuReadDigitalBookListProtocol teachBookListProtocol;
    private ShuWuReadDigitalBookListProtocol randomTeachBookListProtocol;
    private ShuWuDigitalBookCatelogProtocol shuWuDigitalBookCatelogProtocol;

    @Override
    protected void init() {

    }

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-turns every 2000 ms only while the fragment is resumed; onPause stops
        // it.
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.stopTurning();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        lv_pulltolist = mView.findViewById(R.id.lv_pulltorefresh);
        testListAdapter = new ShuWuReadDigitalBookListAdapter(getActivity(),mHandler);
        View v = View.inflate(getActivity(), R.layout.layout_empty_view,
                null);
        mProgressView = v.findViewById(R.id.rl_progress);
        mNoDataView = v.findViewById(R.id.ll_data);
        mNoDataTextView = v.findViewById(R.id.tv_sign);
        mNoDataImageView = v.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(v);
        mPager = mHeadView.findViewById(R.id.cbb);
        // The banner header is added before setAdapter, the order ListView requires for header
        // views on older platform versions.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(testListAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners, which holds the list last passed to the banner by
                // mHandler case 2.
                final DigitalBookBean data = banners.get(position);
                ShuWuRead_DigitalBookDetailActivity.startAcitivity(getActivity(),data.getBookName());

            }
        });
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // This is reset only when online, so the next catalog response starts again from
                // the first title.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                curpos = 0;

                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                ILoadingLayout startLabels = refreshView
                        .getLoadingLayoutProxy();
                startLabels.setLastUpdatedLabel(label);
                // Reloading the catalog restarts the chain: its response requests section 0, whose
                // response clears datas and refreshes the banner.
                shuWuDigitalBookCatelogProtocol.load();
            }
        });

        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if (sectionLoading) {
                    return;
                }
                // At the last title there is nothing more to load, so only the pull-from-start
                // mode is restored. Example: with 5 titles, loading stops once curpos is 4.
                if (curpos == titles.size() - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    curpos++;
                    sectionLoading = true;
                    // Shows the refreshing indicator while the next section loads; the response
                    // and error handlers put the mode back to PULL_FROM_START.
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltolist.setRefreshing(false);
                    teachBookListProtocol.load(true,titles.get(curpos),"");
                    teachBookListProtocol.setRunning(false);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Sections loaded so far, in title order; shared by both list protocols' callbacks and
        // handed whole to the adapter on every change.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();

        shuWuDigitalBookCatelogProtocol = new ShuWuDigitalBookCatelogProtocol(getActivity(), new NetWorkCallBack<List<String>>() {
            @Override
            public void onError(Call call, Exception e) {
                lv_pulltolist.onRefreshComplete();
            }

            @Override
            public void onResponse(List<String> mdata) {
                // An empty or missing catalog only ends the refresh; existing titles, counters and
                // sections stay as they were.
                if(mdata == null || mdata.size() == 0){
                    lv_pulltolist.onRefreshComplete();
                    return;
                }
                titles.clear();
                clickpos.clear();
                titles.addAll(mdata);
                // clickpos gets one zero per title, so every section's next tap starts with a
                // first-page reload.
                for (int i = 0; i < mdata.size(); i++){
                    clickpos.add(i,0);
                }
                sectionLoading = true;
                // Requests the section at curpos, which is 0 after loadData or a pull-to-refresh;
                // the following sections are requested from the response handler.
                teachBookListProtocol.load(true,titles.get(curpos),"");
                teachBookListProtocol.setRunning(false);
            }
        });
        if(NetUtils.isNetworkConnected()) {
            shuWuDigitalBookCatelogProtocol.load();
        }else{
            ToastUtil.showMessage("网络未链接，请检查后重试");
        }

        teachBookListProtocol = new ShuWuReadDigitalBookListProtocol(getActivity(),3, new Page.NetWorkCallBack<DigitalBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                sectionLoading = false;
                // Points curpos back to the last section already in datas, so the next list-end
                // scroll asks again for the section that failed.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onResponse(List<DigitalBookBean> data) {
                ShuWuReadModelBean datait = new ShuWuReadModelBean();
                datait.setCatalog(titles.get(curpos));
                datait.setCatalogCode("");
                datait.setDatas(data);
                // Section 0 starts a fresh list: its books go to the banner through mHandler, and
                // datas is cleared before the section is added.
                if(curpos == 0){
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                    datas.clear();
                }
                datas.add(datait);
                testListAdapter.addData(datas, true);
                sectionLoading = false;
                // Chains the first sections: each response requests the next title until curpos
                // reaches 3 or the last title. Example: with 6 titles, requests run for 0, 1, 2
                // and 3; with 2 titles, for 0 and 1.
                if(curpos < 3 && curpos < titles.size() - 1){
                    curpos++;
                    sectionLoading = true;
                    teachBookListProtocol.load(true,titles.get(curpos),"");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }
        });

        randomTeachBookListProtocol = new ShuWuReadDigitalBookListProtocol(getActivity(),3, new Page.NetWorkCallBack<DigitalBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                randomLoading = false;
            }

            @Override
            public void onResponse(List<DigitalBookBean> data) {
                    randomLoading = false;
                    ShuWuReadModelBean datait = new ShuWuReadModelBean();
                    // curUpdatePos was set by mHandler case 3 when this reload was requested.
                    datait.setCatalog(titles.get(curUpdatePos));
                    datait.setDatas(data);
                    // The section is replaced in place. A response for a section that is no
                    // longer in datas (for example after a refresh) is dropped.
                    if (curUpdatePos >= datas.size()) {
                        return;
                    }
                    datas.set(curUpdatePos,datait);
                    testListAdapter.addData(datas, true);
            }
        });
    }

    private View mHeadView;
    /**
     * Message 2 carries section 0's books for the banner; message 3 carries an Integer section
     * index whose books are to be reloaded.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    banners = (List<DigitalBookBean>) msg.obj;
                    // Rebuilds the banner pages from the new list, with a centred dot indicator.
                    mPager.setPages(new CBViewHolderCreator<ShuWuDigitalBookViewHolder>() {
                        @Override
                        public ShuWuDigitalBookViewHolder createHolder() {
                            return new ShuWuDigitalBookViewHolder();
                        }
                    }, banners)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    // Taps are ignored while a reload is in flight or when offline.
                    if (randomLoading || !NetUtils.isNetworkConnected()) {
                        break;
                    }
                    Integer data = (Integer) msg.obj;
                    curUpdatePos = data;
                    // This local curpos is the section's reload counter from clickpos, not the
                    // field of the same name.
                    int curpos = clickpos.get(curUpdatePos);
                    // The first reload of a section, or one after another section was reloaded,
                    // requests its first page. Later ones request the next page until the protocol
                    // reports the last page.
                    if(curpos == 0 || randomPos != curUpdatePos) {
                        // Example: a first tap on section 2 sets its counter to 1 and randomPos to
                        // 2, then loads page one; a second tap on 2 loads the next page; a tap on
                        // section 1 in between would make the next tap on 2 start again from page
                        // one.
                        clickpos.set(curUpdatePos,curpos+1);
                        randomPos = curUpdatePos;
                        randomLoading = true;
                        randomTeachBookListProtocol.load(true,titles.get(curUpdatePos) ,"");
                        randomTeachBookListProtocol.setRunning(false);
                    }else{
                        // The paging state checked here comes from the protocol's last load, which
                        // belongs to randomPos because the first branch was skipped.
                        if(randomTeachBookListProtocol.isLastPage()){
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        randomLoading = true;
                        randomTeachBookListProtocol.load(false,titles.get(curUpdatePos) ,"");
                        randomTeachBookListProtocol.setRunning(false);
                    }
                    break;
            }

        }
    };
}
