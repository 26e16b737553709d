/*
 * Shows a paged, pull-to-refresh list of TouTiao items for one section, with four category buttons
 * that choose which list code is requested. onCreateView wires the views, labels the buttons for
 * the section and calls loadData, which creates the TouTiaoMoreListProtocol and asks for the first
 * page. Later requests reuse that protocol field: pulling down reloads page one, reaching the last
 * visible row asks for the next page, and tapping a button switches the code and reloads. Both the
 * success and the error callback end in handleResult, which fills or empties the adapter and
 * resets the list's refresh mode and the protocol's running flag.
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

public class NongyeToutiaoMoreFragment1 extends Fragment implements View.OnClickListener {

    /**
     * Category code sent with every load. The four buttons map in order to "0201" through "0204".
     */
    private String curnongyelistcode = "0201";
    private TouTiaoMoreAdapter touTiaoAdapter;
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;
    private Button btn_toutiaoclass1,btn_toutiaoclass2,btn_toutiaoclass3,btn_toutiaoclass4;
    private TextView toutiao_warn;
    private View mProgressView, mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PullToRefreshListView lv_toutiao;
    /**
     * Static, so every instance shares it, and it holds the index from the latest newInstance
     * call. onCreateView reads it only when the arguments lack "curfragment".
     */
    private static int curFragmentIndex;
    private List<TouTiao> touTiaos;

    /**
     * Builds the fragment for section curfragment. Indexes 0 to 4 get their own button labels in
     * initViewById.
     */
    public static NongyeToutiaoMoreFragment1 newInstance(String title,int curfragment ) {
        NongyeToutiaoMoreFragment1 fragment = new NongyeToutiaoMoreFragment1();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        // Stored in the arguments Bundle, which onCreateView reads, so each instance keeps its own
        // section, also after a restore.
        curFragmentIndex = curfragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);
        btn_toutiaoclass1 = (Button) view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button) view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button) view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button) view.findViewById(R.id.btn_toutiaoclass4);
        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        // Kept in step with the first button highlighted just above. Otherwise a rebuilt view
        // could still carry the code of the button last tapped before the view was destroyed.
        curnongyelistcode = "0201";
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);
        Bundle args = getArguments();
        // The per-instance argument wins over the static fallback. For example, arguments holding
        // curfragment 2 give the third label set whatever the static field holds.
        initViewById(args != null ? args.getInt("curfragment", curFragmentIndex) : curFragmentIndex);
        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);
        //在listview取消焦点,让listview打开后在顶部
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to skip the header row that the pull-to-refresh list places before
                // the data rows.
                ToutiaoDetailActivity.startActivity(getActivity(), (TouTiao)touTiaoAdapter.getItem(position-1));
            }
        });
        // The empty view holds both a progress area and a no-data panel. handleResult hides the
        // first and shows the second when page one comes back empty or fails.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(emptyView);
        // The refresh, last-item and click handlers all call load on the protocol created here.
        // This is why it has to exist before any of them can fire.
        loadData();//初始数据加载
        //添加下拉刷新事件
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the pull is ended at once, so the header spinner does not stay
                // open, and no request is made.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Passing true asks for the first page again in the current category.
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
            }
        });

        //滑动到底部时加载下一页
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Checked before each next-page request. On the last page nothing is loaded and
                // only the pull-down mode is set back.
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    // 如果是最后一页, 则恢复模式
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // 如果不是最后一页, 则设置模式为: 仅手动刷新
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // 加载下一页数据
                    lv_toutiao.setRefreshing(false);
                    // While the next page loads, the mode blocks pulling from the top, so a
                    // page-one reload cannot start alongside it. setRefreshing(false) shows the
                    // loading state without scrolling the list. Passing false asks for the
                    // following page, and handleResult restores PULL_FROM_START once it arrives or
                    // fails.
                    getNongyeTouTiaoListProtocol.load(false,curnongyelistcode);
                }
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the protocol field with a new one whose callbacks both route into handleResult,
     * then starts the first-page load for the current code.
     */
    private void loadData() {
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception error) {
                // An error is treated like an empty response. On the first page the no-data panel
                // appears; on later pages the rows already shown stay as they are.
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> response) {
                handleResult(response);
            }
        });
        getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
    }

    @Override
    public void onClick(View v) {
        // Each case stores its code, colours its own button, turns the other three white, then
        // reloads page one. For example, tapping the third button sets "0203", colours it #56b2ff
        // and requests its first page. Any other view id, such as the no-data panel, matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.btn_toutiaoclass1:
                curnongyelistcode = "0201";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode = "0202";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode = "0203";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode = "0204";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
        }
    }
    /**
     * Common end of every load, whether it succeeded or failed. After updating the rows it ends
     * the refresh indicator, sets the mode back to pull-down only, and clears the protocol's
     * running flag, so the next refresh or page load starts from a reset state.
     */
    private void handleResult(List<TouTiao> response) {
        // A null (error) result and an empty list take the same branch. The adapter is cleared
        // only for the first page, so an empty later page leaves the loaded rows untouched.
        if (response == null || response.size() == 0) {
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Hands the rows to the adapter together with the protocol's first-page flag.
            touTiaoAdapter.addData(response, getNongyeTouTiaoListProtocol.isFirstPage());
        }

        // 刷新完成
        lv_toutiao.onRefreshComplete();
        // 恢复模式为: 下拉刷新
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置分页无状态
        getNongyeTouTiaoListProtocol.setRunning(false);

    }

    //根据当前栏目设置分类按钮文字
    private void initViewById(int curfragment){
        // Sections 0 to 4 each set all four button labels. Any other index leaves the labels
        // defined in the layout.
        switch (curfragment){
            case 0:
                btn_toutiaoclass1.setText("政策规划");
                btn_toutiaoclass2.setText("扶贫模式");
                btn_toutiaoclass3.setText("扶贫新闻");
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
