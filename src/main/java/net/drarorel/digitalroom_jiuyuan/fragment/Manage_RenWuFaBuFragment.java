/*
 * Shows a pull-to-refresh list of task-release notices behind a permission check. onCreateView
 * binds the views, then loadData builds two request objects and asks for authority first. Only an
 * answer other than "no" reveals the search bar, starts the first list load and parses the role
 * codes into the flag fields. Every list response goes through handleResult, which fills the
 * NotifyAdapter or shows the empty view. Refresh, end-of-list paging, title search and two popup
 * filters all load with the shared fields mKeyWord, mStatus, year, userName, areaCode and
 * showType, so those fields decide what each request asks for.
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
import net.drarorel.digitalroom_jiuyuan.activity.RenWuDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.NotifyAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.Notify;
import net.drarorel.digitalroom_jiuyuan.model.NotifyRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetRenWuAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.RenWuFaBuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.YearPopupWindow;

import okhttp3.Call;

public class Manage_RenWuFaBuFragment extends Fragment implements View.OnClickListener{
    private View mView;
    private TextView select_bar_source;
    private TextView select_bar_district;
    private TextView select_bar_discipline;
    private TextView select_bar_more;
    private TextView select_bar_order;
    /**
     * Slot 0 holds the year label and slot 1 the level label; initView fills them, and the same
     * index selects the matching popup in mSelectConditionPopupWindows.
     */
    private TextView[] mSelectConditionTextViews = new TextView[2];
    /**
     * Each popup is created lazily on the first tap of its label and then reused, so its listener
     * is built only once.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];
    private View mSelectLayout;
    private PullToRefreshListView mListView;
    private NotifyAdapter mAdapter;
    private View mProgressView;//ListView空数据时展示的布局
    private View mNoDataView;//ListView空数据时展示的布局
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private RenWuFaBuListProtocol mRenwufabuProtocol;

    private TextView tv_warn;
    private ImageView iv_cechansearch;
    private EditText et_search_content;
    private LinearLayout layout_cechan;
    private TextView tv_cechantongji;
    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;

    JiuYuanUser muser=null;
    /**
     * 记录当前悬浮菜单
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Sent as the status argument of every list load: "title" for a title search, "level" for a
     * level filter, "" otherwise. handleResult also passes it to the adapter.
     */
    private String mStatus = "";
    String roleid;
    private String mKeyWord = "";
    private String areaCode;
    String mZoneCode;
    /**
     * Default account name, replaced in initView by the logged-in user's name when UserDao reports
     * a Henan login.
     */
    private String userName="sampleuser0001";
    /**
     * Passed with every load, and used as the detail screen title prefix, giving "任务发布详情".
     */
    private String showType="任务发布";
    private String year="";


    /**
     * Set from the role codes in the authority response: 0, 1, or 2 when both a "4" and a "2" unit
     * digit appear.
     */
    private int addauthflag=0;
    /**
     * 0 when a role code has "5" as its second digit, otherwise 1.
     */
    private int areajibie=0;
    private int proposition=0;
    private int cityposition=0;
    private int coutryposition=0;
    /**
     * Holds the second digit of the single role code, or of the first code when there are several;
     * stays "0" until an authority response with role codes arrives.
     */
    private String areajibiecode="0";        //级别


    /**
     * Keeps the last authority response that granted access.
     */
    private NotifyRoot mCeChanTongjiRoot=null;

    /**
     * Builds the fragment with no arguments bundle; all state comes from fields and from requests
     * made after the view is created.
     */
    public static Manage_RenWuFaBuFragment newInstance(){
        return new Manage_RenWuFaBuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before loadData, because loadData's offline branch and its callbacks
        // write to the empty-view widgets that initView binds.
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView(View view){
        tv_cechantongji=(TextView)view.findViewById(R.id.tv_cechantongji);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);//年份
        // The year and level labels start with their default captions, the same ones the
        // pull-to-refresh handler restores.
        select_bar_source.setText("年份");
        select_bar_source.setVisibility(View.GONE);
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setVisibility(View.GONE);
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("级别");
        select_bar_discipline.setVisibility(View.GONE);
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setVisibility(View.GONE);
        View divider = view.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setVisibility(View.GONE);
        layout_cechan=(LinearLayout)view.findViewById(R.id.layout_cechan);
        tv_warn=(TextView)view.findViewById(R.id.tv_warn);

        iv_cechansearch=(ImageView)view.findViewById(R.id.iv_cechansearch);
        et_search_content=(EditText)view.findViewById(R.id.et_search_content);

        mSelectLayout = view.findViewById(R.id.layoutSelect);
        mSelectLayout.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        // The empty view holds both a progress layout and a no-data layout, and the code switches
        // between them. Clicking the no-data layout goes to onClick, which retries the authority
        // request.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);//list中设置背景布局
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        mSelectConditionTextViews[0] = select_bar_source;
        mSelectConditionTextViews[1] = select_bar_discipline;
        mAdapter = new NotifyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // When the check is true, muser is read from UserDao and its name replaces the default
        // userName. That name is then sent with every request.
        if(UserDao.getInstance().isHenanLogin())
        {
            muser = UserDao.getInstance().getHeNanUser();
            userName = muser.get_username();
        }
    }
    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Starts a fresh title search with the given keyword. It must be called only after
     * onCreateView, because mRenwufabuProtocol is created in loadData.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mStatus = "title";
        mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus,showType,year);
    }
    protected void setListener() {
        iv_cechansearch.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        // PULL_FROM_START enables only pull-down refresh. Paging is driven by the last-item
        // listener below, not by a pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh clears the year and level filters, both in the labels and in mStatus
                // and year. mKeyWord is kept, so the reload uses the last search text.
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("级别");
                mStatus = "";
                year="";//刷新后年份设置为空
                if (!NetUtils.isNetworkConnected()) {
                    // With no network the refresh ends at once, so the spinner does not stay
                    // visible.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Stamps the pull header with the current date and time as the last-update label
                // before the reload starts.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus,showType,year);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the list goes back to pull-down mode and no request is made.
                if (mRenwufabuProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // MANUAL_REFRESH_ONLY plus setRefreshing(false) shows the refreshing state without
                // scrolling and without firing the pull listener. handleResult restores
                // PULL_FROM_START when the page arrives.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                // Passing false asks for the next page rather than a reload, using the same filter
                // fields as the first page.
                mRenwufabuProtocol.load(false, mKeyWord, userName, areaCode, mStatus,showType,year);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the list's refresh header row, so subtracting one gives the
                // adapter index. For example, tapping the first notice gives position 1 and item
                // 0.
                RenWuDetailActivity.startActivity(getActivity(), showType+"详情", (Notify) mAdapter.getItem(position - 1));

            }
        });

    }
    protected void loadData() {
        // The list callback sends both success and failure to handleResult. An error arrives as
        // null and is shown the same way as an empty result.
        mRenwufabuProtocol = new RenWuFaBuListProtocol(getActivity(), new net.drarorel.digitalroom_jiuyuan.common.Page.NetWorkCallBack<Notify>() {
            @Override
            public void onResponse(List<Notify> list) {
                handleResult(list);
            }
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        getRenWuAuthorityProtocol=new GetRenWuAuthorityProtocol(getActivity(), new NetWorkCallBack<NotifyRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed authority request swaps the progress view for the "no network, tap
                // again" layout. Tapping it reaches the ll_data case in onClick.
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_net_and_click_again);
                mNoDataImageView.setImageResource(R.drawable.ic_no_net);
            }

            @Override
            public void onResponse(NotifyRoot root) {
                if(root!=null){

                    if(root.getIsAuthority()==null){
                        ToastUtil.showMessage("发生错误了");
                    }else{
                        // An answer of exactly "no" shows the warning and hides the search bar,
                        // and the list is never loaded. Any other non-null value counts as
                        // granted.
                        if(root.getIsAuthority().equals("no")){
                            tv_warn.setVisibility(View.VISIBLE);
                            layout_cechan.setVisibility(View.GONE);

                        }else{
                            tv_warn.setVisibility(View.GONE);
                            layout_cechan.setVisibility(View.VISIBLE);

                            if (NetUtils.isNetworkConnected()) {
                                // The list is requested before the role codes are parsed, so the
                                // request does not depend on the flag fields set below.
                                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus,showType,year);
                            } else {
                                mProgressView.setVisibility(View.GONE);
                                mNoDataView.setVisibility(View.VISIBLE);
                                mNoDataTextView.setText(R.string.no_net_and_click_again);
                                mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                            }
                            mCeChanTongjiRoot=root;
                            roleid=root.getRoleId();
                            // 角色编码：第一位决定单位类型，第二位决定区域级别
                            if (!roleid.equals("")){
                                // Each comma-separated code needs at least two characters, because
                                // both substring calls read its first and second characters.
                                String[] strings = roleid.split(",");
                                if(strings.length==1){
                                    // Single code example: "45" gives areajibiecode "5",
                                    // addauthflag 0 and areajibie 0; "31" gives "1", 1 and 1.
                                    String[] authorityflag={roleid.substring(0,1), roleid.substring(1,2)};
                                    areajibiecode=authorityflag[1];
                                    if(authorityflag[0].equals("4")){
                                        addauthflag=0;
                                    }else {
                                        addauthflag=1;
                                    }
                                    if(authorityflag[1].equals("5")){
                                        areajibie=0;
                                    }else {
                                        areajibie=1;
                                    }
                                }else {
                                    // With several codes, areajibiecode comes only from the first
                                    // code, while the three booleans below scan every code.
                                    areajibiecode=strings[0].substring(1,2);
                                    boolean area4=false,lv2=false,state5=false;
                                    for(int i=0;i<strings.length;i++){

                                        if(strings[i].substring(0,1).equals("4")){
                                            area4=true;
                                        }
                                        if(strings[i].substring(0,1).equals("2")){
                                            lv2=true;
                                        }
                                        if(strings[i].substring(1,2).equals("5")){
                                            state5=true;
                                        }
                                    }
                                    // Example: "42,25" sets area4 from "42", lv2 from "25" and
                                    // state5 from "25". Both area4 and lv2 are true, so the else
                                    // branch gives addauthflag 2 and areajibie 0. For "41,31" only
                                    // area4 is true, which gives addauthflag 0 and areajibie 1.
                                    if(!area4 || !lv2){
                                        if(area4){
                                            addauthflag=0;
                                        }else {
                                            addauthflag=1;
                                        }
                                        if(state5){
                                            areajibie=0;
                                        }else {
                                            areajibie=1;
                                        }
                                    }else {
                                        addauthflag=2;
                                        if(state5){
                                            areajibie=0;
                                        }else {
                                            areajibie=1;
                                        }
                                    }
                                }
                            }
                            mZoneCode=root.getZoneCode();

                        }
                    }
                }else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }

        });

        if (NetUtils.isNetworkConnected()) {
            // The list is not loaded here. It loads only from the authority response above, once
            // access is granted.
            getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus,showType,year);

        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                // A retry hides the no-data layout and shows progress before the authority check
                // is sent again, which may then trigger the list load.
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus,showType,year);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
            case R.id.iv_cechansearch:
                // The search icon works in two steps. The first tap swaps the statistics label for
                // the input field. The second tap hides the keyboard, runs the search and swaps
                // the label back.
                if(tv_cechantongji.isShown()){
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }else {
                    toggleInput();
                    mStatus = "title";
                    // The typed text becomes the keyword before the field is cleared. An empty
                    // field searches with an empty keyword and status "title".
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint("请输入要检索的标题");

                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus,showType,year);
                    // The keyword is kept once the request is issued, so later pages load with
                    // the same search.

                }
                break;
            case R.id.select_bar_source:
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new YearPopupWindow(getActivity(), select_bar_source.getWidth(), true, new YearPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderRule) {
                            // An empty choice is labelled "全部", and the empty string is also
                            // stored as the year.
                            if (orderRule.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                            } else {

                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(orderRule);
                            }
                            mStatus = "";
                            // A year choice clears mStatus but keeps year in its field. Later
                            // refresh, paging and search loads keep this year until a pull-down
                            // refresh clears it.
                            year=orderRule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            // dismiss runs the dismiss listener below, which reads
                            // mCurrentTextViewIndex, so the index is reset to -1 only after
                            // dismiss.
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus,showType,year);
                            // mStatus and mKeyWord are cleared after the request has been built,
                            // so later page loads and searches start with no status or keyword,
                            // while year persists.
                            mStatus = "";
                            mKeyWord = "";
                        }
                    });
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // This also runs when the popup closes from a tap outside it, so the
                            // label is deselected and the index marks no popup open.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);     //设置PopupWindow可触摸
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);   //设置非PopupWindow区域可触摸
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_discipline:
                if (mSelectConditionPopupWindows[1] == null) {
                    mSelectConditionPopupWindows[1] = new YearPopupWindow(getActivity(), select_bar_discipline.getWidth(), false, new YearPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderRule) {
                            if (orderRule.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(orderRule);
                            }
                            // A level choice is sent as the keyword with status "level". Unlike
                            // year, both are cleared right after the request is issued.
                            mStatus = "level";
                            mKeyWord = orderRule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus,showType,year);
                            mStatus = "";
                            mKeyWord = "";
                        }
                    });
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);     //设置PopupWindow可触摸
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);   //设置非PopupWindow区域可触摸
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);
                }
                break;

        }
    }
    private void handleResult(List<Notify> list) {
        // An empty or failed result changes the screen only on the first page, where the list is
        // cleared and "no data" is shown. An empty later page leaves the loaded rows in place.
        if (list == null || list.size() == 0) {
            if (mRenwufabuProtocol.isFirstPage()) {//第一页数据
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Status and keyword are passed to the adapter before addData. The first-page flag
            // tells addData whether this page starts the list over.
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(list, mRenwufabuProtocol.isFirstPage());
        }
        // Runs for every outcome, so the spinner stops, pull-down mode returns and the protocol is
        // marked as not running.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRenwufabuProtocol.setRunning(false);
    }
    private void setSelectConditionState(int index) {
        // mCurrentTextViewIndex -1 means no popup is open, so the tapped label is selected and its
        // popup opens under it.
        if (mCurrentTextViewIndex < 0) {//首次点击按钮
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        } else {
            // Tapping the open label again closes its popup, so each label toggles its own menu.
            if (index == mCurrentTextViewIndex) {//点击相同的标签
                mSelectConditionTextViews[index].setSelected(false);
                mSelectConditionPopupWindows[index].dismiss();
                mCurrentTextViewIndex = -1;
            } else {//点击不同标签
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                // The new popup opens before the old one closes. The old popup's dismiss listener
                // resets the index to -1, so the index must be set to the new label after dismiss.
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = index;
            }
        }
    }
    private void toggleInput(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state. It hides the keyboard after typing in the
        // field, but would show it if the keyboard was already hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
