/*
 * Shows a paged grid of teach books, filtered either by a category chosen from a horizontal strip
 * or by a typed search keyword. startActivity passes a position string, which loadData turns into
 * an index into the parallel titles and codes arrays; loadData also builds the strip, creates both
 * paging protocols and loads the first category page. The listeners use those protocols, so they
 * only work once loadData has run, and loadData in turn uses views found in initView. The shared
 * fields keyword and catalogCode decide which protocol refresh, paging and handleResult use, and
 * both protocols report every success or error to handleResult.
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
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.TeachBookAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.TeachBookListBySearchProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * Implements View.OnClickListener so one onClick switch serves the search icon, the filter label,
 * the back button and the no-data view.
 */
public class ShuWuReadTeachBookMoreActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshGridView lv_pulltorefresh;
    private HorizontalListView lv_horizontal;
    private LinearLayout ll_horizontal;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TeachBookListProtocol teachBookListProtocol;
    private TeachBookListBySearchProtocol teachBookListBySearchProtocol;
    private TextView tv_title;
    private ImageView iv_operate;
    private EditText et_search_content;
    /**
     * Category code sent to the category protocol; the empty string matches the first entry of
     * codes.
     */
    private String catalogCode = "";
    /**
     * A non-empty value means the grid shows search results, so paging and handleResult switch to
     * the search protocol; every category path resets it to empty.
     */
    private String keyword = "";
    private TextView tv_curKind;
    private TextView tv_shaixuan;
    private UMExpandLayout ume_layout;
    /**
     * Flipped on each performAnim2 call to pick whether the strip grows from 0 or shrinks to 0.
     */
    private boolean show = false;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    /**
     * titles and codes are parallel: index i of one belongs with index i of the other, and
     * loadData loops over titles while indexing codes, so both must keep the same length.
     */
    private String[] titles = {"全部", "农业生产篇", "生态建设篇", "政策法规篇",
            "时尚生活篇", "健康管理篇", "物候气象篇"};
    private String[] codes = {"", "A", "B", "C", "E", "I", "J"};
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    private TeachBookAdapter teachBookAdapter;
    /**
     * Pixel size of dp_40, used as the expanded height in performAnim2.
     */
    private int height;

    /**
     * Intent extra as a string; "-1" opens in search mode and maps to the first title in loadData.
     */
    private String position;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        position = getIntent().getStringExtra("position");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        // In search mode the search box replaces the title, so the first tap on iv_operate takes
        // the search branch of onClick instead of revealing the box.
        if (position.equals("-1")) {
            et_search_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
        ume_layout = findViewById(R.id.ume_layout);
        ume_layout.collapse();
        ll_horizontal = findViewById(R.id.ll_horizontal);
        tv_curKind = findViewById(R.id.tv_curKind);
        tv_shaixuan = findViewById(R.id.tv_shaixuan);
        lv_horizontal = findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh = findViewById(R.id.lv_pulltorefresh);
        //加上没有数据时的空布局
        View rootView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = rootView.findViewById(R.id.rl_progress);
        mNoDataView = rootView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) rootView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) rootView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(rootView);
        teachBookAdapter = new TeachBookAdapter(this);
        lv_pulltorefresh.setAdapter(teachBookAdapter);
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);

    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pull-down is enabled; further pages come from the last-item listener, not from
        // pulling up.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A refresh always returns to the first category, clearing keyword so handleResult
                // checks the category protocol's first page.
                keyword = "";
                catalogCode = "";
                tv_curKind.setText(titles[0]);
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    // Without this call the refresh indicator would keep spinning, because no load
                    // runs to reach handleResult.
                    lv_pulltorefresh.onRefreshComplete();//刷新完成
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadTeachBookMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The first argument is true on every reset path and false only when paging.
                teachBookListProtocol.load(true, catalogCode, 0, "", "", "");
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadTeachBookMoreActivity.this);
                    return;
                }
                // Paging runs only while more pages remain, through the search while a keyword is
                // set and through the category list otherwise. Pull is locked to manual-only during
                // the load, and handleResult restores PULL_FROM_START.
                boolean search = !keyword.equals("");
                // Example: keyword "" and a category protocol still holding pages gives
                // MANUAL_REFRESH_ONLY and loads its next page with the current catalogCode.
                if (search ? teachBookListBySearchProtocol.isLastPage() : teachBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    if (search) {
                        teachBookListBySearchProtocol.load(false, keyword);
                    } else {
                        teachBookListProtocol.load(false, catalogCode, 0, "", "", "");
                    }
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeachBook teachBook = (TeachBook) teachBookAdapter.getItem(position);
                // The current code and category name are saved before opening details; the first
                // title is stored as an empty name to match its empty code.
                SharedPreferences.getInstance().putString("teachbook_curcode", catalogCode);
                String kind = tv_curKind.getText().toString();
                kind = kind.equals("全部") ? "" : kind;
                SharedPreferences.getInstance().putString("teachbook_curcodename", kind);
                // The tapped book's id, title and info are passed straight to the details screen.
                TeachBookDetailsActivity.startActivity(ShuWuReadTeachBookMoreActivity.this, teachBook.getId(), teachBook.getTitle(), teachBook.getInfo());
            }
        });

        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                // Items are the maps built in loadData, each holding "title" and "code".
                HashMap<String, String> map = (HashMap<String, String>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = map.get("code").toString();
                // Clearing keyword makes the following category load and its result handling use
                // the category protocol.
                keyword = "";
                tv_curKind.setText(map.get("title").toString());
                teachBookListProtocol.load(true, catalogCode, 0, "", "", "");
            }
        });


    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Both callbacks ignore the outcome, so the statistics request never affects the screen.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String data) {

            }
        });
        // Pairs titles[i] with codes[i] into one map per strip entry.
        List<HashMap<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("code", codes[i]);
            data.add(map);
        }
        // Example: position "2" gives index 3, so the strip selects titles[3] and catalogCode
        // becomes "C"; "-1" gives index 0 with an empty code.
        int index = Integer.parseInt(position) + 1;
        tv_curKind.setText(titles[index]);
        shuWuBookReadCatalogAdapter.addData(data, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(index);
        catalogCode = codes[index];
        // Both outcomes go to handleResult; an error passes null, which is handled like an empty
        // page.
        teachBookListProtocol = new TeachBookListProtocol(this, 12, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TeachBook> list) {
                handleResult(list);

            }
        });
        teachBookListBySearchProtocol = new TeachBookListBySearchProtocol(this, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                // toString() begins with the exception class name, so only a timeout shows a
                // message. Every search error goes through handleResult like an empty page.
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
        // The first load runs only with a network; otherwise a message shows and the grid stays
        // empty until a refresh or retry.
        if (NetUtils.isNetworkConnected()) {
            teachBookListProtocol.load(true, catalogCode, 0, "", "", "");
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }

    /**
     * Shared result handler for both category loads and search loads. The first-page check reads
     * the search protocol while a keyword is set and the category protocol otherwise.
     */
    private void handleResult(List<TeachBook> list) {
        boolean firstPage = keyword.equals("") ? teachBookListProtocol.isFirstPage() : teachBookListBySearchProtocol.isFirstPage();
        if (list == null || list.size() == 0) {
            // An empty later page leaves the items already shown; only an empty first page clears
            // the grid and shows the no-data view.
            if (firstPage) {
                teachBookAdapter.clear();
                //没有数据
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // A non-empty page goes to the adapter together with the firstPage flag.
            teachBookAdapter.addData(list, firstPage);
        }
        // Runs on every outcome so the refresh indicator stops, pulling is re-enabled and the
        // protocols are no longer marked as running.
        lv_pulltorefresh.onRefreshComplete();//刷新完成
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        teachBookListProtocol.setRunning(false);//网络请求结束
        teachBookListBySearchProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shaixuan:
                // The label alternates between two texts on each tap, staying in step with each
                // toggleExpand of ume_layout.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();

                break;
            case R.id.iv_operate:
                // A visible title means the search box is hidden, so this tap only reveals it; the
                // next tap hides it and runs the search if text was entered.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {


                        String searchKeyword = et_search_content.getText().toString();
                        // The search is reported to statistics only when isHenanLogin holds, using
                        // that user's name as the phone value.
                        if (UserDao.getInstance().isHenanLogin()) {
                            String phone = UserDao.getInstance().getHeNanUser().get_username();
                            backGroundTongjiProtocol.load(phone, "检索", "听书", "全网检索", "", "", "", "", searchKeyword);
                        }
                        // keyword is set before the load so the paging listener and handleResult
                        // read the search protocol.
                        keyword = searchKeyword;
                        teachBookListBySearchProtocol.load(true, searchKeyword);
                    }
                    // The keyboard is hidden whether or not a search was started.
                    KeyBoardCancle();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Tapping the no-data view retries the current category, dropping any search
                // keyword.
                keyword = "";
                teachBookListProtocol.load(true, catalogCode, 0, "", "", "");
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard through the decor view's window token; peekDecorView returns null
     * before the window has a decor view, and then nothing is done.
     */
    public void KeyBoardCancle() {

        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }


    }

    /**
     * Toggles show and animates ll_horizontal's height between 0 and height over 1000 ms.
     */
    private void performAnim2() {
        show = !show;
        // 1.在代码中创建出ValueAnimator对象
        // 2.给ValueAnimator对象添加一个动画监听
        ValueAnimator valueAnimator;
        if (show) {
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                // The layout params are changed in place and requestLayout applies the new height
                // on each animation frame.
                ll_horizontal.getLayoutParams().height = height;
                ll_horizontal.requestLayout();
            }
        });
        // 3.设置一个动画执行的时长
        valueAnimator.setDuration(1000);
        // 4.执行动画
        valueAnimator.start();

    }


    /**
     * position must parse as an integer from -1 to titles.length - 2, because loadData reads
     * titles and codes at position + 1.
     */
    public static void startActivity(Context context, String position) {
        Intent intent = new Intent(context, ShuWuReadTeachBookMoreActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
