/*
 * Shows a pull-to-refresh list of headline items for one of four categories, chosen with four
 * buttons whose labels depend on a group index given at creation. onCreateView wires up the
 * buttons, the list, the empty view and the listeners. loadData then builds one
 * TouTiaoMoreListProtocol whose callback sends both results and errors into handleResult. Pulling
 * down, clicking a button and reaching the last row all call load on that protocol with the
 * current category code: true for a first page, false for the next page. handleResult fills or
 * clears the adapter, puts the list back in pull-down mode and marks the protocol as not running.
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

public class NongyeToutiaoMoreFragment3 extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_toutiao;
    private TextView toutiao_warn;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Static, so it holds the index from the latest newInstance call, shared by all instances.
     * onCreateView reads it only as the default when the arguments lack "curfragment".
     */
    private static int curFragmentIndex;
    private Button btn_toutiaoclass1;
    private Button btn_toutiaoclass2;
    private Button btn_toutiaoclass3;
    private Button btn_toutiaoclass4;
    /**
     * Created once per view in loadData. Every load, paging check and running flag goes through
     * this one object, so the listeners below expect loadData to have run first.
     */
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;
    private TouTiaoMoreAdapter touTiaoAdapter;
    private List<TouTiao> touTiaos;
    /**
     * Category code sent with every load, one per button: 0401 to 0404 for buttons 1 to 4.
     */
    private String curnongyelistcode = "0401";

    /**
     * @param param1      unused
     * @param curfragment index of the category group whose button labels are shown
     * @return A new instance of NongyeToutiaoMoreFragment3.
     */
    public static NongyeToutiaoMoreFragment3 newInstance(String param1, int curfragment) {
        NongyeToutiaoMoreFragment3 fragment = new NongyeToutiaoMoreFragment3();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        // The group index goes into the arguments bundle, so each instance reads its own value.
        curFragmentIndex = curfragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_toutiao_more, container,
                false);

        btn_toutiaoclass1 = (Button) view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button) view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button) view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button) view.findViewById(R.id.btn_toutiaoclass4);
        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        // Set again together with the first button's highlight, so a recreated view, where the
        // field may still hold another button's code, starts with code and highlight in step.
        curnongyelistcode = "0401";

        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);

        // For newInstance(x, 2) the bundle holds 2, so the buttons get group 2's labels. An index
        // outside 0 to 4 keeps the layout's own text.
        initViewById(getArguments().getInt("curfragment", curFragmentIndex));
        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);

//        要加上setFocusable.防止一开始加载的时候自动将焦点移到listview上
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position is shifted by one because the pull-to-refresh list puts its loading
                // header at position 0. The first data row therefore arrives as position 1 and
                // maps to adapter item 0.
                ToutiaoDetailActivity.startActivity(getActivity(), (TouTiao) touTiaoAdapter.getItem(position - 1));
            }
        });

        //设置listview的空布局
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        // handleResult writes to these views, so they are looked up before loadData starts a
        // request.
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(emptyView);

        // Loads the first page of code 0401 at once. The listeners below are registered
        // afterwards, but they use the protocol this call creates.
        loadData();

        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the pull animation that triggered this callback, since no load will run
                    // and reach handleResult to end it.
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Stamps the pull header with the current date and time in abbreviated form, then
                // reloads page one of the selected category.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
        });
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing is fetched and pull-down stays available. Otherwise
                // pull-down is swapped for manual mode, so a pull gesture cannot start another
                // load while the next page loads; handleResult switches the mode back.
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // Shows the refreshing indicator without scrolling the list, then asks for the
                    // page after the current one.
                    lv_toutiao.setRefreshing(false);
                    getNongyeTouTiaoListProtocol.load(false, curnongyelistcode);
                }
            }

        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        // An error goes down the same path as an empty list, so a failed first-page request shows
        // the no-data view.
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> list) {
                handleResult(list);
            }
        });
        // true asks for the first page of the current category.
        getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
    }


    @Override
    public void onClick(View v) {
        // Each category button stores its code, paints itself in its own colour and the other
        // three white, then reloads from page one. Any other view id, such as the no-data view,
        // reaches default and changes nothing.
        switch (v.getId()) {
            case R.id.btn_toutiaoclass1:
                curnongyelistcode = "0401";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode = "0402";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode = "0403";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode = "0404";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            default:
                break;
        }
    }

    private void handleResult(List<TouTiao> list) {
        // Null and empty lists are handled alike. On page one they clear the old rows and replace
        // the progress view with the no-data message. On later pages the rows already shown stay
        // and nothing is added.
        if (list == null || list.size() == 0) {
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                // 没有数据时显示空数据的view
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Hands the rows to the adapter together with whether they belong to page one.
            touTiaoAdapter.addData(list, getNongyeTouTiaoListProtocol.isFirstPage());
        }
        // These three steps run after every outcome, whether rows, an empty list or an error. They
        // stop the refresh indicator, undo the manual mode set while paging, and clear the
        // protocol's running flag.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    private void initViewById(int curfragment) {
        // Each case sets the four button labels of one group. The button order always matches
        // codes 0401 to 0404, whichever group is shown.
        switch (curfragment) {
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
            default:
                break;
        }
    }
}
