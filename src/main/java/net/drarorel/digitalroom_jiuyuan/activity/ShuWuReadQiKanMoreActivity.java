/*
 * Shows a grid of periodical items, filtered by a category code and an optional search keyword,
 * and opens a detail screen when an item is tapped. The catalogCode and keyword fields are the
 * shared filter state. Category taps, pull-to-refresh, the search button and the retry tap on the
 * empty view all pass that state to the list protocol's load. Results come back through the
 * protocol callbacks into handleResult, which fills or clears the adapter and resets the
 * pull-to-refresh widget. Reaching the last grid item asks for the next page unless the protocol
 * reports the last page. loadData reads views that initView looks up and creates the protocol that
 * the listeners call, so it must run after initView and before any listener fires.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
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
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadQiKanListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadQiKanListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.HorizontalListView;
import net.drarorel.digitalroom_jiuyuan.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * One onClick handles the back button, the filter toggle, the search toggle and the empty-view
 * retry, switching on the view id.
 */
public class ShuWuReadQiKanMoreActivity extends AppBaseActivity implements View.OnClickListener{
    private EditText et_search_content;
    private ImageView iv_operate;
    private LinearLayout ll_horizontal;
    private TextView tv_title,tv_curKind,tv_shaixuan;
    private HorizontalListView lv_horizontal;
    private PullToRefreshGridView lv_pulltorefresh;
    private UMExpandLayout ume_layout;

    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadQiKanListProtocol shuWuReadQiKanListProtocol;
    private ShuWuReadQiKanListAdapter shuWuReadQiKanListAdapter;
    /**
     * Raw category index from the intent; "-1" also marks arrival from search and, after the +1
     * offset in loadData, selects the "全部" entry.
     */
    private String position;


    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Read only by performAnim2, which flips it on each call.
     */
    private boolean show = false;
    private int height;

    /**
     * Sent with every load; the "全部" entry and every reset path use the empty string here and in
     * keyword.
     */
    private String catalogCode = "";
    private String keyword= "" ;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    //期刊的分类名称及对应的分类编码
    String[] titles = {"全部", "种植技术",  "养殖技术","农业经济与工程", "科普知识", "百姓生活"};
    /**
     * Paired with titles by index, so both arrays must keep the same length and order; loadData
     * zips them into the category maps and uses one index into both.
     */
    String[] codes = {"","M04","M05","M06","M03","M02"};

    /**
     * position must be an integer string from -1 to 4; loadData uses it as a category index offset by
     * one.
     */
    public static void startActivity(Context context, String position) {
        Intent intent = new Intent(context, ShuWuReadQiKanMoreActivity.class);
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

        // The extra must be present, because position.equals below dereferences it.
        position = getIntent().getStringExtra("position");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.search_iv);
        // Starting with the search field visible means the first iv_operate tap takes the branch
        // that hides it and runs the search.
        if (position.equals("-1")){//搜索过来的
            et_search_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }

