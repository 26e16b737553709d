/*
 * Shows a paged, filterable list of guidance records and gates adding, searching and area
 * filtering by the signed-in user's roles. onCreateView builds the views, then loadData creates
 * four protocols and first asks for authority; only when that answer is not "no" does it fetch the
 * model list, the district list and page one of the records. The role id in that answer sets
 * addauthflag and areajibie. Every filter (review status popup, model popup, area dialog, search
 * box) writes the shared fields mKeyWord, mStatus, areaCode, mModelID and mModelName and reloads
 * page one; handleResult turns each answer into adapter rows or the empty view.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDZhidaojiluActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhidaoTrackActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ZhidaojiluAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.model.Zhidaojilu;
import net.drarorel.digitalroom_jiuyuan.model.ZhidaojiluRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZhidaoAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ZhidaojiluListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.BottomDialog;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.OnAddressSelectedListener;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ApprovePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;

import okhttp3.Call;

/**
 * 指导记录
 */
public class ZhidaojiluFragment extends Fragment implements View.OnClickListener,OnAddressSelectedListener {


    private TextView tv_zhidaojilu;
    private List<Zhidaojilu>zhidao_list;
    private TextView select_bar_shifanhu, select_bar_kind, select_bar_time;
    private LinearLayout layout_zhidao;
    /**
     * Index 0 is the review-status bar, 1 the model bar and 2 the area bar;
     * setSelectConditionState and the popup callbacks address the bars through these indices.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    /**
     * Popups are built on the first tap of their bar and then reused. Slot 2 is never filled here,
     * because the area bar opens a BottomDialog instead.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * -1 means no filter popup is open; otherwise it holds the index of the open bar, and the
     * popup callbacks use it to find which label to update.
     */
    private int mCurrentTextViewIndex = -1;
    private View mView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PullToRefreshListView mListView;
    private ZhidaojiluAdapter mAdapter;
    private ImageView iv_zhidaosearch,iv_location;
    private TextView tv_warn;
    private EditText et_search_content;
    private View mSelectLayout;
    /**
     * "" means no filter mode, "name" means mKeyWord is a search text, and "status" means mKeyWord
     * is a review status. It is sent with every list request and also handed to the adapter.
     */
    private String mStatus = "";
    /**
     * An empty value sends no area; onAddressSelected replaces it with a province, city or county
     * code, and pull-to-refresh clears it again.
     */
    private String areaCode = "";
    private String mKeyWord = "";
    private String mModelName = "";
    private String mModelID = "";
    private String userName = "";
    JiuYuanUser muser=null;
    /**
     * Both flags keep their 0 defaults until the authority answer arrives, so a tap on the add
     * button before then is treated as allowed.
     */
    private int addauthflag=0;//添加记录的权限 0县级可添加 1不可添加 2省级且可添加
    private int areajibie=0;//判断指导区域权限
    /**
     * Comma-separated entries such as "41,25"; each entry must have at least two characters,
     * because the parser reads substring(1, 2).
     */
    String roleid="";//角色ID 每个角色首位为角色，次位为地区级别
    /**
     * Filled from the authority answer; the district callback compares it with province, then
     * city, then county codes to set the area label.
     */
    String  mZoneCode ="";
    /**
     * Together with cityposition and coutryposition, holds the list indexes of the district entry
     * that matched mZoneCode.
     */
    private int proposition=0;//地区存放的位置
    private int cityposition=0;
    private int coutryposition=0;
    /**
     * The area-level digit of the only role, or of the first role when there are several.
     */
    private String areajibiecode="0";//角色的地区级别字符
    /**
     * Stays null until the authority answer arrives; the location button refuses to open the track
     * screen while it is null.
     */
    private ZhidaojiluRoot mZhidaojiluRoot=null;
    private ZhidaojiluListProtocol mAgriculturalGuidanceListProtocol;
    private GetZhidaoAuthorityProtocol getZhidaoAuthorityProtocol;
    private DistrictsProtocol mDistrictProtocol;
    private GetModelProtocol mDisciplineProtocol;
    private BottomDialog dialog;
    private List<ProvinceData> mProviceList;
    private List<FirstModel>mDisciplineList;
    private int i = 1;


