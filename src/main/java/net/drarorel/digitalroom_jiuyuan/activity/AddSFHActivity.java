/*
 * A screen for choosing entries from a paged server list, with a search box, a form for adding a
 * new entry, and a confirm button that hands the chosen entries back to the caller. loadData
 * creates three protocol objects, and the click and scroll listeners call them, so loadData must
 * run before any user action. List responses go to handleResult while the search text in person is
 * empty, and to searchhandleResult otherwise. Picks go into sfhAddAdapter, and its selection list
 * is copied into sfhSelectAdapter, which shows them in a horizontal strip. The strip adapter posts
 * 0 or 1 to mHandler, which switches between the warning text and the strip.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.SfhAddAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SfhSearchAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SfhSelectAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.SFHBean;
import net.drarorel.digitalroom_jiuyuan.model.SelSFHBean;
import net.drarorel.digitalroom_jiuyuan.protocol.AddSFHInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSFHListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSearchSFHListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * Handles every tap on this screen through onClick. The two pull-to-refresh lists share one empty
 * view and never show at the same time.
 */
public class AddSFHActivity extends AppBaseActivity implements View.OnClickListener {
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Inflated once and shared by both lists. Both result handlers write the no-data text and
     * image into the views inside it.
     */
    private View emptyView;
    private TextView tv_addsfh;
    private TextView tv_modify;
    private TextView tv_sfhwarn;
    private EditText et_sfhname;
    private EditText et_sfhcun;
    private EditText et_sfhsearch;
    private Button btn_addsfh;
    private Button btn_cancel;
    private PullToRefreshListView lv_addsfh;
    private PullToRefreshListView lv_searchaddsfh;
    private RecyclerView sfhrecycleview;
    private LinearLayout ll_addsfh;

    private SfhAddAdapter sfhAddAdapter;
    private SfhSearchAdapter sfhSearchAdapter;
    private SfhSelectAdapter sfhSelectAdapter;
    private GetSFHListProtocol getSFHListProtocol;
    private GetSearchSFHListProtocol getSearchSFHListProtocol;
    private AddSFHInfoProtocol addSFHInfoProtocol;

    /**
     * Stays empty unless a Henan login exists. It is passed to every load and add call.
     */
    private String userName = "";
    /**
     * Current search text. While it is "", list responses go to handleResult; otherwise they go to
     * searchhandleResult. Clearing the search box resets it to "".
     */
    private String person = "";

    /**
     * Replaced by each search response. The search row listener reads from it by position, so it
     * must match what sfhSearchAdapter shows.
     */
    private List<SFHBean> searchlist;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddSFHActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addsfh:
                // The add form opens and closes with the same header tap.
                if (ll_addsfh.isShown()) {
                    ll_addsfh.setVisibility(View.GONE);
                } else {
                    ll_addsfh.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_addsfh:
                String sfhname = et_sfhname.getText().toString();
                // The name is checked before the village and the first empty field stops the add.
                // Only the empty string is rejected, so text of only spaces passes.
                if (sfhname.isEmpty()) {
                    ToastUtil.showMessage("请输入示范户姓名");
                    break;
                }
                String sfhcun = et_sfhcun.getText().toString();
                if (sfhcun.isEmpty()) {
                    ToastUtil.showMessage("请输入示范户所在村镇");
                    break;
                }
                // The arguments go in the order user, village, name. The result arrives in the
                // StringCallback built in loadData.
                addSFHInfoProtocol.load(userName, sfhcun, sfhname);
                break;
            case R.id.btn_cancel:
                if (ll_addsfh.isShown()) {
                    ll_addsfh.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_modify:
                Intent intent = new Intent();
                // Hands the strip's current list back under the key "sfhtex" with RESULT_OK, then
                // closes.
                intent.putExtra("sfhtex", (Serializable) sfhSelectAdapter.getmDatas());
                setResult(RESULT_OK, intent);
                finish();
            // Taps on the no-data view are registered but do nothing.
            case R.id.ll_data:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addsfh);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText("添加示范户");
        tv_addsfh = (TextView) findViewById(R.id.tv_addsfh);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_modify.setVisibility(View.VISIBLE);
        tv_modify.setText("确定");
        tv_sfhwarn = (TextView) findViewById(R.id.tv_sfhwarn);
        et_sfhname = (EditText) findViewById(R.id.et_sfhname);
        et_sfhcun = (EditText) findViewById(R.id.et_sfhcun);
        et_sfhsearch = (EditText) findViewById(R.id.et_sfhsearch);
        btn_addsfh = (Button) findViewById(R.id.btn_addsfh);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        lv_addsfh = (PullToRefreshListView) findViewById(R.id.lv_addsfh);
        lv_searchaddsfh = (PullToRefreshListView) findViewById(R.id.lv_searchaddsfh);
        sfhrecycleview = (RecyclerView) findViewById(R.id.rcview);
        ll_addsfh = (LinearLayout) findViewById(R.id.ll_addsfh);

        // The empty view holds both the progress view and the no-data view, which the result
        // handlers switch between.
        emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_addsfh.setEmptyView(emptyView);
        sfhAddAdapter = new SfhAddAdapter(this);
        lv_addsfh.setAdapter(sfhAddAdapter);
        sfhSearchAdapter = new SfhSearchAdapter(this);
        lv_searchaddsfh.setAdapter(sfhSearchAdapter);

        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sfhrecycleview.setLayoutManager(linearlayoutManager);

        // The handler is passed in so the strip adapter can post the 0 or 1 messages that mHandler
        // handles.
        sfhSelectAdapter = new SfhSelectAdapter(this, mHandler);
        sfhrecycleview.setAdapter(sfhSelectAdapter);

        if (UserDao.getInstance().isHenanLogin()) {
            userName = UserDao.getInstance().getHeNanUser().get_username();
        }
    }

