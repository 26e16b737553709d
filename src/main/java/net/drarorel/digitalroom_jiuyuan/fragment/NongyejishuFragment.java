/*
 * Shows a filterable, paged list of agricultural technique guidance records, with a filter bar for
 * review status, kind and region, a name search, and entry points to add a record or view its
 * track. onCreateView builds the views, creates the three network protocols in loadData and then
 * wires the listeners. Every list request goes through the same load call, which takes the shared
 * filter fields (userName, areaCode, mModelID, selectType, selectText, type), so each filter
 * handler first changes some of these fields and then reloads from the first page. Responses come
 * back through the protocol callbacks into handleResult, which fills the adapter or shows the
 * empty view. The host sets addauthflag and the record root from outside, and these gate the
 * add-record button, the search and the track screen.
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
import net.drarorel.digitalroom_jiuyuan.activity.NyjsDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDZhidaojiluActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhidaoTrackActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.NyjsAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.NyjsBean;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.model.ZhidaojiluRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NyjsListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.BottomDialog;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.OnAddressSelectedListener;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ApprovePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;

import okhttp3.Call;

/**
 * Acts as the click listener for the search icon, location icon, filter bar and empty view, and as
 * the listener for the region dialog's address choice.
 */
public class NongyejishuFragment extends Fragment implements View.OnClickListener, OnAddressSelectedListener {

    private PullToRefreshListView mListView;
    private TextView select_bar_shifanhu;
    private TextView select_bar_kind;
    private TextView select_bar_time;
    /**
     * Holds the most recent page returned by the list protocol, before it is handed to
     * handleResult.
     */
    private List<NyjsBean> zhidao_list;
    private BottomDialog dialog;
    /**
     * The filter bar, by index: 0 is review status, 1 is kind, 2 is region. The same index
     * addresses the matching popup in mSelectConditionPopupWindows.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    /**
     * Popups are created lazily on the first tap of their bar and then reused. Slot 2 stays empty
     * because the region bar opens a BottomDialog instead.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * Index of the filter bar whose popup is open, or -1 when none is open;
     * setSelectConditionState and the popup callbacks keep this in step with the visible popup.
     */
    private int mCurrentTextViewIndex = -1;
    private NyjsAdapter mAdapter;
    private ImageView iv_location;
    /**
     * 选择搜索栏
     */
    private View mSelectLayout;

