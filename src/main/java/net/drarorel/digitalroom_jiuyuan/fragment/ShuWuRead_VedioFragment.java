/*
 * Lists videos in a pull-to-refresh list, filtered by a category chosen from a horizontal strip
 * and by an optional keyword. Every request goes through one paged protocol with the current
 * catalogCode and keyword. Its success and error callbacks both end in handleResult, which fills
 * or extends the list, shows the no-data panel when the first page is empty or fails, and resets
 * the refresh state. Scrolling to the end asks for the next page until the protocol reports the
 * last one. loadData creates the protocol, so it must run before any other method reaches it.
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
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewBookItemAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadVedioListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;

import okhttp3.Call;

public class ShuWuRead_VedioFragment extends AppBaseFragment implements View.OnClickListener {


    private View mView;
    private HorizontalListView lv_class;
    private PullToRefreshListView lv_pulltorefresh;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadNewBookItemAdapter shuWuReadBookListAdapter;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private ShuWuReadVedioListProtocol shuWuReadVedioListProtocol;
    /**
     * Current category filter. An empty string matches the code of the strip's first entry, which
     * has no category filter.
     */
    private String catalogCode = "";
    /**
     * Empty means no keyword filter. It is set through setmKeyWord and cleared by a
     * pull-to-refresh or a category tap.
     */
    private String keyword = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbook, container, false);
        lv_class = (HorizontalListView) mView.findViewById(R.id.lv_class);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);

        View EmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = EmptyView.findViewById(R.id.rl_progress);
        mNoDataView = EmptyView.findViewById(R.id.ll_data);
        // Tapping the no-data panel retries the first page with the current filters (see onClick).
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) EmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) EmptyView.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(EmptyView);

        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(getActivity());
        lv_class.setAdapter(shuWuBookReadCatalogAdapter);
        shuWuReadBookListAdapter = new ShuWuReadNewBookItemAdapter(getActivity());
        lv_pulltorefresh.setAdapter(shuWuReadBookListAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Filters are reset before the network check, so even an offline refresh returns
                // the strip to its first entry.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);//刷新时间
                shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if (shuWuReadVedioListProtocol.isLastPage()) {//如果到最后一页了，不再加载更多
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Otherwise the list shows the loading state and fetches the next page with
                    // the same filters, and handleResult switches it back to PULL_FROM_START.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuReadVedioListProtocol.load(false, catalogCode, keyword);
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the refreshable ListView counts a header row before the
                // first adapter item.
                ShuWuReadBookBean shuWuReadBookBean = (ShuWuReadBookBean) shuWuReadBookListAdapter.getItem(position - 1);
                ShuWuReadVideoDetailActivity.startActivity(getActivity(), shuWuReadBookBean.getFileName());

            }
        });
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                // Each strip item is a map built in loadData. Its "code" becomes the new filter,
                // and the keyword is dropped so the category shows unfiltered from page one.
                HashMap<String, Object> map = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = map.get("code").toString();
                keyword = "";
                shuWuReadVedioListProtocol.load(true, catalogCode, "");
            }
        });
    }

    @Override
    protected void loadData() {
        final List<HashMap<String, Object>> datas = new ArrayList<>();
        // titles and codes are parallel arrays. Entry 0 has an empty code and is the default
        // selection.
        String[] titles = new String[]{"全部", "种植技术", "养殖技术", "经济与工程", "寻医问药", "文学艺术", "教育与培训", "党政法规", "百姓生活"};
        String[] codes = new String[]{"", "A", "B", "C", "D", "E", "F", "G", "H"};
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("code", codes[i]);
            datas.add(map);
        }
        shuWuBookReadCatalogAdapter.addData(datas, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(0);
        // Both callbacks go through handleResult, so a failed request is shown the same way as an
        // empty one.
        shuWuReadVedioListProtocol = new ShuWuReadVedioListProtocol(getActivity(), 6, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadBookBean> response) {
                handleResult(response);
            }
        });
        // Without a network only a toast is shown, and the list stays empty until a refresh or a
        // tap on the no-data panel.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }


    }

    private void handleResult(List<ShuWuReadBookBean> response) {
        // Null, which comes from onError, and empty results are handled alike. On the first page
        // the list is cleared and the no-data panel is shown. On later pages the rows already
        // loaded are kept.
        if (response == null || response.size() == 0) {
            if (shuWuReadVedioListProtocol.isFirstPage()) {
                shuWuReadBookListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Replaces the rows when this is the first page and appends them on later pages.
            shuWuReadBookListAdapter.addData(response, shuWuReadVedioListProtocol.isFirstPage());
        }
        // Runs whatever the result, so the refresh indicator always ends and the list returns to
        // pull-to-refresh mode.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadVedioListProtocol.setRunning(false);

    }

    @Override
    protected void init() {

    }

    public void setmKeyWord(String keyword) {
        // The keyword is stored even when empty, but only a non-empty keyword triggers a
        // first-page load with the current category. keyword must not be null, since equals is
        // called on it.
        this.keyword = keyword;
        if (!keyword.equals(""))
            shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
                break;
        }
    }
}
