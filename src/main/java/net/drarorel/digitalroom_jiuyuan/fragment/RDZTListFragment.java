/*
 * Fragment that shows a grid of topic categories above a pull-to-refresh list of topics. loadData
 * reads the "modelname" argument, turns it into a catalog code and requests the category list; a
 * good reply fills the grid and loads the first category's topics. Grid taps, pull-down, a tap on
 * the no-data view and reaching the last row all call the list protocol's load with childcode.
 * Every list reply or error ends in handleResult, which fills or clears the list and resets the
 * refresh state. The listeners use getRDZTListProtocol, which loadData creates, so they depend on
 * loadData having run before any event fires.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.RDZTDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.RDZTListAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SelectRdztCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.RDZTBean;
import net.drarorel.digitalroom_jiuyuan.model.RDZTCatalogBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetRDZTListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetRdztCatalogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 热点专题
 */

public class RDZTListFragment extends AppBaseFragment implements View.OnClickListener {

    private GridView gv_models;//专辑模块指引
    private PullToRefreshListView lv_pulltorefresh;//热点专题列表
    private RDZTListAdapter rdztListAdapter;//专题adapter
    private SelectRdztCatalogAdapter selectRdztCatalogAdapter;

    private GetRdztCatalogProtocol getRdztCatalogProtocol;//获取专题模块分类列表
    private GetRDZTListProtocol getRDZTListProtocol;//专题列表协议类
    private View mView;

