/*
 * Shows work-record statistics for the logged-in Henan user, choosing between a personal pie chart
 * and a paged ranking list according to the roles the server returns. onCreateView inflates the
 * layout and hides every section. onResume rebuilds the chart and listeners and, when a Henan user
 * is logged in, calls loadData. loadData builds the network protocols and asks for the user's
 * statistics authority. That response fills the pie chart, parses the comma-separated role id into
 * addauthflag and areajibie, and then shows either the single-person view or the manager list. The
 * list pages through TongjiManagerListByRowsPageListProtocol with the category kept in type. The
 * chart colors in colors are shared with the hand-built legend in customizeLegend, so setData must
 * run before the legend is built.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.TongjiManagerAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.TongjiManagerByRowsAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.TongjiManageByRowsData;
import net.drarorel.digitalroom_jiuyuan.model.TongjiManageRoot;
import net.drarorel.digitalroom_jiuyuan.model.TongjiRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetTongjiAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.TongjiManagerListByRowsPageListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.TongjiManagerListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.HeNanProvincePopupWindow;

import okhttp3.Call;

public class TongjiFragment extends Fragment implements View.OnClickListener,
        OnChartValueSelectedListener {
    private View mView;
    Button btn_manage, btn_single;
    private LinearLayout ll_btn, ll_tongjimanager, ll_tongjisingle;
    private ScrollView sv_tongji;
    private TextView tv_warn, tv_tongjifenlei;
    private HeNanProvincePopupWindow heNanProvincePopupWindow;
    private PieChart mChart;
    Legend legend;
    private LinearLayout legendlayout;
    private PullToRefreshListView lv_tongjimanage;
    private TongjiManagerAdapter mManagerAdapter;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView tv_titlezone, tv_titlezonecode, tv_tongjiinfo;


    /**
     * 0 shows only the personal chart and summary; 1 or 2 shows the manager list with the tab
     * buttons, and both nonzero values take the same branch.
     */
    private int addauthflag = 0;//是否添加权限按钮
    /**
     * 0 when a role's area digit is "5" (county level), which makes the list columns read name and
     * account; 1 makes them read area and area code.
     */
    private int areajibie = 0;//地区级别
    private String areajibiecode = "0";

    private GetTongjiAuthorityProtocol getTongjiAuthorityProtocol;
    private TongjiManagerListProtocol tongjiManagerListProtocol;
    String roleid;   //角色ID
    private String userName = "";
    private TongjiManagerByRowsAdapter managerByRowsAdapter;
    private TongjiManagerListByRowsPageListProtocol tongjiManagerListByRowsProtocol;
    /**
     * Record which tab is active (manage list vs. single chart), so tapping the already active tab
     * does nothing.
     */
    private boolean btn1flag = true, btn2flag = false;
    /**
     * Kept from the authority response and read later by setData, onValueSelected, customizeLegend
     * and the single-tab click, so those all index the same PersonStaListData.
     */
    TongjiRoot mTongjiRoot = null;
    TongjiManageRoot mTongjiManagerRoot = null;

    /**
     * Category names for the filter popup; the first entry "全部" is mapped to an empty type,
     * meaning no category filter.
     */
    private List<String> listData = new ArrayList<>();
    private String type = "";//按工作类别查询

    public static TongjiFragment newInstance() {
        return new TongjiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every section starts hidden (only the loading text shows) until the authority response
        // decides which view the user may see.
        mView = inflater.inflate(R.layout.fragment_tongji, container, false);
        btn_manage = (Button) mView.findViewById(R.id.btn_manage);
        btn_single = (Button) mView.findViewById(R.id.btn_single);
        tv_warn = (TextView) mView.findViewById(R.id.tv_warn);
        tv_warn.setText("正在加载数据...");
        tv_warn.setVisibility(View.VISIBLE);
        tv_tongjifenlei = (TextView) mView.findViewById(R.id.tv_tongjifenlei);
        tv_tongjiinfo = (TextView) mView.findViewById(R.id.tv_tongjiinfo);
        tv_tongjiinfo.setVisibility(View.GONE);
        lv_tongjimanage = (PullToRefreshListView) mView.findViewById(R.id.lv_tongjimanage);
        ll_tongjisingle = (LinearLayout) mView.findViewById(R.id.ll_tongjisingle);
        ll_tongjisingle.setVisibility(View.GONE);
        ll_tongjimanager = (LinearLayout) mView.findViewById(R.id.ll_tongjimanage);
        ll_tongjimanager.setVisibility(View.GONE);
        ll_btn = (LinearLayout) mView.findViewById(R.id.ll_btn);
        ll_btn.setVisibility(View.GONE);
        legendlayout = (LinearLayout)mView.findViewById(R.id.legendlayout);
        tv_titlezonecode = (TextView) mView.findViewById(R.id.tv_titlezonecode);
        tv_titlezone = (TextView) mView.findViewById(R.id.tv_titlezone);
        sv_tongji = (ScrollView) mView.findViewById(R.id.sv_tongji);
        sv_tongji.setVisibility(View.GONE);
        sv_tongji.smoothScrollTo(0, 0);
        // Empty view for the list: the progress part shows while the first page loads, and
        // handleResult swaps it for the no-data message when the first page comes back empty or
        // fails.
        final View loadingLayout = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = loadingLayout.findViewById(R.id.rl_progress);
        mNoDataView = loadingLayout.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) loadingLayout.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) loadingLayout.findViewById(R.id.iv_sign);
        //管理权限listview
        lv_tongjimanage.setEmptyView(loadingLayout);
        // Pull is off here; setListener, run from onResume, assigns a pull mode afterwards.
        lv_tongjimanage.setPullToRefreshEnabled(false);
        managerByRowsAdapter = new TongjiManagerByRowsAdapter(getActivity());
        lv_tongjimanage.setAdapter(managerByRowsAdapter);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

    // customizeLegend only appends rows, so the legend is cleared on every resume; otherwise each
    // reload would stack a second copy of the legend.
    legendlayout.removeAllViews();
        initChart(mView);
        setListener();
        // Without a Henan login nothing is requested and the loading text stays visible.
        if (UserDao.getInstance().isHenanLogin()) {
            userName = UserDao.getInstance().getHeNanUser().get_username();
            loadData();
        }
    }

    /**
     * Configures the pie as a donut that shows percentages; slice labels and the built-in legend
     * are turned off because legendlayout holds a custom legend instead.
     */
    private void initChart(View view) {
        mChart = (PieChart) view.findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDrawSliceText(false);//设置是否显示饼图块上的文字
        mChart.setDrawHoleEnabled(true);   //设置饼状图是否是空心
        mChart.setHoleColorTransparent(true);   //设置空心部分透明
        mChart.setTransparentCircleColor(getResources().getColor(R.color.white));
        mChart.setTransparentCircleAlpha(110);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setHoleRadius(35f);
        mChart.setTransparentCircleRadius(48f);
        mChart.setDrawCenterText(true);
        mChart.setNoDataText(getResources().getString(R.string.no_data));
        // display percentage values
        mChart.setUsePercentValues(true);
        mChart.setCenterText("");
        mChart.setCenterTextSize(15f);

        mChart.setRotationAngle(0);
        // rotation of the chart by touch
        mChart.setRotationEnabled(true);
        // Animates the slices growing over 1000 ms; since this runs on every resume, the animation
        // replays each time the fragment returns.
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        legend = mChart.getLegend();
        legend.setEnabled(false);//关闭图例

    }

    /**
     * Rebuilds the filter list, creates the three protocol objects with their callbacks, and only
     * then starts the authority request, because that request's callback calls
     * tongjiManagerListByRowsProtocol.
     */
    private void loadData() {
        // Cleared first so repeated resumes do not duplicate the category entries.
        listData.clear();
        listData.add("全部");
        listData.add("工作日志");
        listData.add("指导记录");
        listData.add("测产统计");
        listData.add("计划与总结");
        listData.add("指导方案");
        listData.add("继续教育");
        listData.add("名特优品");
        getTongjiAuthorityProtocol = new GetTongjiAuthorityProtocol(getActivity(), new NetWorkCallBack<TongjiRoot>() {
            @Override
            public void onResponse(TongjiRoot response) {
                if (response != null) {
                    if (response.getIsAuthority() != null) {
                        // A "no" authority shows the warning text and returns early, leaving all
                        // data sections hidden; a null flag is treated as permitted.
                        if (response.getIsAuthority().equals("no")) {//是否有权限查看
                            tv_warn.setVisibility(View.VISIBLE);
                            tv_warn.setText(getActivity().getString(R.string.str_warn));
                            return;
                        }
                    }

                    mTongjiRoot = response;
                    tv_warn.setVisibility(View.GONE);
                    roleid = response.getRoleId();
                    // The chart is filled before the role check, so the slices and colors exist
                    // for customizeLegend in either branch below.
                    initChartData(mTongjiRoot);
                    if (roleid != null) {
                        if (!roleid.equals("")) {
                            // Each role token is read by position: its first character is the role
                            // category and its second the area level. For a single token,
                            // categories 4 and 5 give addauthflag 0. Example: "35" gives category
                            // "3" and level "5", so addauthflag = 1 and areajibie = 0.
                            String[] roleidarr = roleid.split(",");
                            if (roleidarr.length == 1) {//只有一个角色ID
                                String jsbs = roleid.substring(0, 1);
                                String dqjb = roleid.substring(1, 2);
                                areajibiecode = dqjb;
                                if (jsbs.equals("4") || jsbs.equals("5")) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }
                                if (dqjb.equals("5")) {
                                    areajibie = 0;//区县级
                                } else {
                                    areajibie = 1;//市级以上
                                }
                            } else {//有多个角色
                                // With several roles, the area code is taken from the first token,
                                // and the flags are combined over all tokens. Example: "41,25" has
                                // category 4 and category 2, and one token at level 5, so
                                // addauthflag = 2 and areajibie = 0. Category 5 is not checked
                                // here, so "51,52" gives addauthflag = 1.
                                areajibiecode = roleidarr[0].substring(1, 2);
                                boolean jssfriandsan = false;//是否有角色类别1或2
                                boolean dqjbshijijiashang = false;//是否有地区级别5
                                boolean jssfsilicloud = false;//是否有角色类别4
                                for (int i = 0; i < roleidarr.length; i++) {
                                    if (roleidarr[i].substring(0, 1).equals("4")) {
                                        jssfsilicloud = true;
                                    }
                                    if (roleidarr[i].substring(0, 1).equals("2")) {
                                        jssfriandsan = true;
                                    }
                                    if (roleidarr[i].substring(0, 1).equals("1")) {
                                        jssfriandsan = true;
                                    }
                                    if (roleidarr[i].substring(1, 2).equals("5")) {
                                        dqjbshijijiashang = true;
                                    }
                                }

                                if (jssfsilicloud && jssfriandsan) {//既有类别4又有类别1或2
                                    addauthflag = 2;
                                } else if (jssfsilicloud && !jssfriandsan) {//只有类别4
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }
                                if (dqjbshijijiashang) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            }
                            // Personal view: the tab row and category filter are hidden and the
                            // summary line shows the user's name, total record count and rank from
                            // PersonStaModelDate.
                            if (addauthflag == 0) {
                                ll_btn.setVisibility(View.GONE);
                                tv_tongjifenlei.setVisibility(View.GONE);

                                tv_tongjiinfo.setVisibility(View.VISIBLE);
                                tv_tongjiinfo.setText(mTongjiRoot.getPersonStaModelDate().getRealName() + "  产生数据：" + mTongjiRoot.getPersonStaModelDate().getTotalNum()
                                        + " 九原排名：" + mTongjiRoot.getPersonStaModelDate().getRowNum());

                                ll_tongjisingle.setVisibility(View.VISIBLE);
                                sv_tongji.setVisibility(View.VISIBLE);
                                ll_tongjimanager.setVisibility(View.GONE);
                                customizeLegend();
                            } else {
                                // Manager view: column titles depend on area level, the manage tab
                                // is marked active, and the first page of the ranking list is
                                // requested with the current category.
                                if (areajibie == 0) {//区县级
                                    tv_titlezone.setText("姓名");
                                    tv_titlezonecode.setText("账户");
                                } else {
                                    tv_titlezone.setText("地区");
                                    tv_titlezonecode.setText("地区码");
                                }
                                ll_btn.setVisibility(View.VISIBLE);
                                btn1flag = true;
                                btn2flag = false;
                                tongjiManagerListByRowsProtocol.load(true, "", type);

                                ll_tongjisingle.setVisibility(View.GONE);
                                sv_tongji.setVisibility(View.GONE);
                                tv_tongjiinfo.setVisibility(View.GONE);
                                ll_tongjimanager.setVisibility(View.VISIBLE);
                                customizeLegend();
                            }

                        }
                    }


                } else {
                    // A null response is treated as a failure; the retry text set here is what the
                    // tv_warn click handler compares against before reloading.
                    tv_warn.setVisibility(View.VISIBLE);
                    tv_warn.setText("加载数据失败，点击重试");
                    ll_tongjisingle.setVisibility(View.GONE);
                    sv_tongji.setVisibility(View.GONE);
                    ToastUtil.showMessage("发生错误了");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only the retry text is set here; tapping it triggers a new authority request.
                tv_warn.setVisibility(View.VISIBLE);
                tv_warn.setText("加载数据失败，点击重试");
            }
        });

        tongjiManagerListProtocol = new TongjiManagerListProtocol(getActivity(), new NetWorkCallBack<TongjiManageRoot>() {
            @Override
            public void onResponse(TongjiManageRoot response) {
                if (response != null) {
                    mTongjiManagerRoot = response;
                    tv_tongjiinfo.setVisibility(View.GONE);
                    if (mTongjiManagerRoot.getZoneStaListData() != null) {
                        if (mTongjiManagerRoot.getZoneStaListData().size() > 0) {
                            mManagerAdapter.addData(mTongjiManagerRoot.getZoneStaListData());
                        }
                    }
                    customizeLegend();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Both callbacks end in handleResult; an error passes null, so a failed page load is
        // handled like an empty one.
        tongjiManagerListByRowsProtocol = new TongjiManagerListByRowsPageListProtocol(getActivity(), new Page.NetWorkCallBack<TongjiManageByRowsData>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TongjiManageByRowsData> response) {
                handleResult(response);
            }
        });

        // The request is sent only when the network is up; otherwise a toast is shown and the
        // loading text stays.
        if (NetUtils.isNetworkConnected()) {
            getTongjiAuthorityProtocol.load(userName);
        } else {
            ToastUtil.showMessage("网络不可用，请检查网络");
        }

    }

    private void setListener() {
        tv_warn.setOnClickListener(this);
        btn_single.setOnClickListener(this);
        btn_manage.setOnClickListener(this);
        tv_tongjifenlei.setOnClickListener(this);
        mChart.setOnChartValueSelectedListener(this);

        // Pull-down refresh reloads page one with the current category; reaching the last row
        // loads the next page.
        lv_tongjimanage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_tongjimanage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // onRefreshComplete is called before returning so the pull header does not stay in
                // its refreshing state while offline.
                if (!NetUtils.isNetworkConnected()) {
                    lv_tongjimanage.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //以工作日志类别分类显示数据
                tongjiManagerListByRowsProtocol.load(true, "", type);
            }
        });

        // Add an end-of-list listener
        lv_tongjimanage.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // At the last page no request is made and the normal pull mode is restored.
                if (tongjiManagerListByRowsProtocol.isLastPage()) {
                    lv_tongjimanage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Manual-refresh mode with setRefreshing(false) shows the loading indicator
                // without firing onRefresh, so only the next-page load below runs; handleResult
                // restores PULL_FROM_START when the page arrives.
                lv_tongjimanage.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_tongjimanage.setRefreshing(false);
                //以工作日志类别分类显示数据
                tongjiManagerListByRowsProtocol.load(false, "", type);
            }

        });
    }

    //生成颜色
    private int getRandomColor() {
        // nextInt(255) yields 0 to 254 per channel, so slice colors are random and change every
        // time the chart is rebuilt.
        Random random = new Random();
        return Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }

    /**
     * Each PersonStaListData item becomes one slice: its label is name plus count and its entry
     * holds the count at x-index i. Example: items ("A", 3) and ("B", 7) give labels "A3" and "B7"
     * and entries (3, 0) and (7, 1), drawn as 30% and 70%. A null list leaves the chart and colors
     * untouched.
     */
    private void initChartData(TongjiRoot tongjiRoot) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();

        if (tongjiRoot.getPersonStaListData() != null) {
            for (int i = 0; i < tongjiRoot.getPersonStaListData().size(); i++) {
                xVals.add(tongjiRoot.getPersonStaListData().get(i).getModelName() + tongjiRoot.getPersonStaListData().get(i).getModelNum());
                yVals1.add(new Entry(tongjiRoot.getPersonStaListData().get(i).getModelNum(), i));
            }
            setData(xVals, yVals1);
        }
    }

    /**
     * An empty or failed result clears the adapter and shows the no-data view only on the first
     * page; on later pages the rows already shown stay. Whatever the outcome, the refresh
     * indicator is closed, pull mode is restored and the protocol's running flag is cleared.
     */
    private void handleResult(List<TongjiManageByRowsData> result) {
        if (result == null || result.size() == 0) {
            if (tongjiManagerListByRowsProtocol.isFirstPage()) {
                managerByRowsAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);

            }
        } else {
            // The first-page flag goes to the adapter along with the rows, so it can tell a fresh
            // first page from a further page.
            managerByRowsAdapter.addData(result, tongjiManagerListByRowsProtocol.isFirstPage());
        }
        lv_tongjimanage.onRefreshComplete();
        lv_tongjimanage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tongjiManagerListByRowsProtocol.setRunning(false);
    }

    /**
     * Filled by setData with one color per slice in slice order; customizeLegend reads
     * colors.get(i) for row i, so legend swatches match the slices.
     */
    private ArrayList<Integer> colors = null;

    /**
     * Builds the pie data with 2-unit gaps between slices and a 5-unit shift for the selected
     * slice. The center text starts at the first slice, and any previous highlight is cleared
     * before redrawing.
     */
    private void setData(ArrayList<String> xVals, ArrayList<Entry> yVals1) {

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        // 输入饼图中的颜色
        colors = new ArrayList<>();

        for (int i = 0; i < xVals.size(); i++) {
            colors.add(getRandomColor());
        }

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);

        if (yVals1.size() > 0) {
            // Looks up the name in mTongjiRoot rather than in the parameters, which works because
            // the authority callback assigns mTongjiRoot before calling initChartData; the value
            // is cast to int, so 7.0 shows as "7".
            mChart.setCenterText(mTongjiRoot.getPersonStaListData().get(yVals1.get(0).getXIndex()).getModelName() + "\n" + (int) yVals1.get(0).getVal());
        }

        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        // The two tab buttons swap between the list and the single chart and change their
        // backgrounds. The category text opens or closes the filter popup, and the warning text
        // retries loading.
        switch (v.getId()) {
            case R.id.btn_manage:
                if (!btn1flag) {
                    ll_tongjisingle.setVisibility(View.GONE);
                    sv_tongji.setVisibility(View.GONE);
                    ll_tongjimanager.setVisibility(View.VISIBLE);
                    sv_tongji.smoothScrollTo(0, 0);
                    btn_manage.setBackgroundResource(R.drawable.press_btn_zuo);
                    btn_single.setBackgroundResource(R.drawable.btn_you);
                    btn1flag = true;
                    btn2flag = false;
                    tv_tongjifenlei.setVisibility(View.VISIBLE);
                    tv_tongjiinfo.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_single:
                if (!btn2flag) {
                    ll_tongjisingle.setVisibility(View.VISIBLE);
                    sv_tongji.setVisibility(View.VISIBLE);
                    ll_tongjimanager.setVisibility(View.GONE);
                    btn_manage.setBackgroundResource(R.drawable.btn_zuo);
                    btn_single.setBackgroundResource(R.drawable.press_btn_you);
                    btn1flag = false;
                    btn2flag = true;
                    // The summary line needs the authority response; before it arrives only the
                    // sections are switched.
                    if (mTongjiRoot != null) {
                        tv_tongjifenlei.setVisibility(View.GONE);
                        tv_tongjiinfo.setVisibility(View.VISIBLE);
                        tv_tongjiinfo.setText(mTongjiRoot.getPersonStaModelDate().getRealName() + "产生数据：" + mTongjiRoot.getPersonStaModelDate().getTotalNum()
                                + " 九原排名：" + mTongjiRoot.getPersonStaModelDate().getRowNum());

                    }
                }
                break;
            case R.id.tv_tongjifenlei:
                // The popup is built on the first tap with the text view's width at that moment;
                // later taps toggle it, and the text view's selected state follows whether the
                // popup is open.
                if (heNanProvincePopupWindow == null) {//只实例化一次
                    heNanProvincePopupWindow = new HeNanProvincePopupWindow(getActivity(), tv_tongjifenlei.getWidth(), listData, new HeNanProvincePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String name) {//获取选择选项的内容
                            tv_tongjifenlei.setText(name);
                            tv_tongjifenlei.setSelected(false);
                            heNanProvincePopupWindow.dismiss();
                            // Picking a category reloads the list from page one; "全部" becomes an
                            // empty type so the request is not filtered.
                            type = name;
                            if (name.equals("全部")) {
                                type = "";
                            }
                            tongjiManagerListByRowsProtocol.load(true, "", type);
                        }
                    });
                    heNanProvincePopupWindow.setOutsideTouchable(true);
                    heNanProvincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_tongjifenlei.setSelected(false);
                        }
                    });
                    tv_tongjifenlei.setSelected(true);
                    heNanProvincePopupWindow.showAsDropDown(tv_tongjifenlei);
                } else if (heNanProvincePopupWindow.isShowing()) {//再次点击时关闭窗口
                    heNanProvincePopupWindow.dismiss();
                    tv_tongjifenlei.setSelected(false);
                } else {
                    tv_tongjifenlei.setSelected(true);
                    heNanProvincePopupWindow.showAsDropDown(tv_tongjifenlei);
                }
                break;
            case R.id.tv_warn:
                // Retries only when the failure text is shown, so taps during loading or on the
                // no-permission message do nothing.
                if (tv_warn.getText().toString().equals("加载数据失败，点击重试")) {
                    getTongjiAuthorityProtocol.load(userName);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The entry's x-index is the list position used in initChartData, so it selects the
        // matching PersonStaListData item; the center text shows that item's name and its count as
        // an int.
        mChart.setCenterText(mTongjiRoot.getPersonStaListData().get(e.getXIndex()).getModelName() + "\n" + (int) e.getVal());
        curShanShapeClick = true;
    }

    private boolean curShanShapeClick = false;

    @Override
    public void onNothingSelected() {
    }


    /**
     * Adds one row per statistics item to legendlayout: a colored square sized from dp_20, then
     * the item name and its record count. Any exception, such as colors being unset or shorter
     * than the list, is caught and printed so the screen still shows without a legend.
     */
    private void customizeLegend() {
        try {
            for (int i = 0; i < mTongjiRoot.getPersonStaListData().size(); i++) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                linearParams.weight = 1; //自定义权重
                // Each row is indented 120 pixels from the start edge.
                linearParams.setMarginStart(120);
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setLayoutParams(linearParams);
                int colorWH = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_20);
                int margin8_left = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_15);
                int margin8 = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_5);
                LinearLayout.LayoutParams linearlayoutbuilder = new LinearLayout.LayoutParams(colorWH, colorWH);
                linearlayoutbuilder.setMargins(margin8_left, margin8, margin8, margin8);

                final LinearLayout linearlayout = new LinearLayout(getActivity());
                linearlayout.setLayoutParams(linearlayoutbuilder);
                // Index i matches slice i because setData built colors from the same list in the
                // same order.
                linearlayout.setBackgroundColor(colors.get(i));


                layout.addView(linearlayout);
                //在linearLayout中添加TextView
                TextView tv = new TextView(getActivity());
                tv.setText(mTongjiRoot.getPersonStaListData().get(i).getModelName() + "          " + mTongjiRoot.getPersonStaListData().get(i).getModelNum() + "条数据");
                tv.setTextSize(15);
                layout.addView(tv);

                legendlayout.addView(layout);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
