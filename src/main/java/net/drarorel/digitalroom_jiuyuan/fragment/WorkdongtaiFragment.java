/*
 * Shows a filterable, paged list of guidance records that ShdtListProtocol fetches, and lets the
 * user open a record, the track map, or the add-record screen. onCreateView runs initView, then
 * loadData, then setListener. loadData needs the empty-view widgets that initView binds. Every
 * list request sends the same shared state: userName, areaCode, selectType and selectText. The
 * review-status popup, the kind popup, the region dialog, the search box and setSelectText each
 * change part of that state and reload from the first page. Every result, including a failed
 * request, goes through handleResult. It fills the adapter or the empty view and restores the pull
 * mode that paging changed.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.GzdtDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDZhidaojiluActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhidaoTrackActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ShdtAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.model.ShdtBean;
import net.drarorel.digitalroom_jiuyuan.model.ZhidaojiluRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ShdtListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.BottomDialog;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.OnAddressSelectedListener;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ApprovePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;

import okhttp3.Call;

public class WorkdongtaiFragment extends Fragment implements View.OnClickListener, OnAddressSelectedListener {

    private View mView;
    private TextView tv_zhidaojilu;
    /**
     * Shares its slot in the bar with tv_zhidaojilu. The search button shows one and hides the
     * other.
     */
    private EditText et_search_content;

    /**
     * Labels for the three filters. The review-status and region labels get their default text in
     * initView.
     */
    private TextView select_bar_shifanhu;
    private TextView select_bar_kind;
    private TextView select_bar_time;
    private PullToRefreshListView mListView;
    private ShdtAdapter mAdapter;

    private ImageView iv_zhidaosearch;
    private ImageView iv_location;

    /**
     * 数据为空时显示的空界面
     */
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Spinner inside the empty view. It is hidden whenever the no-data or no-network message is
     * shown.
     */
    private View mProgressView;

    private View mSelectLayout;
    /**
     * Index 0 is review status, 1 is kind and 2 is region. The same indexes are used for
     * mSelectConditionPopupWindows and mCurrentTextViewIndex.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];

    /**
     * Only slots 0 and 1 are ever filled. Region picking uses the BottomDialog in dialog instead
     * of a popup.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    private DistrictsProtocol mDistrictProtocol;
    private GetModelProtocol mDisciplineProtocol;
    private ShdtListProtocol mShdtListProtocol;
    /**
     * -1 means no filter popup is open. Otherwise it is the index of the open popup, and the popup
     * callbacks use it to address their label.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Stays empty unless a user is logged in when initView runs.
     */
    private String userName = "";
    /**
     * Region filter sent with every list load. loadData sets it to the user's zone code, a pull
     * refresh clears it, and onAddressSelected replaces it.
     */
    private String areaCode = "";
    private String mModelID = "";
    /**
     * Holds "", "title", "name" or "status", and selectText is the value that goes with it. Both
     * are also handed to the adapter in handleResult.
     */
    private String selectType="";
    private String selectText="";

    private String type = "nyjs";

    JiuYuanUser muser = null;

    /**
     * Permission flag, set from outside through setAddauthflag. 0 or 2 allow adding a record. Any
     * nonzero value allows searching.
     */
    private int addauthflag = 0;
    /**
     * The region picker opens only when this equals 1.
     */
    private int areajibie = 0;
    String roleid = "";
    /**
     * Compared with province, then city, then county codes when the district list arrives, to
     * label the region filter.
     */
    String mZoneCode = "";

    private BottomDialog dialog;
    private List<ProvinceData> mProviceList;
    /**
     * 省级
     */
    private int proposition = 0;
    /**
     * Together with proposition, these keep the list indexes where mZoneCode was last matched in
     * the district callback.
     */
    private int cityposition = 0;
    private int coutryposition = 0;
    private String areajibiecode = "0";

    /**
     * Last raw list response as delivered, so it can be null or empty.
     */
    private List<ShdtBean> zhidao_list;

    public ZhidaojiluRoot getmZhidaojiluRoot() {
        return mZhidaojiluRoot;
    }

    /**
     * The map button opens the track screen only after this has been set to a non-null value.
     */
    public void setmZhidaojiluRoot(ZhidaojiluRoot mZhidaojiluRoot) {
        this.mZhidaojiluRoot = mZhidaojiluRoot;
    }

    private ZhidaojiluRoot mZhidaojiluRoot = null;

    private List<FirstModel> mDisciplineList;

    public int getAddauthflag() {
        return addauthflag;
    }

    public void setAddauthflag(int addauthflag) {
        this.addauthflag = addauthflag;
    }

    public String getSelectText() {
        return selectText;
    }

    /**
     * Switches to a title search and reloads the first page, keeping the current userName and
     * areaCode. Call it only after onCreateView, because mShdtListProtocol is created in loadData.
     */
    public void setSelectText(String selectText) {
        this.selectText = selectText;
        selectType="title";
        mShdtListProtocol.load(true, userName, areaCode,selectType,selectText);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nongyejishu, container, false);
        initView(mView);
        // Must come after initView, because loadData may show the no-network message using views
        // bound there.
        loadData();
        setListener();
        //根据登录数据去加载数据list，
        tv_zhidaojilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加指道记录
                if (addauthflag == 0 || addauthflag == 2) {
                    muser = UserDao.getInstance().getHeNanUser();//用户可能已退出登录
                    if (muser != null) {
                        PostADDZhidaojiluActivity.startActivity(getActivity(), muser);
                    }
                } else {
                    ToastUtil.showMessage("领导，您没有添加记录权限");
                }
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        // Nothing reloads here, so a record added on another screen appears only after a refresh
        // or filter change.
        super.onResume();
    }

    private void initView(View view) {
        tv_zhidaojilu = (TextView) view.findViewById(R.id.tv_zhidaojilu);

        //审阅状态
        select_bar_shifanhu = (TextView) view.findViewById(R.id.select_bar_shifanhu);
        select_bar_shifanhu.setText("审阅状态");

        //品种
        select_bar_kind = (TextView) view.findViewById(R.id.select_bar_kind);

        //地区
        select_bar_time = (TextView) view.findViewById(R.id.select_bar_time);
        select_bar_time.setText("地区");

        iv_zhidaosearch = (ImageView) view.findViewById(R.id.iv_zhidaosearch);
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);
        mSelectLayout = view.findViewById(R.id.layoutSelect);

        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);

        // The empty view is inflated with no parent and handed to the list. The list shows it
        // while the adapter has no rows.
        View emptyView = View.inflate(getActivity(),
                R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        // This order fixes the index meaning used by setSelectConditionState and the popup
        // callbacks.
        mSelectConditionTextViews[0] = select_bar_shifanhu;
        mSelectConditionTextViews[1] = select_bar_kind;
        mSelectConditionTextViews[2] = select_bar_time;

        // The adapter exists before loadData starts the first request, so handleResult always has
        // somewhere to put rows.
        mAdapter = new ShdtAdapter(getActivity());
        mListView.setAdapter(mAdapter);


        // Without a login, userName stays "" and is sent as it is.
        if (UserDao.getInstance().isHenanLogin()) {
            muser = UserDao.getInstance().getHeNanUser();
            userName = muser.get_username();
        }


    }
    protected void setListener() {

        iv_zhidaosearch.setOnClickListener(this);
        iv_location.setOnClickListener(this);

        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        // Only pull-down refresh is enabled. Later pages load through the last-item listener, not
        // a pull from the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // While the next page loads the mode is MANUAL_REFRESH_ONLY, and the refresh
                // started by setRefreshing only shows the spinner.
                if (refreshView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                    return;
                }
                // A manual refresh resets the status and kind labels to their defaults and clears
                // every filter value. This includes the login zone code loadData put in areaCode,
                // so the first page comes back unfiltered.
                mSelectConditionTextViews[0].setText("审阅状态");
                mSelectConditionTextViews[1].setText("指导品种");

                areaCode = "";
                selectType="";
                mModelID = "";
                selectText="";


                // onRefreshComplete is needed here, otherwise the header would stay in its
                // refreshing state with no request running.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,
                            getActivity());
                    return;
                }

                // The time of this refresh is shown in the header on the next pull.
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                mShdtListProtocol.load(true, userName, areaCode,
                        selectType,selectText);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Offline, nothing is requested, and the list keeps its current rows.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check,
                            getActivity());
                    return;
                }
                // For a later page, the mode changes first so the onRefresh guard ignores the
                // refresh that setRefreshing triggers. setRefreshing(false) shows the spinner
                // without scrolling. load(false) then asks for the next page, and handleResult
                // puts the mode back to PULL_FROM_START.
                if (!mShdtListProtocol.isLastPage()){
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mShdtListProtocol.load(false, userName, areaCode,selectType,selectText);

                }else {
                    // Once the last page is reached, the list only returns to pull-down mode and
                    // nothing is requested.
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }


            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情
                ShdtBean bean = (ShdtBean) mAdapter.getItem(position - 1);
                int postID = bean.getId();
                // The detail screen receives the record id as a string.
                GzdtDetailActivity.startActivity(getActivity(), postID + "");
            }
        });
    }


    protected void loadData() {

        // The first request is scoped to the logged-in user's zone code, when there is a user.
        JiuYuanUser loginUser = UserDao.getInstance().getHeNanUser();
        if (loginUser != null) {
            areaCode = loginUser.get_zonecode();
        }

        // Fetches the kind menu once. On failure mDisciplineList stays null, and a tap on the kind
        // filter retries the fetch.
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETMODELLIST, userName, new Page.NetWorkCallBack<FirstModel>() {
            @Override
            public void onError(Call call, Exception e) {
                //  请求失败 ,回调出来
            }

            @Override
            public void onResponse(List<FirstModel> response) {
                mDisciplineList = response;
            }
        });

        //getDistricts
        mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST, new Page.NetWorkCallBack<ProvinceData>() {
            @Override
            public void onError(Call call, Exception e) {
                //  请求失败 ,回调出来
            }

            @Override
            public void onResponse(List<ProvinceData> response) {
                //           地区列表回调
                mProviceList = response;
                // Matching runs level by level. Provinces are checked first, cities only if no
                // province matched, and counties only if neither matched. No loop breaks, so the
                // last match within a level sets the label and indexes. Example: mZoneCode equals
                // city 5 of province 2. The province pass fails, the city pass sets the label to
                // that city's name with proposition 2 and cityposition 5, and the county pass is
                // skipped.
                if (mProviceList != null) {

                    boolean prot = false;
                    boolean ctuy = false;
                    for (int i = 0; i < response.size(); i++) {
                        if (mZoneCode.equals(mProviceList.get(i).getProvinceCode())) {
                            mSelectConditionTextViews[2].setText(mProviceList.get(i).getProvinceName());
                            proposition = i;
                            prot = true;
                        }
                    }
                    if (prot == false) {
                        for (int i = 0; i < mProviceList.size(); i++) {
                            for (int j = 0; j < mProviceList.get(i).getCityModelList().size(); j++) {
                                if (mZoneCode.equals(mProviceList.get(i).getCityModelList().get(j).getCityCode())) {
                                    mSelectConditionTextViews[2].setText(mProviceList.get(i).getCityModelList().get(j).getCityName());
                                    ctuy = true;
                                    proposition = i;
                                    cityposition = j;
                                }
                            }
                        }
                    }
                    if (ctuy == false && prot == false) {
                        for (int i = 0; i < mProviceList.size(); i++) {
                            for (int j = 0; j < mProviceList.get(i).getCityModelList().size(); j++) {
                                for (int k = 0; k < mProviceList.get(i).getCityModelList().get(j).getCountyModelList().size(); k++) {
                                    if (mZoneCode.equals(mProviceList.get(i).getCityModelList().get(j).getCountyModelList().get(k).getCountyCode())) {
                                        mSelectConditionTextViews[2].setText(mProviceList.get(i).getCityModelList().get(j).getCountyModelList().get(k).getCountyName());
                                        proposition = i;
                                        cityposition = j;
                                        coutryposition = k;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    //省级列表未拿到
                    ToastUtil.showMessage("未获取到地域列表");
                }
            }
        });


        // A failed request is passed on as a null result, so the spinner stops and, on the first
        // page, the empty view appears.
        mShdtListProtocol = new ShdtListProtocol(getActivity(), new Page.NetWorkCallBack<ShdtBean>() {
            @Override
            public void onError(Call call, Exception e) {
                //  请求失败 ,回调出来
                handleResult(null);

            }
            @Override
            public void onResponse(List<ShdtBean> response) {
                // 指导动态列表，保存后交给 handleResult 处理
                zhidao_list = response;
                handleResult(response);
            }
        });
        // The kind menu is requested even when offline. Only the record list checks the network
        // first.
        mDisciplineProtocol.load();
        if (NetUtils.isNetworkConnected()) {
            mShdtListProtocol.load(true, userName, areaCode,selectType,selectText);   //  来加载  数据
        } else {
            // With no network, handleResult never runs, so the empty view is switched by hand to
            // the no-network message.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.iv_location:
                //地图按钮
                if (mZhidaojiluRoot != null) {
                    ZhidaoTrackActivity.startActivity(getContext(), mZhidaojiluRoot);
                } else {
                    ToastUtil.showMessage("没有获取到记录信息哦，刷新下列表试试");
                }
                break;
            //搜索按钮
            case R.id.iv_zhidaosearch:
                // Searching takes two taps when the flag is nonzero. The first tap swaps the
                // add-record button for the input box. The second hides the keyboard, reads and
                // clears the text, swaps the button back and reloads with selectType "name".
                // Example: with flag 2, tap, type "abc", tap again, and the list reloads with
                // "name"/"abc". Flag 0 always gets the no-authority toast.
                if (tv_zhidaojilu.isShown() && addauthflag != 0) {
                    //显示搜索输入框
                    tv_zhidaojilu.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else if (tv_zhidaojilu.isShown() == false && addauthflag != 0) {
                    // toggleSoftInput flips the keyboard state, so this hides it only if it is
                    // showing.
                    toggleInput();
                    //搜索内容
                    selectType="name";
                    selectText = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
                    tv_zhidaojilu.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // Later pages load with selectType "name" and the same search text.
                    mShdtListProtocol.load(true, userName, areaCode,selectType,selectText);
                } else {
                    //没有权限
                    ToastUtil.showMessage(getString(R.string.noauthority));
                }
                break;
            //地区选择
            case R.id.select_bar_time:
                // A new dialog is built on every tap, so it always shows the current mProviceList.
                // Without that list, only a loading toast appears.
                if (areajibie == 1) {
                    if (mProviceList != null) {
                        if (dialog != null) {
                            dialog = null;
                        }
                        dialog = new BottomDialog(getActivity(),
                                mProviceList);
                        dialog.setOnAddressSelectedListener(this);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(getString(R.string.warn_loading));
                    }
                } else {
                    //没有权限
                    ToastUtil.showMessage(getString(R.string.fanweiarea));
                }
                break;
            /* 品种*/
            case R.id.select_bar_kind:
                // The kind popup is built once, and only after the kind list has arrived. Until
                // then the tap shows a loading toast, retries the fetch and returns before any
                // popup state changes.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new GetModelPopupWindow(getActivity(), false, false,
                                mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(String id, String name) {
                                // selectType keeps whatever the last filter or search set; after a
                                // status filter the status value is kept rather than the kind name.
                                if (!"status".equals(selectType)) {
                                    selectText = name;
                                }
                                mModelID = id;   // 模型ID
                                // mCurrentTextViewIndex is 1 here, because this popup is only
                                // shown through setSelectConditionState(1).
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);

                                // dismiss also fires the dismiss listener, which resets the index.
                                // The index is cleared again here before the reload.
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mShdtListProtocol.load(true, userName, areaCode,selectType,selectText);
                            }

                            @Override
                            public void getDisciplineAndClass(String classCode, String className, String disCode, String disName) {

                            }

                            @Override
                            public void getSelForthDisciplin(String id, String name, List<ForModelList> childs, boolean ischeck) {

                            }
                        });

                    } else {
                        ToastUtil.showMessage(getString(R.string.warn_loading));
                        mDisciplineProtocol.load();
                        return;
                    }

                    // Handles closing by an outside touch. It clears the label highlight and the
                    // index, so the next tap opens the popup instead of closing it.
                    mSelectConditionPopupWindows[1].setOnDismissListener
                            (new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    mSelectConditionTextViews[1].setSelected(false);
                                    mCurrentTextViewIndex = -1;
                                }
                            });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    // A background drawable is set so that outside touches can dismiss the popup
                    // on older Android versions.
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);
                }
                break;

            /*审阅状态*/
            case R.id.select_bar_shifanhu:
                if (mSelectConditionPopupWindows[0] == null) {
                    // The status popup is as wide as its label.
                    mSelectConditionPopupWindows[0] = new ApprovePopupWindow(getActivity(),select_bar_shifanhu.getWidth(),true,new ApprovePopupWindow.OnOrderSelectListener(){

                        @Override
                        public void getOrderRule(String orderRule) {
                            // An empty rule puts back the default label. selectType still becomes
                            // "status", with empty text. Example: picking the empty entry reloads
                            // with "status"/"".
                            if (orderRule.equals("")){
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("审阅状态");
                            }
                            else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(orderRule);
                                }
                                // Picking a status replaces any earlier search or title type. A
                                // later kind pick keeps this status text.
                                selectType = "status";
                                selectText  = orderRule;

                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mShdtListProtocol.load(true, userName, areaCode,selectType,selectText);
                        }

                    });

                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[0]
                                    .setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0]
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 处理加载结果
     * @param result
     */
    private void handleResult(List<ShdtBean> result) {
        // An empty result clears the list only when it answers a first-page request. An empty
        // later page leaves the rows already shown in place.
        if (result == null || result.size() == 0) {
            if (mShdtListProtocol.isFirstPage()) {//如果这个page是第一页
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter receives the current filter type, the keyword and whether these rows
            // came from the first page.
            mAdapter.setStatus(selectType);
            mAdapter.setKeyword(selectText);
            mAdapter.addData(result, mShdtListProtocol.isFirstPage());
        }
        // These run for every outcome. They stop the spinner, undo the MANUAL_REFRESH_ONLY mode
        // set during paging, and mark the protocol as no longer running.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mShdtListProtocol.setRunning(false);
    }

    /**
     * 0为审阅状态，1为品种，2为地区
     */
    private void setSelectConditionState(int index) {
        // There are three cases: nothing is open, so the chosen popup opens; the same popup is
        // open, so it closes; or another popup is open, so they switch. Example: kind (1) is open
        // and status is tapped. Popup 0 shows, then popup 1's dismiss listener sets the index to
        // -1, and the last line sets it to 0. The assignment must come after dismiss, or the
        // listener would undo it.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(true);
            mSelectConditionPopupWindows[mCurrentTextViewIndex].showAsDropDown(mSelectConditionTextViews[mCurrentTextViewIndex]);
        } else if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[index].dismiss();
        } else {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = index;
        }
    }
    private void toggleInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onAddressSelected(ProvinceData province, CityData city, CountyData county) {
        // Closes the dialog if it is still on screen before applying the choice.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The most specific level whose code is not "0" wins: county, else city, else province.
        // Example: a city with a county coded "0" sets areaCode to the city code and shows the
        // city name. A null province is not handled here.
        if (county != null && !county.getCountyCode().equals("0")) {
            areaCode = county.getCountyCode();
            mSelectConditionTextViews[2].setText(county.getCountyName());
        } else if (city != null && !city.getCityCode().equals("0")) {
            areaCode = city.getCityCode();
            mSelectConditionTextViews[2].setText(city.getCityName());
        } else {
            areaCode = province.getProvinceCode();
            mSelectConditionTextViews[2].setText(province.getProvinceName());
        }
        // Reloads the first page with the new area, keeping the current selectType and selectText.
        mShdtListProtocol.load(true, userName, areaCode,selectType,selectText);
    }



}
