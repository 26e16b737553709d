/*
 * Shows a banner of books above a list of per-category book sections. loadData creates two
 * protocols: one loads sections in order, its callback advancing curpos and chaining requests
 * until sections 0 to 3 are in, after which reaching the last row loads one more section at a time
 * up to index 7; the other replaces a single section when mHandler receives message 3 with that
 * section's index. The first section's books also feed the banner through message 2 on mHandler.
 * All loaded sections live in the local datas list, which both callbacks edit and hand whole to
 * the adapter.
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
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewBookListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadBookListBackProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadBookViewHolder;

import okhttp3.Call;

public class ShuWuRead_BookNewFragment extends AppBaseFragment {

    private PullToRefreshListView lv_pulltolist;
    private View mView;
    private ShuWuReadNewBookListAdapter testListAdapter;
    private ConvenientBanner mPager;
    private View mHeadView;
    /**
     * Index into titles and codes of the section the sequential protocol is loading; set to 0 on
     * refresh and pulled back on error.
     */
    private int curpos = 0;
    /**
     * Index of the section being swapped; the swap callback uses it to pick which entry of datas
     * to replace.
     */
    private int curUpdatePos = 0;
    /**
     * True while the sequential chain is in flight; it keeps the last-row event from starting a
     * second section load.
     */
    private boolean sectionLoading = false;
    private boolean randomLoading = false;
    /**
     * Section whose pages the single shared randomBookListProtocol is tracking; -1 before any
     * swap.
     */
    private int randomPos = -1;
    private ShuWuReadBookListBackProtocol shuWuReadBookListProtocol;
    private ShuWuReadBookListBackProtocol randomBookListProtocol;
    private String catalogCode = "";
    private String keyword = "";
    private String curtitle = "";
    /**
     * titles and codes are parallel, one entry per section, and their order is the order sections
     * load in.
     */
    private String[] titles = {"种植技术", "养殖技术", "经济与工程", "寻医问药",
            "文学艺术", "教育与培训", "党政法规", "百姓生活"};
    private String[] codes = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    // 每个分类的“换一批”点击记录，与分类一一对应
    private int[] clickpos = new int[titles.length];
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * Books of the first section shown in the banner; banner click positions index into this list.
     */
    private List<ShuWuReadBookBean> banners = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mPager.startTurning(2000);
    }


    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mPager.stopTurning();
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // The adapter receives mHandler; section swap requests arrive on that handler as message
        // 3.
        testListAdapter = new ShuWuReadNewBookListAdapter(getActivity(),mHandler);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(emptyView);
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
        // The banner sits in a list header, so it scrolls with the sections.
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
                // Banner books come from the first section's response, so the browse record uses
                // codes[0] and titles[0]; it is sent only when a user is logged in.
                ShuWuReadBookBean readBookBean = banners.get(position);
                //上传浏览记录
                if (UserDao.getInstance().isLogin()) {
                    String username = UserDao.getInstance().getUser().getUserName();
                    backGroundTongjiProtocol.load(username, "浏览", "图书", "资源中心"
                            , readBookBean.getFileName(), readBookBean.getTitle()
                            , codes[0], titles[0], "");
                }
                X5WebViewActivity.startActivity(getActivity(), "http://reader.example/wap_site/KPTS_Detail?tsid=" + readBookBean.getFileName() + "&title=" + Util.escapeQueryValue(readBookBean.getTitle()));
            }
        });
        //刷新模式为只下拉刷新
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置下拉刷新监听器
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 刷新数据
                curpos = 0;
                sectionLoading = true;
                shuWuReadBookListProtocol.load(true, codes[curpos], keyword);
                // The running flag is cleared here as well as in each callback.
                shuWuReadBookListProtocol.setRunning(false);
            }
        });
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Once section index 7 is loaded nothing more loads; otherwise one further section
                // loads unless a chain is still running. Example: after the first pass curpos is
                // 3, so the first reach of the last row loads index 4.
                if (curpos == titles.length - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (!sectionLoading) {
                    curpos++;
                    sectionLoading = true;
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltolist.setRefreshing(false);
                    catalogCode = codes[curpos];
                    shuWuReadBookListProtocol.load(true, catalogCode, keyword);
                    shuWuReadBookListProtocol.setRunning(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Results of the browse-record upload are ignored.
        backGroundTongjiProtocol =
                new BackGroundTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
                    @Override
                    public void onResponse(String s) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                });
        // Shared by both callbacks; entry i is the section for titles[i], since sections are added
        // in curpos order.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        //按分类依次加载图书列表
        shuWuReadBookListProtocol = new ShuWuReadBookListBackProtocol(getActivity(),
                new Page.NetWorkCallBack<ShuWuReadBookBean>() {
                    @Override
                    public void onResponse(List<ShuWuReadBookBean> list) {
                        ShuWuReadModelBean model = new ShuWuReadModelBean();
                        model.setCatalog(titles[curpos]);
                        model.setCatalogCode(codes[curpos]);
                        model.setDatas(list);
                        // A response for section 0 starts a fresh list: it sends the books to the
                        // banner through mHandler and empties datas, so a refresh replaces
                        // sections instead of duplicating them.
                        if (curpos == 0) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = list;
                            mHandler.sendMessage(msg);
                            datas.clear();
                        }
                        datas.add(model);
                        // The whole datas list is passed with true each time, so the adapter shows
                        // the full section list again.
                        testListAdapter.addData(datas, true);
                        // Chains the next request while curpos is below 3, so the first pass loads
                        // section indexes 0 to 3; after that sectionLoading is cleared and further
                        // sections wait for the last-row event.
                        if (curpos < 3) {
                            curpos++;
                            catalogCode = codes[curpos];
                            shuWuReadBookListProtocol.load(true, catalogCode, "");
                        } else {
                            sectionLoading = false;
                        }
                        lv_pulltolist.onRefreshComplete();
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        shuWuReadBookListProtocol.setRunning(false);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        sectionLoading = false;
                        // Points curpos at the last section held, so the next last-row event
                        // retries the failed index. Example: sections 0 and 1 held and section 2
                        // fails, curpos becomes 1 and the next scroll loads 2.
                        curpos = datas.size() - 1;
                        lv_pulltolist.onRefreshComplete();
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        shuWuReadBookListProtocol.setRunning(false);
                    }
                });
        //单个分类换一批时加载图书列表
        randomBookListProtocol = new ShuWuReadBookListBackProtocol(getActivity(),
                new Page.NetWorkCallBack<ShuWuReadBookBean>() {
                    @Override
                    public void onResponse(List<ShuWuReadBookBean> list) {
                        randomLoading = false;
                        ShuWuReadModelBean model = new ShuWuReadModelBean();
                        model.setCatalog(titles[curUpdatePos]);
                        model.setDatas(list);
                        // Replaces the section in place. A response for a section that is no
                        // longer loaded (for example after a refresh) is dropped, as set would
                        // throw IndexOutOfBoundsException.
                        if (curUpdatePos >= datas.size()) {
                            return;
                        }
                        datas.set(curUpdatePos, model);
                        // Re-shows the whole list with the swapped section in place.
                        testListAdapter.addData(datas, true);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Clears the guard so another swap tap is accepted.
                        randomLoading = false;
                    }
                });
        // curpos is still 0 here, so the chain starts at the first section.
        catalogCode = codes[curpos];
        sectionLoading = true;
        shuWuReadBookListProtocol.load(true, catalogCode, "");
        shuWuReadBookListProtocol.setRunning(false);
    }

    /**
     * Built without a looper argument, this Handler uses the looper of the thread that creates the
     * fragment, and both message kinds are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    //前台显示轮播
                    banners = (List<ShuWuReadBookBean>) msg.obj;
                    mPager.setPages(
                            new CBViewHolderCreator<ShuWuReadBookViewHolder>() {
                                @Override
                                public ShuWuReadBookViewHolder createHolder() {
                                    return new ShuWuReadBookViewHolder();
                                }
                            }, banners)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPageIndicator
                            (new int[]{net.drarorel.digitalroom_jiuyuan.R.drawable.ponit_normal, net.drarorel.digitalroom_jiuyuan.R
                                    .drawable.point_select});
                    break;
                case 3:
                    // A swap is ignored while another is in flight or when offline; an ignored tap
                    // leaves clickpos and randomPos unchanged.
                    if (randomLoading || !NetUtils.isNetworkConnected()) {
                        break;
                    }
                    curUpdatePos = (int) msg.obj;
                    // The first tap on a section, or a tap after another section was reloaded,
                    // reloads its page one; later taps fetch the next page. Only zero versus
                    // non-zero matters in clickpos.
                    if (clickpos[curUpdatePos] == 0 || randomPos != curUpdatePos) {
                        clickpos[curUpdatePos]++;
                        randomPos = curUpdatePos;
                        catalogCode = codes[curUpdatePos];
                        curtitle = titles[curUpdatePos];
                        randomLoading = true;
                        randomBookListProtocol.load(true, catalogCode, "");
                        randomBookListProtocol.setRunning(false);
                    } else {
                        // Repeat taps on the same section page onward; past the last page a
                        // message is shown and nothing loads.
                        if (randomBookListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        catalogCode = codes[curUpdatePos];
                        curtitle = titles[curUpdatePos];
                        randomLoading = true;
                        randomBookListProtocol.load(false, codes[curUpdatePos], "");
                        randomBookListProtocol.setRunning(false);
                    }
                    break;
            }
        }
    };
}
