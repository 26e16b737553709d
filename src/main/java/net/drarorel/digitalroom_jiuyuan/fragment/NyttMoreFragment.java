/*
 * Lists news for one of eight categories, fixed by the index passed to newInstance, in a
 * pull-to-refresh list with paging. onCreateView reads the index and the "param1" string from the
 * arguments. loadData then builds the paging protocol, and initViewById maps the index to a
 * category code and requests the first page. Pull-down and last-row paging reuse that protocol and
 * code, and both callbacks end in handleResult, which fills the adapter or shows the empty view. A
 * tapped row opens its detail screen, titled with the matching entry of titles.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import net.drarorel.digitalroom_jiuyuan.activity.NyttDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NyttMoreActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.NyttMoreAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.NyttListBean;
import net.drarorel.digitalroom_jiuyuan.model.TouTiao;
import net.drarorel.digitalroom_jiuyuan.protocol.NyttMoreListProtocol;

import okhttp3.Call;

public class NyttMoreFragment extends Fragment implements View.OnClickListener {


    private PullToRefreshListView lv_toutiao;
    private NyttMoreAdapter touTiaoAdapter;
    private List<TouTiao> touTiaos;
    /**
     * Kept only when the index is outside 0 to 7; otherwise initViewById overwrites it before the
     * first load.
     */
    private String curnongyelistcode = "0101";
    private TextView toutiao_warn;
    private NyttMoreListProtocol getNongyeTouTiaoListProtocol;

    /**
     * Indexed by the same category index as the codes in initViewById, so index 3 pairs titles[3]
     * with code "103002"; it supplies the detail screen's title.
     */
    private String[] titles = {"头条新闻", "热点聚焦", "农业补贴", "扶贫政策", "致富经验",
            "农事指导", "产业扶贫", "扶贫典型"};

    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private TextView tv_more;

    public NyttMoreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 "show" makes the "more" link visible.
     * @param curfragment index of the news category to list.
     * @return A new instance of fragment NyttMoreFragment.
     */
    public static NyttMoreFragment newInstance(String param1, int curfragment) {
        NyttMoreFragment fragment = new NyttMoreFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_nytt_more, container, false);
        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        // Expects arguments as set by newInstance: getArguments() and the "param1" string must be
        // non-null, or a NullPointerException is thrown. A missing "curfragment" key reads as 0.
        Bundle args = getArguments();
        int curfragment = args.getInt("curfragment");
        // Only the exact string "show" makes the link visible; any other value leaves the layout's
        // visibility.
        if (args.getString("param1").equals("show")) {
            tv_more.setVisibility(View.VISIBLE);
        }

        touTiaoAdapter = new NyttMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);

        // Position minus one skips the header row, so position 1 is adapter item 0, and only that
        // item's id goes to the detail screen. curfragment must be in 0 to 7 for the titles
        // lookup, or an ArrayIndexOutOfBoundsException is thrown.
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占第一个位置
                NyttListBean touTiao = (NyttListBean) touTiaoAdapter.getItem(position - 1);
                NyttDetailActivity.startActivity(getActivity(), titles[curfragment], touTiao.getId());

            }
        });
        View mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(mEmptyView);


        // Creates the protocol and fires the first load. It must run before the listeners below,
        // which call the protocol directly.
        loadData(curfragment);
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Without a network the refresh indicator is stopped here, since no reply will
                // reach handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 联网加载数据
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
        });

        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 没有网络
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 最后一页
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    // On the last page no request is made, and pull-down mode is restored.
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // 联网加载数据
                lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                // With MANUAL_REFRESH_ONLY set above, the list enters its refreshing state;
                // handleResult returns it to PULL_FROM_START.
                lv_toutiao.setRefreshing(false);
                // false requests the next page of the same code.
                getNongyeTouTiaoListProtocol.load(false, curnongyelistcode);
            }
        });
        tv_more.setOnClickListener(this);
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Routes a failure as null and a reply as its list into handleResult, then lets initViewById
     * pick the code and start loading, so the protocol exists before that first load.
     */
    private void loadData(int curfragment1) {
        getNongyeTouTiaoListProtocol = new NyttMoreListProtocol(new Page.NetWorkCallBack<NyttListBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<NyttListBean> returnList) {
                handleResult(returnList);
            }

        });
        initViewById(curfragment1);

    }

    /**
     * Only the "more" link has a case here; it opens the full list activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more: {
                NyttMoreActivity.startActivity(getActivity());
            }
            break;
            default:
                break;

        }
    }


    /**
     * A non-empty list goes to the adapter with the first-page flag. A null or empty first page
     * clears the adapter and shows the no-data message, while an empty later page keeps the shown
     * rows. Every path then ends the refresh, restores pull-down mode and clears the running flag.
     */
    private void handleResult(List<NyttListBean> returnList) {
        if (returnList != null && returnList.size() != 0) {
            touTiaoAdapter.addData(returnList, getNongyeTouTiaoListProtocol.isFirstPage());
        } else {
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    /**
     * For example, index 4 gives "104004". An index outside 0 to 7 keeps the current code,
     * initially "0101", and the first page is requested in every case.
     */
    private void initViewById(int curfragment) {

        switch (curfragment) {
            case 0: {
                curnongyelistcode = "101001";
            }
            break;
            case 1: {
                curnongyelistcode = "101002";
            }
            break;
            case 2: {
                curnongyelistcode = "103004";
            }
            break;
            case 3: {
                curnongyelistcode = "103002";
            }
            break;
            case 4: {
                curnongyelistcode = "104004";
            }
            break;
            case 5: {
                curnongyelistcode = "104001";
            }
            break;
            case 6: {
                curnongyelistcode = "104002";
            }
            break;
            case 7: {
                curnongyelistcode = "104003";
            }
            break;
            default:
                break;
        }
        getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
    }


}