    /**
     * Takes no arguments, so a search keyword has to come through setArguments or setmKeyWord.
     */
    public static ZhidaojiluFragment newInstance() {
        return new ZhidaojiluFragment();
    }

    /**
     * initView has to run before loadData, because the network callbacks started in loadData write
     * into the views it finds. setListener runs last and attaches the list and bar handlers.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_zhidao, container, false);
        // 检索页带来的关键字（ZhiDaoJiLuActivity 放在参数 search_keyword_extra 里）
        if (getArguments() != null && getArguments().getString("search_keyword_extra") != null) {
            mKeyWord = getArguments().getString("search_keyword_extra");
            // With "name" set here, the first list load started by the authority answer already
            // searches for this keyword.
            mStatus = "name";
        }
        initView(mView);
        loadData();
        setListener();
        tv_zhidaojilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags 0 and 2 may add. The user is read again at tap time, and a null user makes
                // the tap do nothing.
                if( addauthflag==0||addauthflag==2){
                    //县级用户和省级用户可添加
                    muser = UserDao.getInstance().getHeNanUser();
                    if(muser!=null)
                    PostADDZhidaojiluActivity.startActivity(getActivity(),muser);
                }else{
                    ToastUtil.showMessage("领导，您没有添加记录权限");
                }


            }
        });
        return mView;
    }

    /**
     * Looks up the views and sets up the empty view, which holds both a progress spinner and a
     * no-data panel. Tapping the no-data panel retries the authority request through onClick.
     */
    private void initView(View rootView) {
        tv_zhidaojilu=rootView.findViewById(R.id.tv_zhidaojilu);
        select_bar_shifanhu = (TextView) rootView.findViewById(R.id.select_bar_shifanhu);
        select_bar_shifanhu.setText("审阅状态");
        select_bar_kind = (TextView) rootView.findViewById(R.id.select_bar_kind);
        select_bar_time = (TextView) rootView.findViewById(R.id.select_bar_time);
        select_bar_time.setText("地区");
        select_bar_time.setVisibility(View.GONE);
        layout_zhidao=(LinearLayout)rootView.findViewById(R.id.layout_zhidao);
        tv_warn=(TextView)rootView.findViewById(R.id.tv_warn);
        iv_zhidaosearch = (ImageView) rootView.findViewById(R.id.iv_zhidaosearch);
        iv_location = (ImageView) rootView.findViewById(R.id.iv_location);
        et_search_content = (EditText) rootView.findViewById(R.id.et_search_content);
        mSelectLayout = rootView.findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_post);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = (View) emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mSelectConditionTextViews[0] = select_bar_shifanhu;
        mSelectConditionTextViews[1] = select_bar_kind;
        mSelectConditionTextViews[2] = select_bar_time;
        mAdapter = new ZhidaojiluAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // When nobody is logged in, userName stays "" and is sent as-is with every request.
        if (UserDao.getInstance().isHenanLogin()) {
            muser = UserDao.getInstance().getHeNanUser();
            userName = muser.get_username();
        }



    }

    public ZhidaojiluRoot getmZhidaojiluRoot() {
        return mZhidaojiluRoot;
    }

    public void setmZhidaojiluRoot(ZhidaojiluRoot mZhidaojiluRoot) {
        this.mZhidaojiluRoot = mZhidaojiluRoot;
    }

    public int getAddauthflag() {
        return addauthflag;
    }

    /**
     * Any value set here is overwritten when the authority answer parses the role id.
     */
    public void setAddauthflag(int addauthflag) {
        this.addauthflag = addauthflag;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Switches to a name search and reloads from page one. If loadData has not created the
     * protocol yet, only a toast appears, but the keyword and mode stay stored, so the first load
     * after authority uses them.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;//关键字赋值
        mStatus = "name";
        if (mAgriculturalGuidanceListProtocol != null)
            mAgriculturalGuidanceListProtocol.load(true, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);
        else ToastUtil.showMessage("稍后再试");

    }

    /**
     * Besides the click handlers, wires the list: pull-down restarts with no filters, reaching the
     * last item loads the next page, and a row tap opens the record.
     */
    protected void setListener() {
        iv_zhidaosearch.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);

        // Only pull-down refresh is allowed; further pages load through the last-item listener,
        // not through a pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                //下拉的时候从新获取数据
                mSelectConditionTextViews[0].setText("审阅状态");
                mSelectConditionTextViews[1].setText("指导品种");
                mKeyWord = "";
                areaCode = "";
                mModelName = "";
                mModelID = "";
                mStatus = "";
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String updateTime = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(), System
                                .currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(updateTime);
                // Reloading districts runs the zone-code matching again, which puts the user's own
                // area name back on the area bar.
                mDistrictProtocol.load();

                mAgriculturalGuidanceListProtocol.load(true, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);

            }
        });
        // Pages stop loading once the protocol reports the last page. Otherwise the mode switches
        // to MANUAL_REFRESH_ONLY so the user cannot pull while the next page loads with the
        // current filters, and handleResult switches back to PULL_FROM_START.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                if (mAgriculturalGuidanceListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mAgriculturalGuidanceListProtocol.load(false, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 跳转到指导记录activity给参数
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one before the adapter lookup, so tapped
                // position 1 maps to adapter item 0. The add flag and user are passed along with
                // the record.
                PostADDZhidaojiluActivity.startActivity(getActivity(),addauthflag,muser,(Zhidaojilu)mAdapter.getItem(position-1));
            }
        });


    }

    /**
     * Creates four protocols but starts only the authority request; the model, district and list
     * loads are started from its success callback.
     */
    protected void loadData() {
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETMODELLIST, userName, new Page.NetWorkCallBack<FirstModel>() {
            @Override
            public void onResponse(List<FirstModel> responseObject) {
                // A failed request leaves the list null, so the model bar shows a still-loading
                // toast instead of opening.
                mDisciplineList = responseObject;

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Looks for mZoneCode level by level. Cities are searched only when no province matched,
        // and counties only when neither matched. The loops do not break, so if several entries
        // match, the last one wins. Example: a code equal to city 3 of province 2 sets the label
        // to that city and sets proposition 2 and cityposition 3.
        mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST, new Page.NetWorkCallBack<ProvinceData>() {
            @Override
            public void onResponse(List<ProvinceData> responseObject) {
                mProviceList = responseObject;
                if (mProviceList != null) {
                    boolean isProvider = false;
                    for (int i = 0; i < responseObject.size(); i++) {
                        if (mZoneCode.equals(mProviceList.get(i).getProvinceCode())) {
                            mSelectConditionTextViews[2].setText(mProviceList.get(i).getProvinceName());
                            proposition = i;
                            isProvider = true;

                        }
                    }
                    boolean isCity = false;
                    if (!isProvider)
                        for (int m = 0; m < mProviceList.size(); m++) {
                            for (int n = 0; n < mProviceList.get(m).getCityModelList().size(); n++) {
                                if (mZoneCode.equals(mProviceList.get(m).getCityModelList().get(n).getCityCode())) {
                                    mSelectConditionTextViews[2].setText(mProviceList.get(m).getCityModelList().get(n).getCityName());
                                    proposition = m;
                                    cityposition = n;
                                    isCity = true;

                                }

                            }
                        }
                    if (!isCity && !isProvider)
                        for (int a = 0; a < mProviceList.size(); a++) {
                            for (int b = 0; b < mProviceList.get(a).getCityModelList().size(); b++) {
                                for (int c = 0; c < mProviceList.get(a).getCityModelList().get(b).getCountyModelList().size(); c++)
                                    if (mZoneCode.equals(mProviceList.get(a).getCityModelList().get(b).getCountyModelList().get(c).getCountyCode())) {
                                        mSelectConditionTextViews[2].setText(mProviceList.get(a).getCityModelList().get(b).getCountyModelList().get(c).getCountyName());
                                        proposition = a;
                                        cityposition = b;
                                        coutryposition = c;
                                    }
                            }
                        }


                } else
                    ToastUtil.showMessage("未获取到地域列表");

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        mAgriculturalGuidanceListProtocol = new ZhidaojiluListProtocol(getActivity(), new Page.NetWorkCallBack<Zhidaojilu>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is handled like an empty answer, so on page one the no-data
                // panel is shown.
                handleResult(null);
            }

            @Override
            public void onResponse(List<Zhidaojilu> responseObject) {
                // zhidao_list holds only the most recent page, while the adapter collects the rows
                // of all pages.
                zhidao_list = responseObject;
                handleResult(responseObject);

            }
        });
        getZhidaoAuthorityProtocol = new GetZhidaoAuthorityProtocol(getActivity(), new NetWorkCallBack<ZhidaojiluRoot>() {
            @Override
            public void onResponse(ZhidaojiluRoot responseObject) {
                if (responseObject != null) {
                    // A missing flag shows an error toast, and "no" hides the list layout and
                    // shows the warning. In both cases no further data is loaded and the role id
                    // is not parsed.
                    if (responseObject.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else if (responseObject.getIsAuthority().equals("no")) {
                        tv_warn.setVisibility(View.VISIBLE);
                        layout_zhidao.setVisibility(View.GONE);
                    } else {

                        tv_warn.setVisibility(View.GONE);
                        layout_zhidao.setVisibility(View.VISIBLE);
                        mDisciplineProtocol.load();
                        mDistrictProtocol.load();
                        // Without a network connection, only the list load is replaced by the
                        // no-network panel; the model and district requests have already been
                        // started.
                        if (NetUtils.isNetworkConnected()) {

                            mAgriculturalGuidanceListProtocol.load(true, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);

                        } else {
                            mProgressView.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                            mNoDataTextView.setText(R.string.no_net_and_click_again);
                            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                        }

                        mZhidaojiluRoot=responseObject;//获取到网络返回的行政信息

                        roleid=responseObject.getRoleId();//获取到角色id   划分权限用
                        // When there is exactly one role, the first character is the role digit
                        // and the second is the area digit. Example: "45" gives role 4, so
                        // addauthflag is 0, and area 5, so areajibie is 0. "35" gives addauthflag
                        // 1 and areajibie 0.
                        if(!roleid.equals("")) {
                            //根据角色id判断添加权限和区域权限
                            String[] roles = roleid.split(",");//截取角色id
                            if (roles.length == 1) {//只有一个角色id
                                String[] roleParts = new String[]{roleid.substring(0, 1), roleid.substring(1, 2)};//获取角色id的第一个和地区
                                String roleareaCode = roleParts[1];//获取编码
                                areajibiecode = roleareaCode;

                                String roleStr = roleParts[0];//获取第一个角色
                                if (roleStr.equals("4") ) {//县级权限 可添加记录
                                    addauthflag = 0;

                                } else {
                                    addauthflag = 1;//其他不可添加

                                }
                                if (roleareaCode.equals("5")) {
                                    //地区等级为县级

                                    areajibie = 0;//县级

                                } else {
                                    areajibie = 1;//非县级地区
                                }
                            } else {

                                //标记是否有县级用户、省级用户和县级地区
                                boolean is4Role = false;
                                boolean is2oderRole = false;
                                boolean is5Area = false;
                                areajibiecode=roles[0].substring(1,2);//获取一个地区代码
                                for (int y = 0; y < roles.length; y++) {
                                    if (roles[y].substring(0, 1).equals("4")) {
                                        is4Role = true;//判断是否有县级用户

                                    }
                                    if (roles[y].substring(0, 1).equals("2")) {
                                        is2oderRole = true;//判断是否有省级用户
                                    }
                                    if (roles[y].substring(0, 1).equals("1")) {
                                        is2oderRole = true;//判断是否有省级用户
                                    }

                                    if (roles[y].substring(1,2).equals("5")) {
                                        is5Area=true;//判断是否有县级地区权限

                                    }
                                }
                                if (is4Role  && is2oderRole) {
                                    addauthflag = 2;//可以添加 且为省级指导
                                } else if (is4Role && !is2oderRole) {
                                    addauthflag = 0;//县级指导
                                } else {
                                    addauthflag = 1;//不可添加
                                }
                                if(is5Area){
                                    //地区等级为县级

                                    areajibie=0;//县级

                                }else{
                                    areajibie=1;//非县级地区
                                }


                            }
                        }

                        // This is assigned after mDistrictProtocol.load() has been called; the
                        // district callback compares against whatever value the field holds when
                        // that callback runs.
                        mZoneCode = responseObject.getZoneCode();

                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("获取权限失败了");
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_net_and_click_again);
                mNoDataImageView.setImageResource(R.drawable.ic_no_net);
            }
        });

        if (NetUtils.isNetworkConnected()) {
            // The first two arguments are fixed values; the retry in onClick sends the same pair
            // together with the current filters.
            getZhidaoAuthorityProtocol.load("1", "2", mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }


    }

    /**
     * Handles the no-data retry, the location button, the search toggle, and the three filter
     * bars.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_data:
                // Swaps the panel back to the spinner before asking for authority again, which
                // starts the whole load chain over.
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    getZhidaoAuthorityProtocol.load("1", "2", mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
            case R.id.iv_location:
                if(mZhidaojiluRoot!=null){
                    ZhidaoTrackActivity.startActivity(getContext(),mZhidaojiluRoot);
                }else {
                    ToastUtil.showMessage("没有获取到记录信息哦，刷新下列表试试");
                }
                break;
            case R.id.iv_zhidaosearch:
                // Users with flag 0 get a no-authority toast here. For other users, the first tap
                // swaps the add button for the text field; the second tap reads the field, hides
                // the keyboard, restores the button and starts a name search from page one.
                if (tv_zhidaojilu.isShown() && addauthflag!=0) {
                    tv_zhidaojilu.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else if (!tv_zhidaojilu.isShown() && addauthflag!=0) {
                    toggleInput();
                    mStatus = "name";
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
                    tv_zhidaojilu.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // The typed keyword is kept for later pages of this search. mStatus
                    // stays "name".
                    mAgriculturalGuidanceListProtocol.load(true, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);
                } else {
                    ToastUtil.showMessage(getString(R.string.noauthority));
                }
                break;
            case R.id.select_bar_shifanhu:
                // Built once with the bar's current width and kept for later taps.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new ApprovePopupWindow(getActivity(), select_bar_shifanhu.getWidth(), true, new ApprovePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // An empty rule puts the default label back. The mode still becomes
                            // "status" with an empty keyword, and any earlier name search is
                            // replaced by the chosen status.
                            if (rule.equals(""))
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("审阅状态");

                            else
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule);
                            mStatus = "status";
                            mKeyWord = rule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mAgriculturalGuidanceListProtocol.load(true, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);
                        }
                    });
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[0].setSelected(false);
                            // The index is reset only while it still points at this bar, so
                            // closing the popup by an outside tap leaves no bar marked as open.
                            if (mCurrentTextViewIndex == 0)
                                mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                }

                setSelectConditionState(0);
                break;
            case R.id.select_bar_kind:
                if (mSelectConditionPopupWindows[1] == null) {
                    // Until the model list has arrived, a toast is shown and no popup is created,
                    // so a later tap tries again.
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new GetModelPopupWindow(getActivity(),false, false, mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(String modelId, String disciplineName) {
                                // Picking a model keeps the current keyword, status and area
                                // filters and reloads from page one.
                                mModelName = disciplineName;
                                mModelID = modelId;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mAgriculturalGuidanceListProtocol.load(true, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);
                            }

                            @Override
                            public void getDisciplineAndClass(String disciplineId, String disciplineName, String classid, String className) {
                            }

                            @Override
                            public void getSelForthDisciplin(String modelID, String modelName, List<ForModelList> seleForthModel, boolean isSelToFinal) {

                            }
                        });
                        // Works like the status popup's listener: it clears the selection, and
                        // resets the open index only while it still equals 1.
                        mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[1].setSelected(false);
                                if (mCurrentTextViewIndex == 1)
                                    mCurrentTextViewIndex = -1;
                            }
                        });
                        mSelectConditionPopupWindows[1].setTouchable(true);
                        mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[1].update();
                    } else {
                        ToastUtil.showMessage(getString(R.string.warn_loading));
                        return;
                    }
                }
                setSelectConditionState(1);
                break;
            case R.id.select_bar_time:
                // County-level users (areajibie 0) get a toast and cannot pick an area.
                if(areajibie==1) {//不是县级用户

                    }else{//县级用户
                        ToastUtil.showMessage(getString(R.string.fanweiarea));
                        return;
                }
                // A new BottomDialog is built from the loaded district list on every tap. Until
                // that list arrives, only a still-loading toast appears.
                if (mProviceList != null) {
                    if (dialog != null)
                        dialog = null;
                        dialog=new BottomDialog(getActivity(),mProviceList);
                        dialog.setOnAddressSelectedListener(this);
                        dialog.show();

                } else {
                    ToastUtil.showMessage(getString(R.string.warn_loading));
                    return;
                }


                break;
        }
    }

    /**
     * An empty or failed answer on page one clears the rows and shows the no-data panel; on a
     * later page it keeps the rows already shown. A non-empty answer replaces the rows when it is
     * page one and appends them otherwise. In every case the refresh indicator stops, pull-down
     * mode returns and the protocol is marked as not running.
     */
    private void handleResult(List<Zhidaojilu> list) {
        if (list == null || list.size() == 0) {
            if (mAgriculturalGuidanceListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter receives the mode and keyword that were in effect when this answer
            // arrived.
            mAdapter.setType(mStatus);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(list, mAgriculturalGuidanceListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAgriculturalGuidanceListProtocol.setRunning(false);
    }

    /**
     * Tapping the open bar closes it. Tapping a different bar opens the new popup first and then
     * dismisses the old one; the old popup's dismiss listener sets the index to -1, and the next
     * line then stores the new index. Example: bar 0 open, tap bar 1: index goes 0, then -1, then
     * 1.
     */
    private void setSelectConditionState(int currentTextViewIndex) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = currentTextViewIndex;
            mSelectConditionTextViews[currentTextViewIndex].setSelected(true);
            mSelectConditionPopupWindows[currentTextViewIndex].showAsDropDown(mSelectConditionTextViews[currentTextViewIndex]);
        } else {
            if (currentTextViewIndex == mCurrentTextViewIndex) {
                mSelectConditionTextViews[currentTextViewIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
                mSelectConditionPopupWindows[currentTextViewIndex].dismiss();
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[currentTextViewIndex].setSelected(true);
                mSelectConditionPopupWindows[currentTextViewIndex].showAsDropDown(mSelectConditionTextViews[currentTextViewIndex]);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = currentTextViewIndex;
            }
        }

    }
    /**
     * Toggles the soft keyboard, so it hides the keyboard only when the keyboard is showing.
     */
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    //选择地区
    @Override
    public void onAddressSelected(ProvinceData province, CityData city, CountyData county) {
        if(dialog.isShowing())
            dialog.dismiss();
        if (county == null || county.getCountyCode().equals("0")) {
            if (city == null || city.getCityCode().equals("0")) {
                areaCode = province.getProvinceCode();
                mSelectConditionTextViews[2].setText(province.getProvinceName());
            } else {
                areaCode = city.getCityCode();
                mSelectConditionTextViews[2].setText(city.getCityName());
            }
        } else {
            areaCode = county.getCountyCode();
            mSelectConditionTextViews[2].setText(county.getCountyName());
        }
        mAgriculturalGuidanceListProtocol.load(true, mKeyWord, userName, areaCode, mModelID, mModelName, mStatus);



    }
}
