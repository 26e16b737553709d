/*
 * Shows a paged grid of video items loaded through ShuWuReadVedioListProtocol, filtered by a
 * category picked in a horizontal strip and by an optional search keyword. initView builds the
 * views, setListener wires the pull-to-refresh, paging, item and click handlers, and loadData
 * builds the category list, selects the category given by the "position" extra and starts the
 * first load. The handlers use the list protocol created in loadData, so they rely on loadData
 * having run. Every load sends the shared catalogCode and keyword fields, and every reply, success
 * or error, ends in handleResult, which fills or clears the grid and restores pull-from-start
 * mode.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadNewBookItemAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadVedioListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.widget.UMExpandLayout;

import okhttp3.Call;

public class ShuWuReadVedioMoreActivity extends AppBaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private EditText et_search_content;
    private ImageView iv_operate;
    private LinearLayout ll_horizontal;
    private TextView tv_curKind,tv_shaixuan;
    private HorizontalListView lv_horizontal;
    private UMExpandLayout ume_layout;
    private PullToRefreshGridView lv_pulltorefresh;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadVedioListProtocol shuWuReadVedioListProtocol;
    private ShuWuReadNewBookItemAdapter shuWuReadBookListAdapter;
    private View mNoDataView,mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;//后台统计
    /**
     * Intent extra holding an integer as text; loadData adds one to it to index titles and codes,
     * so "-1" selects "全部" and "0" selects the first real category.
     */
    private String position;
    /**
     * Flipped by performAnim2 on each call to choose whether the strip grows or shrinks.
     */
    private boolean show = false;
    /**
     * Pixel size of dp_40, used by performAnim2 as the expanded height of ll_horizontal.
     */
    private int height;
    /**
     * Current filter passed to every load; empty means the "全部" category.
     */
    private String catalogCode = "";
    /**
     * Current search text passed to every load; reset to empty by pull-to-refresh, by a category
     * tap and by the initial state.
     */
    private String keyword = "";
    /**
     * Parallel to codes: index i in titles names the category whose code is codes[i], and index 0
     * pairs "全部" with the empty code.
     */
    private String[] titles = {"全部","种植技术","养殖技术","经济与工程","寻医问药","文学艺术","教育与培训","党政法规","百姓生活"};
    private String[] codes = {"","A","B","C","D","E","F","G","H"};


    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this,Color.WHITE);
        position = getIntent().getStringExtra("position");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.search_iv);
        // With "-1" the search box replaces the title at once, so the first tap on iv_operate
        // takes the submit branch of onClick instead of only revealing the box.
        if(position.equals("-1")){
            et_search_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
        ll_horizontal = findViewById(R.id.ll_horizontal);
        tv_curKind = findViewById(R.id.tv_curKind);
        tv_shaixuan = findViewById(R.id.tv_shaixuan);
        lv_horizontal = findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh = findViewById(R.id.lv_pulltorefresh);
        // The inflated view becomes the grid's empty view; it holds the progress part and the
        // no-data part that handleResult switches, and tapping the no-data part reloads.
        View emptyview = View.inflate(this,R.layout.layout_empty_view,null);
        mProgressView = emptyview.findViewById(R.id.rl_progress);
        mNoDataView = emptyview.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyview.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyview.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyview);
        ume_layout = findViewById(R.id.ume_layout);
        // The filter panel starts collapsed, matching the "筛选" label that tv_shaixuan toggles.
        ume_layout.collapse();
        shuWuReadBookListAdapter = new ShuWuReadNewBookItemAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadBookListAdapter);
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pull-down refresh is enabled; further pages come from the last-item listener below.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The filter is reset to "全部" with no keyword before the network check, so even an
                // offline pull leaves the strip and label on the first category.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadVedioMoreActivity.this);
                } else {
                    // Label shows the date and time of this refresh in abbreviated form.
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    shuWuReadVedioListProtocol.load(true,catalogCode,keyword);
                }
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadVedioMoreActivity.this);
                    return;
                }
                // On the last page no load starts and pull-down stays enabled.
                if (shuWuReadVedioListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // While the next page loads the grid is switched to MANUAL_REFRESH_ONLY;
                // handleResult puts it back to PULL_FROM_START when the reply arrives.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                shuWuReadVedioListProtocol.load(false,catalogCode,keyword);
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShuWuReadBookBean shuWuReadBookBean = (ShuWuReadBookBean) shuWuReadBookListAdapter.getItem(position);
                String curKind = tv_curKind.getText().toString();
                // "全部" is stored as an empty name, matching its empty code.
                if(curKind.equals("全部")){
                    curKind = "";
                }

                // The current code and name are saved under these preference keys before the
                // detail screen opens with the item's file name.
                SharedPreferences.getInstance().putString("vedio_curCode",catalogCode);
                SharedPreferences.getInstance().putString("vedio_curCodename",curKind);
                ShuWuReadVideoDetailActivity.startActivity(ShuWuReadVedioMoreActivity.this,shuWuReadBookBean.getFileName());
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category clears the keyword and reloads from the start with the new
                // code read from the map built in loadData.
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                HashMap<String, Object> hashMap = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = hashMap.get("code").toString();
                tv_curKind.setText(hashMap.get("title").toString());
                keyword = "";
                shuWuReadVedioListProtocol.load(true,catalogCode,keyword);
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Each map carries "title" and "code" keys, which the strip's click handler reads back.
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i=0;i<titles.length;i++){
            HashMap<String, Object> map = new HashMap<>();
            map.put("title",titles[i]);
            map.put("code",codes[i]);
            list.add(map);
        }
        // Example: position "1" gives pos 2, so the label shows "养殖技术" and catalogCode becomes
        // "B".
        int pos = Integer.parseInt(position)+1;
        tv_curKind.setText(titles[pos]);
        shuWuBookReadCatalogAdapter.addData(list,true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(pos);
        catalogCode = codes[pos];
        // The statistics callbacks ignore both outcomes; this protocol is only used when a search
        // is submitted.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
        // Errors pass null to handleResult, so a failed request is handled like an empty reply.
        shuWuReadVedioListProtocol = new ShuWuReadVedioListProtocol(this, 12, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadBookBean> response) {
                handleResult(response);
            }
        });
        if(NetUtils.isNetworkConnected()){
            shuWuReadVedioListProtocol.load(true,catalogCode,keyword);
        }else{
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private void handleResult(List<ShuWuReadBookBean> response) {
        // An empty or failed first page clears the grid and shows the no-data view; an empty later
        // page adds nothing and keeps the items already shown.
        if (response == null || response.size() == 0) {
            if (shuWuReadVedioListProtocol.isFirstPage()) {
                shuWuReadBookListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }else{
            // isFirstPage is passed so addData can tell a fresh first page from a following page.
            shuWuReadBookListAdapter.addData(response, shuWuReadVedioListProtocol.isFirstPage());
        }
        // These steps run on every outcome: the refresh indicator stops, pull-down is restored
        // after a page load, and the protocol's running flag is cleared.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadVedioListProtocol.setRunning(false);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // iv_operate toggles: while the title shows, a tap only reveals the search box;
                // otherwise the tap hides the box and submits its text.
                if(tv_title.isShown()){
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }else{
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // Empty text only shows a message and starts no load.
                    if(et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else{
                        keyword = et_search_content.getText().toString();
                        // The search is reported to statistics only when isHenanLogin is true,
                        // with that user's name.
                        if(UserDao.getInstance().isHenanLogin()){
                            String userName = UserDao.getInstance().getHeNanUser().get_username();
                            backGroundTongjiProtocol.load(userName,"检索","视频","全网检索","","","","",keyword);
                        }
                        // catalogCode is kept, so the search runs inside the currently selected
                        // category.
                        shuWuReadVedioListProtocol.load(true,catalogCode,et_search_content.getText().toString());
                    }
                    // The keyboard is hidden whether or not a search was started.
                    KeyBoardCancle();
                }
                break;
            case R.id.tv_shaixuan:
                // The label tracks the panel state: "筛选" while collapsed, "收起" while expanded.
                if(tv_shaixuan.getText().toString().equals("筛选")){
                    tv_shaixuan.setText("收起");
                }else{
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.ll_data:
                // Tapping the no-data view retries the first page with the current filter and
                // keyword.
                shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
                break;
        }
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null when the window has no decor view yet, in which case nothing
        // is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Animates ll_horizontal's height over one second by setting its layout height on each frame;
     * example: the first call flips show to true and grows the height from 0 to height, the next
     * call shrinks it back.
     */
    private void performAnim2() {
        show = !show;
        ValueAnimator va;
        if(show){
            va = ValueAnimator.ofInt(0,height);
        }else{
            va = ValueAnimator.ofInt(height,0);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (Integer) valueAnimator.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = h;
                ll_horizontal.requestLayout();
            }
        });
        va.setDuration(1000);
        va.start();
    }

    /**
     * The position string must parse as an integer from "-1" to "7" so that position+1 indexes
     * titles and codes in loadData.
     */
    public static void startActivity(Context context,String position){
        Intent intent = new Intent(context,ShuWuReadVedioMoreActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }
}
