/*
 * Runs a book catalogue screen: a pageable list, plus a grid over the same rows, filtered by a
 * discipline tree, region, sort order and book state, with keyword search through a second
 * protocol. Tapping a free book opens the detail activity; tapping a paid book first asks the
 * server whether the user owns it, and otherwise shows a buy dialog. Confirming that dialog
 * reaches mHandler, which starts a WeChat Pay flow: sign an XML order, post it, read prepay_id,
 * sign a PayReq and hand it to the SDK. A broadcast then records the purchase. onCreateView must
 * run initView before loadData, because loadData writes into the empty view and creates the
 * protocols that the listeners and setmKeyWord call.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.activeandroid.util.Log;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.BookFirstDisciplineAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.BookSecondDisciplineAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.GV_TeachBookAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.TeachBookAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.BookFirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.BookSecondDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.Province;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;
import net.drarorel.digitalroom_jiuyuan.model.TeachBookDetailRoot;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.BookDisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetTeachBookDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.TeachBookBuyListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.TeachBookBuyProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.TeachBookListBySearchProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.Tongji_teachbookProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.MD5;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.BuyClassAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.TeachBookPopupWindow;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

/**
 * 教材读物页面
 */

public class TeachBookFragment extends Fragment implements View.OnClickListener {
    /**
     * Pull-to-refresh list showing pages of books. Its item listener subtracts one from the
     * clicked position before indexing mAdapter, while the grid listener uses the position as it
     * is.
     */
    private PullToRefreshListView mListView;
    private TeachBookAdapter mAdapter;

    /**
     * Grid adapter that is fed exactly the same pages as mAdapter in handleResult and
     * handlebuyResult. Switching between list and grid therefore needs no reload.
     */
    private GV_TeachBookAdapter mgvAdapter;
    private GridView gv_post;

    private TextView select_bar_source;
    private TextView select_bar_discipline;
    /**
     * Although it is looked up by this id, the view is labelled "最新" and stored in slot 0, so it
     * opens the sort-order popup. select_bar_discipline, below, is labelled "全国" and drives the
     * region popup in slot 1.
     */
    private TextView select_bar_district;
    private TextView select_bar_more;
    private TextView select_bar_order;
    //定义两个可以隐藏显示的框架
    private LinearLayout layout_bookdisplay;
    /**
     * Discipline picker panel. Every code path that shows or hides it sets layout_bookdisplay to
     * the opposite state, so exactly one of the two panels is visible.
     */
    private LinearLayout layout_selBook;

    /**
     * Province list read from assets by ProvinceAsyncTask. It stays empty until that task
     * finishes, and the region popup is only built once it is non-empty.
     */
    private List<Province> mList;

    /**
     * mDisciplineList after initDataList holds the synthetic "全部" entry at index 0. mFirstPosition
     * indexes that same list, so position 0 always means no discipline filter.
     */
    private ListView lv_firstdiscipline;//左边的一级学科
    private ListView lv_seconddiscipline;//右边的二级学科
    private List<BookFirstDiscipline> mDisciplineList;
    private int mFirstPosition;
    /**
     * Reset to 0 together with mThirdPosition whenever a different first-level discipline is
     * picked.
     */
    private int mSecondPosition;
    private int mThirdPosition;


    private BookFirstDisciplineAdapter bookFirstDisciplineAdapter;
    private BookSecondDisciplineAdapter bookSecondDisciplineAdapter;

    /**
     * Both arrays share one index scheme: 0 sort order, 1 region, 2 book state, 3 list or grid
     * view. Each popup is built lazily on the first tap of its selector and reused afterwards.
     */
    private TextView[] mSelectConditionTextViews = new TextView[4];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[4];
    /**
     * Request code passed to startActivityForResult for the detail screen. onActivityResult checks
     * it to decide whether to post the read-time message 4.
     */
    private int TONGJISUCCESSCODE = 1214;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mSelectLayout;

    /**
     * -1 means no selector popup is open; otherwise it is the slot of the open one. The popup
     * callbacks use it to find which label to update, so setSelectConditionState must have set it
     * before a choice arrives.
     */
    private int mCurrentTextViewIndex = -1;

    /**
     * mCode and type are sent with every list load. type is 0 for everything, 1 when mCode is a
     * second-level code and 2 when it is a third-level code; mHandler sets both.
     */
    private String mCode = "";//图书学科下的类型
    private int type = 0;//图书的分类类型，0为全部
    private String pagesize = "10";//图书每页的记录


