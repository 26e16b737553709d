/*
 * Shows video listings grouped into eight fixed categories, loaded section by section into one
 * pull-to-refresh list whose header holds an auto-turning banner. loadData builds two list
 * protocols that share the section list datas. The main protocol chains requests for the first
 * four sections, each scroll to the last item requests one more, and a pull from the top restarts
 * from section 0. Results for section 0 also feed the banner through mHandler, and what-3 messages
 * on that handler reload a single section through the second protocol and replace it in place. The
 * isLoading and isRandomLoading flags keep each protocol to one request at a time.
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
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewVedioListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadVedioListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadVideoViewHolder;

import okhttp3.Call;

public class ShuWuRead_VedioNewFragment extends AppBaseFragment {

    private View mView;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadVedioListProtocol shuWuReadVedioListProtocol;
    private ShuWuReadVedioListProtocol randomVedioListProtocol;
    private ShuWuReadNewVedioListAdapter testListAdapter;
    /**
     * Index into titles and codes of the section the main protocol is loading. It stays within 0
     * to 7 in normal flow, but onError can leave it at -1 when no section has loaded yet.
     */
    private int curpos = 0;
    /**
     * Section index of the pending single-section reload; the random protocol's callbacks read it
     * to know which slot of datas to replace.
     */
    private int curUpdatePos = 0;
    /**
     * Section reloaded last through the random protocol; -1 until the first reload, so that first
     * reload always starts at page one.
     */
    private int randomPos = -1;
    private String keyword = "";
    /**
     * Parallel to codes: titles[i] is the heading of the section requested with codes[i], so both
     * arrays must keep the same length and order.
     */
    private String[] titles = {"种植技术", "养殖技术", "经济与工程", "寻医问药", "文学艺术", "教育与培训", "党政法规", "百姓生活"};
    private String[] codes = {"A", "B", "C", "D", "E", "F", "G", "H"};
    /**
     * Per-section count of reload requests, where zero means the next reload of that section
     * starts from its first page; reset on pull-to-refresh and on a failed reload.
     */
    private int[] clickpos = new int[titles.length];
    /**
     * True while the main protocol's request chain runs; it blocks scroll-triggered loads from
     * overlapping.
     */
    private boolean isLoading = false;
    private boolean isRandomLoading = false;
    private View mHeadView;
    private ConvenientBanner mPager;
    /**
     * Banner pages, replaced by the items of section 0 and indexed by the clicked banner position.
     */
    private List<ShuWuReadBookBean> banners = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // mPager is created in initView; it turns pages every 2000 ms while visible and is stopped
        // again in onPause.
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.stopTurning();
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Section 0 has just loaded: its items become the banner pages, each drawn by a
                // ShuWuReadVideoViewHolder.
                case 2:
                    banners = (List<ShuWuReadBookBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadVideoViewHolder>() {
                        @Override
                        public ShuWuReadVideoViewHolder createHolder() {
                            return new ShuWuReadVideoViewHolder();
                        }
                    }, banners)
                            //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    // obj carries a section index; the message is ignored while a reload is in
                    // flight or when offline.
                    if (isRandomLoading || !NetUtils.isNetworkConnected()) {
                        break;
                    }
                    curUpdatePos = (int) msg.obj;
                    // Starts again at page one when this section was never reloaded or another
                    // section was reloaded last, because the random protocol pages through one
                    // section at a time; reloading section 2, then 5, then 2 again requests page
                    // one of section 2 both times.
                    if (clickpos[curUpdatePos] == 0 || randomPos != curUpdatePos) {
                        clickpos[curUpdatePos]++;
                        randomPos = curUpdatePos;
                        isRandomLoading = true;
                        randomVedioListProtocol.load(true, codes[curUpdatePos], "");
                        randomVedioListProtocol.setRunning(false);
                    } else {
                        // A repeat reload of the same section moves to its next page, or shows a
                        // toast once the protocol reports the last page.
                        if (randomVedioListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                        } else {
                            isRandomLoading = true;
                            randomVedioListProtocol.load(false, codes[curUpdatePos], "");
                            randomVedioListProtocol.setRunning(false);
                        }
                    }
                    break;
            }
        }
    };
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // The adapter gets mHandler so it can post messages to this fragment.
        testListAdapter = new ShuWuReadNewVedioListAdapter(getActivity(), mHandler);
        //添加View显示（有数据和无数据）的控件
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The list shows this view while the adapter is empty; its progress and no-data parts are
        // kept in fields.
        lv_pulltolist.setEmptyView(emptyView);

        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
        // The header is added before setAdapter, which older ListView versions require.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(testListAdapter);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // banners holds section 0 items, so the stored code and title are those of the
                // first category.
                ShuWuReadBookBean bean = banners.get(position);
                SharedPreferences.getInstance().putString("vedio_curCode", codes[0]);
                SharedPreferences.getInstance().putString("vedio_curCodename", titles[0]);
                ShuWuReadVideoDetailActivity.startActivity(getActivity(), bean.getFileName());
            }
        });
        //下拉刷新
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // Offline: end the refresh at once so the header does not stay spinning.
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Restart at section 0; datas is cleared only when section 0 arrives, so the old
                // sections stay shown until then.
                curpos = 0;
                // Reload counts are dropped, so the next reload of any section starts from page
                // one.
                clickpos = new int[titles.length];

                // 显示最后更新的时间
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isLoading = true;
                shuWuReadVedioListProtocol.load(true, codes[curpos], keyword);
                shuWuReadVedioListProtocol.setRunning(false);
            }
        });
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if (isLoading) {
                    return;
                }
                // Index 7 is the last category, so no request is made and only pull-down mode is
                // restored.
                if (curpos == titles.length - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Requests the next category as a new section; its response has curpos of 3 or
                    // more, so it clears isLoading and only one section loads per scroll.
                    curpos++;
                    isLoading = true;
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltolist.setRefreshing(false);
                    shuWuReadVedioListProtocol.load(true, codes[curpos], keyword);
                    shuWuReadVedioListProtocol.setRunning(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        // Main protocol callbacks: each response becomes the section at index curpos.
        shuWuReadVedioListProtocol = new ShuWuReadVedioListProtocol(getActivity(), 4, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> obj) {
                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                bean.setCatalog(titles[curpos]);
                bean.setCatalogCode(codes[curpos]);
                bean.setDatas(obj);
                // Section 0 starts a fresh list: it feeds the banner and drops the sections of the
                // previous round.
                if (curpos == 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                    datas.clear();
                }
                datas.add(bean);
                // The whole accumulated list goes to the adapter after each section.
                testListAdapter.addData(datas, true);
                // Initial and refresh chains go on through section 3, giving four sections: the
                // responses for 0, 1 and 2 each request the next one, and the response for 3
                // clears isLoading.
                if (curpos < 3) {
                    curpos++;
                    shuWuReadVedioListProtocol.load(true, codes[curpos], "");
                } else {
                    isLoading = false;
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadVedioListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Points curpos at the last loaded section so the next scroll's curpos++ retries
                // the failed one; with sections 0 to 2 loaded and 3 failing, curpos becomes 2 and
                // the next scroll asks for 3 again.
                curpos = datas.size() - 1;
                isLoading = false;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadVedioListProtocol.setRunning(false);
                UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
            }
        });
        randomVedioListProtocol = new ShuWuReadVedioListProtocol(getActivity(), 4, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> obj) {
                // Cleared before the stale-section check, so a dropped response still allows new
                // reloads.
                isRandomLoading = false;
                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                bean.setCatalog(titles[curUpdatePos]);
                bean.setDatas(obj);
                // set needs curUpdatePos to be below datas.size(), so a response for a section
                // that is no longer shown (for example after a refresh) is dropped.
                if (curUpdatePos >= datas.size()) {
                    return;
                }
                datas.set(curUpdatePos, bean);
                testListAdapter.addData(datas, true);
            }

            @Override
            public void onError(Call call, Exception e) {
                isRandomLoading = false;
                // Resetting the count makes the next reload of this section start from page one.
                clickpos[curUpdatePos] = 0;
                UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
            }
        });
        // Starts the chain at section 0, since curpos is still 0 on the first load.
        isLoading = true;
        shuWuReadVedioListProtocol.load(true, codes[curpos], "");
        shuWuReadVedioListProtocol.setRunning(false);
    }
}