    private TextView tv_zhidaojilu;
    private ImageView iv_zhidaosearch;
    /**
     * userName and areaCode start empty, and initView or onRefresh fill them only for the
     * logged-in user whose zone code equals the one constant checked there.
     */
    private String userName = "";
    private List<FirstModel> mDisciplineList;
    private List<ProvinceData> mProviceList;
    private String areaCode = "";
    private String mModelID = "";
    /**
     * selectType says how the server reads selectText: "status" for the review filter, "name" for
     * the search field, "title" for setSelectText, or empty for no text filter.
     */
    private String selectType = "";
    private String selectText = "";
    /**
     * Sent unchanged with every list request.
     */
    private String type = "nyjs";
    JiuYuanUser muser = null;
    private View mView;
    /**
     * Set by the host through setAddauthflag. Values 0 and 2 allow adding a record, and any
     * non-zero value allows the name search.
     */
    private int addauthflag = 0;
    /**
     * The region picker opens only when this equals 1, and this class never assigns it.
     */
    private int areajibie = 0;
    String roleid = "";
    String mZoneCode = "";
    /**
     * Position of the matched province, city and county in mProviceList, as found by the district
     * response handler.
     */
    private int proposition = 0;
    private int cityposition = 0;
    private int coutryposition = 0;
    private String areajibiecode = "0";
    private ZhidaojiluRoot mZhidaojiluRoot = null;
    private View mProgressView, mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private GetModelProtocol mDisciplineProtocol;
    private DistrictsProtocol mDistrictProtocol;
    private NyjsListProtocol mAgriculturalGuidanceListProtocol;     //农业技术搜索列表


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before loadData, because loadData's offline branch writes to the
        // empty-view children that initView looks up.
        mView = inflater.inflate(R.layout.fragment_nongyejishu, container, false);
        initView(mView);
        loadData();
        setListener();
        tv_zhidaojilu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the user again at tap time instead of using muser, so a login after the
                // view was created is picked up. If there is no user, the tap does nothing.
                if (addauthflag == 0 || addauthflag == 2) {
                    muser = UserDao.getInstance().getHeNanUser();
                    if (muser != null) {
                        PostADDZhidaojiluActivity.startActivity(getActivity(), muser);
                    }
                } else {
                    // With any other flag value, a toast tells the user they have no permission to
                    // add records.
                    ToastUtil.showMessage("领导，您没有添加记录权限");
                }
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        tv_zhidaojilu = (TextView) view.findViewById(R.id.tv_zhidaojilu);
        select_bar_shifanhu = (TextView) view.findViewById(R.id.select_bar_shifanhu);
        select_bar_shifanhu.setText("审阅状态");
        select_bar_kind = (TextView) view.findViewById(R.id.select_bar_kind);
        select_bar_time = (TextView) view.findViewById(R.id.select_bar_time);
        select_bar_time.setText("地区");
        iv_zhidaosearch = (ImageView) view.findViewById(R.id.iv_zhidaosearch);
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        // One inflated layout holds both a progress view and a no-data view. The list shows it
        // while empty, and loadData and handleResult switch which child is visible.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        // Fixes the index mapping that setSelectConditionState, the popup callbacks and the region
        // handler rely on.
        mSelectConditionTextViews[0] = select_bar_shifanhu;
        mSelectConditionTextViews[1] = select_bar_kind;
        mSelectConditionTextViews[2] = select_bar_time;
        mAdapter = new NyjsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The zone code comparison assumes getHeNanUser is non-null and has a zone code whenever
        // isHenanLogin is true.
        if (UserDao.getInstance().isHenanLogin()) {
            if (UserDao.getInstance().getHeNanUser().get_zonecode().equals("127001006")) {
                muser = UserDao.getInstance().getHeNanUser();
                userName = muser.get_username();
                areaCode = muser.get_zonecode();
            }
        }
    }

    public ZhidaojiluRoot getmZhidaojiluRoot() {
        return mZhidaojiluRoot;
    }

    /**
     * Supplies the record data that the location icon opens in ZhidaoTrackActivity. While it is
     * null, that icon only shows a toast.
     */
    public void setmZhidaojiluRoot(ZhidaojiluRoot mZhidaojiluRoot) {
        this.mZhidaojiluRoot = mZhidaojiluRoot;
    }

    public int getAddauthflag() {
        return addauthflag;
    }

    /**
     * Checked on each tap, so a change takes effect without rebuilding the view.
     */
    public void setAddauthflag(int addauthflag) {
        this.addauthflag = addauthflag;
    }

    public String getSelectText() {
        return selectText;
    }

    /**
     * Runs a title search from outside this class. It needs loadData to have run, since it uses
     * the list protocol directly. Unlike the name search, the text stays in selectText and is sent
     * again with later filter changes.
     */
    public void setSelectText(String selectText) {
        this.selectText = selectText;
        selectType = "title";
        mAgriculturalGuidanceListProtocol.load(true, userName, areaCode, mModelID, selectType, selectText, type);
    }

    protected void setListener() {
        iv_zhidaosearch.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        // Only pull-down refresh is offered. Paging is driven by the last-item listener below
        // instead of a pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh clears the status and kind filters, both their labels and the fields
                // behind them. It leaves areaCode and the region label alone, unless the zone
                // check below resets areaCode to the user's own code.
                mSelectConditionTextViews[0].setText("审阅状态");
                mSelectConditionTextViews[1].setText("指导品种");
                if (UserDao.getInstance().isHenanLogin()) {
                    if (UserDao.getInstance().getHeNanUser().get_zonecode().equals("127001006")) {
                        muser = UserDao.getInstance().getHeNanUser();
                        userName = muser.get_username();
                        areaCode = muser.get_zonecode();
                    }
                }
                selectType = "";
                mModelID = "";
                selectText = "";
                // Offline, the refresh header must be closed here, because no load will reach
                // handleResult to close it.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // This is where the district list is requested, so the region picker has no
                // province list until the first pull-to-refresh.
                mDistrictProtocol.load();
                mAgriculturalGuidanceListProtocol.load(true, userName, areaCode, mModelID, selectType, selectText, type);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Once the protocol reports the last page, no more requests are made and pull-down
                // is restored.
                if (mAgriculturalGuidanceListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // While the next page loads, the mode is switched so the user cannot pull to
                // refresh. handleResult sets PULL_FROM_START again when the page arrives or fails.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                // Passing false asks for the next page with the current filters, and handleResult
                // then appends it to the adapter instead of replacing the list.
                mAgriculturalGuidanceListProtocol.load(false, userName, areaCode, mModelID, selectType, selectText, type);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // the pull-to-refresh header occupies position 0
                String idString = ((NyjsBean) mAdapter.getItem(position - 1)).getId();
                NyjsDetailActivity.startActivity(getActivity(), idString);
            }
        });

    }

    protected void loadData() {
        // mDisciplineList stays null until a response arrives. Errors are ignored here, and a tap
        // on the kind bar while the list is missing loads it again.
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETMODELLIST, userName, new Page.NetWorkCallBack<FirstModel>() {

            @Override
            public void onResponse(List<FirstModel> response) {
                mDisciplineList = response;

            }

            @Override
            public void onError(final Call call, final Exception e) {
            }
        });

        mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST, new Page.NetWorkCallBack<ProvinceData>() {

            @Override
            public void onResponse(List<ProvinceData> response) {
                // Looks for the province, city or county whose code equals mZoneCode and puts its
                // name on the region bar. A deeper level is searched only when no shallower level
                // matched. Within one pass the last match wins. For example, a code matching the
                // fourth city of the third province sets proposition to 2 and cityposition to 3,
                // and the county loop does not run.
                mProviceList = response;
                if (mProviceList != null) {
                    boolean sign = false;
                    boolean sign2 = false;
                    for (int i = 0; i < response.size(); i++) {
                        if (mZoneCode.equals(mProviceList.get(i).getProvinceCode())) {
                            mSelectConditionTextViews[2].setText(mProviceList.get(i).getProvinceName());
                            sign = true;
                            proposition = i;
                        }
                    }
                    if (sign == false) {
                        for (int i = 0; i < mProviceList.size(); i++) {
                            for (int j = 0; j < mProviceList.get(i).getCityModelList().size(); j++) {
                                if (mZoneCode.equals(mProviceList.get(i).getCityModelList().get(j).getCityCode())) {
                                    mSelectConditionTextViews[2].setText(mProviceList.get(i).getCityModelList().get(j).getCityName());
                                    sign2 = true;
                                    proposition = i;
                                    cityposition = j;
                                }
                            }
                        }
                    }
                    if (sign2 == false && sign == false) {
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
                    // A null response shows a "region list not obtained" toast. An empty list just
                    // leaves the label unchanged.
                    ToastUtil.showMessage("未获取到地域列表");
                }
            }


            @Override
            public void onError(final Call call, final Exception e) {

            }
        });

        // Both outcomes go through handleResult. An error is passed as a null list, so it is
        // handled like an empty page.
        mAgriculturalGuidanceListProtocol = new NyjsListProtocol(getActivity(), new Page.NetWorkCallBack<NyjsBean>() {

            @Override
            public void onResponse(List<NyjsBean> response) {
                zhidao_list = response;
                handleResult(zhidao_list);
            }

            @Override
            public void onError(final Call call, final Exception e) {
                handleResult(null);
            }
        });
        // The kind list is requested even when offline. A failure is silent, and the kind bar
        // retries it on tap.
        mDisciplineProtocol.load();
        if (NetUtils.isNetworkConnected()) {
            mAgriculturalGuidanceListProtocol.load(true, userName, areaCode, mModelID, selectType, selectText, type);
        } else {
            // Offline, no request is made, so the empty view switches from the progress spinner to
            // the no-network message by hand.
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
                // mZhidaojiluRoot is set only by the host, so the track screen needs that value
                // first.
                if (mZhidaojiluRoot != null) {
                    ZhidaoTrackActivity.startActivity(getContext(), mZhidaojiluRoot);
                } else {
                    ToastUtil.showMessage("没有获取到记录信息哦，刷新下列表试试");
                }
                break;
            case R.id.iv_zhidaosearch:
                // The search icon works in two steps. The first tap swaps the add-record label for
                // the search field, and the second tap runs the search and swaps back. Both steps
                // need addauthflag to be non-zero.
                if (tv_zhidaojilu.isShown() && addauthflag != 0) {
                    tv_zhidaojilu.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else if (!tv_zhidaojilu.isShown() && addauthflag != 0) {
                    //关闭键盘
                    toggleInput();
                    selectType = "name";
                    // The query is passed to this one load only; its later pages reuse that load's
                    // parameters. selectText is cleared right after, as the search field is, so
                    // later filter changes do not repeat the search.
                    selectText = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
                    tv_zhidaojilu.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    mAgriculturalGuidanceListProtocol.load(true, userName, areaCode, mModelID, selectType, selectText, type);
                    selectText = "";
                } else {
                    ToastUtil.showMessage(getString(R.string.noauthority));
                }
                break;
            case R.id.select_bar_kind:
                // The kind popup is built on the first tap only if the kind list has arrived.
                // Until then, each tap asks for the list again and shows a loading toast.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new GetModelPopupWindow(getActivity(), false, false, mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getSelForthDisciplin(String id, String text, List<ForModelList> list, boolean isCheck) {

                            }

                            @Override
                            public void getDiscipline(String ID, String text) {
                                // When the status filter is active, selectText holds the status
                                // value. Keeping it means choosing a kind adds to the status
                                // filter instead of replacing it. Otherwise the kind's text
                                // becomes the text filter.
                                if (!"status".equals(selectType)) {
                                    selectText = text;
                                }
                                mModelID = ID;
                                // mCurrentTextViewIndex still points at this bar here, because it
                                // is reset only after dismiss. So the label, the selection state
                                // and the popup all refer to the open bar.
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(text);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mAgriculturalGuidanceListProtocol.load(true, userName, areaCode, mModelID, selectType, selectText, type);
                            }

                            @Override
                            public void getDisciplineAndClass(String classCode, String className, String disCode, String disName) {

                            }
                        });
                        mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                // Uses the fixed index 1 rather than mCurrentTextViewIndex, so it
                                // is also correct after mCurrentTextViewIndex has been reset to
                                // -1.
                                mSelectConditionTextViews[1].setSelected(false);
                            }
                        });

                        mSelectConditionPopupWindows[1].setTouchable(true);
                        mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                        // A background drawable is needed for outside touches to dismiss a
                        // PopupWindow on older platform versions.
                        mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[1].update();
                        setSelectConditionState(1);
                    } else {
                        mDisciplineProtocol.load();
                        ToastUtil.showMessage(getString(R.string.warn_loading));
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_shifanhu:
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new ApprovePopupWindow(getActivity(), select_bar_shifanhu.getWidth(), true, new ApprovePopupWindow.OnOrderSelectListener() {

                        @Override
                        public void getOrderRule(String rule) {
                            // An empty rule clears the status filter: the bar goes back to its
                            // default label, and an empty selectText is sent with type "status".
                            if (rule.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("审阅状态");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule);
                            }
                            selectType = "status";
                            selectText = rule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mAgriculturalGuidanceListProtocol.load(true, userName, areaCode, mModelID, selectType, selectText, type);
                        }
                    });
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Reads mCurrentTextViewIndex when the popup closes.
                            // setSelectConditionState and getOrderRule both dismiss before they
                            // change that index, so it still refers to this bar.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;

            case R.id.select_bar_time:
                if (areajibie == 1) {
                    if (mProviceList != null) {
                        if (dialog != null) {
                            dialog = null;
                        }
                        // A new dialog is built on each tap with the current province list. The
                        // old reference is simply replaced.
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

            default:
                break;
        }
    }

    private void handleResult(List<NyjsBean> list) {
        // A non-empty page replaces the list when it is the first page and is appended otherwise.
        // The adapter also receives the filter type and text, for example to use the keyword. An
        // empty or failed first page clears the list and shows the no-data view. An empty later
        // page changes nothing.
        if (list != null && list.size() != 0) {
            mAdapter.setStatus(selectType);
            mAdapter.setKeyword(selectText);
            mAdapter.addData(list, mAgriculturalGuidanceListProtocol.isFirstPage());
        } else if (mAgriculturalGuidanceListProtocol.isFirstPage()) {
            mAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        // These steps run for every outcome. They close the refresh header, restore the pull mode
        // that the last-item listener changed, and mark the protocol idle so the next load can
        // run.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAgriculturalGuidanceListProtocol.setRunning(false);
    }

    /**
     * Toggles the popups so that at most one is open. For example, with none open, a tap on bar 1
     * opens it and sets the index to 1. A second tap on bar 1 closes it and sets the index back to
     * -1. A tap on bar 0 while bar 1 is open shows popup 0, dismisses popup 1, and only then sets
     * the index to 0.
     */
    private void setSelectConditionState(int i) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = i;
            mSelectConditionTextViews[i].setSelected(true);
            mSelectConditionPopupWindows[i].showAsDropDown(mSelectConditionTextViews[i]);
        } else {
            if (i == mCurrentTextViewIndex) {
                mSelectConditionTextViews[i].setSelected(false);
                mSelectConditionPopupWindows[i].dismiss();
                mCurrentTextViewIndex = -1;
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[i].setSelected(true);
                mSelectConditionPopupWindows[i].showAsDropDown(mSelectConditionTextViews[i]);
                // The old popup is dismissed before the index changes. This lets an onDismiss
                // listener that reads mCurrentTextViewIndex deselect the bar that is closing, not
                // the one that just opened.
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = i;
            }
        }
    }

    private EditText et_search_content;

    /**
     * toggleSoftInput flips the keyboard's state. It is called after typing in the search field,
     * when the keyboard is normally open, and it would show the keyboard if it were already
     * closed.
     */
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onAddressSelected(ProvinceData province, CityData city, CountyData county) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The deepest real choice sets the region. A county or city whose code is "0", or that is
        // null, is skipped in favour of the next level up. For example, if the county code is "0"
        // and the city code is not, areaCode becomes the city code and the bar shows the city
        // name.
        if (county != null && !county.getCountyCode().equals("0")) {
            areaCode = county.getCountyCode();
            mSelectConditionTextViews[2].setText(county.getCountyName());
        } else {
            if (city != null && !city.getCityCode().equals("0")) {
                areaCode = city.getCityCode();
                mSelectConditionTextViews[2].setText(city.getCityName());
            } else {
                areaCode = province.getProvinceCode();
                mSelectConditionTextViews[2].setText(province.getProvinceName());
            }
        }
        // The new region is combined with the status, kind and text filters already set, and the
        // list reloads from the first page.
        mAgriculturalGuidanceListProtocol.load(true, userName, areaCode, mModelID, selectType, selectText, type);
    }
}
