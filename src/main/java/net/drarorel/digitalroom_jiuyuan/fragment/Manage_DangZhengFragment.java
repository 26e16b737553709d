/*
 * Shows a pull-to-refresh list of notices of the "党政建设" type for the logged-in user, filtered by
 * year or by a title keyword. loadData first asks the server about the user's authority; a reply
 * whose flag is not "no" reveals the list layout, starts the first page load and derives
 * permission and area levels from the role ids. Every list request goes through the one
 * XueHuiListProtocol with the same fields (keyword, user name, area code, status, type, year), and
 * its callbacks funnel into handleResult, which fills the adapter and resets the refresh widget.
 * mStatus, mKeyWord and year are shared by the year popup, the search box, pull-to-refresh and
 * paging, so the last action to change them decides what the next page request sends.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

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
import net.drarorel.digitalroom_jiuyuan.model.Notify;
import net.drarorel.digitalroom_jiuyuan.model.NotifyRoot;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.GetRenWuAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.XueHuiListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.YearPopupWindow;

import okhttp3.Call;

/**
 * 公告通知
 */

public class Manage_DangZhengFragment extends Fragment implements View.OnClickListener {
    /**
     * Paged list loader created in loadData; it stays null until onCreateView has run, which is
     * why setmKeyWord checks it before loading.
     */
    private XueHuiListProtocol mRenwufabuProtocol;
    private NotifyAdapter mAdapter;
    private View mView;
    private PullToRefreshListView mListView;
    /**
     * Index 0 is the year selector and index 1 the district label; mCurrentTextViewIndex points
     * into this array and into the popup array.
     */
    private TextView[] mSelectConditionTextViews = new TextView[2];
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView select_bar_source;
    private TextView select_bar_district;
    private TextView select_bar_discipline;
    private TextView select_bar_more;
    private TextView select_bar_order;
    private TextView tv_cechantongji;
    private EditText et_search_content;
    private ImageView iv_cechansearch;
    /**
     * Slot 0 is built lazily on the first click of the year selector and reused on later clicks.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];
    User muser = null;
    private View mSelectLayout;
    /**
     * -1 means no selector popup is open; otherwise it is the index of the selector whose popup is
     * showing.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Becomes "title" when a keyword search runs and is reset to empty by the year popup and by
     * pull-to-refresh; it is also handed to the adapter with each non-empty page.
     */
    public String mStatus = "";//空字符串表示无状态
    private String areaCode = "";
    public String mKeyWord = "";
    private String userName = "";
    /**
     * Sent as the type with every request, and also used as the header text and as the prefix of
     * the detail screen title.
     */
    private String showType = "党政建设";
    /**
     * Empty means no year filter; set from the year popup and cleared again by pull-to-refresh.
     */
    private String year = "";
    private LinearLayout layout_cechan;
    private TextView tv_warn;

    /**
     * Derived from the role ids in the authority reply as 0, 1 or 2, traced in that callback.
     */
    private int addauthflag = 0;//是否可添加权限
    private int areajibie = 0;//区域级别
    String mZoneCode = "";//地区代码
    String roleid = "";//角色id
    private String areajibiecode = "0";//用户权限区域的级别，是省市县

    /**
     * Holds the last authority reply whose flag was not "no".
     */
    private NotifyRoot mCeChanTongjiRoot = null;

    public Manage_DangZhengFragment() {
        // 构造函数
    }

    public static Manage_DangZhengFragment newInstance() {
        return new Manage_DangZhengFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first: loadData's offline branch uses the progress and empty views,
        // and setListener uses the selector array that initView fills.
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // userName is captured once in initView, so returning with a different logged-in user
        // relaunches the app; starting logged out leaves userName "", so any later login also
        // triggers the restart.
        if (UserDao.getInstance().isLogin() && !userName.equals(UserDao.getInstance().getUser().getUserName())) {
            Toast.makeText(getActivity(), "检测到您切换了账号，需要重启才可继续使用，即将重启", Toast.LENGTH_LONG).show();
            Intent i = getActivity().getPackageManager().
                    getLaunchIntentForPackage(getActivity().getPackageName());
            // CLEAR_TOP closes the activities above an existing instance of the launch activity
            // instead of stacking a new one on them.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(i);
        }
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Setting a keyword from outside switches status to "title" and reloads from the first page;
     * before the protocol exists only the fields are stored, and the first load after the
     * authority reply sends them.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mStatus = "title";
        if (mRenwufabuProtocol != null) {
            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
        }
    }

    private void initView(View view) {
        tv_cechantongji = (TextView) view.findViewById(R.id.tv_cechantongji);
        tv_cechantongji.setText(showType);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        select_bar_source.setText("年份");
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setVisibility(View.GONE);
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("雁塔区");
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setVisibility(View.GONE);
        layout_cechan = (LinearLayout) view.findViewById(R.id.layout_cechan);
        tv_warn = (TextView) view.findViewById(R.id.tv_warn);
        iv_cechansearch = (ImageView) view.findViewById(R.id.iv_cechansearch);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入通知标题关键字");
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);