    private String pageNo = "";
    /**
     * province, orderby and state are each set by a popup or handler just before one load call.
     * The popup callbacks clear them back to "" right after issuing that request.
     */
    private String province = "";//地区查询
    private String orderby = "";//排序依据
    private String state = "";//购物网图书状态

    /**
     * Price of the last clicked paid book. genProductArgs multiplies it by 100 and truncates it to
     * whole units, so 12.5 becomes a total_fee of 1250.
     */
    private double price = 0;//图书价格

    private View mView;


    /**
     * A non-empty keyword switches paging and result handling from teachBookListProtocol to
     * teachBookListBySearchProtocol. Pull-to-refresh clears it.
     */
    private String mKeyWord = "";

    public String getmKeyWord() {
        return mKeyWord;
    }

    public void setmKeyWord(String keyboard) {
        // Stores the keyword and, when it is not empty, reloads the first page through the search
        // protocol. That protocol is created in loadData, so this must not be called before
        // onCreateView, and a null keyword throws on equals.
        mKeyWord = keyboard;
        if (!mKeyWord.equals(""))
            teachBookListBySearchProtocol.load(true, mKeyWord);
    }

    /**
     * While true, every filtered call to teachBookListProtocol.load is skipped, so the purchased
     * list stays on screen. Refresh and every sort, region or state choice set it back to false,
     * except the "已购买" choice.
     */
    private boolean isBuy = false;//标志位true表示显示是已购买图书

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs first so that the empty view, adapters and mProgressView exist before
        // loadData's offline branch and callbacks touch them.
        mView = inflater.inflate(R.layout.fragment_teachbook, container, false);
        initView(mView);
        loadData();
        return mView;
    }

    private void initView(View view) {
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        layout_bookdisplay = (LinearLayout) view.findViewById(R.id.layout_bookdisplay);
        layout_selBook = (LinearLayout) view.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = (ListView) view.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = (ListView) view.findViewById(R.id.lv_seconddiscipline);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        // The source selector and its divider are hidden, leaving four selectors in
        // mSelectConditionTextViews.
        select_bar_source.setVisibility(View.GONE);//去掉来源设置
        view.findViewById(R.id.source_divider).setVisibility(View.GONE);
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setText("最新");
        mSelectConditionTextViews[0] = select_bar_district;

        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("全国");
        mSelectConditionTextViews[1] = select_bar_discipline;

        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setText("所有");
        mSelectConditionTextViews[2] = select_bar_more;
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setText("列表");
        mSelectConditionTextViews[3] = select_bar_order;

        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        gv_post = (GridView) view.findViewById(R.id.gv_post);
        // The empty view holds both a progress indicator and a no-data message. loadData and the
        // handle methods hide the progress and fill in text and an icon for no network or no data.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mAdapter = new TeachBookAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mgvAdapter = new GV_TeachBookAdapter(getActivity());
        gv_post.setAdapter(mgvAdapter);

        layout_selBook.setVisibility(View.GONE);
        layout_bookdisplay.setVisibility(View.VISIBLE);

        bookFirstDisciplineAdapter = new BookFirstDisciplineAdapter(getActivity());
        lv_firstdiscipline.setAdapter(bookFirstDisciplineAdapter);
        // mHandler is given to this adapter and, later, to BuyClassAlertDialog. Its cases 2 and 3
        // carry discipline picks and case 1052688 starts payment, so the handler must exist before
        // these objects are built.
        bookSecondDisciplineAdapter = new BookSecondDisciplineAdapter(getActivity(), mHandler);
        lv_seconddiscipline.setAdapter(bookSecondDisciplineAdapter);
        // Registered on every view creation and unregistered in onDestroyView. The receiver
        // records the purchase of curTeachBook once a broadcast with this action arrives.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("update_zhifu_receiver"));

        // One PayReq is reused and refilled by genPayReq for every payment. sb only accumulates
        // log text across payments.
        req = new PayReq();
        sb = new StringBuffer();

        // The SDK client is registered with the app id here, before sendPayReq can call sendReq on
        // it.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);

        api.registerApp("YOUR_WX_APP_ID");
    }

    private BuyClassAlertDialog buyClassAlertDialog;
    private TeachBookListBySearchProtocol teachBookListBySearchProtocol;
    private TeachBookListProtocol teachBookListProtocol;
    private TeachBookBuyListProtocol teachBookBuyListProtocol;
    private Tongji_teachbookProtocol tongji_teachbookProtocol;
    private BookDisciplineProtocol bookDisciplineProtocol;

    private void loadData() {
        // Loads the discipline tree. Its first successful response also calls setListener, so the
        // selectors, item taps and paging listeners are attached only after this request succeeds.
        bookDisciplineProtocol = new BookDisciplineProtocol(URLConstants.GET_BOOKDISCIPLINE, new Page.NetWorkCallBack<BookFirstDiscipline>() {
            @Override
            public void onError(Call call, Exception e) {
                // Only timeouts produce a message; any other failure leaves the screen without
                // discipline data or listeners.
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
            }

            @Override
            public void onResponse(List<BookFirstDiscipline> list) {
                mDisciplineList = list;
                if (mDisciplineList != null) {
                    initDataList(mDisciplineList);//初始化列表数据
                    setListener();//设置监听器
                } else {
                    ToastUtil.showMessage("没有获取到列表哦");
                }
            }
        });
        // Errors are passed on as a null result, so handleResult still stops the refresh indicator
        // and shows the no-data view when a first page fails.
        teachBookListProtocol = new TeachBookListProtocol(getActivity(), 10, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TeachBook> list) {
                handleResult(list);
            }
        });
        // Pages of books the user has bought; responses go to handlebuyResult, which picks the
        // first-page behaviour from this protocol.
        teachBookBuyListProtocol = new TeachBookBuyListProtocol(getActivity(), 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
            }

            @Override
            public void onResponse(List<TeachBook> list) {
                handlebuyResult(list);
            }
        });
        // Search results use the same handleResult as the filtered list. handleResult tells them
        // apart by whether mKeyWord is empty.
        teachBookListBySearchProtocol = new TeachBookListBySearchProtocol(getActivity(), 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
                handleResult(null);
            }

            @Override
            public void onResponse(List<TeachBook> list) {
                handleResult(list);
            }
        });
        // Used as an ownership check before a paid book opens. A message of "1" opens the detail
        // activity exactly as a free book would, including the read timer. Any other message shows
        // the buy dialog, and a null root does nothing.
        getTeachBookDetailProtocol = new GetTeachBookDetailProtocol(getActivity(), new NetWorkCallBack<TeachBookDetailRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
            }

            @Override
            public void onResponse(TeachBookDetailRoot root) {

                if (root != null) {
                    if (root.getMessage().equals("1")) {
                        Intent intent = new Intent(getActivity(),
                                TeachBookDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("booktitle", curTeachBook.getTitle());
                        intent.putExtra("bookinfo",curTeachBook.getInfo());
                        intent.putExtra("bookid", curTeachBook.getId());
                        // The timer starts right after launch; onActivityResult later posts
                        // message 4, which subtracts startTime to get the reading time.
                        startActivityForResult(intent,TONGJISUCCESSCODE);
                        startTime=System.currentTimeMillis();
                    } else {
                        buyClassAlertDialog = new BuyClassAlertDialog(getActivity(), mHandler);
                        buyClassAlertDialog.show();//弹出支付界面
                    }
                }

            }
        });

        // Sends reading-time statistics; its response and errors are ignored.
        tongji_teachbookProtocol = new Tongji_teachbookProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                if (s.equals("")) {
                }
            }
        });
        // Records a completed purchase; a response equal to "" is treated as success and shown to
        // the user.
        teachBookBuyProtocol = new TeachBookBuyProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                if (s.equals("")) {
                    ToastUtil.showMessage("订单已经完成，快去阅读吧");
                }
            }
        });


        bookDisciplineProtocol.load();

        // Offline, the list request is skipped and the empty view shows the no-network message and
        // icon instead of a spinner.
        if (NetUtils.isNetworkConnected()) {
            if (!isBuy)
                teachBookListProtocol.load(true, mCode, type, province, orderby, state);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }

        mList = new ArrayList<>();
        // mList is replaced, not filled, when the task finishes, so the region popup sees either
        // the empty list or the full result.
        new ProvinceAsyncTask().execute();
    }

    private void initDataList(List<BookFirstDiscipline> list) {
        // Prepends an "all" entry with class code "0" unless the first entry already has that
        // name, so a repeated response does not add a second one. The list must have at least one
        // element, since get(0) is called first.
        BookFirstDiscipline bookFirstDiscipline = new BookFirstDiscipline();
        bookFirstDiscipline.setClassCode("0");
        bookFirstDiscipline.setName("全部");
        if (!list.get(0).getName().equals("全部")) {

            list.add(0, bookFirstDiscipline);
        }
        bookFirstDisciplineAdapter.addData(list, true);
        // The second-level adapter is filled with the children of the current first-level index,
        // but its list stays hidden until a first-level item is tapped.
        bookSecondDisciplineAdapter.addData(list.get(mFirstPosition).getChildCode());
        lv_seconddiscipline.setVisibility(View.GONE);
    }

    private void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);//最新
        mSelectConditionTextViews[1].setOnClickListener(this);//全国，地区筛选
        mSelectConditionTextViews[2].setOnClickListener(this);//所有，图书状态筛选
        mSelectConditionTextViews[3].setOnClickListener(this);//切换列表

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curTeachBook = (TeachBook) mAdapter.getItem(position - 1);
                //跳转到新的界面
                if (curTeachBook.getPrice() == 0) {
                    Intent intent = new Intent(getActivity(),
                            TeachBookDetailsActivity.class);
                    intent.putExtra("booktitle", curTeachBook.getTitle());
                    intent.putExtra("bookinfo",curTeachBook.getInfo());
                    intent.putExtra("bookid", curTeachBook.getId());
                    startActivityForResult(intent,TONGJISUCCESSCODE);
                    startTime=System.currentTimeMillis();
                } else {
                    String userId =SharedPreferences.getInstance().getString("adduserid","");
                    price = curTeachBook.getPrice();
                    if (userId.equals("")) {
                        ToastUtil.showMessage("未登录哦,请重新登录下客户端");
                    } else {
                        getTeachBookDetailProtocol.load(curTeachBook.getId() + "", userId);
                    }
                }


            }
        });

        gv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curTeachBook = (TeachBook) mgvAdapter.getItem(position);
                if (curTeachBook.getPrice() == 0) {
                    // Unlike the list path, the grid opens free books through the static helper
                    // without startActivityForResult, and startTime is not set here.
                    TeachBookDetailsActivity.startActivity(getActivity(), curTeachBook.getId(),
                            curTeachBook.getTitle(), curTeachBook.getInfo());
                } else {
                    String userId=SharedPreferences.getInstance().getString("adduserid","");
                    price = curTeachBook.getPrice();
                    if (userId.equals("")) {
                        ToastUtil.showMessage("未登录哦,请重新登录下客户端");
                    } else {
                        getTeachBookDetailProtocol.load(curTeachBook.getId() + "", userId);
                    }
                }
            }
        });

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the pull gesture is ended at once and a toast is shown. Otherwise every
                // label, filter, the keyword and the discipline selection are reset to their
                // defaults before page one is reloaded.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                } else {
                    mSelectConditionTextViews[0].setText("最新");
                    mSelectConditionTextViews[1].setText("全国");
                    mSelectConditionTextViews[2].setText("所有");
                    mSelectConditionTextViews[3].setText("列表");
                    bookFirstDisciplineAdapter.setSelectedPosition(0);
                    mKeyWord = "";
                    mCode = "";
                    province = "";
                    orderby = "";
                    state = "";
                    // The last-updated label shows the refresh time as an abbreviated date and
                    // time.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                    isBuy = false;
                    if (!isBuy)
                        teachBookListProtocol.load(true, mCode, type, province, orderby, state);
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
                // The protocol that decides whether more pages exist follows the same keyword rule
                // as handleResult. On the last page the mode goes back to pull-from-start and
                // nothing is loaded.
                if (mKeyWord.equals("")) {
                    if (teachBookListProtocol.isLastPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }
                } else {
                    if (teachBookListBySearchProtocol.isLastPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }
                }
                // During a next-page load the list is set to manual refresh only and shown as
                // refreshing. handleResult restores PULL_FROM_START when the page arrives.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                if (!mKeyWord.equals(""))
                    teachBookListBySearchProtocol.load(false, mKeyWord);
                else {
                    if (!isBuy)
                        teachBookListProtocol.load(false, mCode, type, province, orderby, state);
                }
            }
        });
        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected first-level item while the picker is open just
                // closes the picker and changes no filter.
                if (mFirstPosition == position && layout_selBook.isShown()) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    return;
                }
                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                bookFirstDisciplineAdapter.setSelectedPosition(mFirstPosition);
                // Index 0 is the synthetic "all" entry: the code and type are cleared and page one
                // reloads. Any other index opens the picker with that discipline's children, and
                // loading waits for a pick reported through mHandler.
                if (position == 0) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    mCode = "";
                    type = 0;
                    if (!isBuy)
                        teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                } else {
                    layout_selBook.setVisibility(View.VISIBLE);
                    layout_bookdisplay.setVisibility(View.GONE);
                    List<BookSecondDiscipline> childCode = mDisciplineList.get(mFirstPosition).getChildCode();
                    bookSecondDisciplineAdapter.addData(childCode);
                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case builds its popup on the first tap, then lets setSelectConditionState open,
        // close or switch popups.
        switch (v.getId()) {
            case R.id.select_bar_district://排序依据
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new TeachBookPopupWindow(getActivity(), select_bar_district.getWidth(), 1, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderby) {
                            // An empty choice becomes the label "最新", which is both displayed and
                            // sent as orderby. For example, picking "" shows 最新, loads with
                            // orderby "最新" and then clears orderby to "".
                            TeachBookFragment.this.orderby = orderby;
                            state = "";
                            if (TeachBookFragment.this.orderby.equals("")) {
                                TeachBookFragment.this.orderby = "最新";
                            }
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(TeachBookFragment.this.orderby);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            isBuy = false;
                            if (!isBuy)
                                teachBookListProtocol.load(true, mCode, type, province, TeachBookFragment.this.orderby, state);
                            TeachBookFragment.this.orderby = "";

                        }
                    });
                    // Outside taps or Back dismiss the popup without a choice; this listener turns
                    // the selector highlight off and lets the popup reset itself through setmiss.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((TeachBookPopupWindow) mSelectConditionPopupWindows[0]).setmiss();
                            mSelectConditionTextViews[0].setSelected(false);
                        }
                    });
                    // Focusable plus outside-touchable with a background drawable set lets a tap
                    // outside the popup close it. The transparent drawable meets that need without
                    // showing a background.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setFocusable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                }
                setSelectConditionState(0);
                break;
            case R.id.select_bar_discipline://地区选择
                if (mSelectConditionPopupWindows[1] == null) {
                    // The region popup needs the province list; until ProvinceAsyncTask has
                    // delivered it, a loading message is shown and the next tap tries again.
                    if (mList != null && !mList.isEmpty()) {
                        mSelectConditionPopupWindows[1] = new CityPopupWindow(getActivity(), select_bar_discipline.getWidth(), mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String time) {
                                orderby = "";
                                state = "";
                                // Only the text before the first comma is used as the province.
                                // For example, a choice of "A,B" loads with province "A" and shows
                                // "A" on the label.
                                String[] strtimes = time.split(",");
                                province = strtimes[0];
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(province);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                isBuy = false;

                                if (!isBuy)
                                    teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                                province = "";
                            }
                        });
                        mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[1].setSelected(false);
                            }
                        });
                        mSelectConditionPopupWindows[1].setTouchable(true);
                        mSelectConditionPopupWindows[1].setFocusable(true);
                        mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[1].update();
                        setSelectConditionState(1);
                    } else
                        ToastUtil.showMessage("正在加载列表");

                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_more://图书状态的选项
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new TeachBookPopupWindow(getActivity(), select_bar_more.getWidth(), 2, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String state) {
                            TeachBookFragment.this.orderby = "";
                            // An empty choice becomes "所有". Choosing "已购买" sets isBuy and loads
                            // the user's purchases instead, so later filter loads are skipped
                            // until another choice or a refresh clears isBuy.
                            TeachBookFragment.this.state = state;
                            if (TeachBookFragment.this.state.equals("")) {
                                TeachBookFragment.this.state = "所有";
                            }
                            isBuy = false;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(TeachBookFragment.this.state);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            if (TeachBookFragment.this.state.equals("已购买")) {
                                isBuy = true;
                                teachBookBuyListProtocol.load(true,SharedPreferences.getInstance().getString("adduserid",""));
                            } else {
                                if (!isBuy)
                                    teachBookListProtocol.load(true, mCode, type, province, orderby, TeachBookFragment.this.state);
                            }
                            TeachBookFragment.this.state = "";

                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((TeachBookPopupWindow) mSelectConditionPopupWindows[2]).setmiss();
                            mSelectConditionTextViews[2].setSelected(false);
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setFocusable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                    setSelectConditionState(2);
                } else
                    setSelectConditionState(2);
                break;
            case R.id.select_bar_order://排序依据 列表还是grid视图
                if (mSelectConditionPopupWindows[3] == null) {
                    mSelectConditionPopupWindows[3] = new TeachBookPopupWindow(getActivity(), select_bar_order.getWidth(), 3, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String time) {
                            // Only visibility changes: "列表" shows the list and any other choice
                            // shows the grid. Both adapters already hold the same rows.
                            if (time.equals("列表")) {
                                mListView.setVisibility(View.VISIBLE);
                                gv_post.setVisibility(View.GONE);
                            } else {
                                mListView.setVisibility(View.GONE);
                                gv_post.setVisibility(View.VISIBLE);
                            }
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(time);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[3].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[3].setSelected(false);
                        }
                    });
                    mSelectConditionPopupWindows[3].setTouchable(true);
                    mSelectConditionPopupWindows[3].setFocusable(true);
                    mSelectConditionPopupWindows[3].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[3].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[3].update();
                    setSelectConditionState(3);
                } else
                    setSelectConditionState(3);
                break;
        }
    }

    /**
     * 设置选中条件状态
     */
    private void setSelectConditionState(int index) {

        // There are three cases. With nothing open, the tapped popup opens. Tapping the open
        // selector again closes it. Tapping another selector switches: for example, with 0 open,
        // tapping 2 highlights 2, shows popup 2, dismisses popup 0 and sets the index to 2.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
            return;
        }
        if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (index != -1) {
                mSelectConditionPopupWindows[index].dismiss();
            }
            return;
        }
        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
        mSelectConditionTextViews[index].setSelected(true);
        if (index != -1) {
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        }
        if (mCurrentTextViewIndex != -1) {
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
        }
        mCurrentTextViewIndex = index;
    }


    private void handleResult(List<TeachBook> result) {
        // An empty keyword means the result belongs to the filtered list protocol; otherwise it
        // belongs to the search protocol. Each branch asks its own protocol whether this was the
        // first page.
        if (mKeyWord.equals("")) {
            if (result != null && result.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                // On the first page the adapters replace their rows; on later pages they append.
                // An empty later page keeps the rows already shown.
                mAdapter.addData(result, teachBookListProtocol.isFirstPage());
                mgvAdapter.addData(result, teachBookListProtocol.isFirstPage());
            } else {
                // Only an empty or failed first page clears both adapters and shows the no-data
                // view.
                if (teachBookListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            // Runs for every result, so the pull indicator stops, pulling works again and the
            // protocol's running flag is cleared for the next load.
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookListProtocol.setRunning(false);
        } else {
            if (result != null && result.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(result, teachBookListBySearchProtocol.isFirstPage());
                mgvAdapter.addData(result, teachBookListBySearchProtocol.isFirstPage());
            } else {
                if (teachBookListBySearchProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookListBySearchProtocol.setRunning(false);
        }
    }

    private void handlebuyResult(List<TeachBook> result) {
        // Both keyword branches read the first-page state and running flag from
        // teachBookBuyListProtocol, because purchased lists only come from that protocol.
        if (mKeyWord.equals("")) {
            if (result != null && result.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(result, teachBookBuyListProtocol.isFirstPage());
                mgvAdapter.addData(result, teachBookBuyListProtocol.isFirstPage());
            } else {
                if (teachBookBuyListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookBuyListProtocol.setRunning(false);
        } else {
            if (result != null && result.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(result, teachBookBuyListProtocol.isFirstPage());
                mgvAdapter.addData(result, teachBookBuyListProtocol.isFirstPage());
            } else {
                if (teachBookBuyListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookBuyListProtocol.setRunning(false);
        }
    }

    //==================================================以上是教材读物代码========================================

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles messages from other objects on the UI thread. Cases 2 and 3 apply a
            // discipline pick, case 4 reports reading time and case 1052688 starts payment.
            switch (msg.what) {
                //二级学科点击事件
                case 2:
                    final BookSecondDiscipline bookSecondDiscipline = (BookSecondDiscipline) msg.obj;
                    // A second-level pick filters by that discipline's code with type 1 and forces
                    // the region to "全国". The picker closes and page one reloads unless the
                    // purchased list is shown.
                    type = 1;
                    mCode = bookSecondDiscipline.getCode();
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    province = "全国";
                    if (!isBuy)
                        teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                    break;
                //三级学科点击事件
                case 3:
                    final String codeList = (String) msg.obj;
                    type = 2;
                    province = "全国";
                    // The message carries a comma-separated string, and only its first piece is
                    // used as the code with type 2. For example, "X,Y" loads with code "X".
                    mCode = codeList.split(",")[0];
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);

                    if (!isBuy)
                        teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                    break;
                //阅读返回后统计阅读时长
                case 4:
                    // Elapsed milliseconds since the detail screen opened are sent as whole
                    // seconds. For example, 95,400 ms is sent as "95". This needs a logged-in user
                    // and a current book.
                    readtime=System.currentTimeMillis()-startTime;
                    if(UserDao.getInstance().isLogin()&&curTeachBook!=null) {
                        User mUser = UserDao.getInstance().getUser();
                        tongji_teachbookProtocol.load(mUser.getUserName(),
                                mUser.getRealName(), curTeachBook.getId()+"", curTeachBook.getTitle(), readtime / 1000 + "");
                    }else {
                        ToastUtil.showMessage("curTeachBook==null");
                    }
                    break;
                //发起微信支付
                case 1052688:
                    // Stores the payment type in preferences before the request goes out, then
                    // runs the order request off the UI thread.
                    SharedPreferences.getInstance().putString("wx_pay_type", "jiaocai_wx_pay");
                    new GetPrepayIdTask().execute();
                    break;
            }

        }
    };
    private long startTime,readtime;
    /**
     * Set on each list or grid item tap. The ownership callback, the payment receiver and the
     * reading-time message all read it.
     */
    private TeachBook curTeachBook;//当前教材
    private GetTeachBookDetailProtocol getTeachBookDetailProtocol;
    private TeachBookBuyProtocol teachBookBuyProtocol;
//=======================================以下都是支付的=========================================

    private PayReq req;
    private IWXAPI api;

    StringBuffer sb;


    /**
     * 获取prepay_id的网络请求
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        /**
         * Modal dialog shown from onPreExecute and dismissed in onPostExecute, covering the whole
         * network round trip.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(getActivity(), getString(R.string.app_tip), "请稍后...");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Runs on the UI thread once the reply is decoded. It keeps the map in
            // resultunifiedorder before genPayReq reads prepay_id from it, then sends the signed
            // request.
            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            resultunifiedorder = result;
            genPayReq();
            sendPayReq();
            LogUtil.e("listen", "onPostExecute:sb:" + sb.toString());
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // Builds the signed XML order, posts it with Util.httpPost on the worker thread and
            // flattens the XML reply into a name-to-text map.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();
            LogUtil.e("listen", "entity:" + entity);
            byte[] buf = Util.httpPost(url, entity);
            String content = new String(buf);
            LogUtil.e("listen", "content:" + content);

            Map<String, String> xml = decodeXml(content);
            return xml;
        }
    }

    /**
     * Latest decoded unified-order reply; onPostExecute sets it immediately before genPayReq reads
     * it.
     */
    Map<String, String> resultunifiedorder;

    /**
     * 生成二级签名
     */
    private String genPackageSign(List<NameValuePair> params) {
        // Joins the pairs as name=value& in the order given, appends the key pair and returns the
        // upper-cased MD5. For example, appid=a and body=b sign "appid=a&body=b&key=…". Callers
        // therefore add the pairs in ascending name order.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");

        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        LogUtil.e("listen", "packageSign:" + packageSign);
        return packageSign;
    }

    /**
     * 生成二级签名不带key
     */
    public static String createSignNoKey(List<NameValuePair> params) {
        // Same join without the key, with the trailing '&' removed, so "a=1&b=2&" becomes
        // "a=1&b=2" before hashing. An empty list throws, since substring gets an end index of -1.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }

        String packageSign = sb.toString();
        packageSign = packageSign.substring(0, packageSign.length() - 1);
        packageSign = MD5.getMessageDigest(packageSign.getBytes()).toUpperCase();
        return packageSign;
    }

    /**
     * 生成签名
     */
    private String genAppSign(List<NameValuePair> params) {
        // Same string as genPackageSign, but the digest is returned without toUpperCase.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");

        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        LogUtil.e("listen", "appSign:" + appSign);
        return appSign;
    }

    /**
     * 把参数转换为xml
     */
    private String toXml(List<NameValuePair> params) {
        // Wraps each pair as an element named after it, in list order, inside a root xml element.
        // For example, appid=x becomes <xml><appid>x</appid></xml>.
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");

            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        LogUtil.e("listen", "toXml:sb:" + sb.toString());
        return sb.toString();
    }

    /**
     * Stores the text of every start tag except the root xml element under its tag name; a
     * repeated name keeps the last value. Any parse exception is logged and null is returned
     * instead of a map.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("listen", "exception:" + e.toString());
        }
        return null;

    }

    /**
     * 初始化随机码
     */
    private String genNonceStr() {
        // MD5 of a random integer from 0 to 9999 written in decimal. genProductArgs and genPayReq
        // each call it, so the order and the client request carry different nonces.
        Random random = new Random();
        String keyString = String.valueOf(random.nextInt(10000));
        return MD5.getMessageDigest(keyString.getBytes());
    }

    /**
     * 当前时间戳（秒）
     */
    private long genTimeStamp() {
        // Seconds since the epoch, truncated; for example, 5,999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 商品订单号
     */
    private String genOutTradNo() {
        // Built the same way as the nonce: MD5 of a random decimal number below 10000.
        Random random = new Random();
        String outtradno = String.valueOf(random.nextInt(10000));
        return MD5.getMessageDigest(outtradno.getBytes());
    }

    /**
     * 获取本机第一个非回环ip地址，转成字符串
     */
    public String getLocalIpAddress() {
        // Walks every interface and returns the first non-loopback address in enumeration order,
        // which may be an IPv6 text form. It returns null when there is none or when listing
        // interfaces throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * 获取wifi的ip地址
     */
    private String getWifiIp() {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String Ip = intToIp(ipAddress);
        return Ip;
    }

    private String intToIp(int ip) {
        return (ip & 0xFF) + "." +

                ((ip >> 8) & 0xFF) + "." +

                ((ip >> 16) & 0xFF) + "." +

                (ip >> 24 & 0xFF);
    }

    /**
     * 生成自定义的商品
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();
        //获取WiFi 的IP
        String wifiIP = "";
        wifiIP = getWifiIp();
        if (wifiIP == "" && wifiIP == "") {
            wifiIP = getLocalIpAddress();
        }

        // Yuan are turned into whole fen for total_fee; for example, 12.5 becomes 1250, and any
        // fraction beyond fen is dropped by the cast.
        int price = (int) (this.price * 100);

        try {
            String nonceStr = genNonceStr();
            xml.append("</xml>");
            // The nine pairs are added in ascending name order because genPackageSign hashes them
            // in list order. The sign pair is appended only after the signature is computed over
            // the other nine.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", "教材支付"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "http://pay.example/"));
            packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", wifiIP));
            packageParams.add(new BasicNameValuePair("total_fee", price + ""));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring = toXml(packageParams);

            // The text's bytes in the platform default charset are reread as ISO-8859-1, mapping
            // each byte to one char for Util.httpPost. Any exception while building returns null.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成签名参数
     */
    private void genPayReq() {

        // Fills the reused PayReq from the order reply with a fresh nonce and timestamp. The six
        // signed pairs use the lower-case names noncestr, partnerid and prepayid in ascending
        // order, and genAppSign hashes them with the key.
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_MCH_ID";
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        sb.append("sign\n" + req.sign + "\n\n");

        Log.e("listen", "genPayReq::" + signParams.toString());
    }

    private void sendPayReq() {
        // Hands the signed request to the WeChat app through the SDK client registered in
        // initView.
        api.sendReq(req);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the payment broadcast, records the purchase of curTeachBook for the stored user
            // id. curTeachBook was set by the tap that began the payment.
            ToastUtil.showMessage("支付完成");
            teachBookBuyProtocol.load(SharedPreferences.getInstance().getString("adduserid",""),curTeachBook.getId()+"");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so each view creation registers and unregisters
        // the receiver once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("listen1","已返回");
        // Both branches post message 4 when the request code matches, so any return from the
        // detail screen, whatever the result code, reports reading time. The handler runs it after
        // this method returns.
        switch (resultCode){
            case -1:{
                if (TONGJISUCCESSCODE==requestCode){
                    Message msg=new Message();
                    msg.what=4;
                    mHandler.sendMessage(msg);
                }
            }
            break;
            default:{
                if (TONGJISUCCESSCODE==requestCode){
                    Message msg=new Message();
                    msg.what=4;
                    mHandler.sendMessage(msg);
                }
            }
        }

    }

    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {
        @Override
        protected List<Province> doInBackground(Void... params) {
            // Reads province.json fully on a worker thread, parses it as a JSON array and maps
            // each element to Province with Gson. On any exception the provinces parsed so far are
            // returned, possibly none, and the reader is closed in finally.
            AssetManager assetManager = getActivity().getAssets();
            BufferedReader bufferedReader = null;
            List<Province> data = new ArrayList<Province>();
            Gson gson = new Gson();
            try {
                InputStream inputStream = assetManager.open("province.json");
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                JSONTokener jsonTokener = new JSONTokener(stringBuilder.toString());
                JSONArray jsonArray = (JSONArray) jsonTokener.nextValue();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Province province = gson.fromJson(object.toString(), Province.class);
                    data.add(province);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(List<Province> provinces) {
            super.onPostExecute(provinces);
            // Runs on the UI thread and replaces mList, which allows the region popup to be built
            // on its next tap.
            mList = provinces;
        }
    }


}