    @Override
    protected void setListener() {
        tv_addsfh.setOnClickListener(this);
        btn_addsfh.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only a pull from the top is enabled. More rows are loaded by the last-item-visible
        // listener below instead.
        lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_addsfh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh indicator is closed at once. Otherwise it would
                // keep spinning with no request to end it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_addsfh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, AddSFHActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(
                        AddSFHActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current search text is sent along, so a refresh made while searching is
                // routed to searchhandleResult.
                getSFHListProtocol.load(true, userName, person);
            }
        });
        lv_addsfh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, AddSFHActivity.this);
                    return;
                }
                // On the last page the normal pull mode is put back and no request is made.
                if (getSFHListProtocol.isLastPage()) {
                    lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Manual mode lets the list show its loading indicator while the next page loads.
                // handleResult or onError put PULL_FROM_START back afterwards.
                lv_addsfh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_addsfh.setRefreshing(false);
                getSFHListProtocol.load(false, userName, person);
            }
        });
        lv_addsfh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The strip is rebuilt from the main adapter's whole selection list after each
                // tap. With three picks the button reads "确定(3)" and the strip scrolls to index 2.
                sfhAddAdapter.setSelectPosition(position);
                sfhSelectAdapter.addData(sfhAddAdapter.getSelList(), true);
                tv_modify.setText("确定(" + sfhAddAdapter.getSelList().size() + ")");
                sfhrecycleview.scrollToPosition(sfhAddAdapter.getSelList().size() - 1);
            }
        });
        sfhSelectAdapter.setOnItemClickLitener(new SfhSelectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry is read before removeData runs. Removing it first would shift the
                // list, and cancelSelect would get the wrong entry or an out-of-range index.
                sfhAddAdapter.cancelSelect(sfhSelectAdapter.getmDatas().get(position));
                sfhSelectAdapter.removeData(position);
                tv_modify.setText("确定(" + sfhAddAdapter.getSelList().size() + ")");
            }
        });

        lv_searchaddsfh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position is one ahead of the index in searchlist, so row position
                // 1 reads searchlist.get(0).
                SFHBean sfhBean = searchlist.get(position - 1);
                SelSFHBean selSFHBean = new SelSFHBean();
                selSFHBean.setSfhBean(sfhBean);
                selSFHBean.setSfhusername(sfhBean.getSfhUserName());
                // Clearing the box runs afterTextChanged with empty text, which resets person
                // before the lists are swapped back below.
                et_sfhsearch.setText("");
                // A row already marked checked is not added twice. Otherwise it is marked,
                // appended to the main adapter, and the strip is rebuilt.
                if (sfhBean.isChecked()) {
                    ToastUtil.showMessage("该示范户已被选择");
                } else {
                    sfhBean.setChecked(true);
                    sfhAddAdapter.addData(sfhBean);
                    sfhSelectAdapter.addData(sfhAddAdapter.getSelList(), true);
                }
                // The count and scroll are updated in both branches, so they always match the main
                // adapter's selection.
                tv_modify.setText("确定(" + sfhAddAdapter.getSelList().size() + ")");
                sfhrecycleview.scrollToPosition(sfhAddAdapter.getSelList().size() - 1);
                lv_searchaddsfh.setVisibility(View.GONE);
                lv_addsfh.setVisibility(View.VISIBLE);
            }
        });

        et_sfhsearch.addTextChangedListener(new AddSFHActivity.EditChangedListener());
    }

    @Override
    protected void loadData() {
        getSFHListProtocol = new GetSFHListProtocol(this, new Page.NetWorkCallBack<SFHBean>() {
            @Override
            public void onResponse(List<SFHBean> data) {
                // person holds the search text, so responses that arrive while a search is active
                // are handed to the search handler.
                if (person.equals("")) {
                    handleResult(data);
                } else {
                    searchhandleResult(data);
                }
            }

            @Override
            public void onError(Call call, Exception error) {
                // Puts the list back the same way handleResult does, so a later pull or scroll can
                // start a new request.
                lv_addsfh.onRefreshComplete();
                lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                getSFHListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败");
            }
        });
        getSearchSFHListProtocol = new GetSearchSFHListProtocol(this, new Page.NetWorkCallBack<SFHBean>() {
            @Override
            public void onResponse(List<SFHBean> data) {
                // Kept so the search row listener can read the tapped entry.
                searchlist = data;
                searchhandleResult(data);
            }

            @Override
            public void onError(Call call, Exception error) {
                lv_searchaddsfh.onRefreshComplete();
                lv_searchaddsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                getSearchSFHListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败");
            }
        });
        addSFHInfoProtocol = new AddSFHInfoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("添加失败");
            }

            @Override
            public void onResponse(String response) {
                // The toast uses the name just entered.
                ToastUtil.showMessage("添加" + "“" + et_sfhname.getText().toString() + "”" + "成功");
                // Reloads the first page, then puts the new name into the search box. The text
                // watcher then runs a search for it and shows the search list.
                getSFHListProtocol.load(true, userName, person);
                et_sfhsearch.setText(et_sfhname.getText().toString());
            }
        });
        // The first load happens only when a network is connected. Otherwise only a toast is shown
        // and the list stays empty until a pull.
        if (NetUtils.isNetworkConnected()) {
            getSFHListProtocol.load(true, userName, person);
        } else {
            ToastUtil.showMessage("当前没有网络哦");
        }
    }

    @Override
    protected void init() {

    }

    /**
     * Applies a main-list response. An empty first page clears the rows and shows the no-data
     * view, while an empty later page leaves the rows already loaded.
     */
    private void handleResult(List<SFHBean> data) {
        if (data == null || data.size() == 0) {
            if (getSFHListProtocol.isFirstPage()) {
                sfhAddAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The selection is rebuilt from the rows with the new page added; an empty page keeps
            // the picked entries and the strip as they are.
            sfhSelectAdapter.clear();
            sfhAddAdapter.sfhclear();
            // The protocol's first-page flag is passed on to the adapter together with the page.
            sfhAddAdapter.addData(data, getSFHListProtocol.isFirstPage());
            sfhSelectAdapter.addData(sfhAddAdapter.getSelList(), true);
        }
        // Runs for every response, empty or not, so the refresh indicator always closes and the
        // next pull or scroll is allowed.
        lv_addsfh.onRefreshComplete();
        lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getSFHListProtocol.setRunning(false);
    }

    /**
     * Message 0 shows the warning text in place of the strip, and message 1 shows the strip again.
     * Any other value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tv_sfhwarn.setVisibility(View.VISIBLE);
                    sfhrecycleview.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_sfhwarn.setVisibility(View.GONE);
                    sfhrecycleview.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    public class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Every change to non-empty text starts a new first-page search with the whole text.
         * Typing "ab" sends one search for "a" and another for "ab". Empty text resets person so
         * later list responses go back to handleResult.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() != 0) {
                lv_addsfh.setVisibility(View.GONE);
                lv_searchaddsfh.setVisibility(View.VISIBLE);
                lv_searchaddsfh.setEmptyView(emptyView);
                person = s.toString();
                getSearchSFHListProtocol.load(true, userName, person);
            } else {
                person = "";
                lv_addsfh.setVisibility(View.VISIBLE);
                lv_searchaddsfh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like handleResult but on the search list and its adapter. After each non-empty page it
     * hands the main adapter's current selection to the search adapter.
     */
    private void searchhandleResult(List<SFHBean> data) {
        if (data == null || data.size() == 0) {
            if (getSearchSFHListProtocol.isFirstPage()) {
                sfhSearchAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            sfhSearchAdapter.addData(data, getSearchSFHListProtocol.isFirstPage());
            sfhSearchAdapter.setSelSfhtex(sfhAddAdapter.getSelSfhtex());
        }
        lv_searchaddsfh.onRefreshComplete();
        lv_searchaddsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getSearchSFHListProtocol.setRunning(false);
    }
}
