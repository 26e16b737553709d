/*
 * Shows a paged list of entries under a horizontal strip of six fixed catalog labels, filtered by
 * the selected label and an optional keyword. catalogCode and keyword are shared state: every
 * load, page turn and retry sends the current pair, and a label tap or pull-to-refresh resets
 * them. Every response, failed ones included, goes through handleResult, which fills or clears the
 * list, shows the no-data view for an empty first page, and returns the list to pull-from-start
 * mode. Tapping an entry opens a web page built from its fields.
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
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
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadGuaTuListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadGuaTuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

import okhttp3.Call;

/**
 * description: 挂图页面
 */
public class ShuWuRead_GuaTuFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private HorizontalListView lv_class;
    private PullToRefreshListView lv_pulltorefresh;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadGuaTuListProtocol shuWuReadGuaTuListProtocol;
    private ShuWuReadGuaTuListAdapter shuWuReadGuaTuListAdapter;
    /**
     * Empty string means no catalog filter; the 全部 label maps to it.
     */
    private String catalogCode = "";
    /**
     * Empty means no keyword; pull-to-refresh and catalog taps clear it.
     */
    private String keyword = "";

    /**
     * Call this only after loadData, which creates the protocol, and with a non-null keyword. An
     * empty keyword is stored but starts no load. The keyword stays in effect for paging and retry
     * until a pull-to-refresh or a catalog tap clears it.
     */
    public void setmKeyWord(String keyWord) {
        this.keyword = keyWord;
        if(!keyWord.equals("")) {
            shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
        }
    }

    @Override
    protected void init() {
    }

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbook, container, false);
        lv_class = mView.findViewById(R.id.lv_class);
        lv_pulltorefresh = mView.findViewById(R.id.lv_pulltorefresh);
        View v = View.inflate(getActivity(), R.layout.layout_empty_view,
                null);
        mProgressView = v.findViewById(R.id.rl_progress);
        mNoDataView = v.findViewById(R.id.ll_data);
        // Tapping the no-data view retries the current query through onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = v.findViewById(R.id.tv_sign);
        mNoDataImageView = v.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(v);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(getActivity());
        lv_class.setAdapter(shuWuBookReadCatalogAdapter);
        shuWuReadGuaTuListAdapter = new ShuWuReadGuaTuListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(shuWuReadGuaTuListAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Filter, keyword and tab selection are reset before the network check, so they
                // are cleared even when the refresh stops offline.
                keyword = "";//刷新要把关键字置空
                catalogCode = "";//刷新把目录置空
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);

                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                ILoadingLayout startLabels = refreshView
                        .getLoadingLayoutProxy();
                startLabels.setLastUpdatedLabel(label);

                // With both cleared, this reloads the first page of the unfiltered list.
                shuWuReadGuaTuListProtocol.load(true,catalogCode,keyword);
            }
        });

        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Past the last page the listener only restores the pull mode; otherwise it shows
                // the refreshing indicator and asks for the next page with the same filter and
                // keyword.
                if (shuWuReadGuaTuListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuReadGuaTuListProtocol.load(false,catalogCode,keyword);
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击后跳转到挂图详情网页
                ShuWuReadGuaTuBean guaTuBean = (ShuWuReadGuaTuBean) shuWuReadGuaTuListAdapter.getItem(position-1);
                // position is one more than the adapter index because the pull-to-refresh
                // ListView's header row takes position 0. The title is escaped as a query value,
                // and the ID, image count and page 1 fill the other parameters.
                String url = "http://library.example/KPGT/VideoDetail?TypeName=" + guaTuBean.getID() + "&Nums=" + guaTuBean.getImagesNums() + "&PageIndex=1&NavName=&SearchInput=&Title=" + Util.escapeQueryValue(guaTuBean.getTitle());
                X5WebViewActivity.startActivity(getActivity(),url);
            }
        });

        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);

                HashMap<String, Object> catalogItem = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                // The label text itself is sent as the catalog filter, except 全部, which means no
                // filter. Example: tapping 农业科学 loads page one with catalogCode 农业科学 and an empty
                // keyword.
                catalogCode = catalogItem.get("title").toString();
                if(catalogCode.equals("全部")){
                    catalogCode = "";
                }
                keyword = "";
                shuWuReadGuaTuListProtocol.load(true,catalogCode,keyword);
            }
        });
    }

    @Override
    protected void loadData() {
        List<HashMap<String, Object>> catalogList = new ArrayList<HashMap<String, Object>>();
        // Index 0 is 全部, matching the setSelectedPosition(0) calls that mark the unfiltered state.
        String[] catalogs = {"全部", "自然科普", "农业科学", "实用生活","医疗保健","生活百科"};
        for (int i = 0; i < catalogs.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", catalogs[i]);
            catalogList.add(map);
        }
        shuWuBookReadCatalogAdapter.addData(catalogList, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(0);

        // Both outcomes go to handleResult, and an error is handled like an empty page.
        shuWuReadGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(getActivity(), 6, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> data) {
                handleResult(data);
            }
        });
        // Offline, only a toast is shown; the first page is then loaded by a later pull-to-refresh
        // or label tap.
        if(NetUtils.isNetworkConnected()) {
            shuWuReadGuaTuListProtocol.load(true,catalogCode,keyword);
        }else{
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private void handleResult(List<ShuWuReadGuaTuBean> result) {
        if (result == null || result.size() == 0) {
            // An empty later page leaves the loaded rows alone; only an empty first page clears
            // the list and swaps the progress view for the no-data view.
            if (shuWuReadGuaTuListProtocol.isFirstPage()) {
                shuWuReadGuaTuListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }else {
            // isFirstPage tells the adapter whether this page starts the list or follows rows
            // already shown.
            shuWuReadGuaTuListAdapter.addData(result, shuWuReadGuaTuListProtocol.isFirstPage());
        }
        // These run on every outcome, ending the refresh indicator and restoring pull-from-start
        // after a page request switched to manual mode.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadGuaTuListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        int viId = view.getId();
        switch (viId) {
            case R.id.ll_data:
                shuWuReadGuaTuListProtocol.load(true,catalogCode,keyword);
                break;
        }
    }
}
