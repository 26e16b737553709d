/*
 * Shows a pull-to-refresh list of work logs that can be filtered by a search keyword, a review
 * status or an area. Creating the view reads an optional keyword argument, builds three protocols
 * and requests the access check first. A successful check loads the district list and the first
 * page of logs. It also derives addauthflag, areajibie and mZoneCode from the returned role ids.
 * The filter fields mKeyWord, mStatus, areaCode and userName are shared by every load call. List
 * results always end in handleResult, which fills WorkLogAdapter and resets the refresh state.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ADDWorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.WorkLogAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.model.WorkLog;
import net.drarorel.digitalroom_jiuyuan.model.WorkLogRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetWorkLogAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.WorkLogListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.BottomDialog;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.OnAddressSelectedListener;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ApprovePopupWindow;

import okhttp3.Call;

/**
 * Acts as click listener for the empty view and both filter bars, and receives the area chosen in
 * BottomDialog.
 */
public class WorkLogFragment extends Fragment implements View.OnClickListener, OnAddressSelectedListener{
    private View mView;
    private TextView select_bar_district, select_bar_shenyue, tv_warn;
    private PullToRefreshListView mListView;
    private WorkLogAdapter mAdapter;
    private PopupWindow[] mSelectConditionPopupWindows;
    private TextView[] mSelectConditionTextViews;
    /**
     * Value -1 means no filter popup is open; otherwise it is 0 or 1 and indexes both
     * mSelectConditionPopupWindows and mSelectConditionTextViews.
     */
    private int mCurrentTextViewIndex = -1;
    private WorkLogListProtocol mWorkLogListProtocol;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private List<WorkLog> mList;
    /**
     * Empty means no filter, "Name" means mKeyWord is a search term, and "Status" means mKeyWord
     * is the chosen review status; both are passed together to every load.
     */
    private String mStatus = "";
    private String mKeyWord = "";
    private JiuYuanUser muser = null;
    private String userName = "";
    /**
     * Stays empty until an area is picked in the dialog; a pull-to-refresh clears it again.
     */
    private String areaCode = "";
    private String mUnit = "";
    private GetWorkLogAuthorityProtocol getWorklogAuthorityProtocol;
    private DistrictsProtocol mDistrictProtocol;
    private List<ProvinceData> mProviceList;
    /**
     * Taken from the access response and matched against the district tree to pick the district
     * bar's label.
     */
    private String mZoneCode = "";
    private BottomDialog dialog;
    private int proposition = 0;
    private int cityposition = 0;
    private int coutryposition = 0;
    private int addauthflag = 0;
    /**
     * Only the value 1 lets the district bar open the address dialog; any other value shows a
     * range toast instead.
     */
    private int areajibie = 0;
    private String roleid = "";
    /**
     * Holds the second character of the first role id; it starts as "0" until a role id is parsed.
     */
    private String areajibiecode = "0";
    private WorkLogRoot mWorklogRoot = null;
    private String IsAuthority = "";//是否有访问权限
    /**
     * Builds the fragment with no arguments, so no search keyword is preset.
     */
    public static WorkLogFragment newInstance() {
        return new WorkLogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before loadData so the very first access request already carries the
        // keyword and the "Name" status.
        mView = inflater.inflate(R.layout.fragment_worklog, container, false);
        // 检索页带来的关键字（WorkLogActivity 放在参数 search_keyword_extra 里）
        if (getArguments() != null && getArguments().getString("search_keyword_extra") != null) {
            mKeyWord = getArguments().getString("search_keyword_extra");
            mStatus = "Name";
        }
        // initView must run first because loadData's offline branch and setListener both use the
        // views and arrays it fills.
        initView(mView);
        loadData();
        setListener();
        return mView;
    }
    /**
     * Remains null until an access response arrives whose IsAuthority is neither null nor "no".
     */
    public WorkLogRoot getmWorklogRoot() {
        return mWorklogRoot;
    }

    public void setmWorklogRoot(WorkLogRoot mWorklogRoot) {
        this.mWorklogRoot = mWorklogRoot;
    }

    public int getAddauthflag() {
        return addauthflag;
    }

    public void setAddauthflag(int addauthflag) {
        this.addauthflag = addauthflag;
    }

