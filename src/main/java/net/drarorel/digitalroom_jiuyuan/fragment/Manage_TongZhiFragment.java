/*
 * Shows a paged, pull-to-refresh list of notices with a title search and year and level filter
 * popups, but only after a permission request allows it. onCreateView binds the views, then
 * loadData builds two protocol objects and sends the permission request. Its success callback
 * reveals the list area, starts the first page load and decodes the role string into permission
 * flags. Every list request ends in handleResult, which fills the adapter or shows the empty view
 * and always ends the refresh state. The filter fields mKeyWord, mStatus and year are shared by
 * every load call, so each trigger (refresh, paging, search, popup choice, setmKeyWord) sets them
 * first and then calls load.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Implements OnClickListener so one onClick switch serves the two filter labels, the search icon
 * and the empty view's retry area.
 */
public class Manage_TongZhiFragment extends Fragment  implements View.OnClickListener{
    private View mView;
    private RelativeLayout layoutSelect; // 下拉选择布局
    private TextView select_bar_source; // 年份
    private TextView select_bar_district; // 单位名称
    private TextView select_bar_discipline; // 级别
    private TextView select_bar_order; // 排序
    private TextView select_bar_more; // 更多
    private TextView tv_cechantongji; // 标题
    private ImageView iv_cechansearch;
    private EditText et_search_content;
    private LinearLayout layout_cechan;
    private TextView tv_warn;
    private RenWuFaBuListProtocol mRenwufabuProtocol; // 任务发布请求
    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;
    private NotifyAdapter mAdapter;
    private PullToRefreshListView mListView;
    // 数据为空时显示的View
    private View mNoDataView;
    // 加载中显示的View
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mSelectLayout;


    // 暂且去掉更多和排序
    private TextView[] mSelectConditionTextViews = new TextView[2];
    /**
     * Each popup is built on the first tap of the label at the same index, so an entry stays null
     * until then.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];


    /**
     * Set only when a Henan login exists during initView; its username is copied into userName.
     */
    JiuYuanUser muser = null;
    /**
     * Index, into the two arrays above, of the popup now open, or -1 when none is;
     * setSelectConditionState and the dismiss listeners keep it in step.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Empty means no filter; the search icon and setmKeyWord set "title", and the level popup sets
     * "level" for one request.
     */
    public String mStatus = ""; // 过滤类型 title：标题，level：级别
    private String areaCode = "105002006";
    /**
     * A title search keeps it for later pages and refreshes, while each popup choice clears it
     * after its own load.
     */
    public String mKeyWord = ""; // 过滤条件
    /**
     * Captured once in initView; onResume compares it with the current login to detect an account
     * switch, and it stays "" when nobody was logged in.
     */
    private String userName = ""; // 用戶的用戶名
    private String showType = "通知通告"; // 显示类型
    /**
     * Empty means all years; set by the year popup and cleared by pull-to-refresh.
     */
    private String year = ""; // 年份

    /**
     * Decoded from the role string: 0 when a role starting with "4" is present without one
     * starting with "2", 2 when both are present, 1 otherwise.
     */
    private int addauthflag = 0; // 添加权限标志
    /**
     * 0 when any role's second character is "5", otherwise 1.
     */
    private int areajibie = 0; // 区域级别标志

    String mZoneCode=""; // 域代码
    String roleid = "";
    /**
     * Second character of the first role in the role string, e.g. "3" for "23,45".
     */
    private String areajibiecode = "0";
    /**
     * Holds the last permission response that granted access.
     */
    private NotifyRoot mCeChanTongjiRoot = null;
    /** 当前页*/
    private int pageIndex = 1;

