/*
 * Shows periodical sections in a pull-to-refresh list below an auto-turning banner. loadData
 * builds two protocols whose callbacks share one datas list. The first protocol loads sections in
 * the order of codes: its own responses chain through the first four, and the fifth is requested
 * when the list end becomes visible. The second protocol reloads or pages a single section when
 * mHandler gets a what-3 message, and swaps the result into that section's slot. The first
 * section's response also feeds the banner through a what-2 message, while curpos, the two loading
 * flags and clickpos keep loads from overlapping and decide what each tap or scroll fetches.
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
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewQiKanListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadQiKanListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadQiKanViewHolder;

import okhttp3.Call;

public class ShuWuRead_QiKanNewFragment extends AppBaseFragment {

    private View mView;

    private PullToRefreshListView lv_pulltolist;
    private View mHeadView;
    private ConvenientBanner mPager;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mProgressView;
    private View mNoDataView;
    /**
     * Index into titles and codes of the section the sequential protocol is loading; its response
     * callback reads it to label the section, so it should not move while a load is in flight.
     */
    private int curpos = 0;
    /**
     * Section slot that the reload protocol's response writes into, taken from the what-3 message.
     */
    private int curUpdatePos = 0;
    /**
     * Starts at -1 so the first tap on any section counts as a switch and reloads it from the
     * start.
     */
    private int lastUpdatePos = -1;
    /**
     * True while the sequential chain runs; it blocks end-of-list loads and is cleared when the
     * chain stops at the fourth section, after an appended section, or on failure.
     */
    private boolean sectionLoading = false;
    /**
     * True from a reload request until its response or error; what-3 messages arriving meanwhile
     * are ignored.
     */
    private boolean randomLoading = false;
    private String keyword = "";

    private ShuWuReadQiKanListProtocol shuWuReadQiKanListProtocol;
    private ShuWuReadQiKanListProtocol randomQiKanListProtocol;
    private ShuWuReadNewQiKanListAdapter testListAdapter;


    String[] titles = {"种植技术", "养殖技术", "农业经济与工程", "科普知识", "百姓生活"};
    String[] codes = {"M04", "M05", "M06", "M03", "M02"};
    /**
     * Tap counts indexed like codes, where zero means the next tap restarts that section; it has
     * one more slot than codes, and a refresh resets it.
     */
    private int[] clickpos = {0, 0, 0, 0, 0, 0};

    /**
     * Replaced by the first section's pages, so a banner position indexes this list.
     */
    private List<ShuWuReadQiKanBean> banners = new ArrayList<>();
    @Override
    protected void init() {
    }


    /**
     * Auto-turning runs every 2000 ms only while the fragment is resumed, and onPause stops it so
     * it does not keep ticking in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mPager.stopTurning();
    }


    /**
     * Handles two messages: what 2 carries the banner's item list from the sequential callback,
     * and what 3 carries a section index to reload; the same handler is also given to the list
     * adapter.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // 初始化图片集合 ///////////////////////////////////////////////////////////
                    banners = (List<ShuWuReadQiKanBean>) msg.obj;

                    // 展示图片
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadQiKanViewHolder>() {
                        @Override
                        public ShuWuReadQiKanViewHolder createHolder() {
                            return new ShuWuReadQiKanViewHolder();
                        }
                    }, banners).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    // A tap while offline or while a reload is pending is dropped without counting
                    // toward clickpos.
                    if (randomLoading || !NetUtils.isNetworkConnected()) {
                        break;
                    }
                    // msg.obj must hold an Integer, or the unboxing cast fails.
                    curUpdatePos = (int) msg.obj;
                    // The first tap on a section, or a tap after another section was tapped,
                    // reloads it from the start. Later taps fetch its
                    // next page and stop with a toast once the last page is reached. curUpdatePos
                    // must be a valid index into codes.
                    if (clickpos[curUpdatePos] == 0 || lastUpdatePos != curUpdatePos) {
                        lastUpdatePos = curUpdatePos;
                        clickpos[curUpdatePos]++;
                        //第一次加载最新
                        randomLoading = true;
                        randomQiKanListProtocol.load(true, codes[curUpdatePos], "");
                        randomQiKanListProtocol.setRunning(false);
                    } else {

                        // isLastPage reflects this same section's previous load, because tapping a
                        // different section would have taken the branch above.
                        if (randomQiKanListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        randomLoading = true;
                        randomQiKanListProtocol.load(false, codes[curUpdatePos], "");
                        randomQiKanListProtocol.setRunning(false);
                        return;
                    }

                    break;
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        testListAdapter = new ShuWuReadNewQiKanListAdapter(getActivity(), mHandler);

        // The empty view holds both the progress spinner and the no-data message, and the list
        // shows it while it has no rows.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(emptyView);
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);

        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set; the banner then scrolls with the list.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(testListAdapter);

        return mView;
    }


    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Banner items come from the first section, so that section's code and name are
                // stored for the detail screen whatever position was tapped.
                ShuWuReadQiKanBean qiKan = banners.get(position);
                SharedPreferences.getInstance().putString("qikan_curcode", codes[0]);
                SharedPreferences.getInstance().putString("qikan_curcodename", titles[0]);
                ShuWuRead_QiKanDetailActivity.startAcitivity(getActivity(), qiKan.getPykm());
            }
        });

        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

                // Offline, the pull indicator is closed at once so it does not keep spinning.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Restarting at section 0 makes the first response clear datas and rebuild both
                // the list and the banner; the new clickpos makes every section's next tap load
                // from the start.
                curpos = 0;
                clickpos = new int[]{0, 0, 0, 0, 0, 0};

                // 显示上次刷新的时间
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Set before load so end-of-list scrolling cannot start a second chain while this
                // one runs.
                sectionLoading = true;
                shuWuReadQiKanListProtocol.load(true, codes[curpos], keyword);
                shuWuReadQiKanListProtocol.setRunning(false);
            }
        });
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // Once curpos is the last index, the fifth section has already been requested;
                // after a failure onError moves curpos back, so this check lets a retry through.
                if (curpos == titles.length - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                if (sectionLoading) {
                    return;
                }
                // Example: the chain stops with curpos 3, so the first end-of-list event here
                // requests codes[4], M02.
                curpos++;
                sectionLoading = true;
                lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltolist.setRefreshing(false);
                shuWuReadQiKanListProtocol.load(true, codes[curpos], keyword);
                shuWuReadQiKanListProtocol.setRunning(false);

            }
        });
    }


    @Override
    protected void loadData() {

        // Shared by the callbacks of both protocols and captured by them, so it lasts as long as
        // they do rather than as a field.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();


        // Each response labels its model with the current curpos, then advances curpos and
        // requests the next code while curpos is below 3; one initial load or refresh therefore
        // yields sections 0 to 3, codes M04, M05, M06 and M03.
        shuWuReadQiKanListProtocol = new ShuWuReadQiKanListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onResponse(List<ShuWuReadQiKanBean> pages) {
                ShuWuReadModelBean model = new ShuWuReadModelBean();
                model.setCatalog(titles[curpos]);
                model.setCatalogCode(codes[curpos]);
                model.setDatas(pages);
                if (curpos == 0) {
                    //第0次初始化轮播图
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = pages;
                    mHandler.sendMessage(msg);
                    // Clearing only on the section-0 response keeps the old rows visible during a
                    // refresh until fresh data arrives.
                    datas.clear();
                }
                datas.add(model);
                // The whole accumulated list is passed on every response, not just the new
                // section.
                testListAdapter.addData(datas, true);
                if (curpos < 3) {
                    curpos++;
                    shuWuReadQiKanListProtocol.load(true, codes[curpos], "");
                } else {
                    sectionLoading = false;
                }
                // Every response, chained ones included, closes the pull indicator and restores
                // the pull-from-start mode that end-of-list loading switched to manual.
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadQiKanListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception exception) {
                sectionLoading = false;
                // Pointing curpos at the last stored section makes the next end-of-list event
                // retry the failed one; for example, failing on section 2 with two sections stored
                // sets curpos to 1, and the next scroll requests codes[2]. With nothing stored
                // curpos becomes -1, and the next scroll raises it to 0.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadQiKanListProtocol.setRunning(false);
            }
        });

        // Its responses replace one section in place and never touch curpos or the sequential
        // chain.
        randomQiKanListProtocol = new ShuWuReadQiKanListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onResponse(List<ShuWuReadQiKanBean> pages) {
                // Cleared first so that the early return below still lets the next tap through.
                randomLoading = false;
                ShuWuReadModelBean model = new ShuWuReadModelBean();
                model.setCatalog(titles[curUpdatePos]);
                model.setDatas(pages);
                // Replaces the section at curUpdatePos in place; if datas no longer holds that
                // index (for example after a refresh), the response is dropped. Sections are
                // appended in the order of codes, so list position and code index match.
                if (curUpdatePos >= datas.size()) {
                    return;
                }
                datas.set(curUpdatePos, model);
                testListAdapter.addData(datas, true);
            }

            @Override
            public void onError(Call call, Exception exception) {
                randomLoading = false;
            }
        });
        // Starts the chain at curpos 0; sectionLoading stays true until the chain stops, so
        // scrolling cannot interleave another section.
        sectionLoading = true;
        shuWuReadQiKanListProtocol.load(true, codes[curpos], "");
        shuWuReadQiKanListProtocol.setRunning(false);

    }
}