    public String getmUnit() {
        return mUnit;
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Switches to name search and reloads from the first page right away, keeping the current
     * areaCode and userName.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mStatus = "Name";
        if (mWorkLogListProtocol == null) {
            ToastUtil.showMessage("");
        } else {
            mWorkLogListProtocol.load(true, mKeyWord, userName, areaCode, mStatus);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                // Tapping the empty view retries from the access request, so the district list and
                // the log list reload after it, just as on first start.
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    getWorklogAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
            case R.id.select_bar_shenyue:
                // 如果PopWindow未创建则进行创建
                if (mSelectConditionPopupWindows[0] == null) {
                    // The popup is as wide as the status bar. In its callback an empty rule
                    // restores the default label "审阅状态" but still applies an empty status filter.
                    mSelectConditionPopupWindows[0] = new ApprovePopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth(), true, new ApprovePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            if (rule.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("审阅状态");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule);
                            }
                            // The chosen rule replaces mKeyWord, so a status filter overrides any
                            // earlier name search.
                            mStatus = "Status";
                            mKeyWord = rule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            // The index is cleared before loading, so the next tap on the bar
                            // opens the popup afresh instead of closing it.
                            mCurrentTextViewIndex = -1;
                            mWorkLogListProtocol.load(true, mKeyWord, userName, areaCode, mStatus);
                        }
                    });
                    // Dismissal by an outside touch bypasses setSelectConditionState, so the
                    // selection state and index are reset here as well.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[0].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // A background drawable is set together with outside touchability so that
                    // touches outside the popup can dismiss it.
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                    // Both branches end in setSelectConditionState(0), which opens or closes the
                    // popup depending on the current index.
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_district:
                // Requires areajibie == 1 and a district list already received. A fresh
                // BottomDialog is built from the current list on each tap.
                if (areajibie == 1) {
                    if (mProviceList != null) {
                        if (dialog != null) {
                            dialog = null;
                        }
                        dialog = new BottomDialog(getActivity(), mProviceList);
                        dialog.setOnAddressSelectedListener(this);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(getString(R.string.warn_loading));
                    }
                } else {
                    ToastUtil.showMessage(getString(R.string.fanweiarea));
                }

                break;
        }

    }

    private void initView(View view) {
        select_bar_shenyue = (TextView) view.findViewById(R.id.select_bar_shenyue);
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        // The district bar starts hidden; its popup slot at index 1 is never filled in this class.
        select_bar_district.setVisibility(View.GONE);
        tv_warn = (TextView) view.findViewById(R.id.tv_warn);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        // 列表为空时显示的提示视图
        View layoutEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = layoutEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = layoutEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) layoutEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) layoutEmptyView.findViewById(R.id.iv_sign);
        // Whenever the adapter is empty, the list shows this view, with either the progress
        // indicator or the no-data message visible.
        mListView.setEmptyView(layoutEmptyView);
        // Index 0 is the review-status bar and index 1 the district bar, matching
        // mCurrentTextViewIndex.
        mSelectConditionPopupWindows = new PopupWindow[2];
        mSelectConditionTextViews = new TextView[2];
        mSelectConditionTextViews[0] = select_bar_shenyue;
        mSelectConditionTextViews[1] = select_bar_district;
        mList = new ArrayList<WorkLog>();
        mAdapter = new WorkLogAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // When no user is logged in, userName stays empty and muser stays null, and that null is
        // what item clicks pass on.
        if (UserDao.getInstance().isHenanLogin()) { //登陆状态
            muser = UserDao.getInstance().getHeNanUser();
            userName = muser.get_username();
        }
    }


    protected void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        // 设置刷新或者加载更多时的监听
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh drops every filter and resets the status label before any network
                // check.
                mStatus = "";
                mKeyWord = "";
                areaCode = "";
                mSelectConditionTextViews[0].setText("审阅状态");
                // 没有网络时
                if (!NetUtils.isNetworkConnected()) {
                    // The refresh indicator has to be stopped even on this early return, or it
                    // keeps spinning.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 下拉刷新
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //检查缓存
                String url = URLConstants.GET_WORKLOG_LIST;
                // With no cached response under the list URL key, the refresh goes through the
                // access check. Otherwise it reloads the districts and the first list page
                // directly, without checking access again.
                String json = SharedPreferences.getInstance().getString(url, null);
                if (json == null) {
                    getWorklogAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus);//访问权限
                } else {
                    mDistrictProtocol.load();
                    mWorkLogListProtocol.load(true, mKeyWord, userName, areaCode, mStatus);
                }

            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 没有网络时
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 上拉加载
                if (mWorkLogListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mWorkLogListProtocol.load(false, mKeyWord, userName, areaCode, mStatus);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header takes position 0, so position - 1 is the adapter
                // index.
                ADDWorkLogActivity.startActivity(getActivity(),IsAuthority, muser, (WorkLog) mAdapter.getItem(position - 1));
            }
        });
    }

    /**
     * 加载数据，包括：地域列表、访问权限及工作日志列表
     */
    protected void loadData() {
        /**
         *得到地域的数据
         */
        mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST, new Page.NetWorkCallBack<ProvinceData>() {
            // Looks for mZoneCode in three passes: provinces, then cities, then counties. A later
            // pass runs only when the earlier ones found nothing. A match sets the district label
            // and records the indices of the matching entries.
            @Override
            public void onResponse(List<ProvinceData> data) {
                mProviceList = data;
                if (mProviceList != null) {
                    boolean isprovince = false;
                    boolean iscity = false;
                    for (int i = 0; i < data.size(); i++) {
                        // No loop breaks after a match, so if several entries share the code, the
                        // last one's name and index win.
                        if (mZoneCode.equals(mProviceList.get(i).getProvinceCode())) {
                            mSelectConditionTextViews[1].setText(mProviceList.get(i).getProvinceName());
                            proposition = i;//省列表的位置
                            isprovince = true;
                        }

                    }
                    // For example, a zone code equal to a city code fails the province pass, and
                    // this pass sets the city name plus proposition and cityposition.
                    if (isprovince == false) {
                        for (int i = 0; i < mProviceList.size(); i++) {
                            for (int x = 0; x < mProviceList.get(i).getCityModelList().size(); x++) {
                                if (mZoneCode.equals(mProviceList.get(i).getCityModelList().get(x).getCityCode())) {
                                    mSelectConditionTextViews[1].setText(mProviceList.get(i).getCityModelList().get(x).getCityName());
                                    proposition = i;
                                    cityposition = x;
                                    iscity = true;
                                }
                            }

                        }
                    }
                    if (iscity == false && isprovince == false) {
                        for (int i = 0; i < mProviceList.size(); i++) {
                            for (int x = 0; x < mProviceList.get(i).getCityModelList().size(); x++) {
                                for (int y = 0; y < mProviceList.get(i).getCityModelList().get(x).getCountyModelList().size(); y++) {
                                    if (mZoneCode.equals(mProviceList.get(i).getCityModelList().get(x).getCountyModelList().get(y).getCountyCode())) {
                                        mSelectConditionTextViews[1].setText(mProviceList.get(i).getCityModelList().get(x).getCountyModelList().get(y).getCountyName());
                                        proposition = i;
                                        cityposition = x;
                                        coutryposition = y;
                                    }
                                }
                            }

                        }
                    }
                } else {
                    ToastUtil.showMessage("未获取到地域列表");
                }

            }

            @Override
            public void onError(Call request, Exception e) {

            }

        });
        mWorkLogListProtocol = new WorkLogListProtocol(getActivity(), new Page.NetWorkCallBack<WorkLog>() {

            @Override
            public void onResponse(List<WorkLog> data) {
                // A failure is passed on as null, so handleResult treats it the same as an empty
                // page.
                mList = data;
                handleResult(data);
            }

            @Override
            public void onError(Call request, Exception e) {
                handleResult(null);
            }

        });
        //获取访问当权限
        getWorklogAuthorityProtocol = new GetWorkLogAuthorityProtocol(getActivity(), new NetWorkCallBack<WorkLogRoot>() {

            @Override
            public void onResponse(WorkLogRoot data) {
                // A null IsAuthority only shows an error toast. "no" shows the warning, refuses
                // adding and loads nothing. Any other value is kept and later passed to ADDWorkLogActivity.
                if (data != null) {
                    if (data.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                        mListView.onRefreshComplete();
                        return;
                    } else if (data.getIsAuthority().equals("no")) {
                        tv_warn.setVisibility(View.VISIBLE);
                        addauthflag = 1;
                        mListView.onRefreshComplete();
                        return;//没有权限，直接返回
                    } else {
                        IsAuthority = data.getIsAuthority();
                        tv_warn.setVisibility(View.GONE);
                        // The district list is requested only after access has been granted.
                        mDistrictProtocol.load();
                        if (NetUtils.isNetworkConnected()) {
                            mWorkLogListProtocol.load(true, mKeyWord, userName, areaCode, mStatus);
                        } else {
                            mProgressView.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                            mNoDataTextView.setText(R.string.no_net_and_click_again);
                            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                        }
                        //读取权限
                        mWorklogRoot = data;
                        // The unit is stored under "manager_unit" as well as being kept in mUnit
                        // for the getter.
                        mUnit = mWorklogRoot.getUnit();
                        SharedPreferences.getInstance().putString("manager_unit", mUnit);
                        roleid = data.getRoleId();
                        // An empty role id leaves addauthflag and areajibie at their earlier
                        // values.
                        if (!roleid.equals("")) {
                            boolean isparsizhizhu = false;
                            boolean isparty = false;
                            boolean isanhuiarea = false;
                            // Each role id is read by its first and second characters. For a
                            // single id, first char "4" gives addauthflag 0, otherwise 1; second
                            // char "5" gives areajibie 0, otherwise 1. For example, "45" yields 0,
                            // 0 and areajibiecode "5", while "13" yields 1, 1 and "3".
                            String[] rids = roleid.split(",");
                            if (rids.length == 1) {
                                String roleidone = roleid.substring(0, 1);
                                String areaquanxianjibie = roleid.substring(1, 2);
                                String[] Roleiddata = {roleidone, areaquanxianjibie};
                                areajibiecode = Roleiddata[1];


                                if (Roleiddata[0].equals("4")) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }
                                if (Roleiddata[1].equals("5")) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            } else {
                                // With several ids, areajibiecode comes only from the first. A "4"
                                // with no "1" or "2" gives addauthflag 0, a "4" alongside a "1" or
                                // "2" gives 2, and no "4" gives 1. Any id whose second char is "5"
                                // sets areajibie 0. For example, "41,25" gives addauthflag 2 and
                                // areajibie 0.
                                areajibiecode = rids[0].substring(1, 2);
                                for (int i = 0; i < rids.length; i++) {
                                    if (rids[i].substring(0, 1).equals("4")) {
                                        isparsizhizhu = true;
                                    }
                                    if (rids[i].substring(0, 1).equals("2")) {
                                        isparty = true;
                                    }
                                    if (rids[i].substring(0, 1).equals("1")) {
                                        isparty = true;
                                    }
                                    if (rids[i].substring(1, 2).equals("5")) {
                                        isanhuiarea = true;
                                    }
                                }
                                if (isparsizhizhu == true && isparty == false) {
                                    addauthflag = 0;
                                } else if (isparsizhizhu == true && isparty == true) {
                                    addauthflag = 2;
                                } else {
                                    addauthflag = 1;
                                }
                                if (isanhuiarea == true) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }

                            }
                        }
                        // The district response compares against mZoneCode, which is assigned
                        // here, after the district request has been issued.
                        mZoneCode = data.getZoneCode();
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                    mListView.onRefreshComplete();
                }
            }


            @Override
            public void onError(Call request, Exception e) {
                // A timeout is recognised only from the exception's text; other errors just stop
                // the refresh indicator, with no message.
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
                mListView.onRefreshComplete();
            }

        });
        // 没有网络时
        if (NetUtils.isNetworkConnected()) {
            getWorklogAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * 处理加载数据的结果
     * @param data
     */
    private void handleResult(List<WorkLog> data) {
        // An empty or failed result clears the adapter and shows no-data only for the first page.
        // An empty later page keeps the rows already shown.
        if(data == null || data.size() == 0) {
            // 第一页数据为空，显示无数据
            if(mWorkLogListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter receives the current status and keyword with the rows, plus whether this
            // result is the first page.
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(data,mWorkLogListProtocol.isFirstPage());
        }
        // Every result, empty or not, stops the indicator, undoes MANUAL_REFRESH_ONLY and clears
        // the protocol's running flag so the next load can start.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mWorkLogListProtocol.setRunning(false);
    }


    /**
     * 设置筛选条件的选中状态
     * @param order
     */
    private void setSelectConditionState(int order) {
        // PopWindow在显示时需要对应的TextView点击事件也要进行设置状态
        // 如果点击的为同一个TextView,则隐藏PopWindow
        if (mCurrentTextViewIndex < 0) {
            // For example, with index -1, tapping bar 0 opens its popup and sets the index to 0;
            // tapping bar 0 again takes the next branch and closes it.
            mCurrentTextViewIndex = order;
            mSelectConditionTextViews[order].setSelected(true);
            mSelectConditionPopupWindows[order].showAsDropDown(mSelectConditionTextViews[order]);
        } else if (order == mCurrentTextViewIndex) {
            mSelectConditionTextViews[order].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[order].dismiss();
        } else {
            // Switching bars shows the new popup before dismissing the old one, and the index is
            // updated only after the old popup has been dismissed.
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[order].setSelected(true);
            mSelectConditionPopupWindows[order].showAsDropDown(mSelectConditionTextViews[order]);
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = order;
        }
    }


    /**
     * 切换输入
     */
    private void toggleInput() {
        // 当输入控件处于相反状态时，则切换为正相反状态
        InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This flips the soft keyboard: it hides it if it is shown and shows it if it is hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onAddressSelected(ProvinceData province, CityData city, CountyData county) {
        // The dialog is closed here because selecting an address does not close it on its own.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The most specific level whose code is not "0" wins. For example, a county coded "0" with
        // a real city selects the city code and name; if neither qualifies, the province is used.
        if (county != null && !county.getCountyCode().equals("0")) {
            areaCode = county.getCountyCode();
            mSelectConditionTextViews[1].setText(county.getCountyName());
        } else if (city != null && !city.getCityCode().equals("0")) {
            areaCode = city.getCityCode();
            mSelectConditionTextViews[1].setText(city.getCityName());
        } else {
            areaCode = province.getProvinceCode();
            mSelectConditionTextViews[1].setText(province.getProvinceName());
        }
        // Reloads from the first page with the new area while keeping the current keyword and
        // status filter.
        mWorkLogListProtocol.load(true, mKeyWord, userName, areaCode, mStatus);
    }

}
