/*
 * Shows a paged, pull-to-refresh list of notices for the fixed type in showType, but only after
 * the user's authority has been checked. onCreateView looks up the views and then calls loadData,
 * which sends the authority request through GetRenWuAuthorityProtocol. An authorized reply starts
 * the first list load through XueHuiListProtocol and decodes the role id into addauthflag,
 * areajibie and areajibiecode. Later loads come from pull-down refresh, end-of-list scrolling, the
 * year popup, title search and setmKeyWord, and each one passes the shared fields mKeyWord,
 * userName, areaCode, mStatus, showType and year. Both list callbacks go to handleResult, which
 * fills or clears the adapter and resets the refresh state.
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
 * Implements OnClickListener so that a single onClick handles the search icon, the no-data view
 * and both filter bars, choosing the branch by view id.
 */
public class Manage_XueHuiFragment extends Fragment implements View.OnClickListener {
    // 筛选条件的TextView数组对象
    private TextView[] mSelectConditionTextViews = new TextView[2];

    // 筛选条件的弹出窗口数组对象
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];

    private View mView;
    /**
     * 标题筛选布局
     */
    private View mSelectLayout;
    /**
     * 下拉刷新控件
     */
    private PullToRefreshListView mListView;
    private NotifyAdapter mAdapter;
    /*用户*/
    User muser = null;
    /**
     * Null until loadData runs, which is why setmKeyWord checks for null before calling load.
     */
    private XueHuiListProtocol mRenwufabuProtocol;

    /**
     * 无数据信息提示视图
     */
    private View mProgressView, mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    // 当前正在展开的PopupWindow的索引值
    private int mCurrentTextViewIndex = -1;

    /**
     * Holds "title" after a keyword search and "" otherwise; handleResult hands it to the adapter
     * together with mKeyWord.
     */
    public String mStatus = "";
    private String areaCode = "";
    public String mKeyWord = "";
    private String userName = "";
    /**
     * Sent with every request, shown as the header text, and used as the prefix of the detail
     * screen's title.
     */
    private String showType = "学会之窗";
    private LinearLayout layout_cechan;
    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;
    private TextView tv_warn;
    private TextView select_bar_source;
    private TextView select_bar_district;
    private TextView select_bar_discipline;
    private TextView select_bar_order;
    private TextView select_bar_more;
    private EditText et_search_content;
    private ImageView iv_cechansearch;
    private TextView tv_cechantongji;
    /**
     * Empty means no year filter; the year popup sets it and pull-down refresh clears it.
     */
    private String year = "";

    /**
     * Both are derived from the role id in the authority reply: addauthflag is 0, 1 or 2, and
     * areajibie is 0 when a role's second character is "5", otherwise 1.
     */
    private int addauthflag = 0, areajibie = 0;
    String mZoneCode = "";
    String roleid = "";
    /**
     * Second character of the first role entry; stays "0" when the role id is empty.
     */
    private String areajibiecode = "0";
    /**
     * Keeps the last reply that granted authority.
     */
    private NotifyRoot mCeChanTongjiRoot = null;
    private int i = 1;

    public Manage_XueHuiFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        // initView must run before loadData, because the no-network branch of loadData writes to
        // the empty-view children that initView looks up.
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // userName was captured once in initView. If nobody was logged in then, it is "", so any
        // later login also counts as a change of account and triggers the restart.
        if (UserDao.getInstance().isLogin()) {
            if (!userName.equals(UserDao.getInstance().getUser().getUserName())) {
                Toast.makeText(getActivity(), "检测到您切换了账号，需要重启才可继续使用，即将重启", Toast.LENGTH_LONG).show();
                final Intent intent = getActivity().getPackageManager().
                        getLaunchIntentForPackage(getActivity().getPackageName());
                // The launch intent of this app's own package is started with CLEAR_TOP so that
                // the launch activity comes back on top of the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);

            }
        }

    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Setting a keyword also switches to title-search mode and reloads the first page. Before
     * loadData has run, only the fields are stored, and the first load that runs later picks them
     * up.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mStatus = "title";
        if (null != mRenwufabuProtocol) {
            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
        }
    }

    /**
     * Besides looking up views, this method leaves only two filter bars visible, the year bar and
     * the district bar, and hides the other two bars and the divider.
     */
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

        // The empty view holds both the progress spinner and the no-data panel; their visibility
        // is switched by hand in loadData, onClick and handleResult.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // A tap on the no-data panel goes to the ll_data branch of onClick, which retries the
        // whole load.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        // 填充筛选条件TextView数组对象
        mSelectConditionTextViews[0] = select_bar_source;
        mSelectConditionTextViews[1] = select_bar_discipline;

        mAdapter = new NotifyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        if (UserDao.getInstance().isLogin()) {
            muser = UserDao.getInstance().getUser();
            // Captured only here; onResume compares the current login against this value.
            userName = UserDao.getInstance().getUser().getUserName();
        }
    }

    protected void setListener() {
        iv_cechansearch.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);

        // 设置可下拉模式
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置列表刷新监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh resets both filter labels and clears the status and the year, but it
                // keeps mKeyWord, so the last search keyword still goes into the request.
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("雁塔区");
                mStatus = "";
                year = "";
                // 若网络不可用
                if (!NetUtils.isNetworkConnected()) {
                    // When offline the refresh state must still be ended here, because no response
                    // will come to reach handleResult.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // Formats the current time with abbreviated date and time and shows it as the
                // last-updated label in the pull header.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // 获取第一页数据
                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
            }
        });
        // 设置列表滚动监听
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 若网络不可用
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 若当前为最后一页
                if (mRenwufabuProtocol.isLastPage()) {
                    // 设置仅可下拉
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching the mode stops the user from starting a pull-down while the next page
                // loads; handleResult sets PULL_FROM_START again when the page arrives.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                // 设置为刷新状态
                mListView.setRefreshing(false);
                // 加载下一页数据
                mRenwufabuProtocol.load(false, mKeyWord, userName, areaCode, mStatus, showType, year);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted by one because the pull-to-refresh header takes position 0
                // in the wrapped ListView; for example, the first notice arrives as position 1 and
                // maps to adapter item 0.
                RenWuDetailActivity.startActivity(getActivity(),
                        showType + "详情", (Notify) mAdapter.getItem(position - 1));
            }
        });
    }

    /**
     * Runs from onCreateView and again on every retry tap. Each call builds new protocol objects
     * and restarts the authority request, so the list loads only after authority is granted.
     */
    protected void loadData() {
        // 实例化协议类
        mRenwufabuProtocol = new XueHuiListProtocol(getActivity(), new Page.NetWorkCallBack<Notify>() {

            @Override
            public void onError(Call call, Exception e) {
                // An error is passed on as a null list, so failures and empty pages both take the
                // same no-data path in handleResult.
                handleResult(null);
            }

            @Override
            public void onResponse(List<Notify> response) {
                handleResult(response);
            }
        });
        /**
         * 获取权限协议类
         */
        getRenWuAuthorityProtocol = new GetRenWuAuthorityProtocol(getActivity(), new NetWorkCallBack<NotifyRoot>() {
            // A failed authority request hides the progress view and shows the no-data view,
            // which can be tapped to try again.
            @Override
            public void onError(Call call, Exception e) {
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                ToastUtil.showMessage("获取权限失败了");
            }

            @Override
            public void onResponse(NotifyRoot response) {

                if (null != response) {
                    // A reply with no authority value only shows a toast and leaves every view as
                    // it was.
                    if (response.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else if (response.getIsAuthority().equals("no")) {
                        //没有权限
                        tv_warn.setVisibility(View.VISIBLE);
                        layout_cechan.setVisibility(View.GONE);
                    } else {
                        //有权限
                        tv_warn.setVisibility(View.GONE);
                        layout_cechan.setVisibility(View.VISIBLE);
                        // When offline, the no-network panel is shown and tapping it retries; the
                        // role decoding below still runs either way.
                        if (NetUtils.isNetworkConnected()) {
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                        } else {
                            mProgressView.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                            mNoDataTextView.setText(R.string.no_net_and_click_again);
                            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                        }
                        //拿到统计数据
                        mCeChanTongjiRoot = response;
                        roleid = response.getRoleId();
                        // Each comma-separated role entry needs at least two characters for the
                        // substring calls. For example, a single role "45" gives addauthflag 0
                        // because its first character is "4", areajibie 0 because its second is
                        // "5", and areajibiecode "5".
                        if (!roleid.equals("")) {
                            String[] split = roleid.split(",");
                            if (split.length == 1) {
                                String[] roleParts = {roleid.substring(0, 1), roleid.substring(1, 2)};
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
                                // With several roles, areajibiecode comes from the first entry
                                // only. For "45,21", it is "5", both "4" and "2" are present as
                                // first characters so addauthflag is 2, and a "5" appears as a
                                // second character so areajibie is 0.
                                areajibiecode = split[0].substring(1, 2);
                                int ishave4 = 0;
                                int ishave2 = 0;
                                int ishave5 = 0;
                                for (int i = 0; i < split.length; i++) {
                                    if (split[i].substring(0, 1).equals("4")) {
                                        ishave4 = 1;
                                    }
                                    if (split[i].substring(0, 1).equals("2")) {
                                        ishave2 = 1;
                                    }
                                    if (split[i].substring(1, 2).equals("5")) {
                                        ishave5 = 1;
                                    }
                                }
                                // addauthflag is 2 when the first characters include both "4" and
                                // "2", 0 when they include only "4", and 1 otherwise.
                                if (ishave4 != 0 && ishave2 != 0) {
                                    addauthflag = 2;
                                } else {
                                    if (ishave4 != 0) {
                                        addauthflag = 0;
                                    } else {
                                        addauthflag = 1;
                                    }
                                }
                                if (ishave5 != 0) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            }

                        }

                        //获取当前的zonecode
                        mZoneCode = response.getZoneCode();
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }
        });
        // 若网络可用
        if (NetUtils.isNetworkConnected()) {
            // The first two arguments are fixed values; the rest are the same shared filter fields
            // that the list loads use.
            getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus, showType, year);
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
            // The first tap swaps the header text for the search box. The next tap reads the
            // keyword, toggles the keyboard, clears and hides the box, and loads the first page in
            // title mode. An empty box still runs a title search with "".
            case R.id.iv_cechansearch:
                if (tv_cechantongji.isShown()) {
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);

                } else {
                    toggleInput();
                    mStatus = "title";
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint("请输入要检索的通知标题关键字");
                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                }
                break;
            case R.id.ll_data:
                // The spinner is shown only when online; loadData runs either way, and when
                // offline it shows the no-network panel again.
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                }
                loadData();
                break;
            case R.id.select_bar_discipline:
                // The district bar never opens a popup; it only shows this toast.
                ToastUtil.showMessage("你只有查看当前地区记录的权限哦！");
                break;
            case R.id.select_bar_source:
                // 若PopupWindow未初始化
                if (mSelectConditionPopupWindows[0] == null) {
                    // The popup takes the width the year bar has at the moment of the first tap,
                    // because it is built only once.
                    mSelectConditionPopupWindows[0] = new YearPopupWindow(getActivity(), select_bar_source.getWidth(), true, new YearPopupWindow.OnOrderSelectListener() {
                        public void getOrderRule(String rule2) {
                            // An empty selection means all years: the bar shows "全部" and year
                            // becomes "", so no year filter is sent.
                            if (rule2.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule2);
                            }
                            mStatus = "";
                            year = rule2;
                            // 设置当前TextView为未选中状态
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            // 隐藏PopupWindow
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            // 加载第一页数据
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                            // Status and keyword are cleared just after the request is sent, so
                            // later loads run without the keyword. handleResult reads these fields
                            // when the response arrives.
                            mStatus = "";
                            mKeyWord = "";
                        }
                    });
                    // 设置PopupWindow隐藏监听事件
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // 设置TextView为未选中状态
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });

                    // 设置PopupWindow为可点击的
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    // 设置PopupWindow点击弹窗之外区域消失
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // 设置PopupWindow为透明背景
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Applies the touch and background settings to the popup that has already been
                    // built.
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

    // 处理请求结果
    private void handleResult(List<Notify> response) {
        if (null == response || response.size() == 0) {
            if (mRenwufabuProtocol.isFirstPage()) {
                // 清空列表
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            //设置状态
            mAdapter.setStatus(mStatus);
            // 设置搜索关键字
            mAdapter.setKeyword(mKeyWord);
            // 添加数据
            mAdapter.addData(response, mRenwufabuProtocol.isFirstPage());
        }
        // Every result, empty or not, ends the refresh indicator, brings back pull-from-start
        // after a next-page load, and clears the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRenwufabuProtocol.setRunning(false);
    }

    // 设置筛选条件的状态
    private void setSelectConditionState(int index) {
        // 若是首次打开PopupWindow
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            // 设置选中状态
            mSelectConditionTextViews[index].setSelected(true);
            // 展开PopupWindow
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            return;
        }

        // 若展开的是同一个PopupWindow，则收缩起来
        if (index == mCurrentTextViewIndex) {
            // 设置未选中状态
            mSelectConditionTextViews[index].setSelected(false);
            // 收起PopupWindow
            mSelectConditionPopupWindows[index].dismiss();
            mCurrentTextViewIndex = -1;
            return;
        }

        // 若展开的不是同一个PopupWindow
        // 设置之前的PopupWindow为未选中状态
        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
        // 设置当前的PopupWindow为展开状态
        mSelectConditionTextViews[index].setSelected(true);
        mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
        mCurrentTextViewIndex = index;
    }

    /**
     * toggleSoftInput flips the keyboard's state: it hides the keyboard if it is showing and shows
     * it if it is hidden.
     */
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换软键盘的显示状态
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
