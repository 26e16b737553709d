/*
 * Shows a pageable grid of books filtered by a category strip and an optional keyword, and opens a
 * detail web page when a book is tapped. The caller passes a "position" extra, which picks the
 * starting category and decides whether the search box shows at start. catalogCode and keyword are
 * shared state that every load passes to shuWuReadBookListProtocol; pull-to-refresh, category
 * taps, search and the retry view reload the first page, and reaching the last item loads the next
 * one. Every response or error goes through handleResult, which fills or clears the adapter and
 * resets the grid's refresh state.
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
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadBookListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.widget.UMExpandLayout;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

import okhttp3.Call;

/**
 * 图书目录
 */

public class ShuWuReadBookMoreActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_shaixuan, tv_curKind;
    private EditText et_search_content;
    private ImageView iv_operate;
    private HorizontalListView lv_horizontal;
    private PullToRefreshGridView lv_pulltorefresh;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mProgressView;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadBookListAdapter shuWuReadBookListAdapter;
    private ShuWuReadBookListProtocol shuWuReadBookListProtocol;
    private UMExpandLayout ume_layout;
    private LinearLayout ll_horizontal;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private String position; //从哪个位置进入的请求的父类的Id
    /**
     * Flipped by performAnim2 before each run, so it says whether the last animation opened or
     * closed the strip.
     */
    private boolean show = false;
    /**
     * catalogCode and keyword are read by every load call; pull-to-refresh resets both to empty.
     */
    private String catalogCode = ""; //类别code
    private String keyword = ""; //关键字
    /**
     * Pixel size of dp_40, the open height performAnim2 animates ll_horizontal to.
     */
    private int height;
    /**
     * titles and codes are parallel: titles[i] is the label for codes[i], so both must keep the
     * same length and order. Index 0 pairs "全部" with an empty code.
     */
    private String[] titles = {"全部","种植技术","养殖技术","经济与工程","寻医问药","文学艺术","教育与培训","党政法规","百姓生活"};
    private String[] codes = {"","A","B","C","D","E","F","G","H"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        position = getIntent().getStringExtra("position");
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.search_iv);
        // With "-1" the search box is visible and the title hidden, so the first tap on iv_operate
        // goes straight to the search branch of onClick.
        if (position.equals("-1")){
            et_search_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // Starts collapsed to match tv_shaixuan's "筛选" label, which onClick uses to decide the
        // next state.
        ume_layout.collapse();
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated on its own; handleResult switches its progress and no-data
        // parts, and tapping the no-data part retries the load.
        View pullToRefreshEmptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = pullToRefreshEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = pullToRefreshEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) pullToRefreshEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) pullToRefreshEmptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(pullToRefreshEmptyView);
        shuWuReadBookListAdapter = new ShuWuReadBookListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadBookListAdapter);
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 设置下拉刷新监听
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A pull always returns to the first category with no keyword: the filters, the strip
        // selection and the label are reset before the network check, so they stay reset even when
        // offline.
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                if (!NetUtils.isNetworkConnected()) {
                    // Without this the pull header would stay in its refreshing state, since no
                    // load runs to reach handleResult.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadBookMoreActivity.this);
                    return;
                }
                String formatTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(formatTime);
                shuWuReadBookListProtocol.load(true, catalogCode, keyword);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadBookMoreActivity.this);
                    return;
                }
                // On the last page the grid only returns to pull-from-start; no request is sent.
                if (shuWuReadBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // The grid is put into a manual refreshing state while the next page loads;
                    // handleResult sets the mode back to PULL_FROM_START.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuReadBookListProtocol.load(false, catalogCode, keyword);
                }
            }
        });
        // list item点击事件
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShuWuReadBookBean data = (ShuWuReadBookBean) shuWuReadBookListAdapter.getItem(position);
                // tjkind is the shown category label, sent as empty when it is "全部", e.g. "种植技术"
                // is passed as is.
                String tjkind = tv_curKind.getText().toString();
                tjkind = tjkind.equals("全部")? "" :tjkind;
                // The characters that would cut or change the query (%, &, #, + and space) are
                // escaped in the title; its other characters go in as they are.
                X5WebViewWithTongjiActivity.startActivity(ShuWuReadBookMoreActivity.this, "http://books.example/wap_neimenggu/KPTS_Detail?tsid=" + data.getFileName()+"&title="+ Util.escapeQueryValue(data.getTitle()), "图书", "资源中心", data.getFileName(),data.getTitle(),catalogCode,tjkind);
            }
        });
        // horizontal点击事件
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The strip holds the maps built in loadData, so "code" and "title" are always
                // present here. The keyword is dropped but the search box text is left as it was.
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                HashMap<String, Object> itemData = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = itemData.get("code").toString();
                tv_curKind.setText(itemData.get("title").toString());
                keyword = "";
                shuWuReadBookListProtocol.load(true, catalogCode, "");
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Both callbacks are empty, so statistic uploads are not checked for success.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
        List<HashMap<String, Object>> catalogLabels = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> tempData = new HashMap<>();
            tempData.put("title", titles[i]);
            tempData.put("code", codes[i]);
            catalogLabels.add(tempData);
        }
        // The stored position is offset by one to index titles and codes, so it must parse as an
        // int from -1 to 7. For example "2" gives index 3, label "经济与工程" and code "C"; "-1" gives
        // index 0, "全部" and an empty code.
        int index = Integer.parseInt(position) + 1;
        tv_curKind.setText(titles[index]);
        shuWuBookReadCatalogAdapter.addData(catalogLabels, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(index);
        catalogCode = codes[index];
        // shuWuReadBookListProtocol is only assigned here; the listeners in setListener call it,
        // so they need loadData to have run first.
        shuWuReadBookListProtocol = new ShuWuReadBookListProtocol(this, new Page.NetWorkCallBack<ShuWuReadBookBean>() {

            @Override
            public void onError(Call call, Exception e) {
                // An error passes null, which handleResult treats the same as an empty page.
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadBookBean> result) {
                handleResult(result);
            }
        });
        // Offline, the protocol exists but nothing is loaded until a pull, a category tap or the
        // retry view.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadBookListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private void handleResult(List<ShuWuReadBookBean> list) {
        // An empty or failed first page clears the grid and shows the no-data view. An empty later
        // page leaves the loaded books in place.
        if (list == null || list.size() == 0) {
            if (shuWuReadBookListProtocol.isFirstPage()) {
                shuWuReadBookListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // isFirstPage() selects replace for page one and append for later pages.
            shuWuReadBookListAdapter.addData(list, shuWuReadBookListProtocol.isFirstPage());
        }
        // These three steps run on every path, errors included, so the grid leaves its refreshing
        // state and the protocol's running flag is cleared.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadBookListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operate:
                // One button both opens and submits the search: the first tap shows the box, the
                // next tap hides it and runs the search.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);

                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // An empty box only shows a hint; keyword and the list stay unchanged.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        keyword = et_search_content.getText().toString();
                        // The search statistic is sent only for a Henan login; the search itself
                        // runs for anyone.
                        if (UserDao.getInstance().isHenanLogin()) {
                            String username = UserDao.getInstance().getHeNanUser().get_username();
                            backGroundTongjiProtocol.load(username, "检索", "图书", "全网检索", "", "", "", "", keyword);
                        }
                        // The search keeps the current category, so results are the keyword within
                        // catalogCode.
                        shuWuReadBookListProtocol.load(true, catalogCode,keyword);
                    }
                    // The keyboard is hidden every time the box closes, whether or not a search
                    // ran.
                    KeyBoardCancle();
                }
                break;
            case R.id.ll_data:
                // Retry reloads the first page with the current category and keyword.
                shuWuReadBookListProtocol.load(true, catalogCode, keyword);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shaixuan:
                String text = tv_shaixuan.getText().toString();
                // The label is both the display and the state: "筛选" means collapsed, and it flips
                // together with toggleExpand.
                if (text.equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            default:
                break;
        }
    }


    /**
     * 隐藏键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null when the window has no decor yet; then there is no token to
        // hide the keyboard with.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Animates ll_horizontal's height between 0 and height over one second, opening on odd calls
     * and closing on even ones. Each frame writes the value into the layout params and requests a
     * layout so the new height takes effect.
     */
    private void performAnim2() {
        show = !show;
        ValueAnimator valueAnimator;
        if (show) {
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = value;
                ll_horizontal.requestLayout();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * @param context 上下文
     * @param position 进入时的位置
     */
    public static void startActivity(Context context, String position) {
        // position must be a numeric string from "-1" to "7", because loadData adds one to index
        // the category arrays.
        Intent intent = new Intent(context, ShuWuReadBookMoreActivity.class);
        // position becomes the "position" extra that initView and loadData read.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
