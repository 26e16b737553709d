/*
 * Shows a pull-to-refresh list of news items for one tab, filtered by four category buttons whose
 * labels depend on the tab index passed to newInstance. A category code, "0101" to "0104", is held
 * in curnongyelistcode and sent with every load through one TouTiaoMoreListProtocol, which
 * loadData creates. The protocol's callback sends both results and errors into handleResult.
 * handleResult fills the adapter or shows the no-data view, then resets the list's refresh state
 * and the protocol's running flag. A pull-down, a button click and the first load all call load
 * with true; reaching the last visible row calls load with false to fetch the next page.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ToutiaoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.TouTiaoMoreAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TouTiao;
import net.drarorel.digitalroom_jiuyuan.protocol.TouTiaoMoreListProtocol;

import okhttp3.Call;

public class NongyeToutiaoMoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Backs lv_toutiao, and the item-click handler reads rows back from it; created fresh in each
     * onCreateView.
     */
    private TouTiaoMoreAdapter touTiaoAdapter;
    /**
     * Static, so every instance shares one value. onCreateView reads the page index from this
     * fragment's arguments and uses this value only when there are no arguments.
     */
    private static int curFragmentIndex = 0;
    private View mProgressView;
    private PullToRefreshListView lv_toutiao;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private List<TouTiao> touTiaos;
    /**
     * Created once per view in loadData and shared by the refresh, paging and button handlers,
     * which all call load on it.
     */
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;
    /**
     * Category code sent with every load; it depends only on which of the four buttons is
     * selected, not on the tab index.
     */
    private String curnongyelistcode="0101";
    private TextView toutiao_warn;
    public static NongyeToutiaoMoreFragment newInstance(String title,int curfragment) {
        NongyeToutiaoMoreFragment fragment = new NongyeToutiaoMoreFragment();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        // Every newInstance call overwrites this shared value, so it reflects the most recent
        // call; the per-instance index travels in the arguments bundle set just above.
        curFragmentIndex = curfragment;
        return fragment;
    }
    private Button btn_toutiaoclass1,btn_toutiaoclass2,btn_toutiaoclass3,btn_toutiaoclass4;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);

        btn_toutiaoclass1 = (Button) view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button) view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button) view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button) view.findViewById(R.id.btn_toutiaoclass4);
        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);

        //设置当前选中抬头
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        // Reset on every view creation so the code matches the first button, which is highlighted
        // just above.
        curnongyelistcode="0101";
        //绑定点击事件
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);

        //传入当前页的参数，通过参数改变参照目录
        initViewById(getArguments() != null ? getArguments().getInt("curfragment", curFragmentIndex) : curFragmentIndex);

        touTiaoAdapter=new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn=(TextView)view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count one row ahead of the adapter's items, so tapping the first news
                // row gives position 1 and reads adapter index 0.
                TouTiao curtouTiao= (TouTiao)touTiaoAdapter.getItem(position-1);
                ToutiaoDetailActivity.startActivity(getActivity(),curtouTiao);
            }
        });
        // Inflated with no parent and handed to the list as its empty view, so it shows whenever
        // the adapter has no rows; it holds both the progress indicator and the no-data message.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView=emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(emptyView);
        // Creates the protocol that the refresh, paging and click handlers call, and starts the
        // first load with the current category code.
        loadData();
        // Allows only the pull-down gesture; paging is driven by the last-item listener instead of
        // a pull-up.
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the refresh indicator is ended at once, since no load will
                // arrive to end it through handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Abbreviated date and time of this refresh, shown in the pull header as the
                // last-updated label.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Uses the same true flag as the initial load and the category switches, while
                // paging below passes false.
                getNongyeTouTiaoListProtocol.load(true,  curnongyelistcode);
            }
        });
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page no request is made, and the mode is put back to pull-from-start
                // in case a previous page load left it manual.
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Manual-only mode blocks pull gestures while the next page loads; handleResult
                // restores PULL_FROM_START once any result or error arrives.
                lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_toutiao.setRefreshing(false);
                getNongyeTouTiaoListProtocol.load(false,  curnongyelistcode);
            }
        });
        return view;
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    private void loadData(){
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors go down the same path as an empty result, so a failed first-page load
                // shows the no-data view.
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> touTiaos) {
                handleResult(touTiaos);
            }
        });
        getNongyeTouTiaoListProtocol.load(true,  curnongyelistcode);
    }
    @Override
    public void onClick(View v) {
        // Each case stores its code, gives its own button a distinct color, sets the other three
        // to white and reloads with the new code.
        switch (v.getId()){
            case R.id.btn_toutiaoclass1:
                curnongyelistcode="0101";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,  curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode="0102";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,  curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode="0103";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,  curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode="0104";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true,  curnongyelistcode);
                break;
        }
    }
    /**
     * Takes news from the protocol callback; null means an error and an empty list means no items.
     */
    private void handleResult(List<TouTiao> news) {
        if (news == null || news.size() == 0) {
            // An empty or failed later page leaves the rows already shown; only an empty first
            // page clears the list and swaps the progress view for the no-data message.
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Passes isFirstPage to the adapter along with the new items; empty results never
            // reach this call.
            touTiaoAdapter.addData(news, getNongyeTouTiaoListProtocol.isFirstPage());
        }
        // Runs after every result, empty, failed or not, so the refresh indicator never stays on
        // and the pull mode switched off during paging comes back.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Cleared on every callback, including errors and empty pages.
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    /**
     * 根据当前页更新菜单名称
     */
    private void initViewById(int curid){
        // Tab indices 0 to 4 each set four labels; any other index leaves the labels from the
        // layout, while the codes sent stay "0101" to "0104" either way.
        switch (curid) {
            case 0:
                btn_toutiaoclass1.setText("政策规划");
                btn_toutiaoclass2.setText("扶贫模式");
                btn_toutiaoclass3.setText("扶贫要闻");
                btn_toutiaoclass4.setText("扶贫典型");
                break;
            case 1:
                btn_toutiaoclass1.setText("市场要闻");
                btn_toutiaoclass2.setText("市场动态");
                btn_toutiaoclass3.setText("分析预测");
                btn_toutiaoclass4.setText("供需形势");
                break;
            case 2:
                btn_toutiaoclass1.setText("土壤墒情");
                btn_toutiaoclass2.setText("干旱监测");
                btn_toutiaoclass3.setText("水产病虫");
                btn_toutiaoclass4.setText("作物病虫");
                break;
            case 3:
                btn_toutiaoclass1.setText("农村创业");
                btn_toutiaoclass2.setText("创业故事");
                btn_toutiaoclass3.setText("致富前沿");
                btn_toutiaoclass4.setText("致富案例");
                break;
            case 4:
                btn_toutiaoclass1.setText("社会安全");
                btn_toutiaoclass2.setText("公共卫生");
                btn_toutiaoclass3.setText("意外伤害");
                btn_toutiaoclass4.setText("急救指南");
                break;
        }

    }
}