        ll_horizontal = findViewById(R.id.ll_horizontal);
        tv_curKind = findViewById(R.id.tv_curKind);
        tv_shaixuan = findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView)findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        ume_layout = findViewById(R.id.ume_layout);//隐藏栏目
        // The category strip starts collapsed; tv_shaixuan expands and collapses it.
        ume_layout.collapse();

        // The grid shows this inflated view while its adapter is empty; handleResult switches it
        // from the progress indicator to the no-data message.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView)emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView)emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        shuWuReadQiKanListAdapter = new ShuWuReadQiKanListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadQiKanListAdapter);
        // Target height in pixels for the strip animation in performAnim2.
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        //下拉刷新的监听
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> gridView) {
                // A refresh drops both filters and reselects "全部" before reloading, but leaves any
                // text in the search field as it is.
                keyword="";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                // Offline, onRefreshComplete must still be called, or the pull spinner stays on
                // screen.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadQiKanMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
                gridView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Every reset path passes true here; only onLastItemVisible passes false to fetch
                // the next page.
                shuWuReadQiKanListProtocol.load(true, catalogCode,keyword);
            }
        });
        //item的点击事件
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the current code and category name for the detail screen; "全部" is stored
                // as an empty name to match its empty code.
                SharedPreferences.getInstance().putString("qikan_curcode", catalogCode);
                String curKind = tv_curKind.getText().toString();
                if(curKind.equals("全部")) curKind = "";
                SharedPreferences.getInstance().putString("qikan_curcodename", curKind);
                // The parameter position is the grid index and hides the field of the same name.
                ShuWuReadQiKanBean shuWuReadQiKanBean = (ShuWuReadQiKanBean) shuWuReadQiKanListAdapter.getItem(position);
                ShuWuRead_QiKanDetailActivity.startAcitivity(ShuWuReadQiKanMoreActivity.this, shuWuReadQiKanBean.getPykm());
            }
        });
        //添加上滑加载更多
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadQiKanMoreActivity.this);
                    return;
                }
                // On the last page, nothing is requested and the normal pull-down mode is
                // restored.
                if (shuWuReadQiKanListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switches to manual mode and shows the refreshing state while the next page
                // loads; handleResult sets PULL_FROM_START again when the result arrives.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                shuWuReadQiKanListProtocol.load(false, catalogCode,keyword);
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                // These are the maps built in loadData, with the keys "title" and "code".
                HashMap<String, Object> itemMap = (HashMap<String,Object>)shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = itemMap.get("code").toString();
                tv_curKind.setText(itemMap.get("title").toString());
                keyword = "";
                // The empty literal matches the keyword that was just cleared, so picking a
                // category always drops the search.
                shuWuReadQiKanListProtocol.load(true, catalogCode,"");

            }
        });
    }

    @Override
    protected void loadData() {
        // Both callbacks are empty, so the outcome of a statistics upload has no effect on the
        // screen.
        backGroundTongjiProtocol=new BackGroundTongjiProtocol(ShuWuReadQiKanMoreActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String response) {
            }
        });

        List<HashMap<String, Object>> maps = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("code", codes[i]);
            maps.add(map);
        }
        // A string that is not an integer throws NumberFormatException. Example: position "2"
        // gives posi 3, which selects "农业经济与工程" and code "M06".
        int posi = Integer.parseInt(position)+1;
        tv_curKind.setText(titles[posi]);
        shuWuBookReadCatalogAdapter.addData(maps,true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(posi);
        catalogCode = codes[posi];

        // Both callbacks go to handleResult; an error arrives as null and so follows the same path
        // as an empty page.
        shuWuReadQiKanListProtocol = new ShuWuReadQiKanListProtocol(this, 12, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
            @Override
            public void onResponse(List<ShuWuReadQiKanBean> response) {
                handleResult(response);
            }
        });

        // Offline, no request is made and the grid keeps showing its empty view until a refresh or
        // retry.
        if (NetUtils.isNetworkConnected()){//网络链接成功
            shuWuReadQiKanListProtocol.load(true, catalogCode,keyword);
        }else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }
    /**
     * 返回的数据
     */
    private void handleResult(List<ShuWuReadQiKanBean> response) {
        // An empty or failed first page clears the list and shows the no-data message. On a later
        // page the items already loaded stay, so the list simply stops growing.
        if (response == null || response.size() == 0) {
            if (shuWuReadQiKanListProtocol.isFirstPage()) {
                shuWuReadQiKanListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The first page replaces the adapter contents; later pages are appended.
            shuWuReadQiKanListAdapter.addData(response, shuWuReadQiKanListProtocol.isFirstPage());
        }
        // Runs for success, empty and error results alike, so the spinner always stops and the
        // running flag is always cleared.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadQiKanListProtocol.setRunning(false);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shaixuan:
                // The label text itself holds the expanded or collapsed state, so it has to start
                // as "筛选" while the layout starts collapsed.
                if (tv_shaixuan.getText().toString().equals("筛选")){
                    tv_shaixuan.setText("收起");
                }else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.iv_operate:
                // The first tap reveals the search field. The next tap hides it and searches with
                // its text inside the current catalogCode, unlike a refresh, which resets the
                // category. Empty text only shows a toast.
                if (tv_title.isShown()){
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        String keywords=et_search_content.getText().toString();
                        keyword = keywords;
                        //后台日志统计
                        if (UserDao.getInstance().isHenanLogin()){
                            String userName = UserDao.getInstance().getHeNanUser().get_username();
                            backGroundTongjiProtocol.load(userName,"检索","期刊","全网检索","","","","",keywords);
                        }
                        shuWuReadQiKanListProtocol.load(true, catalogCode,keyword);
                    }
                    KeyBoardCancle();
                }
                break;
            // Retries with the current filter, for example after an empty or failed first page.
            case R.id.ll_data:
                shuWuReadQiKanListProtocol.load(true, catalogCode,keyword);
                break;
        }
    }
    /**
     * peekDecorView can return null before the window's decor exists; in that case the keyboard is
     * left as it is.
     */
    public void KeyBoardCancle(){
        //隐藏屏幕键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Animates ll_horizontal between height 0 and the 40dp height over 1000 ms, opening when show
     * becomes true and closing otherwise. Example: the first call sets show to true and animates
     * from 0 up to height.
     */
    private void performAnim2() {
        show =!show;
        ValueAnimator valueAnimator;// 定义一个ValueAnimator属性动画
        if (show) {//显示
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前绘制过程中的组件高度 animation.getAnimatedValue()
                int currentValue = (Integer) animation.getAnimatedValue();
                // The layout params are changed in place, and requestLayout is needed for each new
                // height to be applied on that frame.
                ViewGroup.LayoutParams lp = ll_horizontal.getLayoutParams();
                lp.height = currentValue;
                ll_horizontal.requestLayout();
            }
        });
        // 动画周期，1秒
        valueAnimator.setDuration(1000);
        valueAnimator.start();// 启动动画
    }

}
