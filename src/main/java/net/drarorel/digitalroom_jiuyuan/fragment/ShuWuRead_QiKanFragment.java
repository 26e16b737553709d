/*
 * Lists journals page by page, filtered by a category chosen in a horizontal bar and by an
 * optional search keyword. loadData fills the bar with eleven fixed categories and creates the
 * paging protocol; both its success and error callbacks go through handleResult. Category taps,
 * pull-to-refresh, a tap on the no-data view and setmKeyWord reload the first page with the
 * current catalogCode and keyword. Scrolling to the last item asks for the next page until the
 * protocol reports the last one. handleResult replaces or appends adapter items, or shows the
 * no-data view, and then ends the refresh state.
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
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadQiKanListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadQiKanListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;

import okhttp3.Call;

public class ShuWuRead_QiKanFragment extends AppBaseFragment implements View.OnClickListener {
    private PullToRefreshListView lv_pulltorefresh;
    private ShuWuReadQiKanListAdapter shuWuReadQiKanListAdapter;
    private ShuWuReadQiKanListProtocol shuWuReadQiKanListProtocol;
    private HorizontalListView lv_class;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    /**
     * The empty code belongs to the first bar entry, "全部", and is sent with every load along with
     * keyword.
     */
    private String catalogCode = "";
    private String keyword = "";//搜索关键字

    /**
     * Must run after loadData, which creates the protocol. A null argument throws
     * NullPointerException at equals. An empty keyword is stored without reloading, so it only
     * takes effect on the next load.
     */
    public void setmKeyWord(String mKeyWord) {
        this.keyword = mKeyWord;
        if (!mKeyWord.equals("")) {
            shuWuReadQiKanListProtocol.load(true, catalogCode, mKeyWord);
        }
    }

    @Override
    protected void init() {

    }

    private View mProgressView; //进度条
    private View mNoDataView; //没有数据提示
    private TextView mNoDataTextView; //没有数据显示文本
    private ImageView mNoDataImageView; //没有数据图标

    private View mView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbook, container, false);
        lv_class = (HorizontalListView) mView.findViewById(R.id.lv_class);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);

        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data view goes to onClick, which retries the load.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);

        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(getActivity());
        lv_class.setAdapter(shuWuBookReadCatalogAdapter);

        shuWuReadQiKanListAdapter = new ShuWuReadQiKanListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(shuWuReadQiKanListAdapter);
        return mView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The retry reloads the first page with the current category and keyword.
        if (id == R.id.ll_data) {
            //点击重新加载数据
            shuWuReadQiKanListProtocol.load(true, catalogCode, keyword);
        }
    }

    @Override
    protected void setListener() {
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The filters are cleared before the network check, so even an offline refresh
                // resets the selected category and the keyword.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示上次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                shuWuReadQiKanListProtocol.load(true, catalogCode, keyword);
            }
        });

        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if(!NetUtils.isNetworkConnected()){
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }else {
                    //判断是否是最后一页
                    if (shuWuReadQiKanListProtocol.isLastPage()) {
                        // On the last page nothing is requested and pull mode is restored.
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // Pull gestures are disabled while the next page loads. handleResult
                        // restores PULL_FROM_START on both success and error.
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltorefresh.setRefreshing(false);
                        shuWuReadQiKanListProtocol.load(false, catalogCode, keyword);
                    }
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position - 1 is used as the adapter index, treating the list's first row as a
            // header.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取数据
                ShuWuReadQiKanBean bean = (ShuWuReadQiKanBean) shuWuReadQiKanListAdapter.getItem(position - 1);

                //打开详情
                ShuWuRead_QiKanDetailActivity.startAcitivity(getActivity(), bean.getPykm());
            }
        });

        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //刷新
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                // Each entry is a map built in loadData, holding the "title" and "code" keys.
                HashMap<String, Object> params = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = params.get("code").toString();
                // A new category reloads its first page and keeps the current keyword.
                shuWuReadQiKanListProtocol.load(true, catalogCode, keyword);
            }
        });
    }

    @Override
    protected void loadData() {
        List<HashMap<String, Object>> catalogs = new ArrayList<>();

        // titles and codes are parallel arrays, so index i in both describes one bar entry. Index
        // 0 has the empty code, which matches the initial catalogCode.
        String[] titles = new String[]{"全部", "种植技术", "养殖技术", "农业经济与工程", "职业技能", "党政法规", "科普知识", "百姓生活", "寻医问药", "基础教育", "文艺文化"};
        String[] codes = new String[]{"", "M04", "M05", "M06", "M08", "M07", "M03", "M02", "M01", "M09", "M10"};
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("code", codes[i]);
            catalogs.add(map);
        }
        shuWuBookReadCatalogAdapter.addData(catalogs, true);
        // Selecting index 0 matches the initial empty catalogCode.
        shuWuBookReadCatalogAdapter.setSelectedPosition(0);//默认设置第一个选中

        shuWuReadQiKanListProtocol = new ShuWuReadQiKanListProtocol(getActivity(), 6, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is handled like an empty result.
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadQiKanBean> list) {
                handleResult(list);
            }
        });
        // Offline, nothing is loaded, and the list stays empty until a refresh or a tap on the
        // no-data view.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadQiKanListProtocol.load(true, catalogCode, keyword);//默认空的
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private void handleResult(List<ShuWuReadQiKanBean> list) {
        // On the first page, an error or an empty result clears the list and shows the no-data
        // view. On a later page it leaves the existing items untouched. Non-empty results replace
        // the items when they are the first page and are appended otherwise.
        if (list == null || list.size() == 0) {
            //暂无消息
            if (shuWuReadQiKanListProtocol.isFirstPage()) {
                shuWuReadQiKanListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            //信息
            shuWuReadQiKanListAdapter.addData(list, shuWuReadQiKanListProtocol.isFirstPage());
        }

        // Runs after every result, so the refresh indicator always ends and pull mode is restored.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadQiKanListProtocol.setRunning(false);
    }
}