        // The empty view carries both the progress spinner and the no-data/no-network panel;
        // tapping the panel reruns loadData through onClick.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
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

        // Captured once here; onResume compares against it to detect an account switch.
        if (UserDao.getInstance().isLogin()) {
            muser = UserDao.getInstance().getUser();
            userName = UserDao.getInstance().getUser().getUserName();

        }

    }

    protected void setListener() {
        iv_cechansearch.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        // Only pull-down refresh is enabled; further pages come from the last-item listener
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh resets the year filter and status but keeps mKeyWord, so an earlier
                // search term is still sent.
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("雁塔区");

                mStatus = "";
                year = "";

                // Offline, the spinner must be stopped here because no request will reach
                // handleResult to stop it.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page pull-down mode is simply restored; otherwise pull-down is
                // switched off and the refreshing indicator shown while the next page loads, and
                // handleResult turns pull-down back on.
                if (mRenwufabuProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    // The false argument asks for the next page instead of restarting from the
                    // first.
                    mRenwufabuProtocol.load(false, mKeyWord, userName, areaCode, mStatus, showType, year);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the pull-to-refresh header row, so one is subtracted
                // to index the adapter.
                RenWuDetailActivity.startActivity(getActivity(), showType + "详情", (Notify) mAdapter.getItem(position - 1));
            }
        });
    }

    protected void loadData() {
        // A network error is passed on as null, so handleResult treats it like an empty page.
        mRenwufabuProtocol = new XueHuiListProtocol(getActivity(), new Page.NetWorkCallBack<Notify>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Notify> notifies) {
                handleResult(notifies);
            }
        });

        getRenWuAuthorityProtocol = new GetRenWuAuthorityProtocol(getActivity(), new NetWorkCallBack<NotifyRoot>() {
            @Override
            public void onResponse(NotifyRoot notifyRoot) {
                if (notifyRoot != null) {
                    if (notifyRoot.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else {
                        // "no" shows the warning and hides layout_cechan; any other value shows it
                        // and starts the first list page, or shows the no-network panel when
                        // offline.
                        if (notifyRoot.getIsAuthority().equals("no")) {
                            tv_warn.setVisibility(View.VISIBLE);
                            layout_cechan.setVisibility(View.GONE);
                        } else {
                            tv_warn.setVisibility(View.GONE);
                            layout_cechan.setVisibility(View.VISIBLE);

                            if (NetUtils.isNetworkConnected()) {
                                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                            } else {
                                mProgressView.setVisibility(View.GONE);
                                mNoDataView.setVisibility(View.VISIBLE);
                                mNoDataTextView.setText(R.string.no_net_and_click_again);
                                mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                            }

                            //解析选中角色对应的数据
                            mCeChanTongjiRoot = notifyRoot;
                            // Role ids are a comma-separated list whose first and second
                            // characters are read separately, so each id needs at least two
                            // characters; for a single id "45" the first "4" gives addauthflag 0
                            // and the second "5" gives areajibie 0 and areajibiecode "5", while
                            // "31" gives 1, 1 and "1".
                            roleid = notifyRoot.getRoleId();
                            if (!roleid.equals("")) {
                                String[] roleids = roleid.split(",");
                                if (roleids.length == 1) {
                                    String[] roleParts = null;
                                    String roleStr = roleid.substring(0, 1);
                                    roleParts = new String[]{roleStr, roleid.substring(1, 2)};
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
                                    // With several ids, areajibiecode comes from the first id
                                    // only, while the flags below are collected across all ids.
                                    areajibiecode = roleids[0].substring(1, 2);
                                    int fourflag = 0;
                                    int twoflag = 0;
                                    int fiveflag = 0;
                                    for (int y = 0; y < roleids.length; y++) {
                                        if (roleids[y].substring(0, 1).equals("4")) {
                                            fourflag = 1;
                                        }
                                        if (roleids[y].substring(0, 1).equals("2")) {
                                            twoflag = 1;
                                        }
                                        if (roleids[y].substring(1, 2).equals("5")) {
                                            fiveflag = 1;
                                        }
                                    }
                                    // Example "41,25": fourflag 1, twoflag 1 and fiveflag 1 give
                                    // addauthflag 2 and areajibie 0; "41,35" has no leading "2"
                                    // and gives addauthflag 0; "31,22" has no leading "4" and
                                    // gives addauthflag 1 and areajibie 1.
                                    if (fourflag == 0) {
                                        addauthflag = 1;
                                    } else if (fourflag == 1 && twoflag == 1) {
                                        addauthflag = 2;
                                    } else {
                                        addauthflag = 0;
                                    }
                                    if (fiveflag != 0) {
                                        areajibie = 0;
                                    } else {
                                        areajibie = 1;
                                    }
                                }
                            }
                            // The zone code is stored whenever the flag is not "no", even when the
                            // role id string is empty.
                            mZoneCode = notifyRoot.getZoneCode();
                        }
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }

            // A failed authority request shows the no-network panel, whose click reruns loadData.
            @Override
            public void onError(Call call, Exception exception) {
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_net_and_click_again);
                mNoDataImageView.setImageResource(R.drawable.ic_no_net);
            }
        });
        // The authority request sends the fixed values "1" and "0" ahead of the list fields.
        if (NetUtils.isNetworkConnected()) {
            getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus, showType, year);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_bar_source:
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new YearPopupWindow(
                            getActivity(), select_bar_source.getWidth(), true,
                            new YearPopupWindow.OnOrderSelectListener() {

                                @Override
                                public void getOrderRule(String mOrderRule) {
                                    // An empty rule shows "全部" and means no year filter.
                                    if (mOrderRule.equals("")) {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                                    } else {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText(mOrderRule);
                                    }
                                    // Picking a year ends any title search: status is cleared
                                    // before the load, and the keyword goes out with this load
                                    // only and is cleared afterwards, so later pages and refreshes
                                    // are sent without it.
                                    mStatus = "";//默认无状态
                                    year = mOrderRule;
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;
                                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                                    mStatus = "";//无状态
                                    mKeyWord = "";
                                }
                            });
                    mSelectConditionPopupWindows[0]
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    // Taps outside dismiss the popup without a selection; clearing
                                    // the highlight and index lets the next click open it again.
                                    if (mCurrentTextViewIndex >= 0) {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                        mCurrentTextViewIndex = -1;
                                    }
                                }
                            });
                    // A transparent background together with outside touches lets a tap outside
                    // the popup close it.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0]
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {

                    // Once built, clicks only toggle the existing popup.
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_discipline:
                // The district label never opens a popup; clicking it only shows this notice.
                ToastUtil.showMessage("你只有查看当前地区记录的权限哦！");
                break;
            case R.id.ll_data:
                // Retry switches to the spinner only when online; loadData itself shows the panel
                // again when offline, and it rebuilds both protocols.
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                }
                loadData();
                break;

            case R.id.iv_cechansearch:
                // The search icon works in two steps: the first tap swaps the header title for the
                // edit box, the second runs the search with the typed text and swaps back.
                if (tv_cechantongji.isShown()) {
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    // Toggles the soft keyboard, which is expected to be open while typing.
                    toggleInput();
                    mStatus = "title";
                    // Empty text still runs a first-page load, with status "title" and an empty
                    // keyword.
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint("请输入要检索的通知标题关键字");
                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // The keyword is kept, so later pages of this search load with it and the
                    // adapter gets it for highlighting via handleResult.
                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                }
                break;

        }
    }


    private void handleResult(List<Notify> notifies) {
        // An empty or failed result clears the list and shows the no-data panel only for the first
        // page; on later pages the rows already loaded stay.
        if (notifies == null || notifies.size() == 0) {
            if (mRenwufabuProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Status and keyword go to the adapter before the rows, and the first-page flag lets
            // addData tell a fresh load from an appended page.
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(notifies, mRenwufabuProtocol.isFirstPage());
        }
        // Runs for every result, so the spinner stops, pull-down refresh comes back after the
        // last-item listener disabled it, and the protocol's running state is cleared for the next
        // load.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRenwufabuProtocol.setRunning(false);
    }


    /**
     * Example: with nothing open (-1), index 0 opens its popup; index 0 again closes it and
     * returns to -1; another index while one is open opens the new popup and closes the old.
     */
    private void setSelectConditionState(int currentIndex) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = currentIndex;
            mSelectConditionTextViews[currentIndex].setSelected(true);
            mSelectConditionPopupWindows[currentIndex]
                    .showAsDropDown(mSelectConditionTextViews[currentIndex]);
        } else {
            if (currentIndex == mCurrentTextViewIndex) {
                mSelectConditionTextViews[currentIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
                mSelectConditionPopupWindows[currentIndex].dismiss();
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex]
                        .setSelected(false);
                mSelectConditionTextViews[currentIndex].setSelected(true);
                mSelectConditionPopupWindows[currentIndex]
                        .showAsDropDown(mSelectConditionTextViews[currentIndex]);
                // The new index is assigned after dismiss, because the old popup's dismiss
                // listener resets mCurrentTextViewIndex to -1 when it runs.
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = currentIndex;
            }
        }
    }

    //显示或隐藏键盘
    private void toggleInput() {
        // HIDE_NOT_ALWAYS lets the toggle hide a keyboard that was opened implicitly as well as
        // explicitly.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
