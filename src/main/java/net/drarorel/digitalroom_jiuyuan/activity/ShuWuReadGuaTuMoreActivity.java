/*
 * Shows a paged, pull-to-refresh grid of wall-chart items that can be filtered by a category from
 * a horizontal strip and by a typed keyword. The caller passes a string position, which loadData
 * turns into a category index one higher before it selects that category and asks the list
 * protocol for the first page. catalogCode and keyword are the filter state that every load call
 * reads. Category taps, pull-to-refresh and search overwrite them before reloading, while reaching
 * the last item requests the next page with the same values. Both protocol callbacks end in
 * handleResult, which fills or extends the grid and resets the refresh mode and the protocol's
 * running flag.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadGuaTuListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadGuaTuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.widget.UMExpandLayout;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

import okhttp3.Call;

/**
 * 描述：书屋、挂图更多页面
 */
public class ShuWuReadGuaTuMoreActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Raw string extra from the starting intent. loadData parses it and adds one, so it must be a
     * number from -1 to 4 to land inside titles; otherwise parseInt or the array lookup throws.
     */
    private String position;
    private TextView tv_title;
    private ImageView iv_operate;
    private PullToRefreshGridView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private ShuWuReadGuaTuListAdapter shuWuReadGuaTuListAdapter;
    private ShuWuReadGuaTuListProtocol shuWuReadGuaTuListProtocol;
    private HorizontalListView lv_horizontal;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private LinearLayout ll_horizontal;
    /**
     * Flipped by performAnim2 to choose whether the strip animates open or closed.
     */
    private boolean show = false;
    /**
     * Pixel height the horizontal strip grows to in performAnim2, read from the 40dp dimension in
     * initView.
     */
    private int height;
    private TextView tv_curKind;
    private UMExpandLayout ume_layout;
    private TextView tv_shaixuan;
    /**
     * Category filter passed to every list load; an empty string means no category filter.
     */
    private String catalogCode = "";
    /**
     * Search keyword passed to every list load; empty means none. Category taps and
     * pull-to-refresh clear it.
     */
    private String keyword = "";
    /**
     * Category labels in strip order, since loadData builds the strip rows from this array; index
     * 0 is the "all" entry.
     */
    private String[] titles = new String[]{"全部", "自然科普", "农业科学", "实用生活", "医疗保健", "生活百科"};
    private EditText et_search_content;
    /**
     * Used only to report searches; its callbacks ignore both success and failure.
     */
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    /**
     * The position is sent as a string and read back in loadData, where "0" selects titles[1]
     * because of the +1 there.
     */
    public static void startActivity(Context context, String position) {
        Intent intent = new Intent(context, ShuWuReadGuaTuMoreActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        position = getIntent().getStringExtra("position");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("更多页面");

        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.search_iv);
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // The filter panel starts closed; the tv_shaixuan handler opens and closes it afterwards.
        ume_layout.collapse();
        // The grid shows this separate layout whenever its adapter is empty. It has a progress
        // part and a no-data part, which handleResult switches between.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);

        shuWuReadGuaTuListAdapter = new ShuWuReadGuaTuListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadGuaTuListAdapter);
        // Only performAnim2 reads this value.
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    protected void loadData() {
        // Search statistics go through this protocol, and its results are discarded.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(ShuWuReadGuaTuMoreActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String s) {

            }
        });
        // Each strip row is a map with a "title" key; the strip's click handler reads that same
        // key back.
        List<HashMap<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            data.add(map);
        }
        // Example: position "2" gives index 3, so tv_curKind shows "实用生活" and that row is
        // highlighted.
        int index = Integer.parseInt(position) + 1;
        tv_curKind.setText(titles[index]);
        shuWuBookReadCatalogAdapter.addData(data, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(index);
        // The category text itself, not a separate code, is sent as the filter; "全部" is sent as
        // an empty filter.
        catalogCode = index == 0 ? "" : titles[index];
        shuWuReadGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(this, 12, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is handled like an empty page, so the same no-data display and
                // running-flag reset follow.
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> response) {
                handleResult(response);
            }
        });
        // Offline, no request is made and only a toast is shown. Pulling to refresh or tapping the
        // no-data view tries again.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * Null or empty results matter only on the first page: the grid is cleared and the empty view
     * switches from progress to the no-data message. On later pages the rows already shown stay.
     * Non-empty results replace the grid on the first page and are appended otherwise, because
     * isFirstPage is the replace flag.
     */
    private void handleResult(List<ShuWuReadGuaTuBean> response) {
        if (response == null || response.size() == 0) {
            if (shuWuReadGuaTuListProtocol.isFirstPage()) {
                shuWuReadGuaTuListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            shuWuReadGuaTuListAdapter.addData(response, shuWuReadGuaTuListProtocol.isFirstPage());
        }
        // These steps run on every outcome. They stop the refresh indicator and restore pull-down
        // mode, undoing the MANUAL_REFRESH_ONLY set while paging.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadGuaTuListProtocol.setRunning(false);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-to-refresh drops both filters and moves the strip highlight and label back
                // to "全部", so it always reloads the unfiltered first page.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                // No request, and so no handleResult, follows here, so the refresh indicator has
                // to be stopped directly.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadGuaTuMoreActivity.this);
                } else {
                    // The last-updated label shows the current date and time in abbreviated form.
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
                }
            }
        });

        // Paging happens when the last grid item scrolls into view. On the final page the grid
        // just returns to pull-down mode. Otherwise it enters manual-refresh mode with the
        // indicator showing and requests the next page with the current filters, and handleResult
        // restores the mode afterwards.
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadGuaTuMoreActivity.this);
                    return;
                }
                if (shuWuReadGuaTuListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                shuWuReadGuaTuListProtocol.load(false, catalogCode, keyword);
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The request passes the current category along with the chosen item. The
                // characters that would cut or change the query (%, &, #, + and space) are escaped
                // in the title; its other characters go in as they are.
                ShuWuReadGuaTuBean item = (ShuWuReadGuaTuBean) shuWuReadGuaTuListAdapter.getItem(position);
                // Besides the detail address, the labels, item ID, title and current catalogCode
                // are handed to the web view activity.
                X5WebViewWithTongjiActivity.startActivity(ShuWuReadGuaTuMoreActivity.this,
                        "http://library.example/KPGT/VideoDetail?TypeName=" + item.getID()
                                + "&Nums=" + item.getImagesNums()
                                + "&PageIndex=1&NavName=&SearchInput=&Title="
                                + Util.escapeQueryValue(item.getTitle()), "挂图", "资源中心", item.getID(), item.getTitle(), "", catalogCode);
            }
        });

        // The tapped label becomes the category filter, and "全部" turns into an empty filter. The
        // keyword is cleared, so picking a category replaces any earlier search with a fresh first
        // page.
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                HashMap<String, Object> item = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = item.get("title").toString();
                if (catalogCode.equals("全部")) {
                    catalogCode = "";
                }
                keyword = "";
                shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the no-data view retries the first page with the filters currently in force.
            case R.id.ll_data:
                shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
                break;
            case R.id.iv_operate:
                // The search icon works as a two-step toggle. The first tap swaps the title for
                // the input field. The second tap swaps them back and searches if the field has
                // text.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {

                        String searchStr = et_search_content.getText().toString();
                        // The search is reported to statistics only while that login is active;
                        // the list search itself runs either way.
                        if (UserDao.getInstance().isHenanLogin()) {
                            String userName = UserDao.getInstance().getHeNanUser().get_username();
                            backGroundTongjiProtocol.load(userName, "检索", "挂图", "全网检索", "", "", "", "", searchStr);
                        }

                        keyword = et_search_content.getText().toString();
                        // catalogCode is kept, so the keyword search runs inside the currently
                        // selected category.
                        shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
                    }
                    // The keyboard is hidden on the second tap whether or not a search ran.
                    KeyBoardCancle();
                }
                break;
            case R.id.tv_shaixuan:
                // The label is flipped by comparing its current text, so it matches the panel only
                // if both begin in matching states.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
        }
    }


    /**
     * peekDecorView returns null until the window's decor view exists, and in that case nothing is
     * hidden. Otherwise the soft keyboard is dismissed using that window's token.
     */
    public void KeyBoardCancle() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each call reverses the direction: it animates the strip's layout height from 0 to height or
     * back over 1000 ms, setting the height and requesting layout on every frame.
     */
    private void performAnim2() {
        show = !show;
        ValueAnimator va;
        if (show) {
            va = ValueAnimator.ofInt(0, height);

        } else {
            va = ValueAnimator.ofInt(height, 0);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = value;
                ll_horizontal.requestLayout();
            }
        });
        va.setDuration(1000);
        va.start();
    }


}
