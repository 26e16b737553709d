/*
 * Shows teaching books in a pull-to-refresh list, grouped into six category sections, with a
 * banner header built from the first section. A main list protocol loads one category at a time.
 * Its response callback appends the section and at once requests the next one until four sections
 * are in, and scrolling to the end adds the rest one by one. A second protocol reloads a single
 * section in place when a what-3 message with a section index reaches mHandler, which is handed to
 * the list adapter. Both protocols' callbacks share the local datas list and the curpos,
 * curUpdatePos and loading flags, so each flag must be cleared in its callbacks before the next
 * request can start.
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
import net.drarorel.digitalroom_jiuyuan.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewTeachBookListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;
import net.drarorel.digitalroom_jiuyuan.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadTeachBookViewHolder;

import okhttp3.Call;

public class ShuWuRead_TeachBookNewFragment extends AppBaseFragment {

    private View mView;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadNewTeachBookListAdapter testListAdapter;
    private ConvenientBanner mPager;
    private View mHeadView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Index into titles and codes of the section the main protocol is loading or last loaded.
     * After an error it falls back to datas.size() - 1, so the next scroll retries the failed
     * section.
     */
    private int curpos = 0;
    private TeachBookListProtocol teachBookListProtocol;
    private TeachBookListProtocol randomTeachBookListProtocol;
    /**
     * Section the in-place reload targets. The random protocol's response reads it to pick the
     * datas entry to replace, and randomLoading keeps it unchanged while that response is pending.
     */
    private int curUpdatePos = 0;
    /**
     * Section the random protocol last loaded, or -1 before the first reload. A second request for
     * this same section pages forward instead of starting over.
     */
    private int randomLoadedPos = -1;
    /**
     * True while a main-protocol section request is in flight. It blocks scroll-triggered loads,
     * so curpos advances only once per request.
     */
    private boolean sectionLoading = false;
    private boolean randomLoading = false;
    /**
     * titles and codes are parallel arrays indexed by section position, and clickpos must have the
     * same length.
     */
    private String[] titles = {"农业生产篇", "生态建设篇", "政策法规篇", "时尚生活篇", "健康管理篇", "物候气象篇"};
    private String[] codes = {"A", "B", "C", "E", "I", "J"};
    /**
     * Per-section count of reload requests. Only its zero test is read, so the first reload of a
     * section after a pull-to-refresh, which resets it, always asks for page one.
     */
    private int[] clickpos = {0, 0, 0, 0, 0, 0};
    private List<TeachBook> banners = new ArrayList<>();
    /**
     * Created without a Looper, so it runs on the thread that builds the fragment. A what-2
     * message carries the first section's books for the banner. A what-3 message carries an
     * Integer section index to reload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Kept so that banner clicks can look up the tapped book by its position.
                    banners = (List<TeachBook>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadTeachBookViewHolder>() {
                        @Override
                        public ShuWuReadTeachBookViewHolder createHolder() {
                            return new ShuWuReadTeachBookViewHolder();
                        }
                    }, banners).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    // Drops the request while a reload is in flight, which keeps curUpdatePos
                    // matching the pending response.
                    if (randomLoading || !NetUtils.isNetworkConnected()) {
                        break;
                    }
                    curUpdatePos = (int) msg.obj;
                    // A section not yet requested since the last refresh, or one other than the
                    // last reloaded section, starts at page one. Asking again for the same section
                    // fetches the next page. Example: taps on sections 2, 2, 1 load page one of
                    // section 2, then the next page of section 2, then page one of section 1.
                    if (clickpos[curUpdatePos] == 0 || randomLoadedPos != curUpdatePos) {
                        clickpos[curUpdatePos]++;
                        randomLoadedPos = curUpdatePos;
                        randomLoading = true;
                        randomTeachBookListProtocol.load(true, codes[curUpdatePos], 0, "", "", "");
                        randomTeachBookListProtocol.setRunning(false);
                    } else {
                        // When the protocol reports no more pages, only a toast is shown and
                        // nothing is requested.
                        if (randomTeachBookListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                        } else {
                            randomLoading = true;
                            randomTeachBookListProtocol.load(false, codes[curUpdatePos], 0, "", "", "");
                            randomTeachBookListProtocol.setRunning(false);
                        }

                    }

                    break;
            }
        }
    };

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

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        // The banner lives in a separately inflated header that is attached to the inner ListView.
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        testListAdapter = new ShuWuReadNewTeachBookListAdapter(getActivity(), mHandler);
        View EmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);

        mProgressView = EmptyView.findViewById(R.id.rl_progress);
        mNoDataView = EmptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) EmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) EmptyView.findViewById(R.id.iv_sign);

        lv_pulltolist.setEmptyView(EmptyView);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views to appear.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(testListAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // banners holds the first section's latest response, so the banner position
                // indexes straight into it.
                TeachBook teachBook = banners.get(position);
                TeachBookDetailsActivity.startActivity(getActivity(), teachBook.getId(), teachBook.getTitle(), teachBook.getInfo());
            }
        });
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Restarting at section 0 makes onResponse clear datas and rebuild the banner, and
                // the chain then refetches sections 1 to 3.
                curpos = 0;
                // Resetting clickpos makes the next reload of any section start from page one
                // again.
                clickpos = new int[]{0, 0, 0, 0, 0, 0};
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);//刷新时间
                sectionLoading = true;
                teachBookListProtocol.load(true, codes[curpos], 0, "", "", "");
                teachBookListProtocol.setRunning(false);
            }
        });
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if (curpos == titles.length - 1) {//如果到最后一个了，不再加载下一类
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (!sectionLoading) {
                    curpos++;
                    sectionLoading = true;
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltolist.setRefreshing(false);
                    teachBookListProtocol.load(true, codes[curpos], 0, "", "", "");
                    teachBookListProtocol.setRunning(false);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Holds one model bean per loaded section, in section order. Both protocol callbacks share
        // it, and the whole list is passed to the adapter on every change.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();

        teachBookListProtocol = new TeachBookListProtocol(getActivity(), 3, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                sectionLoading = false;
                // Falls back to the last section actually stored, so the next end-of-list scroll
                // increments to the failed one again. Example: with four sections stored, a
                // failure on section 4 gives curpos 3 and the next scroll retries section 4. If
                // nothing is stored, curpos becomes -1 and the next scroll asks for section 0.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onResponse(List<TeachBook> response) {
                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                bean.setCatalog(titles[curpos]);
                bean.setCatalogCode(codes[curpos]);
                bean.setDatas(response);
                // The first section feeds the banner and marks a fresh start, so earlier sections
                // are discarded before it is added.
                if (curpos == 0) {
                    //添加banner
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                    datas.clear();
                }
                datas.add(bean);
                testListAdapter.addData(datas, true);
                // Chains the next category straight from the callback until index 3, so the first
                // load and each refresh fill four sections, and sectionLoading stays true for the
                // whole chain. Example: the responses for 0, 1 and 2 each request the next
                // section, and the response for 3 ends the chain.
                if (curpos < 3) {
                    ++curpos;
                    teachBookListProtocol.load(true, codes[curpos], 0, "", "", "");
                } else {
                    sectionLoading = false;
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }
        });
        sectionLoading = true;
        // Starts the chain at codes[curpos], which is section 0 on the first load.
        teachBookListProtocol.load(true, codes[curpos], 0, "", "", "");
        teachBookListProtocol.setRunning(false);

        // A separate protocol instance, so a section reload keeps its own paging state and leaves
        // the main chain's curpos alone.
        randomTeachBookListProtocol = new TeachBookListProtocol(getActivity(), 3, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                // Only clears the flag; the list stays as it was.
                randomLoading = false;
            }

            @Override
            public void onResponse(List<TeachBook> response) {
                // Cleared before the bounds check, so even a dropped response lets the next reload
                // start.
                randomLoading = false;
                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                bean.setCatalog(titles[curUpdatePos]);
                bean.setDatas(response);
                // Replaces that category's row in place. If datas no longer holds an entry at
                // curUpdatePos (for example after a refresh), the response is dropped.
                if (curUpdatePos >= datas.size()) {
                    return;
                }
                datas.set(curUpdatePos, bean);
                testListAdapter.addData(datas, true);
            }
        });
    }

    @Override
    protected void init() {

    }
}