    /**
     * These views belong to a separately inflated empty layout, not to mView; the list shows that
     * layout only when its adapter is empty.
     */
    private View mNoDataView, mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Category code passed to every list load; it is empty until the catalog reply or a grid tap
     * sets it.
     */
    private String childcode = "";
    /**
     * Name that goes with childcode; it is read only when a topic is opened.
     */
    private String childcodename = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rdztlist, container, false);
        gv_models = (GridView) mView.findViewById(R.id.gv_models);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);

        // The empty layout is inflated with no parent because setEmptyView below attaches it to
        // the list.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(view);
        rdztListAdapter = new RDZTListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(rdztListAdapter);
        selectRdztCatalogAdapter = new SelectRdztCatalogAdapter(getActivity());
        gv_models.setAdapter(selectRdztCatalogAdapter);
        return mView;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        // Only the pull-down gesture is enabled; further pages come from the last-item listener
        // instead of a pull-up.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //添加刷新监听
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A further page is loading; setRefreshing(false) only shows its indicator.
                if (refreshView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                    return;
                }
                // When offline, the indicator the pull already started still has to be closed
                // before returning.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Flags give an abbreviated date and time for the header's last-updated text.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A fresh load of the current category, with true as in the grid tap, retry and
                // catalog paths; false is used only for a further page.
                getRDZTListProtocol.load(true, childcode);
            }
        });
        //加载更多
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the mode is reset and nothing loads. Otherwise
                // MANUAL_REFRESH_ONLY blocks pulling while the next page loads, and handleResult
                // sets PULL_FROM_START again when it arrives.
                if (getRDZTListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    getRDZTListProtocol.load(false, childcode);
                }
            }
        });
        //item点击事件
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the category chosen in the grid at the moment an item is opened; both
                // values stay empty until the catalog loads.
                SharedPreferences.getInstance().putString("rdzt_code", childcode);
                SharedPreferences.getInstance().putString("rdzt_codename", childcodename);

                // The pull-to-refresh list puts its loading header at position 0, so the click
                // position is one ahead of the adapter index.
                RDZTBean rdztBean = (RDZTBean) rdztListAdapter.getItem(position - 1);
                // The chosen bean goes to the detail screen with the "show" value.
                RDZTDetailActivity.startActivity(getActivity(), rdztBean, "show");
            }
        });
        gv_models.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map straight to adapter indices, because the grid has no header
                // row.
                RDZTCatalogBean rdztCatalogBean = (RDZTCatalogBean) selectRdztCatalogAdapter.getItem(position);
                // Highlights the tapped category in the grid.
                selectRdztCatalogAdapter.setSelect(position);

                // Set before the load so later pulls, page loads and retries use the new category;
                // handleResult replaces the old rows when the first page comes back.
                childcode = rdztCatalogBean.getCode();
                childcodename = rdztCatalogBean.getName();
                //请求列表
                getRDZTListProtocol.load(true, childcode);
            }
        });
    }

    @Override
    protected void loadData() {

        // The fragment must be created with arguments holding "modelname"; the mapped code selects
        // which catalog is requested.
        String modelName = getArguments().getString("modelname");
        String rdztCode = URLConstants.getRdztCodeByName(modelName);

        getRdztCatalogProtocol = new GetRdztCatalogProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or null flag gets only a toast: handleResult isn't called, so the
                    // no-data view isn't shown and no list is requested.
                    if (!jsonObject.isNull("flag")) {

                        int resultCode = jsonObject.getInt("flag");

                        // Only flag 1 counts as success. Any other flag throws with the server's
                        // reason, and the catch shows the error toast and the no-data view.
                        if (resultCode == 1) {
                            ArrayList<RDZTCatalogBean> rdztCatalogBeans = new ArrayList<>();
                            Gson gson = new Gson();
                            // "data" holds a JSON array as a string; if it is not an array,
                            // parsing throws and the catch handles it.
                            JsonArray jsonArray = new JsonParser().parse(jsonObject.getString("data")).getAsJsonArray();
                            for (JsonElement jsonElement : jsonArray) {
                                rdztCatalogBeans.add(gson.fromJson(jsonElement, RDZTCatalogBean.class));
                            }
                            // Grid items are set before childcode, so the grid shows the
                            // categories even though the list load comes after.
                            selectRdztCatalogAdapter.addData(rdztCatalogBeans);
                            // The first catalog's list is loaded straight away. An empty data
                            // array throws here, and the catch below shows the no-data view.
                            childcode = rdztCatalogBeans.get(0).getCode();
                            childcodename = rdztCatalogBeans.get(0).getName();
                            getRDZTListProtocol.load(true, childcode);

                        } else {
                            String msg = jsonObject.getString("reason");
                            throw new Exception(msg);
                        }

                    } else {
                        ToastUtil.showMessage("请求出错咯");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("请求出错咯");
                    handleResult(null);
                }
            }

            // A failed catalog request is told like a bad response, through the catch path's toast
            // and handleResult(null).
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错咯");
                handleResult(null);
            }
        });
        // Every outcome, including errors, goes through handleResult, so the refresh indicator is
        // always closed and the running flag cleared.
        getRDZTListProtocol = new GetRDZTListProtocol(getActivity(), new Page.NetWorkCallBack<RDZTBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<RDZTBean> data) {
                handleResult(data);

            }
        });
        // When offline only a toast appears; the catalog is not requested, so the grid stays empty
        // and childcode stays empty.
        if (NetUtils.isNetworkConnected())
            getRdztCatalogProtocol.load(rdztCode);
        else
            ToastUtil.showMessage("网络不给力，请检查后重试");
    }

    /**
     * Merges one page of list results into the adapter. An empty or failed result clears the list
     * and shows the no-data view only on the first page; for example, an empty page 3 keeps the
     * rows from pages 1 and 2. Any non-empty result goes to addData, with isFirstPage telling it
     * whether this is the first page.
     */
    private void handleResult(List<RDZTBean> data) {
        if (data == null || data.size() == 0) {
            if (getRDZTListProtocol.isFirstPage()) {
                rdztListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            rdztListAdapter.addData(data, getRDZTListProtocol.isFirstPage());
        }
        // Runs for every result: it closes the indicator, undoes the MANUAL_REFRESH_ONLY mode set
        // during a page load and clears the protocol's running flag.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getRDZTListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        // Only the no-data view has this listener; a tap on it reloads the first page of the
        // current category.
        switch (v.getId()) {
            case R.id.ll_data:
                getRDZTListProtocol.load(true, childcode);
                break;
        }
    }
}
