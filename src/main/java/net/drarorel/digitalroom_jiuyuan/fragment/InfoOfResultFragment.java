/*
 * Shows a paged, pull-to-refresh list of result items, filtered by a level, a kind code and a
 * keyword held in fields and sent with every InfoOfResultListProtocol load. Each load, whether it
 * succeeds or fails, ends in handleResult. That method fills the adapter, or on an empty first
 * page shows the no-data view, then ends the refresh and clears the protocol's running flag. Two
 * filter bars open popups that are built on first tap. mCurrentTextViewIndex keeps at most one of
 * them open, and picking a value reloads from the first page. The protocols exist only after
 * onCreateView has run loadData.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.InfoResultDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.InfoOfResultAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.InfoOfResultBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.InfoOfResultListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.OrderPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.selectcatagory.CatagoryPopupWindow;

import okhttp3.Call;

public class InfoOfResultFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private PullToRefreshListView mListView;
    private InfoOfResultAdapter mAdapter;
    private InfoOfResultListProtocol mInfoOfResultListProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    /**
     * Filters passed to every load; an empty string means unfiltered, and a pull-to-refresh resets
     * all three to empty.
     */
    private String level = "";//级别
    private String kindCode = "";
    private String mKeyWord = "";

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView select_bar_shenyue;
    private TextView select_bar_district;
    private TextView tv_warn;
    private LinearLayout ll_selectlayout;

    /**
     * -1 means no filter popup is open; otherwise it is 0 or 1, an index into the two arrays
     * below.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Index 0 is the level bar and index 1 the category bar; the matching popups stay null until
     * their bar is first tapped.
     */
    private TextView[] mSelectConditionTextViews = new TextView[2];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];

    /**
     * Level label remembered for the detail screen and written to SharedPreferences on item click.
     */
    private String curKindName="";
    private String curKindCode="";

    public static InfoOfResultFragment newInstance() {
        return new InfoOfResultFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        mView = inflater.inflate(R.layout.fragment_worklog, container, false);
        // initView must run first because loadData touches the empty-view parts and setListener
        // uses the filter text views it assigns.
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    /**
     * setter(mKeyWord)
     * method setmKeyWord
     *
     * @param keyword
     */
    public void setmKeyWord(String keyword) {
        // Stored even when the protocol is null, so a keyword set before the view exists is still
        // used by the first load in loadData.
        mKeyWord = keyword;
        // Null until onCreateView has called loadData.
        if (mInfoOfResultListProtocol == null) {
            ToastUtil.showMessage("");
        } else {
            //统计接口
            if (UserDao.getInstance().isLogin()) {
                String userName = UserDao.getInstance().getUser().getUserName();
                backGroundTongjiProtocol.load(userName,"检索","成果","全网检索","","","","",mKeyWord);
            }
            // true restarts from the first page, keeping the current level and kind filters.
            mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
        }
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_bar_shenyue:
                // Built once, as wide as the bar; later taps reuse it and only toggle it through
                // setSelectConditionState.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth()
                        , 8, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // Maps the rule to a label: "1" gives 国家级, "2" 省市级, "3" 用户上传, and
                            // anything else 全部. For example, rule "2" sets level to "2" and the
                            // bar text to 省市级.
                            level = rule;
                            curKindCode=level;
                            String name="全部";
                            if (level.equals("1")){
                                name="国家级";
                            }else if (level.equals("2")){
                                name="省市级";
                            }else if (level.equals("3")){
                                name="用户上传";
                            }
                            curKindName=name;

                            // The index is 0 here, since this popup is only shown through
                            // setSelectConditionState(0).
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            // dismiss fires the listener below, which already resets the index
                            // because it equals 0.
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;

                            mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
                        }
                    });
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((OrderPopupWindow) mSelectConditionPopupWindows[0]).setmiss();
                            mSelectConditionTextViews[0].setSelected(false);
                            // The index is reset only if this popup is the current one. When
                            // switching bars, setSelectConditionState dismisses the old popup
                            // before it stores the new index, so the new index is not lost.
                            if (mCurrentTextViewIndex == 0) {
                                mCurrentTextViewIndex = -1;
                            }
                        }
                    });
                    // Being focusable and outside-touchable, with a background drawable set, lets
                    // a tap outside the popup dismiss it.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setFocusable(true);

                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_district:
                if (mSelectConditionPopupWindows[1] == null) {
                    mSelectConditionPopupWindows[1] = new CatagoryPopupWindow(getActivity(), mSelectConditionTextViews[1].getWidth(), new CatagoryPopupWindow.OnCatagorySelectListener() {
                        @Override
                        public void onCatagorySelect(String appName, String appCode) {
                            // Code "0" stands for all kinds and is sent as an empty kind code.
                            if (appCode.equals("0")) {//取全部时传空
                                appCode = "";
                            }
                            kindCode = appCode;
                            mInfoOfResultListProtocol.load(true, kindCode, level,mKeyWord);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(appName);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;

                        }
                    });
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[1].setSelected(false);
                            if (mCurrentTextViewIndex == 1) {
                                mCurrentTextViewIndex = -1;
                            }
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setFocusable(true);

                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);
                }
                break;
            // The no-data area of the empty view doubles as a retry button: it swaps to the
            // progress view and reloads the first page.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
                }
                break;
        }
    }

    /**
     * 初始化页面控件
     *
     * @param v
     */
    private void initView(View v) {
        select_bar_shenyue = (TextView) v.findViewById(R.id.select_bar_shenyue);
        select_bar_district = (TextView) v.findViewById(R.id.select_bar_district);
        tv_warn = (TextView) v.findViewById(R.id.tv_warn);
        ll_selectlayout = (LinearLayout) v.findViewById(R.id.ll_selectlayout);
        //initView
        mListView = (PullToRefreshListView) v.findViewById(R.id.lv_post);

        //setEmptyView
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);

        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        //initdata
        mSelectConditionTextViews[0] = select_bar_shenyue;
        mSelectConditionTextViews[1] = select_bar_district;
        // Default bar labels; the pull-to-refresh handler restores the same text when it clears
        // the filters.
        mSelectConditionTextViews[0].setText("级别");
        mSelectConditionTextViews[1].setText("成果类别");

        mAdapter = new InfoOfResultAdapter(getActivity());
        mListView.setAdapter(mAdapter);

    }

    protected void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);

        //listView的上拉加载和下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//开启下拉刷新
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull clears the keyword and both filters, so the reload is unfiltered.
                mKeyWord = "";
                level = "";
                kindCode = "";
                mSelectConditionTextViews[0].setText("级别");
                mSelectConditionTextViews[1].setText("成果类别");
                if (!NetUtils.isNetworkConnected()) {
                    // Offline: the refresh animation is ended at once, since no load will call
                    // handleResult.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;

                } else {
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext()
                            , System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
                }
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing is loaded. Otherwise the mode switches to manual while
                // showing the refreshing indicator, and load(false) fetches the next page.
                // handleResult then restores PULL_FROM_START.
                if (mInfoOfResultListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mInfoOfResultListProtocol.load(false, kindCode, level, mKeyWord);
                }
            }
        });
        //listview的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kind code and level name are saved for the detail screen. Any name other than
                // empty or 国家级 (全部, 省市级 or 用户上传) is stored as 省市级. For example, choosing 用户上传
                // saves 省市级, and the field itself keeps that value afterwards.
                SharedPreferences.getInstance().putString("info_curcode", kindCode);
                if (!curKindName.equals("")&&!curKindName.equals("国家级")){
                    curKindName= "省市级";
                }
                SharedPreferences.getInstance().putString("info_curcodename", curKindName);
                // The list position is offset by one from the adapter index; position 1 is adapter
                // item 0.
                InfoOfResultBean notice2012Bean = (InfoOfResultBean) mAdapter.getItem(position - 1);
                InfoResultDetailActivity.startActivity(getActivity(), notice2012Bean.getId(),notice2012Bean.getGood());
            }
        });
    }

    protected void loadData() {
        // Fire-and-forget statistics reporting: both callbacks do nothing.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(getActivity(),new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        // An error passes null, so handleResult treats it the same as an empty page.
        mInfoOfResultListProtocol = new InfoOfResultListProtocol(getActivity(), new Page.NetWorkCallBack<InfoOfResultBean>() {
            @Override
            public void onResponse(List<InfoOfResultBean> response) {
                handleResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        // Offline at start: the no-network message is shown, and tapping it retries through
        // onClick.
        if (!NetUtils.isNetworkConnected()) {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        } else {
            mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
        }
    }

    private void handleResult(List<InfoOfResultBean> result) {
        // An empty or failed page changes the view only on the first page; an empty later page
        // leaves the items already shown.
        if (result == null || result.size() == 0) {
            if (mInfoOfResultListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The keyword is handed to the adapter first. The first-page flag tells addData
            // whether the rows begin a new list or follow the existing ones.
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(result, mInfoOfResultListProtocol.isFirstPage());
        }
        // Runs in every case: it stops the refresh indicator, undoes the manual mode set by
        // load-more, and clears the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mInfoOfResultListProtocol.setRunning(false);
    }

    /**
     * 设置selectContion状态
     *
     * @param position selectbar的编号
     */
    private void setSelectConditionState(int position) {
        // Three cases, starting from index -1. Tapping 0 shows popup 0 and sets the index to 0.
        // Tapping 0 again hides it and resets the index to -1. Tapping 1 while 0 is open shows
        // popup 1, dismisses popup 0 and sets the index to 1.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = position;
            mSelectConditionTextViews[position].setSelected(true);
            mSelectConditionPopupWindows[position].showAsDropDown(ll_selectlayout);
        } else {
            if (position == mCurrentTextViewIndex) {
                mSelectConditionTextViews[position].setSelected(false);
                mCurrentTextViewIndex = -1;
                mSelectConditionPopupWindows[position].dismiss();
            } else {
                //change another selectcondition
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[position].setSelected(true);
                mSelectConditionPopupWindows[position].showAsDropDown(ll_selectlayout);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = position;
            }
        }
    }

    private void toggleInput() {
        // toggleSoftInput shows the soft keyboard if it is hidden and hides it if it is shown.
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //软键盘的显示与隐藏
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
