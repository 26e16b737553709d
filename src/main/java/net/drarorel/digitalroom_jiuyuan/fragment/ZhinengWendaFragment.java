/*
 * Shows a pull-to-refresh list of question-and-answer items loaded page by page from one of two
 * protocols: a filtered listing, or a keyword search when mKeyWord is non-empty. A discipline tree
 * from a third protocol fills a two-level picker. Choosing a tree node, a source, an ordering or a
 * province rewrites the shared query fields (mName, type, farther, dbcheck, orderby, province) and
 * reloads the first page. Every list response goes through handleResult, which replaces or appends
 * adapter data and restores the pull mode. initView must run before loadData, and the tab, item,
 * refresh and paging listeners are attached only after the tree request answers.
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
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.QuestionAndAnswerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.BookFirstDisciplineAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.BookSecondDisciplineAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.QAAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.BookFirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.BookSecondDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.Province;
import net.drarorel.digitalroom_jiuyuan.model.QABean;
import net.drarorel.digitalroom_jiuyuan.protocol.BookDisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ZhinengWendaListBySearchProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ZhinengWendaListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.WenDaAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.TeachBookPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * Acts as the click listener for the filter tabs and for the empty view's retry area; both are
 * dispatched by view id in onClick.
 */
public class ZhinengWendaFragment extends Fragment implements View.OnClickListener {
    /**
     * Intent action for the broadcast receiver registered in initView; any broadcast with this
     * action makes the fragment request another page of the filtered listing.
     */
    public static final String UPDATE_ZHINENG_DATA_RECEIVER = "update_zhineng_data_receiver";
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mView;
    private PullToRefreshListView mListView;
    private QAAdapter mAdapter;
    /**
     * 智能问答分类树以及树对应的适配器类
     **/
    private BookFirstDisciplineAdapter bookFirstDisciplineAdapter;
    private BookSecondDisciplineAdapter bookSecondDisciplineAdapter;
    private LinearLayout layout_bookdisplay, layout_selBook;
    private ListView lv_firstdiscipline, lv_seconddiscipline;
    private View mSelectLayout;
    private TextView select_bar_source, select_bar_district, select_bar_discipline, select_bar_more, select_bar_order;
    /**
     * Index of the filter tab whose popup is open, or -1 when none is open.
     * setSelectConditionState, the popup selection callbacks and the dismiss listeners all read
     * and write it.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Slot 0 is the source tab, slot 1 is the tab labelled for ordering (its choice goes to
     * orderby), and slot 2 is the tab labelled for region (its choice goes to province).
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    /**
     * Popups are created lazily on the first click of the matching tab and reused after that, so
     * each popup's width is fixed by its tab's width at that first click.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * Tree delivered by the discipline protocol; it stays null until a non-null response arrives,
     * and onError and the retry path check for that.
     */
    private List<BookFirstDiscipline> mDisciplineList;
    private BookDisciplineProtocol bookDisciplineProtocol;
    private ZhinengWendaListProtocol zhinengWendaListProtocol;
    private ZhinengWendaListBySearchProtocol zhinengWendaListBySearchProtocol;

    /**
     * Query state passed unchanged to every filtered-listing load. Tree picks set mName and
     * farther, type records which kind of tree pick was made (0 none, 1 from message 2, 2 from
     * message 3), and every other filter choice sets type back to 0.
     */
    private String mName = "";
    private int type = 0;
    /**
     * Both values are sent as strings on every request; pageNo is never changed here, so paging
     * depends on the protocol's own first-page flag.
     */
    private String pagesize = "10";
    private String pageNo = "";
    private String farther = "";
    private int dbcheck = 3;//3是全部
    private String province = "";
    private String orderby = "";
    private String mKeyWord = "";

    /**
     * Replaced with the parsed province list when ProvinceAsyncTask finishes; until then it is an
     * empty list, and the region tab refuses to open.
     */
    private List<Province> mList;