    /**
     * Takes no arguments; a caller that wants a preset search keyword supplies a Bundle with
     * search_keyword_extra, which onCreateView reads.
     */
    public static Manage_TongZhiFragment newInstance() {
        return new Manage_TongZhiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        // 检索页带来的关键字（Manage_TongZhiActivity 放在参数 search_keyword_extra 里）
        if (getArguments() != null && getArguments().getString("search_keyword_extra") != null) {
            mKeyWord = getArguments().getString("search_keyword_extra");
            mStatus = "title";
        }
        // Order matters: initView finds the empty-view widgets and reads userName before
        // loadData's request and callbacks use them, and setListener wires listeners that call
        // into the protocol loadData has just created.
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 检测到登录的帐号发生切换，需要重启
         */
        if (UserDao.getInstance().isHenanLogin()) {
            if (!userName.equals(UserDao.getInstance().getHeNanUser().get_username())) {
                Toast.makeText(getActivity(), "检测到您切换了账号，需要重启才可继续使用，即将重启", Toast.LENGTH_LONG).show();
                // If the launcher activity is already in the task, CLEAR_TOP finishes the
                // activities stacked above it, including this fragment's host.
                Intent i = getActivity().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(i);
            }
        }
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Lets a host activity apply a title search after creation; before onCreateView has run,
     * mRenwufabuProtocol is null, so the keyword is only stored and the first load after
     * permission is granted picks it up.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        this.mStatus = "title";
        if (mRenwufabuProtocol != null) {
            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
        }
    }

