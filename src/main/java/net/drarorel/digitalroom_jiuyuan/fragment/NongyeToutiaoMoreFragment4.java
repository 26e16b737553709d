/*
 * Shows a pull-to-refresh news list for one of four category codes, "0501" to "0504", chosen with
 * four buttons whose labels depend on a group index from 0 to 4. onCreateView wires the views,
 * then loadData builds the paging protocol and requests the first page of the current code.
 * Pull-down, reaching the last row and button clicks all go through that same protocol, using the
 * code held in curnongyelistcode. Both protocol callbacks end in handleResult, which fills the
 * adapter or shows the empty view, ends any refresh and clears the protocol's running flag. The
 * protocol must exist before any listener fires, because each one calls it directly.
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

public class NongyeToutiaoMoreFragment4 extends Fragment implements View.OnClickListener {


    /**
     * Static, so every instance shares it. onCreateView reads the index kept in this fragment's
     * arguments and falls back to this only when there are no arguments.
     */
    private static  int curFragmentIndex;
    private Button btn_toutiaoclass1, btn_toutiaoclass2, btn_toutiaoclass3, btn_toutiaoclass4;
    private PullToRefreshListView lv_toutiao;
    private TouTiaoMoreAdapter touTiaoAdapter;
    private List<TouTiao> touTiaos;
    /**
     * Category code sent with every load. It is reset to "0501" in onCreateView and changed only
     * by the button clicks, so refresh and paging reuse whichever category is selected.
     */
    private String curnongyelistcode = "0501";
    private TextView toutiao_warn;
    /**
     * Created in loadData. onClick, the refresh and last-item listeners and handleResult all
     * dereference it, so it must be set before any of them runs.
     */
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;


    /**
     * These four views come from the separate empty-view layout given to the list, not from the
     * fragment layout.
     */
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;


    public NongyeToutiaoMoreFragment4() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param curfragment index of the category group whose button labels are shown.
     * @return A new instance of fragment NongyeToutiaoMoreFragment4.
     */
    public static NongyeToutiaoMoreFragment4 newInstance(String param1, int curfragment) {
        NongyeToutiaoMoreFragment4 fragment = new NongyeToutiaoMoreFragment4();
        Bundle args = new Bundle();

        // Kept in the arguments so each instance has its own index when the framework recreates
        // the fragment, whereas the static field holds only the latest value.
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        // Also written to the static field, which the next newInstance call overwrites.
        curFragmentIndex=curfragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);

        btn_toutiaoclass1 = (Button) view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button) view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button) view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button) view.findViewById(R.id.btn_toutiaoclass4);

        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);

        // Starts with button 1 highlighted and its code "0501", also when the view is made again.
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        curnongyelistcode = "0501";
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);

        // The static field is only the fallback for a missing key or missing arguments. For
        // example, index 2 gives the buttons the third group's labels, while the codes sent stay
        // "0501" to "0504".
        initViewById(getArguments() != null
                ? getArguments().getInt("curfragment", curFragmentIndex) : curFragmentIndex);
        // A new adapter is made on each view creation, so no rows carry over from an earlier view;
        // loadData below refills it.
        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);

        // List position 1 becomes adapter item 0, and that TouTiao is handed to the detail
        // activity.
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占第一个位置
                TouTiao touTiao = (TouTiao) touTiaoAdapter.getItem(position - 1);
                ToutiaoDetailActivity.startActivity(getActivity(), touTiao);

            }
        });
        // The empty view is inflated with no parent and handed to the list, which shows it
        // whenever the adapter has no rows.
        View mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(mEmptyView);


        // Must come before the listeners below can fire, since it creates the protocol they call;
        // it also starts the first-page request for "0501".
        loadData();
        // Only pull-down refresh is offered; further pages come from the last-item listener rather
        // than a pull from the end.
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Without a network the refresh indicator is stopped here, because no reply will
                // reach handleResult to stop it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Stamps the pull header with the current date and time in abbreviated form before
                // reloading.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 联网加载数据
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
        });

        // When the last row comes into view, the next page of the current code is requested unless
        // the protocol reports the last page.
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
                    // On the last page nothing is requested, and normal pull-down mode is put
                    // back.
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // 联网加载数据
                lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                // With MANUAL_REFRESH_ONLY set just above, the list enters its refreshing state
                // without scrolling; handleResult restores PULL_FROM_START once the page or a
                // failure arrives.
                lv_toutiao.setRefreshing(false);
                // false asks the protocol for the following page rather than the first.
                getNongyeTouTiaoListProtocol.load(false, curnongyelistcode);
            }
        });
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The callback sends both outcomes to handleResult, and a failure is passed as null so it is
     * handled like an empty reply. Calling this again would replace the protocol along with its
     * paging state.
     */
    private void loadData() {
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> returnList) {
                handleResult(returnList);
            }

        });
        // true requests the first page, so handleResult treats an empty reply here as no data.
        getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);

    }

    /**
     * Each category button stores its code, colours itself, turns the other three white and
     * reloads page one of that code. For example, button 3 sets "0503" and paints itself #56b2ff
     * and the rest #ffffff, and a later pull-down or paging request also uses "0503".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toutiaoclass1: {
                curnongyelistcode = "0501";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
            break;
            case R.id.btn_toutiaoclass2: {
                curnongyelistcode = "0502";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
            break;
            case R.id.btn_toutiaoclass3: {
                curnongyelistcode = "0503";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
            break;
            case R.id.btn_toutiaoclass4: {
                curnongyelistcode = "0504";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);

            }
            break;
            default:
                break;

        }
    }



    /**
     * A non-empty list goes to the adapter along with the protocol's first-page flag. A null or
     * empty reply on the first page clears the adapter and swaps the progress spinner for the
     * no-data message; on a later page it leaves the rows already shown.
     */
    private void handleResult(List<TouTiao> returnList) {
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
        // These run on every path, failures included, so neither the refresh indicator nor the
        // MANUAL_REFRESH_ONLY mode set while paging is left in place.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Marks the protocol as no longer running now that this reply has been handled.
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    /**
     * Sets only the four button labels for group index 0 to 4; any other index keeps the labels
     * from the layout. The codes sent stay the same for every group.
     */
    private void initViewById(int curfragment) {
        switch (curfragment){
            case 0:{
                btn_toutiaoclass1.setText("政策规划");
                btn_toutiaoclass2.setText("扶贫模式");
                btn_toutiaoclass3.setText("扶贫新闻");
                btn_toutiaoclass4.setText("扶贫典型");
            }break;
            case 1:{
                btn_toutiaoclass1.setText("市场要闻");
                btn_toutiaoclass2.setText("市场动态");
                btn_toutiaoclass3.setText("分析预测");
                btn_toutiaoclass4.setText("供需形势");
            }break;
            case 2:{
                btn_toutiaoclass1.setText("土壤墒情");
                btn_toutiaoclass2.setText("干旱监测");
                btn_toutiaoclass3.setText("水产病虫");
                btn_toutiaoclass4.setText("作物病虫");
            }break;
            case 3:{
                btn_toutiaoclass1.setText("农村创业");
                btn_toutiaoclass2.setText("创业故事");
                btn_toutiaoclass3.setText("致富前沿");
                btn_toutiaoclass4.setText("致富案例");
            }break;
            case 4:{
                btn_toutiaoclass1.setText("社会安全");
                btn_toutiaoclass2.setText("公共卫生");
                btn_toutiaoclass3.setText("意外伤害");
                btn_toutiaoclass4.setText("急救指南");
            }break;
            default:
                break;
        }

    }


}