    WenDaAlertDialog wenDaAlertDialog;//提示设置类

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null search_keyword_extra argument makes the first load a search. initView runs
        // before loadData because loadData writes to the empty-view widgets it finds.
        mView = inflater.inflate(R.layout.fragment_teachbook, container, false);
        // 检索页带来的关键字（ZhiNengWenDaActivity 放在参数 search_keyword_extra 里）
        if (getArguments() != null && getArguments().getString("search_keyword_extra") != null) {
            mKeyWord = getArguments().getString("search_keyword_extra");
        }
        initView(mView);
        loadData();
        return mView;
    }

    /**
     * Non-empty means the fragment is in search mode, which decides the protocol used for paging
     * and the branch taken in handleResult.
     */
    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Reloads the first page of search results at once. zhinengWendaListBySearchProtocol exists
     * only after loadData has run in onCreateView, so call this only after the view is created.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        zhinengWendaListBySearchProtocol.load(true,mKeyWord);
    }

    /**
     * Finds the views, sets default tab labels, hides the extra tabs, and wires the adapters and
     * the receiver. It attaches no filter or list listeners; setListener does that later.
     */
    private void initView(View view) {
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        layout_bookdisplay = (LinearLayout) view.findViewById(R.id.layout_bookdisplay);
        layout_selBook = (LinearLayout) view.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = (ListView) view.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = (ListView) view.findViewById(R.id.lv_seconddiscipline);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        mSelectConditionTextViews[0] = select_bar_source;
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        // The two visible tabs besides source start with fixed labels; onRefresh writes these same
        // labels back when it resets the filters.
        select_bar_district.setText("最新");
        mSelectConditionTextViews[1] = select_bar_district;
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("全国");
        mSelectConditionTextViews[2] = select_bar_discipline;
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setText("所有");
        select_bar_more.setVisibility(View.GONE);
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setText("列表");
        select_bar_order.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        // The empty view holds both a progress spinner and a no-data/no-network panel, and
        // loadData, handleResult and the retry click toggle between them. The list shows it
        // whenever the adapter is empty.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mAdapter = new QAAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        bookFirstDisciplineAdapter = new BookFirstDisciplineAdapter(getActivity());
        lv_firstdiscipline.setAdapter(bookFirstDisciplineAdapter);
        // The second-level adapter posts selections back through mHandler as message 2 or 3, which
        // is how tree picks reach the query fields.
        bookSecondDisciplineAdapter = new BookSecondDisciplineAdapter(getActivity(), mHandler);
        lv_seconddiscipline.setAdapter(bookSecondDisciplineAdapter);
        // layout_selBook (the picker) and layout_bookdisplay (the result list) are always switched
        // as a pair, so that exactly one of them is visible.
        layout_selBook.setVisibility(View.GONE);
        layout_bookdisplay.setVisibility(View.VISIBLE);

        wenDaAlertDialog=new WenDaAlertDialog(getActivity(),"购买提示","该模块为收费模块\n购买请咨询QQ:12345678");

        // Registered once per view creation and unregistered in onDestroyView, so the receiver
        // lives only as long as the view.
        getActivity().registerReceiver(mBroadcastReceiver,new IntentFilter(UPDATE_ZHINENG_DATA_RECEIVER));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Asks the filtered-listing protocol for more data with the current filters, using the same
     * false flag as the paging path, so the first page is not reloaded.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            zhinengWendaListProtocol.load(false,mName,type,pagesize,pageNo,farther,dbcheck,province,orderby);
        }
    };

    /**
     * Handles selections posted by BookSecondDisciplineAdapter. Both cases close the picker, show
     * the list again and reload the first page of the filtered listing.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2 carries a BookSecondDiscipline; its name becomes mName with no parent,
                // and type becomes 1.
                case 2:
                    BookSecondDiscipline selBook = (BookSecondDiscipline) msg.obj;

                    type=1;
                    mName=selBook.getName();
                    farther="";

                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    zhinengWendaListProtocol.load(true,mName,type,pagesize,pageNo,farther,dbcheck,province,orderby);
                    break;
                // Message 3 carries a comma-joined string whose second field is the node name and
                // third is its parent. For example, "a,b,c" gives mName "b", farther "c" and type
                // 2; a string with fewer than three fields makes split()[2] throw.
                case 3:
                    String texfromlist = (String) msg.obj;

                    type=2;
                    mName=texfromlist.split(",")[1];
                    farther=texfromlist.split(",")[2];

                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);

                    zhinengWendaListProtocol.load(true,mName,type,pagesize,pageNo,farther,dbcheck,province,orderby);
                    break;
            }
        }
    };

    /**
     * Searches the whole three-level tree for third-level nodes named text and returns
     * "<second-level name>,<text>"; the last match wins. If nothing matches, the result is
     * ",text". For example, text "X" found under the second-level node "Y" gives "Y,X". Only
     * first-level nodes with a null child list are skipped.
     */
    private String getThetexfromlist(String text) {
        String texfromlist = "";
        String tex = text;
        for (int p = 0; p < mDisciplineList.size(); p++) {
            if (mDisciplineList.get(p).getChildCode() == null)
                continue;
            for (int j = 0; j < mDisciplineList.get(p).getChildCode().size(); j++) {
                for (int k = 0; k < mDisciplineList.get(p).getChildCode().get(j).getChildCode().size(); k++) {
                    if (tex.equals(mDisciplineList.get(p).getChildCode().get(j).getChildCode().get(k).getName())) {
                        texfromlist = mDisciplineList.get(p).getChildCode().get(j).getName();
                    }
                }
            }
        }
        // Matches the comma layout read in mHandler case 3, with the looked-up parent name first.
        texfromlist = texfromlist + "," + tex;
        return texfromlist;
    }

    /**
     * Builds all three protocols before any load, because their callbacks refer to each other
     * through fields. It then requests the tree and the first list page, and starts reading the
     * province asset.
     */
    private void loadData() {
        // The tree callback may fire more than once (cached, then fresh). initDataList copes with
        // that by inserting its extra entry only when it is missing.
        bookDisciplineProtocol = new BookDisciplineProtocol(URLConstants.GET_BOOKDISCIPLINE, new Page.NetWorkCallBack<BookFirstDiscipline>() {
            @Override
            public void onResponse(List<BookFirstDiscipline> list) {
                mDisciplineList = list;
                // A non-null tree or a failed request leads to setListener. Until then the filter
                // tabs, item clicks, pull-to-refresh and paging have no listeners.
                if (mDisciplineList != null) {
                    initDataList(mDisciplineList);
                    setListener();
                } else {
                    ToastUtil.showMessage("没有获取到列表哦");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A cached tree may already have been delivered and set the listeners.
                if (mDisciplineList == null) {
                    ToastUtil.showMessage("没有获取到列表哦");
                    setListener();
                }
            }
        });
        // Search and listing responses share handleResult. A failure passes null, which on the
        // first page clears the list and shows the no-data panel.
        zhinengWendaListBySearchProtocol = new ZhinengWendaListBySearchProtocol(getActivity(), 1, new Page.NetWorkCallBack<QABean>() {
            @Override
            public void onResponse(List<QABean> list) {
                handleResult(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("没有获取到列表哦");
                handleResult(null);
            }
        });
        zhinengWendaListProtocol = new ZhinengWendaListProtocol(getActivity(), 1, new Page.NetWorkCallBack<QABean>() {
            @Override
            public void onResponse(List<QABean> list) {
                handleResult(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("没有获取到列表哦");
                handleResult(null);
            }
        });

        // The tree is requested even when offline; its error path still attaches the listeners so
        // that the retry view and tabs work.
        bookDisciplineProtocol.load();

        // Offline, no list is requested and the empty view shows the no-network panel, whose click
        // goes to the retry case in onClick. Online, a keyword picks the search protocol;
        // otherwise the current filters are used.
        if(!NetUtils.isNetworkConnected()){
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        } else if (!mKeyWord.equals("")) {
            zhinengWendaListBySearchProtocol.load(true, mKeyWord);
        }else {
            zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
        }
        // Gives the region tab an empty list to test until the background parse replaces it.
        mList = new ArrayList<Province>();
        new ProvinceAsyncTask().execute();
    }

    /**
     * Expects a list with at least one element, because it reads index 0. It prepends a synthetic
     * entry with class code "0" named 全部 unless the first entry already has that name, so a second
     * delivery of the same list does not add a duplicate.
     */
    private void initDataList(List<BookFirstDiscipline> mDataList) {
        BookFirstDiscipline bookFirstDiscipline=new BookFirstDiscipline();
        bookFirstDiscipline.setClassCode("0");
        bookFirstDiscipline.setName("全部");
        if(!mDataList.get(0).getName().equals("全部")){
            mDataList.add(0,bookFirstDiscipline);
        }

        bookFirstDisciplineAdapter.addData(mDataList,true);
        // mFirstPosition starts at 0, so on the first load this fills the second level with the
        // children of the inserted entry. The list is then hidden until a real first-level item is
        // tapped.
        bookSecondDisciplineAdapter.addData(mDataList.get(mFirstPosition).getChildCode());
        lv_seconddiscipline.setVisibility(View.GONE);

    }

    /**
     * Indices of the current picker choice; changing the first-level choice sets the other two
     * back to 0.
     */
    private int mFirstPosition, mSecondPosition, mThirdPosition;

    /**
     * Runs from the tree callbacks, on a non-null tree or on a failure with no tree yet, so the
     * filter tabs, item taps, refresh and paging stay inert until then.
     */
    private void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts one leading header row in position, so
                // subtracting one maps the position to the adapter index.
                QABean item = (QABean) mAdapter.getItem(position - 1);
                QuestionAndAnswerDetailActivity.startActivity(getActivity(), item);
            }
        });

        // Only pull-down refresh is allowed; more data is loaded when the last item becomes
        // visible, not by pulling up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Refreshing clears the keyword and every filter except dbcheck, so the fragment
                // leaves search mode and later pages come from the filtered listing.
                mSelectConditionTextViews[0].setText("来源");
                mSelectConditionTextViews[1].setText("最新");
                mSelectConditionTextViews[2].setText("全国");
                mKeyWord="";
                mName="";
                type=0;
                farther="";
                province="";
                orderby="";
                // Shows the refresh time, with abbreviated date and time, in the pull header.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
            }
        });

        // Loads the next page when the list bottom is reached, unless the active protocol reports
        // its last page.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // The last-page check uses the protocol that supplies the next page.
                if (mKeyWord.equals("") ? zhinengWendaListProtocol.isLastPage() : zhinengWendaListBySearchProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Turns off pull gestures while the page loads; handleResult puts PULL_FROM_START
                // back when the response or error arrives.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                if(mKeyWord.equals("")){
                    zhinengWendaListProtocol.load(false, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                } else {
                    zhinengWendaListBySearchProtocol.load(false,mKeyWord);
                }
            }
        });

        // Tapping a first-level item either closes the picker or drills down. Position 0 is the
        // synthetic entry added in initDataList, so it means "no discipline filter".
        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap on the same item while the picker is open closes the picker without
                // a reload.
                if (mFirstPosition == position && layout_selBook.isShown()) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    return;
                }

                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;

                bookFirstDisciplineAdapter.setSelectedPosition(mFirstPosition);

                // Clearing the filters here keeps dbcheck, so the source choice still applies.
                if (position == 0) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);

                    mName="";
                    farther="";
                    province="";
                    orderby="";
                    type=0;

                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);

                } else {
                    // Shows the chosen item's children in the second-level list. Selections from
                    // there come back through mHandler.
                    layout_selBook.setVisibility(View.VISIBLE);
                    layout_bookdisplay.setVisibility(View.GONE);
                    List<BookSecondDiscipline> secondDisciplineList = mDisciplineList.get(mFirstPosition).getChildCode();
                    bookSecondDisciplineAdapter.addData(secondDisciplineList);
                    lv_seconddiscipline.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    /**
     * Each tab case builds its popup on the first click, then lets setSelectConditionState open,
     * close or swap it. ll_data is the retry area of the empty view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_bar_source:
                // The popup's selection callback uses mCurrentTextViewIndex, which
                // setSelectConditionState set to this tab's index when the popup opened.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new TeachBookPopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth(), 5, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // The rule text is mapped to the dbcheck code (2, 1 or 3). Any other
                            // text leaves dbcheck as it was, while the other filters are still
                            // cleared.
                            if(rule.equals("专家问答库")){
                                dbcheck=2;
                            }else if(rule.equals("微视频库")){
                                dbcheck=1;
                            }else if(rule.equals("所有")){
                                dbcheck=3;
                            }
                            orderby="";
                            mName="";
                            farther="";
                            type=0;
                            province="";
                            // The label shows the chosen rule. The dismiss call also fires the
                            // dismiss listener, which sets the index to -1, the same value written
                            // on the next line.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);//////设置下拉图标改变
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;

                            zhinengWendaListProtocol.load(true,mName,type,pagesize,pageNo,farther,dbcheck,province,orderby);
                        }
                    });
                    // Dismissal by outside touch or back key does not go through
                    // setSelectConditionState. This listener resets the tab's arrow state and the
                    // open index.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[0].setSelected(false);/////下拉图标返回没有
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setFocusable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                }
                setSelectConditionState(0);
                break;
            case R.id.select_bar_district:
                // The ordering tab's popup passes the chosen text straight into orderby and clears
                // the region and tree filters.
                if (mSelectConditionPopupWindows[1] == null) {
                    mSelectConditionPopupWindows[1] = new TeachBookPopupWindow(getActivity(), mSelectConditionTextViews[1].getWidth(), 4, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // The raw rule string is sent to the server as orderby and also
                            // becomes the tab label.
                            orderby=rule;
                            type=0;
                            province="";
                            mName="";
                            farther="";
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(orderby);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);//////设置下拉图标改变
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            zhinengWendaListProtocol.load(true,mName,type,pagesize,pageNo,farther,dbcheck,province,orderby);
                        }
                    });
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[1].setSelected(false);/////下拉图标返回没有
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setFocusable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[1].update();
                }
                setSelectConditionState(1);
                break;
            case R.id.select_bar_discipline:
                if (mSelectConditionPopupWindows[2] == null) {
                    // The province list comes from ProvinceAsyncTask. While it is still empty, the
                    // tab shows a toast and breaks before setSelectConditionState, so no null
                    // popup is opened.
                    if (mList != null && !mList.isEmpty()){
                        mSelectConditionPopupWindows[2] = new CityPopupWindow(getActivity(), mSelectConditionTextViews[2].getWidth(), mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String rule) {
                                orderby="";
                                mName="";
                                farther="";
                                type=0;
                                // Only the first comma field is kept; for example, "A,B" gives
                                // province "A", which becomes the tab label.
                                province=rule.split(",")[0];
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(province);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;

                                zhinengWendaListProtocol.load(true,mName,type,pagesize,pageNo,farther,dbcheck,province,orderby);
                            }
                        });
                        mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[2].setSelected(false);/////下拉图标返回没有
                                mCurrentTextViewIndex = -1;
                            }
                        });
                        mSelectConditionPopupWindows[2].setTouchable(true);
                        mSelectConditionPopupWindows[2].setFocusable(true);
                        mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[2].update();
                    }else {
                        ToastUtil.showMessage("正在加载列表");
                        break;
                    }

                }
                setSelectConditionState(2);
                break;
            case R.id.select_bar_order:
                if (mSelectConditionPopupWindows[3] == null) {
                    mSelectConditionPopupWindows[3] = new TeachBookPopupWindow(getActivity(), mSelectConditionTextViews[3].getWidth(), 3, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule);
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
            // Retry after a no-network or no-data state: it requests the tree again only if none
            // has arrived yet, then reloads the first page in the current mode.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    break;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                // Without a tree, setListener may not have run yet, so a successful reload here is
                // what brings the filter tabs to life.
                if (mDisciplineList == null) {
                    bookDisciplineProtocol.load();
                }
                if (!mKeyWord.equals("")) {
                    zhinengWendaListBySearchProtocol.load(true, mKeyWord);
                } else {
                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three cases: no popup open, so open this one; the same tab tapped again, so close it;
     * another tab open, so switch to this one. The boolean selected state on each tab drives its
     * arrow icon.
     */
    private void setSelectConditionState(int index) {
        // For example, with nothing open, tapping tab 1 sets the index to 1, marks tab 1 selected
        // and shows popup 1 under it.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;//记录当前点击按钮
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
        } else if (index == mCurrentTextViewIndex) {///再次点击关闭选择菜单
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (index != -1) {
                mSelectConditionPopupWindows[index].dismiss();
            }
        } else {
            // For example, with tab 0 open, tapping tab 1 selects tab 1, shows popup 1, then
            // dismisses popup 0.
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);//将前一个选择框设置为未激活
            mSelectConditionTextViews[index].setSelected(true);//设置当前选择框
            if (index != -1) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);//设置当前选择窗口
            }
            if (mCurrentTextViewIndex != -1) {
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();//若前一个状态为激活则设置为不激活
            }
            // This assignment must come after the dismiss above, because popup 0's dismiss
            // listener sets the index to -1; doing it in the other order would lose the new index.
            mCurrentTextViewIndex = index;
        }
    }

    /**
     * The protocol is chosen by the current mKeyWord, not by which request answered, so a keyword
     * change while a request is in flight sends the response to the other branch.
     */
    private void handleResult(List<QABean> list) {
        if(mKeyWord.equals("")) {
            // A non-empty page replaces the adapter's data when the protocol reports its first
            // page, and is appended otherwise. The keyword is passed to the adapter as well; in
            // this branch it is empty.
            if (list != null && list.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(list, zhinengWendaListProtocol.isFirstPage());
            } else {
                // An empty or failed later page keeps the rows already shown; only an empty first
                // page clears the list and shows the no-data panel.
                if (zhinengWendaListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            // Runs on every outcome, so the pull header is released and the pull mode set by
            // paging is undone even after an error.
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Clears the protocol's running flag once the result has been handled.
            zhinengWendaListProtocol.setRunning(false);
        }else{
            if(list!=null && list.size()!=0){
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(list,zhinengWendaListBySearchProtocol.isFirstPage());
            } else{
                if (zhinengWendaListBySearchProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            zhinengWendaListBySearchProtocol.setRunning(false);
        }
    }

    /**
     * Reads the bundled province.json array off the main thread and hands the parsed list to mList
     * for the region popup.
     */
    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {

        @Override
        protected List<Province> doInBackground(Void... voids) {
            // getActivity() is called on the background thread here, so the fragment must still be
            // attached when the task runs.
            AssetManager assetManager = getActivity().getAssets();
            List<Province> list = new ArrayList<>();
            Gson gson = new Gson();
            BufferedReader bf = null;
            try {
                InputStream is = assetManager.open("province.json");
                bf = new BufferedReader(
                        new InputStreamReader(is));
                StringBuilder builder = new StringBuilder();
                String line;
                // Lines are joined with no separator, which is enough for JSON because line breaks
                // only separate tokens.
                while ((line = bf.readLine()) != null) {
                    builder.append(line);
                }
                // The asset's top level must be a JSON array; any other value makes the cast
                // throw, and the catch below then returns the empty list.
                JSONArray array = (JSONArray) new JSONTokener(builder.toString()).nextValue();
                for (int i = 0; i < array.length(); i++) {
                    list.add(gson.fromJson(array.getJSONObject(i).toString(), Province.class));
                }
            } catch (Exception e) {
                // On any failure the list keeps the elements parsed so far, possibly none, and the
                // task still returns it.
                e.printStackTrace();
            } finally {
                try {
                    if (bf != null) {
                        bf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Never null, so mList.isEmpty() in onClick can be called safely.
            return list;
        }

        @Override
        protected void onPostExecute(List<Province> provinces) {
            super.onPostExecute(provinces);
            // Assigned on the main thread, after which the region tab can build its popup on the
            // next click.
            mList = provinces;
        }
    }

}