    /***
     * 初始化控件
     */
    private void initView(View view) {
        // Hiding the whole bar also hides the year and level labels that setListener wires up.
        layoutSelect = (RelativeLayout) view.findViewById(R.id.layoutSelect);
        layoutSelect.setVisibility(View.GONE);// 不显示下拉选择栏
        tv_cechantongji = (TextView) view.findViewById(R.id.tv_cechantongji);
        tv_cechantongji.setText(showType);
        // Only the year (source) and level (discipline) labels keep a role; the district, more and
        // order labels and the divider are hidden.
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        select_bar_source.setText("年份");
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setVisibility(View.GONE);
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("级别");
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setVisibility(View.GONE);
        layout_cechan = (LinearLayout)view.findViewById(R.id.layout_cechan);
        tv_warn = (TextView)view.findViewById(R.id.tv_warn);
        iv_cechansearch = (ImageView) view.findViewById(R.id.iv_cechansearch);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入通知标题关键字");
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        /**数据为空时显示的View***/
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        // The empty view holds both a progress spinner and a no-data area; the callbacks switch
        // between them, and the no-data area also works as the retry button handled in onClick.
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The list shows this view whenever the adapter is empty, which is the state until the
        // first page arrives.
        mListView.setEmptyView(emptyView);
        // Index 0 is the year label and index 1 the level label; the popup array and
        // mCurrentTextViewIndex use the same numbering.
        mSelectConditionTextViews[0] = select_bar_source;
        mSelectConditionTextViews[1] = select_bar_discipline;
        /**通知列表*/
        mAdapter = new NotifyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // userName is read only here; every load call passes it and onResume compares against it.
        if (UserDao.getInstance().isHenanLogin()) {
            muser = UserDao.getInstance().getHeNanUser();
            userName = muser.get_username();
        }
    }
    /**
     * Registers the click, refresh, paging and item listeners; their callbacks use
     * mRenwufabuProtocol, which loadData has already created by the time onCreateView calls this.
     */
    protected void setListener() {
        iv_cechansearch.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        // Pulling works from the top only; paging is driven by onLastItemVisible instead of a
        // pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        /**下拉刷新*/
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh drops the year and level filters and resets their labels but keeps
                // mKeyWord, so a title search stays in effect.
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("级别");

                mStatus = "";
                year = "";
                // onRefreshComplete is needed on the offline path because no request is made, so
                // handleResult would never close the header.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 下拉刷新文本设置
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true asks for the first page again with the reset filters.
                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
            }
        });
        /**上拉的时候，更多数据*/
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 若没有网络则显示提示
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // When the protocol reports the last page, no request is made and plain pull mode
                // is restored.
                if (mRenwufabuProtocol.isLastPage()) {
                    // 刷新结束
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // 上拉更多数据
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                mRenwufabuProtocol.load(false, mKeyWord, userName, areaCode, mStatus, showType, year);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list position to the adapter index, as the list places
                // a header row ahead of the adapter's items.
                RenWuDetailActivity.startActivity(getActivity(),
                        showType + "详情", (Notify) mAdapter.getItem(position - 1));
            }
        });
    }

    /**
     * Builds both protocol objects and sends the permission request; the list is loaded only from
     * the permission callback, so no notices are requested until access is confirmed. Calling it
     * again, as the retry area does, replaces both objects.
     */
    protected void loadData() {
        mRenwufabuProtocol = new RenWuFaBuListProtocol(getActivity(), new Page.NetWorkCallBack<Notify>() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors take the same path as an empty result, so a failed first page shows the
                // no-data view.
                handleResult(null);
            }

            @Override
            public void onResponse(List<Notify> response) {
                handleResult(response);
            }
        });
        getRenWuAuthorityProtocol = new GetRenWuAuthorityProtocol(getActivity(), new NetWorkCallBack<NotifyRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed permission request shows the no-data view instead of the spinner, so
                // the retry area becomes tappable.
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                ToastUtil.showMessage("获取权限失败了");
            }

            @Override
            public void onResponse(NotifyRoot response) {
                if(response != null) {
                    // A response without the authority field only shows a toast and leaves the
                    // views as they are.
                    if(response.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    }else {
                        // The value "no" hides the list area behind a warning; any other value
                        // opens the list and loads page one.
                        if(response.getIsAuthority().equals("no")){//无权限
                            tv_warn.setVisibility(View.VISIBLE);
                            layout_cechan.setVisibility(View.GONE);
                        }else{
                            tv_warn.setVisibility(View.GONE);
                            layout_cechan.setVisibility(View.VISIBLE);
                            if (NetUtils.isNetworkConnected()) {
                                mRenwufabuProtocol.load(true, mKeyWord,userName, areaCode, mStatus, showType, year); // 默认加载第一页数据
                            } else {
                                /**加载失败 显示没有网络 */
                                mProgressView.setVisibility(View.GONE);
                                mNoDataView.setVisibility(View.VISIBLE);
                                mNoDataTextView.setText(R.string.no_net_and_click_again);
                                mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                            }
                            /**解析角色id*/
                            mCeChanTongjiRoot  = response;
                            // The role string is a comma-separated list read by character: each
                            // entry's first character is the role and its second the area level,
                            // so each entry needs at least two characters.
                            roleid = response.getRoleId();
                            if(!roleid.equals("")) {
                                String[] roleArray = roleid.split(",");
                                // Single role, e.g. "45": role "4" gives addauthflag 0, level "5"
                                // gives areajibie 0, and areajibiecode becomes "5".
                                if (roleArray.length == 1) {
                                    String roleStr = roleid.substring(0, 1);
                                    String roleareaCode = roleid.substring(1, 2);
                                    String[] roleParts = {roleStr, roleareaCode};
                                    areajibiecode = roleParts[1];
                                    if (roleParts[0].equals("4")) {
                                        addauthflag = 0;
                                    } else {
                                        addauthflag = 1;
                                    }
                                    if (roleParts[1].equals("5")) {
                                        areajibie = 0;
                                    } else {
                                        areajibie = 1;
                                    }
                                } else {
                                    // Several roles, e.g. "23,45": areajibiecode comes from the
                                    // first entry ("3"), and the loop scans every entry for a "4"
                                    // or "2" role and a "5" level, giving addauthflag 2 and
                                    // areajibie 0 here.
                                    areajibiecode = roleArray[0].substring(1, 2);
                                    boolean ishave4 = false;
                                    boolean ishave2 = false;
                                    boolean ishave5 = false;
                                    for (int m = 0; m < roleArray.length; m++) {
                                        if (roleArray[m].substring(0, 1).equals("4")) {
                                            ishave4 = true;
                                        }
                                        if (roleArray[m].substring(0, 1).equals("2")) {
                                            ishave2 = true;
                                        }
                                        if (roleArray[m].substring(1, 2).equals("5")) {
                                            ishave5 = true;
                                        }
                                    }
                                    // 处理是否可以添加
                                    if (ishave4 && ishave2) {
                                        addauthflag = 2;
                                    } else if (ishave4) {
                                        addauthflag = 0;
                                    } else {
                                        addauthflag = 1;
                                    }

                                    // 处理区域级别
                                    if (ishave5 == true) {
                                        areajibie = 0;
                                    } else {
                                        areajibie = 1;
                                    }
                                }
                            }
                            /**获取域代码*/
                            mZoneCode = response.getZoneCode();
                        }
                    }
                }else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }
        });
        // Offline, no request is made and the no-network message is shown; tapping it runs
        // loadData again.
        if (NetUtils.isNetworkConnected()) {
            getRenWuAuthorityProtocol.load("1", "0", mKeyWord,userName, areaCode, mStatus, showType, year);
        } else {
            /**加载失败 显示没有网络 */
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.select_bar_source: // 年份
                // The year popup is built on the first tap, using the label's current width; later
                // taps only toggle it.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new YearPopupWindow(getActivity(), select_bar_source.getWidth(), true,
                            new YearPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String content) {
                                    // An empty choice means all years and is labelled "全部".
                                    if (content.equals("")) {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                                    } else {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText(content);
                                    }

                                    // This request sends the year with an empty status while
                                    // mKeyWord goes out unchanged; both are cleared only after the
                                    // load, so later page loads carry the year alone.
                                    mStatus = "";
                                    year = content;

                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    // dismiss runs the dismiss listener below, which indexes the
                                    // arrays with mCurrentTextViewIndex, so the index may be reset
                                    // only after this call.
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;

                                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                                    mStatus = "";
                                    mKeyWord = "";
                                }
                            });
                    // Runs on every close, including a tap outside, to unselect the label and mark
                    // that no popup is open.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // A background drawable, even a transparent one, lets the outside-touch
                    // setting close the popup on older platform versions.
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                    // Opening goes through the shared toggle so that mCurrentTextViewIndex is set.
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;
            case  R.id.select_bar_discipline: // 级别
                if (mSelectConditionPopupWindows[1] == null) {
                    // Built the same way as the year popup but with false as the third argument;
                    // the chosen text becomes a level filter.
                    mSelectConditionPopupWindows[1] = new YearPopupWindow(getActivity(), select_bar_discipline.getWidth(), false,
                            new YearPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String content) {
                                    if (content.equals("")) {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                                    } else {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText(content);
                                    }

                                    // The level name is sent as the keyword under status "level",
                                    // which replaces any title search; both fields are cleared
                                    // after the load.
                                    mStatus = "level";
                                    mKeyWord = content;

                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;

                                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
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
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);
                }
                break;
            case  R.id.iv_cechansearch: // 搜索
                // The first tap swaps the title for the search box; the second tap runs the search
                // and swaps back.
                if(tv_cechantongji.isShown()){
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }else{
                    // Toggles the soft keyboard, which is normally open after typing, so that it
                    // closes.
                    toggleInput();
                    mStatus="title";
                    // The keyword is read before the box is cleared and is kept for the following
                    // pages.
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint("请输入要检索的通知标题关键字");
                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // An empty box still runs a first-page load, with an empty keyword under
                    // status "title".
                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                }
                break;
            case R.id.ll_data: // 点击重试
                // The spinner replaces the no-data view only when online; offline, loadData shows
                // the no-network message again.
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                }
                loadData();
                break;
                default:
                    break;
        }
    }
    /**
     * 显示数据/null数据为空提示
     */
    private void handleResult(List<Notify> response) {
        // A non-empty page updates the adapter, and isFirstPage tells it whether this page starts
        // a new list or follows the rows already shown.
        if (response != null && response.size() != 0) {
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(response, mRenwufabuProtocol.isFirstPage());
        } else {
            // An empty or failed later page leaves the shown rows alone; only an empty first page
            // clears the list and shows the no-data view.
            if (mRenwufabuProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // These three steps run for every outcome, so the pull header closes, pulling is
        // re-enabled after a paged load, and the protocol's running flag is released for the next
        // request.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRenwufabuProtocol.setRunning(false);
    }
    /**切换筛选条件（年份、级别）的选中状态和弹窗*/
    private void setSelectConditionState(int index) {
        // With no popup open, the tapped one is selected and opens below its label.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true); // 更改颜色
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        } else {
            if (index == mCurrentTextViewIndex) {
                // 表示点击了相同按钮
                mSelectConditionTextViews[index].setSelected(false);
                mSelectConditionPopupWindows[index].dismiss();
                mCurrentTextViewIndex = -1;
            } else {
                // 点击了其他按钮
                // 取消选中上一个，选中当前
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
                // Example: year open (index 0) and level tapped (1): level is selected and shown,
                // then dismissing the year popup runs its listener, which unselects the year label
                // and sets the index to -1; assigning the index last restores it to 1.
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = index;
            }
        }
    }

    /**
     * 切换软键盘显示状态
     */
    private void toggleInput() {
        // toggleSoftInput flips the keyboard's state; with HIDE_NOT_ALWAYS, a keyboard the user
        // opened explicitly is not hidden.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //在这切换输入法状态
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
