/*
 * Shows a paged grid of digital books that can be narrowed by a row of categories or by a search
 * keyword, and opens a book's detail screen when an item is tapped. Loading starts by fetching the
 * category titles. An "all" entry is put in front, the category given by the "position" extra is
 * selected, and the first page of that category is requested. Two list protocols feed one grid
 * adapter: one for category browsing and one for keyword searches. currentListProtocol picks
 * between them by whether keyword is empty, so keyword must be set or cleared before each load.
 * Every list response, success or error, goes through handleResult, which fills or empties the
 * grid and resets the pull-to-refresh state.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewDigitalBookItemAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuDigitalBookCatelogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadDigitalBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * Handles its own taps: back, retry on the empty view, the filter toggle and the search button all
 * go through onClick.
 */
public class ShuWuReadDigitalBookMoreActivity extends AppBaseActivity implements
        View.OnClickListener {

    private PullToRefreshGridView lv_pulltorefresh;
    private ShuWuReadNewDigitalBookItemAdapter shuWuReadNewDigitalBookItemAdapter;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private View mProgressView;
    private TextView tv_title;
    private EditText et_search_content;
    private ImageView iv_operate;
    /**
     * Category filter sent with each list load. Empty means all categories, and the "全部" title is
     * mapped to it.
     */
    private String catalogCode = "";
    //筛选列表
    private UMExpandLayout ume_layout;
    private HorizontalListView lv_horizontal;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuDigitalBookCatelogProtocol shuWuDigitalBookCatelogProtocol;
    private ShuWuReadDigitalBookListProtocol digitalBookListProtocol;
    /**
     * A separate instance of the same protocol type, used only for keyword searches. Which
     * instance is active is decided by currentListProtocol.
     */
    private ShuWuReadDigitalBookListProtocol digitalBookListBySearchProtocol;

    private TextView tv_curKind;
    private TextView tv_shaixuan;
    private LinearLayout ll_horizontal;
    /**
     * Whether performAnim2 last expanded the category row.
     */
    private boolean show = false;
    /**
     * Current search keyword. When it is non-empty, paging and result handling use the search
     * protocol.
     */
    private String keyword = "";
    /**
     * Pixel height of the category row used by performAnim2, read from dp_40 in initView.
     */
    private int height;
    /**
     * Raw "position" extra. It is parsed as an int only once the category titles arrive.
     */
    private String position;
    /**
     * Category titles with "全部" at index 0, followed by the server's titles in their order.
     */
    private List<String> titles = new ArrayList<String>();

    /**
     * position is a category index that does not count the "all" entry: "0" picks the first server
     * category, and "-1" picks "all" and also opens with the search box showing.
     */
    public static void startActivity(Context mCont,String position) {
        Intent intent = new Intent(mCont, ShuWuReadDigitalBookMoreActivity.class);
        intent.putExtra("position",position);
        mCont.startActivity(intent);
    }

    protected void initView() {
        setContentView(R.layout.activity_shuwureaddigitalbookmore);
        position = getIntent().getStringExtra("position");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
            // position 为 "-1" 时直接显示检索框
            if (position.equals("-1")){
                et_search_content.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
            }
        //隐藏筛选布局。

        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        ume_layout.collapse();

        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        // The empty view holds both a progress spinner and a no-data panel. The grid shows it
        // while the adapter is empty, and the error paths swap the spinner for the panel.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);        // 重新加载
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);

        shuWuReadNewDigitalBookItemAdapter = new ShuWuReadNewDigitalBookItemAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadNewDigitalBookItemAdapter);

        // 动画加载的高度
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
    }

    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pull-down refresh is enabled. Paging is driven by the last-item listener, not by a
        // pull-from-end gesture.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down refresh drops both the keyword and the category, so the grid returns
                // to page one of all books and the row highlight moves back to the "全部" entry at
                // index 0.
                keyword="";
                catalogCode="";
                tv_curKind.setText("全部");
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (NetUtils.isNetworkConnected()) {
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    digitalBookListProtocol.load(true, catalogCode,"");
                } else {
                    // Without a network the refresh indicator is closed here, since no load will
                    // arrive to close it in handleResult.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,ShuWuReadDigitalBookMoreActivity.this);
                }
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check,ShuWuReadDigitalBookMoreActivity.this);
                    return;
                }
                // Pages whichever list is active and passes the current keyword, so a search
                // continues with its own query.
                ShuWuReadDigitalBookListProtocol listProtocol = currentListProtocol();
                // On the last page nothing is loaded. Otherwise the mode is narrowed to manual
                // refresh and the refreshing state is shown while the next page loads, and
                // handleResult restores PULL_FROM_START when it arrives.
                if (listProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    listProtocol.load(false, catalogCode, keyword);
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position indexes the book adapter directly, and the detail screen is
                // opened by the book's name.
                DigitalBookBean item = (DigitalBookBean) shuWuReadNewDigitalBookItemAdapter.getItem(position);
                ShuWuRead_DigitalBookDetailActivity.startAcitivity(ShuWuReadDigitalBookMoreActivity.this, item.getBookName());
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                HashMap<String, Object> item = (HashMap<String, Object>) shuWuBookReadCatalogAdapter
                        .getItem(position);
                // Catalog items carry an empty "code", so the title itself is used as the category
                // filter. "全部" becomes an empty filter, which means all books.
                catalogCode = item.get("title").toString();
                tv_curKind.setText(item.get("title").toString());
                if (catalogCode.equals("全部")) {
                    catalogCode = "";
                }
                // Clearing keyword makes currentListProtocol return the browsing protocol, so
                // handleResult reads that protocol's page state for this load.
                keyword = "";
                digitalBookListProtocol.load(true, catalogCode, "");
            }
        });

    }

    protected void loadData() {
        shuWuDigitalBookCatelogProtocol = new ShuWuDigitalBookCatelogProtocol(this, new NetWorkCallBack<List<String>>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed catalog request triggers no list load at all, so only the no-data panel
                // is shown and the position extra is never applied.
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                ToastUtil.showMessage("网络链接失败，请重试");
            }

            @Override
            public void onResponse(List<String> response) {
                // A null or empty catalog response does nothing: no titles are added and no book
                // list is requested.
                if (response != null && response.size() != 0) {
                    // The response list itself is changed by inserting "全部" at its front before it
                    // is copied into titles.
                    response.add(0, "全部");
                    titles.addAll(response);
                    List<HashMap<String, Object>> catalogItems = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < titles.size(); i++) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("title", titles.get(i));
                        item.put("code", "");
                        catalogItems.add(item);
                    }

                    // The +1 skips past "全部". Example: the server returns [A, B], so titles is
                    // [全部, A, B]. Position "1" gives index 2, which selects and loads B. Position
                    // "-1" gives index 0, and the "全部" title is replaced by an empty filter, so
                    // all books are loaded.
                    int code_index = Integer.parseInt(position);
                    int code_index_1 = code_index + 1;
                    tv_curKind.setText(titles.get(code_index_1));
                    String keyWord = titles.get(code_index_1);
                    if (code_index_1 ==0){
                        keyWord = "";
                    }
                    catalogCode = keyWord;
                    shuWuBookReadCatalogAdapter.addData(catalogItems, true);
                    shuWuBookReadCatalogAdapter.setSelectedPosition(code_index_1);
                    digitalBookListProtocol.load(true, keyWord,"");
                    digitalBookListProtocol.setRunning(false);
                }
            }
        });
        // A statistics call whose results are ignored. It is fired only from the search path for
        // logged-in users.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });

        // 查询所有图书数据
        digitalBookListProtocol = new ShuWuReadDigitalBookListProtocol(this, 12, new Page.NetWorkCallBack<DigitalBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors are treated as an empty result. A failed first page shows the no-data
                // panel, and a failed later page leaves the grid as it is.
                handleResult(null);
            }

            @Override
            public void onResponse(List<DigitalBookBean> response) {
                handleResult(response);
            }
        });
        // 根据关键词来查询数据
        digitalBookListBySearchProtocol = new ShuWuReadDigitalBookListProtocol(this, 12, new Page.NetWorkCallBack<DigitalBookBean>() {
            // Search errors go through handleResult like list errors. Only a timeout also shows a
            // message.
            @Override
            public void onError(Call call, Exception e) {

                // The test looks at the exception's toString, which begins with its class name.
                // The toast therefore appears when the exception is a SocketTimeoutException or
                // names one in its message.
                String error=e.toString();
                if(error.contains("SocketTimeoutException")){
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
                handleResult(null);
            }

            @Override
            public void onResponse(List<DigitalBookBean> response) {
                handleResult(response);
            }
        });

        // 查询图书分类
        if (NetUtils.isNetworkConnected()) {
            // The book list is first requested from the catalog callback, so the grid stays empty
            // until the categories arrive. Without a network only a toast is shown, and no list
            // loads until a pull-down refresh.
            shuWuDigitalBookCatelogProtocol.load();
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private void handleResult(List<DigitalBookBean> result) {
        if (result == null || result.size() == 0) {
            // Page state is read from whichever protocol is active now, so keyword must still
            // match the request that produced this result. An empty first page clears the grid,
            // but an empty later page keeps the items already loaded.
            if (currentListProtocol().isFirstPage()) {
                shuWuReadNewDigitalBookItemAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            shuWuReadNewDigitalBookItemAdapter.addData(result, currentListProtocol().isFirstPage());
        }
        // Every result ends the refresh and restores pull-down-only mode after paging narrowed it.
        // It also clears the running flag on both protocols, since the callback does not say which
        // one answered.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        digitalBookListProtocol.setRunning(false);
        digitalBookListBySearchProtocol.setRunning(false);
    }

    private ShuWuReadDigitalBookListProtocol currentListProtocol() {
        // Chooses by keyword alone: an empty keyword means category browsing, and any other value
        // means the search protocol.
        return keyword.equals("") ? digitalBookListProtocol : digitalBookListBySearchProtocol;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Retry from the no-data panel returns to browsing the current category from page
                // one and drops any search.
                keyword = "";
                digitalBookListProtocol.load(true, catalogCode, "");
                break;
            case R.id.tv_shaixuan:
                // The label doubles as the toggle state: "筛选" means collapsed and "收起" means
                // expanded.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.iv_operate:
                // The search button toggles. When the title is showing, a tap only reveals the
                // input. The next tap hides the input and runs the search with its text.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        String keyWord = et_search_content.getText().toString();
                        // When UserDao reports that login, the search is also recorded with the
                        // user name through backGroundTongjiProtocol.
                        if (UserDao.getInstance().isHenanLogin()) {
                            String userName = UserDao.getInstance().getHeNanUser().get_username();
                            backGroundTongjiProtocol.load(userName, "检索", "听书",
                                    "全网检索", "", "", "", "", keyWord);
                        }
                        // keyword is set before loading so that currentListProtocol returns the
                        // search protocol when the result reaches handleResult. The current
                        // category filter is sent along with the search.
                        keyword = keyWord;
                        digitalBookListBySearchProtocol.load(true, catalogCode, keyWord);
                        digitalBookListBySearchProtocol.setRunning(false);
                    }
                    // The keyboard is hidden after either outcome, including an empty query.
                    KeyBoardCancle();
                }
                break;
            default:
                break;
        }
    }

    // 收起键盘
    public void KeyBoardCancle() {
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor view exists, and then there is no
        // keyboard to hide.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Flips show and animates ll_horizontal's height between 0 and height over one second,
     * updating the layout params and requesting layout on every frame. Example: with height at 120
     * px, the first call grows the row from 0 to 120 and the next call shrinks it from 120 to 0.
     */
    private void performAnim2() {
        show = !show;
        ValueAnimator valueAnimator = null;
        if (show) {
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = curValue;
                ll_horizontal.requestLayout();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

}
