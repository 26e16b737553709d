/*
 * Shows a paged, filterable list of posts in a pull-to-refresh list. The list header holds four
 * filter buttons (zone, discipline, more, order), and a floating copy of the same buttons appears
 * once the header has scrolled away. Filter choices, the refresh gesture, the keyword setter, the
 * no-data retry and an update broadcast each call ExpertOnlinePostListProtocol.load with the same
 * seven filter fields. That protocol's callback passes each page to handleResult, which feeds the
 * adapter and resets the list's refresh state. Province data is parsed from a bundled asset on a
 * background task and discipline data comes from a separate network protocol. The zone and
 * discipline popups are built lazily on first tap and only once their data has arrived.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostMessageActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ExpertOnlinePostAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.model.Province;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExpertOnlinePostListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.OrderPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ZhuanjiazaixiangMorePopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONTokener;

public class ExpertOnlinePostFragment extends Fragment implements View.OnClickListener {
    /**
     * Action of the broadcast that makes this fragment reload the first page with its current
     * filters. The receiver is registered for it in initView.
     */
    public static final String UPDATE_POST_DATA_RECEIVER = "update_post_data_receiver";
    /**
     * Argument key whose value seeds mKeyWord before the first load in onCreateView.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private static final int SELECT_PROVINCE_REQUEST_CODE = 0x000000DE;

    private View mView;
    private View mProgressView;
    private View mNoDataView;
    private View mSelectLayout;
    private View headerView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PullToRefreshListView mListView;
    private ExpertOnlinePostAdapter mExpertOnlineAdapter;
    private TextView tv_add;
    String isShow="false";
    private InputMethodManager mInputMethodManager;

    private ExpertOnlinePostListProtocol mExpertOnlinePostListProtocol;
    private DisciplineProtocol mExpertOnlineDisciplineProtocol;

    private List<FirstDiscipline> mDisciplineList;
    private List<Province> mList;
    /**
     * Header filter buttons, indexed 0 zone, 1 discipline, 2 more and 3 order. The same index
     * selects the matching floating button in mSelectConditionTextViewsOut and the matching popup
     * in mSelectConditionPopupWindows.
     */
    private TextView[] mSelectConditionTextViews = new TextView[4];
    /**
     * Floating copies of the four buttons. They are found in the fragment's own layout rather than
     * in the list header, so they stay in place while the header scrolls.
     */
    private TextView[] mSelectConditionTextViewsOut = new TextView[4];
    /**
     * One popup per filter index. A slot stays null until either of its buttons is first tapped,
     * and from then on the same popup is reused from both bars.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[4];
    /**
     * Index of the filter whose popup is open, or -1 when none is. It is set by
     * setSelectConditionState and reset to -1 by every popup's dismiss listener, every selection
     * callback and every onScroll call.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Together with the fields below, these are the filter values sent with every load. Zone 0,
     * kind 0, an empty keyword, PublishDate order, an empty bbs type and mIsImage -1 are the
     * values a pull-to-refresh restores.
     */
    private int mZoneCode;
    private long mKindCode;
    private int mIsImage=-1;
    private String mOrder = "PublishDate";
    private String mKeyWord = "";
    /**
     * Label of the chosen discipline. It is saved alongside mKindCode to preferences whenever a
     * post is opened.
     */
    private String mKindCodeName;
    private String mBbsType;
    private boolean isShowPic=false;


    /**
     * Reloads the first page with the current filters when the update broadcast arrives. It
     * depends on loadData having already created the protocol.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder,mBbsType,mIsImage);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_expert_online_list, container, false);
        Bundle extras = getArguments();
        // Arguments are optional; without them isShow and mKeyWord keep their defaults. With
        // arguments but no keyword entry, Bundle.getString returns null, and null is then passed
        // as the keyword to load.
        if(extras != null){
            isShow = extras.getString("isShow");
            mKeyWord = extras.getString(SEARCH_KEYWORD_EXTRA);
        }
        // The order matters: views and the adapter must exist before listeners are attached.
        // loadData then creates the protocols that those listeners and the receiver call, and
        // starts the first request.
        initView(mView);
        setListener();
        loadData();
        return mView;
    }

    /**
     * Finds the views and builds the empty view shown while loading or when there are no posts. It
     * then inserts the filter bar as a list header, attaches the adapter and registers the update
     * receiver, which onDestroyView unregisters.
     */
    protected void initView(View view) {
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSelectLayout = view.findViewById(R.id.layoutSelect_xuanfu);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        // The single empty view holds both the progress spinner and the no-data panel. loadData
        // and handleResult switch between the two only by changing visibility.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // A tap on the no-data panel reaches the ll_data case in onClick, which retries the load.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        headerView = View.inflate(getActivity(), R.layout.layout_postheaderview, null);

        tv_add = (TextView) headerView.findViewById(R.id.tv_add);
        mSelectConditionTextViews[0] = (TextView) headerView.findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) headerView.findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[2] = (TextView) headerView.findViewById(R.id.select_bar_more);
        mSelectConditionTextViews[3] = (TextView) headerView.findViewById(R.id.select_bar_order);
        // The source filter and its divider are hidden, so the header shows only the four filters
        // tracked by the arrays.
        headerView.findViewById(R.id.select_bar_source).setVisibility(View.GONE);
        headerView.findViewById(R.id.source_divider).setVisibility(View.GONE);
        // Because this header sits ahead of the posts in the list, list positions and adapter
        // positions differ. The item click handler offsets by 2 to account for this.
        mListView.getRefreshableView().addHeaderView(headerView);
        // Starting label of the more button; onRefresh sets the same text again.
        mSelectConditionTextViews[2].setText("更多");

        // Looked up in the fragment layout, not in the header. Only these floating buttons remain
        // reachable once the header has scrolled off.
        mSelectConditionTextViewsOut[0] = (TextView) view.findViewById(R.id.select_bar_district_xuanfu);
        mSelectConditionTextViewsOut[1] = (TextView) view.findViewById(R.id.select_bar_discipline_xuanfu);
        mSelectConditionTextViewsOut[2] = (TextView) view.findViewById(R.id.select_bar_more_xuanfu);
        mSelectConditionTextViewsOut[3] = (TextView) view.findViewById(R.id.select_bar_order_xuanfu);

        mExpertOnlineAdapter = new ExpertOnlinePostAdapter(getActivity());
        mListView.setAdapter(mExpertOnlineAdapter);

        // Registered with the hosting activity. onDestroyView pairs it with one unregistration for
        // each view that is created.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_POST_DATA_RECEIVER));
    }

    /**
     * Routes both filter bars and the add button to onClick. It also installs the list's scroll,
     * item-tap, pull-to-refresh and load-more behaviour.
     */
    protected void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mSelectConditionTextViews[3].setOnClickListener(this);
        mSelectConditionTextViewsOut[0].setOnClickListener(this);
        mSelectConditionTextViewsOut[1].setOnClickListener(this);
        mSelectConditionTextViewsOut[2].setOnClickListener(this);
        mSelectConditionTextViewsOut[3].setOnClickListener(this);
        tv_add.setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At first visible row 2 or beyond, the header bar is treated as scrolled off and
                // the floating bar is shown; otherwise the floating bar is hidden. In both cases
                // the open-popup index is cleared, so the next filter tap opens a popup rather
                // than trying to close one.
                if (firstVisibleItem >= 2) {
                    mSelectLayout.setVisibility(View.VISIBLE);
                    mCurrentTextViewIndex=-1;
                } else {
                    mSelectLayout.setVisibility(View.GONE);
                    mCurrentTextViewIndex=-1;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The current discipline code and name go to preferences before the detail screen
                // opens. The code is stored as a string, so a kind code of 0 is saved as "0".
                SharedPreferences.getInstance().putString("post_curcode", mKindCode + "");
                SharedPreferences.getInstance().putString("post_curcodename", mKindCodeName);
                // Subtracting 2 maps the list row to the adapter index, so the row at list
                // position 2 is adapter item 0.
                PostDetailActivity.startActivity(getActivity(), (Post) mExpertOnlineAdapter.getItem(position - 2));
            }
        });

        // Only pulling from the top is enabled. Later pages are requested by the last-item-visible
        // listener, not by pulling from the bottom.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets every filter field and the more button's label, so the refreshed
                // first page is unfiltered. The zone and discipline button labels are not touched
                // here.
                mZoneCode = 0;
                mKindCode = 0;
                mKeyWord = "";
                mOrder ="PublishDate";
                mBbsType="";
                mIsImage=-1;
                mSelectConditionTextViews[2].setText("更多");
                // When offline, the spinner is stopped right away, since no protocol callback will
                // come to reach handleResult's onRefreshComplete.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // The last-updated label shows the current date and time in abbreviated form.
                    String label = DateUtils.formatDateTime(
                            getActivity().getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                }
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else if (mExpertOnlinePostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Manual mode and setRefreshing show a loading indicator while load(false,
                    // ...) fetches the next page with the unchanged filters. handleResult restores
                    // pull-from-start mode when that page arrives or fails.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mExpertOnlinePostListProtocol.load(false, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                }
            }
        });
    }

    /**
     * Returns the current keyword. It can be null if the arguments had no keyword entry.
     */
    public String getMkeyword(){
        return mKeyWord;
    }

    /**
     * Replaces the keyword and reloads the first page. The protocol must already exist, so this
     * works only after onCreateView has run loadData.
     */
    public void setMkeyword(String keyword){
        mKeyWord = keyword ;
        mExpertOnlinePostListProtocol.load(true,mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
    }

    /**
     * Creates both protocols, then starts the province asset parse and the discipline request. It
     * loads the first page of posts, or shows the no-network panel when offline.
     */
    protected void loadData() {
        // Both outcomes go to handleResult, and an error is passed as null. A failed first page
        // therefore shows the no-data panel, while a failed later page leaves the list as it is.
        mExpertOnlinePostListProtocol = new ExpertOnlinePostListProtocol(new Page.NetWorkCallBack<Post>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Post> list) {
                handleResult(list);
            }
        });

        // Disciplines are requested once here. onError leaves mDisciplineList null, which blocks
        // the discipline popup and makes a tap on the no-data panel request them again.
        mExpertOnlineDisciplineProtocol = new DisciplineProtocol("https://expert.example/expertApi/api/GetXueke/GetXuekeModelList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> list) {
                mDisciplineList = list;
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Starts as an empty list, so the zone buttons show the loading toast until
        // ProvinceAsyncTask replaces it.
        mList = new ArrayList<>();

        // Parses provinces off the main thread. The result is assigned to mList in onPostExecute.
        new ProvinceAsyncTask().execute();

        mExpertOnlineDisciplineProtocol.load();

        if (NetUtils.isNetworkConnected()) {
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        } else {
            // Offline start: the spinner is hidden and the no-network panel is shown, and tapping
            // that panel retries through onClick.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * Merges one page into the list. A non-empty page is passed to addData along with whether the
     * protocol is on its first page. A null or empty result clears the adapter and shows the
     * no-data panel only on the first page, so an empty later page keeps what is already shown. In
     * every case it ends the refresh indicator, restores pull-from-start mode and clears the
     * protocol's running flag.
     */
    private void handleResult(List<Post> list) {
        if (list == null || list.size() == 0) {
            if (mExpertOnlinePostListProtocol.isFirstPage()) {
                mExpertOnlineAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter receives the current keyword together with each non-empty page.
            mExpertOnlineAdapter.setKeyword(mKeyWord);
            mExpertOnlineAdapter.addData(list, mExpertOnlinePostListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExpertOnlinePostListProtocol.setRunning(false);
    }

    /**
     * Dispatches taps by view id. The no-data panel retries the load, and each filter button
     * lazily builds its popup and toggles it through setSelectConditionState. The add button opens
     * either the login screen or the posting screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder,mBbsType, mIsImage);
                    // The discipline list is requested again only if no earlier response has
                    // stored it.
                    if (mDisciplineList == null) {
                        mExpertOnlineDisciplineProtocol.load();
                    }
                }
                break;
            case R.id.select_bar_district:
                // The header and floating zone buttons share slot 0. Whichever button is tapped
                // first builds the popup, takes its width from that button and binds the callbacks
                // to that button's array; later taps from either bar reuse the same popup.
                if (mSelectConditionPopupWindows[0] == null) {
                    if (mList != null && !mList.isEmpty()) {

                        mSelectConditionPopupWindows[0] = new CityPopupWindow(getActivity(),  mSelectConditionTextViews[0].getWidth(),mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String selectOrderRule) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mCurrentTextViewIndex=-1;
                                // The selection is split on commas: part one is the label and part
                                // two the zone code. For example, "X,41" sets mZoneCode to 41 and
                                // the label to X. A missing second part throws
                                // ArrayIndexOutOfBoundsException, and a non-numeric one throws
                                // NumberFormatException.
                                mZoneCode=Integer.parseInt(selectOrderRule.split(",")[1]);
                                mSelectConditionTextViews[0].setText(selectOrderRule.split(",")[0]);
                                mSelectConditionPopupWindows[0].dismiss();
                                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder,mBbsType, mIsImage);
                            }
                        });
                        // Closing the popup by any route clears the button highlight and the open
                        // index, so the next tap on a filter opens a popup.
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[0].setSelected(false);
                                mCurrentTextViewIndex = -1;
                            }
                        });
                        // Being focusable and outside-touchable with a background drawable lets a
                        // touch outside the popup or the back key dismiss it. update applies these
                        // changed flags.
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setFocusable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[0].update();

                        setSelectConditionState(0);
                    } else {
                        // Provinces are still being parsed, so no popup is built; the tap shows a
                        // toast and leaves slot 0 null.
                        ToastUtil.showMessage("正在加载列表");
                    }
                }else {
                    setSelectConditionState(0);
                }
                break;
            // Same as the header zone case, but sized from, labelled on and highlighted through
            // the floating button.
            case R.id.select_bar_district_xuanfu:
                if (mSelectConditionPopupWindows[0] == null) {
                    if (mList != null && !mList.isEmpty()) {

                        mSelectConditionPopupWindows[0] = new CityPopupWindow(getActivity(),  mSelectConditionTextViewsOut[0].getWidth(),mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String selectOrderRule) {
                                mSelectConditionTextViewsOut[mCurrentTextViewIndex].setSelected(false);
                                mCurrentTextViewIndex=-1;
                                mZoneCode=Integer.parseInt(selectOrderRule.split(",")[1]);
                                mSelectConditionTextViewsOut[0].setText(selectOrderRule.split(",")[0]);
                                mSelectConditionPopupWindows[0].dismiss();
                                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder,mBbsType, mIsImage);
                            }
                        });
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViewsOut[0].setSelected(false);
                                mCurrentTextViewIndex = -1;
                            }
                        });
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setFocusable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[0].update();

                        setSelectConditionState(0);
                    } else {
                        ToastUtil.showMessage("正在加载列表");
                    }
                }else {
                    setSelectConditionState(0);
                }
                break;
            // If disciplines have not loaded yet, the tap does nothing and shows no message.
            case R.id.select_bar_discipline:

                    if (mSelectConditionPopupWindows[1] == null) {
                        if (mDisciplineList != null) {
                            mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(getActivity(), mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                                @Override
                                public void getDiscipline(long selectDisciplineCode, String name) {
                                    // Only the kind code and label change; the other filters are
                                    // kept and the first page is reloaded. The button is looked up
                                    // through mCurrentTextViewIndex, which is 1 while this popup
                                    // is open.
                                    mKindCode = selectDisciplineCode;
                                    mKindCodeName = name;
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;
                                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                                }

                                // Fourth-level selections from the cascading menu are ignored
                                // here.
                                @Override
                                public void getSelForthDisciplin(List<ForthDiscipline> forthDisciplineList, boolean flag) {

                                }
                            });

                            mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mSelectConditionTextViews[1].setSelected(false);
                                    mCurrentTextViewIndex = -1;
                                }
                            });
                            mSelectConditionPopupWindows[1].setTouchable(true);
                            mSelectConditionPopupWindows[1].setFocusable(true);
                            mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                            mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mSelectConditionPopupWindows[1].update();

                            setSelectConditionState(1);
                        }
                    } else {
                        setSelectConditionState(1);
                    }
                break;
            // Mirror of the header discipline case, bound to the floating button.
            case R.id.select_bar_discipline_xuanfu:

                    if (mSelectConditionPopupWindows[1] == null) {
                        if (mDisciplineList != null) {
                            mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(getActivity(), mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                                @Override
                                public void getDiscipline(long selectDisciplineCode, String name) {
                                    mKindCode = selectDisciplineCode;
                                    mKindCodeName = name;
                                    mSelectConditionTextViewsOut[mCurrentTextViewIndex].setText(name);
                                    mSelectConditionTextViewsOut[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;
                                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                                }

                                @Override
                                public void getSelForthDisciplin(List<ForthDiscipline> forthDisciplineList, boolean flag) {

                                }
                            });

                            mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mSelectConditionTextViewsOut[1].setSelected(false);
                                    mCurrentTextViewIndex = -1;
                                }
                            });
                            mSelectConditionPopupWindows[1].setTouchable(true);
                            mSelectConditionPopupWindows[1].setFocusable(true);
                            mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                            mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mSelectConditionPopupWindows[1].update();

                            setSelectConditionState(1);
                        }
                    } else {
                        setSelectConditionState(1);
                    }
                break;
            case R.id.select_bar_order:
                // The order popup needs no loaded data, so it is built on the first tap from
                // either order button.
                if (mSelectConditionPopupWindows[3] == null) {
                    mSelectConditionPopupWindows[3] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[3].getWidth(), 0, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String selectOrderRule) {
                            // The chosen string becomes mOrder as is and is sent as the order
                            // field of the next first-page load.
                            mOrder = selectOrderRule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex=-1;
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                        }
                    });

                    mSelectConditionPopupWindows[3].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[3].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[3].setTouchable(true);
                    mSelectConditionPopupWindows[3].setFocusable(true);
                    mSelectConditionPopupWindows[3].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[3].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[3].update();
                }
                setSelectConditionState(3);
                break;
            // Mirror of the header order case, bound to the floating button.
            case R.id.select_bar_order_xuanfu:
                if (mSelectConditionPopupWindows[3] == null) {
                    mSelectConditionPopupWindows[3] = new OrderPopupWindow(getActivity(), mSelectConditionTextViewsOut[3].getWidth(), 0, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String selectOrderRule) {
                            mOrder = selectOrderRule;
                            mSelectConditionTextViewsOut[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex=-1;
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                        }
                    });

                    mSelectConditionPopupWindows[3].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViewsOut[3].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[3].setTouchable(true);
                    mSelectConditionPopupWindows[3].setFocusable(true);
                    mSelectConditionPopupWindows[3].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[3].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[3].update();
                }
                setSelectConditionState(3);
                break;
            // Choosing an option here resets every other filter, as a pull-to-refresh does, and
            // then sets only the image flag. Unlike a refresh, it leaves the more button's label
            // unchanged.
            case R.id.select_bar_more:
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new ZhuanjiazaixiangMorePopupWindow(getActivity(), mSelectConditionTextViews[2].getWidth(), new ZhuanjiazaixiangMorePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String selectOrderRule) {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex=-1;
                            mBbsType="";
                            mZoneCode = 0;
                            mKindCode = 0;
                            mKeyWord = "";
                            mOrder ="PublishDate";

                            // The literal 全部 sets mIsImage to -1, the same value used when no
                            // image filter applies; any other choice sets it to 1.
                            if (selectOrderRule.equals("全部")) {
                                mIsImage=-1;
                            }else {
                                mIsImage=1;
                            }
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder,mBbsType, mIsImage);
                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[2].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setFocusable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                }
                setSelectConditionState(2);
                break;
            // Mirror of the header more case, bound to the floating button.
            case R.id.select_bar_more_xuanfu:
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new ZhuanjiazaixiangMorePopupWindow(getActivity(), mSelectConditionTextViewsOut[2].getWidth(), new ZhuanjiazaixiangMorePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String selectOrderRule) {
                            mSelectConditionTextViewsOut[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex=-1;
                            mBbsType="";
                            mZoneCode = 0;
                            mKindCode = 0;
                            mKeyWord = "";
                            mOrder ="PublishDate";

                            if (selectOrderRule.equals("全部")) {
                                mIsImage=-1;
                            }else {
                                mIsImage=1;
                            }
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder,mBbsType, mIsImage);
                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViewsOut[2].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setFocusable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                }
                setSelectConditionState(2);
                break;
            case R.id.tv_add:

                // Posting requires a login; without one, the login screen opens instead of the
                // posting screen.
                if (!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(getActivity());
                }else  {
                    PostMessageActivity.startActivity(getActivity());
                }

                break;
        }
    }

    /**
     * Works as a small state machine over mCurrentTextViewIndex. With no popup open it opens the
     * one at index; tapping the open one closes it; tapping another one opens the new popup,
     * dismisses the old one and records the new index. For example, with zone open (0), a tap on
     * order ends with popup 3 showing and the index at 3. It expects
     * mSelectConditionPopupWindows[index] to be non-null.
     */
    private void setSelectConditionState(int index){
        // isShown is true only while the floating bar is visible, which onScroll ties to the list
        // being at row 2 or beyond. Popups then anchor below the floating buttons; otherwise they
        // anchor below the header buttons.
        if (mSelectLayout.isShown()){
            if(mCurrentTextViewIndex < 0){
                mCurrentTextViewIndex = index;
                mSelectConditionTextViewsOut[index].setSelected(true);
                if (index!=-1) {
                    mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViewsOut[index]);
                }
            } else {
                if (index == mCurrentTextViewIndex) {
                    mSelectConditionTextViewsOut[index].setSelected(false);
                    // The dismiss listener also sets the index to -1, so clearing it here and
                    // there gives the same result.
                    mCurrentTextViewIndex = -1;
                    if (index!=-1) {
                        mSelectConditionPopupWindows[index].dismiss();
                    }
                } else {
                    mSelectConditionTextViewsOut[mCurrentTextViewIndex].setSelected(false);
                    mSelectConditionTextViewsOut[index].setSelected(true);
                    if (index!=-1) {
                        mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViewsOut[index]);
                    }
                    if (mCurrentTextViewIndex!=-1) {
                        mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                    }
                    // This assignment must come after the old popup is dismissed, because that
                    // popup's dismiss listener sets the index to -1. Assigning first would lose
                    // the new index.
                    mCurrentTextViewIndex = index;
                }
            }
        }else {
            // The same state machine, anchored to and highlighting the header buttons.
            if(mCurrentTextViewIndex < 0){
                mCurrentTextViewIndex = index;
                mSelectConditionTextViews[index].setSelected(true);
                if (index!=-1) {
                    mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
                }
            } else {
                if (index == mCurrentTextViewIndex) {
                    mSelectConditionTextViews[index].setSelected(false);
                    mCurrentTextViewIndex = -1;
                    if (index!=-1) {
                        mSelectConditionPopupWindows[index].dismiss();
                    }
                } else {
                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                    mSelectConditionTextViews[index].setSelected(true);
                    if (index!=-1) {
                        mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
                    }
                    if (mCurrentTextViewIndex!=-1) {
                        mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                    }
                    mCurrentTextViewIndex = index;
                }
            }
        }

    }
    /**
     * Unregisters the receiver added in initView, so broadcasts no longer trigger loads once this
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Reads the bundled province.json asset as a JSON array, converts each element to a Province
     * with Gson and passes the list to mList on the main thread. Any read or parse failure is
     * printed, and the provinces parsed up to that point are returned. The result can therefore be
     * empty or partial, and an empty list keeps the zone popup from being built.
     */
    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {

        @Override
        protected List<Province> doInBackground(Void... params) {
            // The asset manager comes from getActivity, so the fragment has to be attached when
            // the background work starts.
            AssetManager manager = getActivity().getAssets();
           List<Province> list = new ArrayList<Province>();
            // 解析数据
            Gson gson = new Gson();
            BufferedReader reader = null;
            try {
                InputStream is = manager.open("province.json");
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder builder = new StringBuilder();
                String line = null;
                // Lines are joined without their line breaks. JSON treats those breaks only as
                // whitespace between tokens, so the parse is unaffected.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                JSONTokener tokener = new JSONTokener(builder.toString());
                JSONArray array = null;
                // nextValue returns the top-level value. The cast requires the asset to begin with
                // an array; anything else throws ClassCastException, which the catch below
                // handles.
                array = (JSONArray) tokener.nextValue();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is converted back to a string and parsed again by Gson into a
                    // Province.
                    Province provinceTab = gson.fromJson(array.getJSONObject(i)
                            .toString(),Province.class);
                    list.add(provinceTab);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // reader is null if opening the asset failed, so close is attempted only once a
                // reader exists.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Province> provinces) {
            super.onPostExecute(provinces);
            // Runs on the main thread and replaces the empty placeholder list. onClick reads mList
            // on that same thread when building the zone popup.
            mList = provinces;
        }
    }
}
