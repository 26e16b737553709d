/*
 * Shows a book list filtered by a horizontal strip of catalog categories and an optional keyword,
 * backed by ShuWuReadBookListProtocol. loadData fills the category strip, creates the protocol
 * with a callback that sends both success and error into handleResult, and starts the first load,
 * relying on the views and adapters built in initView. Category taps, pull-down refresh, search
 * keywords and the empty-view retry all call load with the shared catalogCode and keyword fields,
 * while reaching the last row asks for the next page. handleResult replaces or appends rows
 * depending on whether the protocol reports a first page, then resets the pull mode and the
 * protocol's running flag.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadBookListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

import okhttp3.Call;

/**
 * Implements OnClickListener only for the empty view's retry area.
 */
public class ShuWuRead_BookFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    private HorizontalListView lv_class;
    private PullToRefreshListView lv_pulltorefresh;

    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadBookListAdapter shuWuReadBookListAdapter;

    private ShuWuReadBookListProtocol shuWuReadBookListProtocol;
    /**
     * Empty matches the first category entry; together with keyword this is the filter passed to
     * every load.
     */
    private String catalogCode = "";
    private String keyword = "";
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbook, container, false);
        lv_class = (HorizontalListView) mView.findViewById(R.id.lv_class);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // The empty view stands in for the list while it has no rows; handleResult toggles its
        // progress and no-data parts, and its no-data area doubles as a retry button.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(getActivity());
        lv_class.setAdapter(shuWuBookReadCatalogAdapter);
        shuWuReadBookListAdapter = new ShuWuReadBookListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(shuWuReadBookListAdapter);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        //刷新模式为只下拉刷新
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置下拉刷新监听器
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The keyword and category are reset and the first category highlighted before the
                // network check, so even an offline refresh clears the filter.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the spinner here, since no callback will arrive to do it.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 刷新数据
                shuWuReadBookListProtocol.load(true, catalogCode, keyword);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page only the mode is restored; otherwise the mode becomes
                // manual-only and the refreshing state is shown while the next page loads, and
                // handleResult puts PULL_FROM_START back.
                if (shuWuReadBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuReadBookListProtocol.load(false, catalogCode, keyword);
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the header row that PullToRefreshListView places above
                // the data, so position 1 is adapter item 0.
                ShuWuReadBookBean bean = (ShuWuReadBookBean) shuWuReadBookListAdapter.getItem(position - 1);
                X5WebViewActivity.startActivity(getActivity(), "https://reader.example/wap_site/KPTS_Detail?tsid=" + bean.getFileName() + "&title=" + Util.escapeQueryValue(bean.getTitle()));
            }
        });
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 carries an empty code, the same state a refresh resets to. Choosing a
                // category clears any keyword and reloads with true.
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                HashMap catalogItem = (HashMap) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = catalogItem.get("code").toString();
                keyword = "";
                shuWuReadBookListProtocol.load(true, catalogCode, keyword);
            }
        });
    }

    @Override
    protected void loadData() {
        //初始化图书目录
        List<HashMap<String, Object>> list = new ArrayList<>();
        // titles and code are parallel arrays of equal length; index i of each forms one category
        // map, and index 0 has an empty code.
        String[] titles = {"全部", "种植技术", "养殖技术", "经济与工程", "寻医问药",
                "文学艺术", "教育与培训", "党政法规", "百姓生活"};
        String[] code = {"", "A", "B", "C", "D", "E", "F", "G", "H"};
        for (int i = 0; i < code.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("code", code[i]);
            list.add(map);
        }
        shuWuBookReadCatalogAdapter.addData(list, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(0);
        //初始化加载图书列表
        shuWuReadBookListProtocol = new ShuWuReadBookListProtocol(getActivity(),
                new Page.NetWorkCallBack<ShuWuReadBookBean>() {
                    @Override
                    public void onResponse(List<ShuWuReadBookBean> list) {
                        handleResult(list);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        handleResult(null);
                    }
                });

        // Only this first load is skipped when offline; the list then stays empty until a refresh
        // or a retry tap.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadBookListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private void handleResult(List<ShuWuReadBookBean> list) {
        // An empty or failed result shows the no-data view only for a first page; on a later page
        // the rows already shown are kept as they are.
        if (list == null || list.size() == 0) {
            if (shuWuReadBookListProtocol.isFirstPage()) {
                shuWuReadBookListAdapter.clear();
                //无数据
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The flag is true for a first page, for example after a new category, so old rows are
            // replaced; later pages are appended.
            shuWuReadBookListAdapter.addData(list, shuWuReadBookListProtocol.isFirstPage());
        }
        // These resets run for every outcome, ending the spinner and undoing the manual-only mode
        // set while paging.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadBookListProtocol.setRunning(false);
    }

    /**
     * A non-empty keyword reloads with true within the current category; an empty one is only
     * stored and used by the next load.
     */
    public void setmKeyWord(String mKeyWord) {
        keyword = mKeyWord;
        if (!keyword.equals("")) {
            shuWuReadBookListProtocol.load(true, catalogCode, keyword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-data area retries with the current filter.
            case R.id.ll_data:
                shuWuReadBookListProtocol.load(true, catalogCode, keyword);
                break;
        }
    }
}
