/*
 * Shows a pull-to-refresh list of headline items for one of five sections, with four category
 * buttons above it. The section index given to newInstance only picks the button labels, while the
 * category code sent with each request starts at the first button and changes when a button is
 * tapped. All loading goes through one TouTiaoMoreListProtocol made in loadData: pulling down,
 * tapping a category or scrolling to the last row calls load, and its success and error callbacks
 * both end in handleResult. handleResult fills the adapter or shows the no-data view, then resets
 * the list mode and the protocol's running flag. Tapping a row opens ToutiaoDetailActivity for
 * that item.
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

public class NongyeToutiaoMoreFragment2 extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_toutiao;
    private Button btn_toutiaoclass1, btn_toutiaoclass2, btn_toutiaoclass3, btn_toutiaoclass4;
    /**
     * Static, so every instance shares it. newInstance writes it, and onCreateView reads it only
     * when the fragment has no arguments; otherwise the index kept in the arguments is used.
     */
    private static int curFragmentIndex;
    private TouTiaoMoreAdapter touTiaoAdapter;//头条listView的adapter
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;
    /**
     * Category code passed to every load call; onClick sets it to one of four codes, each paired
     * with one button, so the highlighted button and the loaded category stay in step.
     */
    private String curnongyelistcode = "0301";
    private List<TouTiao> touTiaos;
    private TextView toutiao_warn;

    /**
     * These four views live in the empty view built in onCreateView, and handleResult switches
     * them when the first page comes back empty or fails.
     */
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;

    /**
     * The index is written both to the arguments and to the static field, so onCreateView can
     * recover it either way. The title parameter is not stored.
     */
    public static NongyeToutiaoMoreFragment2 newInstance(String title, int curfragment) {
        NongyeToutiaoMoreFragment2 fragment = new NongyeToutiaoMoreFragment2();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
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
        // Each new view starts on the first category, matching the highlight set just above, even
        // if another button was chosen before the view was destroyed.
        curnongyelistcode = "0301";
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);


        // Reads the section index from the arguments and falls back to the static field only when
        // there are no arguments or no such key.
        initViewById(getArguments() != null ? getArguments().getInt("curfragment", curFragmentIndex) : curFragmentIndex);

        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);//ListView绑定adapter
        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);

        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its own header row in the click position, so one
                // is subtracted: the first article arrives as position 1 and reads adapter item 0.
                TouTiao item = (TouTiao) touTiaoAdapter.getItem(position - 1);
                ToutiaoDetailActivity.startActivity(getActivity(), item);
            }
        });

        // Inflated without a parent and handed to setEmptyView, so the list shows the progress or
        // no-data state whenever the adapter is empty.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);

        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(emptyView);
        // Must run after the adapter and empty view exist, because the protocol's callbacks write
        // to both; it also creates the protocol object the listeners below rely on.
        loadData();
        //下拉刷新
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a connection the refresh is ended at once so the pull spinner does not
                // stay visible, and no request is sent.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新LastUpdateTime显示日期

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 加载第1页

                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
        });
        //上拉加载
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page only pull-down stays enabled and nothing is loaded. Otherwise
                // the list switches to manual-refresh mode and shows the refreshing state without
                // scrolling, which keeps further pull gestures from firing while the next page
                // loads. handleResult switches the mode back.
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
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


    //加载数据
    private void loadData() {
        // The same callback serves every request, whether first page or next page, and for every
        // category; onError passes null so failures go down the same empty-result path.
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> data) {
                handleResult(data);
            }
        });
        getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
    }


    @Override
    public void onClick(View v) {
        // Each case sets the code, paints its own button with its colour and the other three
        // white, then reloads the first page. The no-data view is also routed here, but it matches
        // no case, so tapping it does nothing.
        switch (v.getId()) {
            //切换二级类目
            case R.id.btn_toutiaoclass1:
                curnongyelistcode = "0301";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode = "0302";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode = "0303";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode = "0304";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
        }
    }

    /**
     * Whether data replaces or extends the list is decided by asking the protocol if the reply was
     * for the first page, so the protocol must still hold that state when this runs.
     */
    private void handleResult(List<TouTiao> list) {
        // A non-empty list goes to the adapter with the first-page flag. An empty or failed reply
        // only changes the screen when it is the first page: the list is cleared and the no-data
        // message and image appear. An empty later page leaves the rows already shown untouched.
        if (list != null && list.size() != 0) {
            touTiaoAdapter.addData(list, getNongyeTouTiaoListProtocol.isFirstPage());
        } else {
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }

        // These run on every outcome: the refresh spinner ends, pull-down is restored after a
        // next-page load had set manual mode, and the protocol is marked idle so the next load can
        // start.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    /**
     * Sets the four button texts for sections 0 to 4; any other index leaves the texts from the
     * layout. Only labels change here, while the category codes in onClick are the same for every
     * section.
     */
    private void initViewById(int curfragmenthouban) {
        //初始化二级类目标签内容
        switch (curfragmenthouban) {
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
