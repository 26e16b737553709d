/*
 * Shows the user's own replies in a pull-to-refresh list with paging, and offers an edit mode
 * where replies are picked and deleted. It reuses MyPostListProtocol with a reply endpoint and the
 * post list's layout, feeds MyReplyAdapter through handleResult, and keeps only rows with status
 * 1. Whether the edit bar is visible is the edit-mode flag: in edit mode item clicks select rows,
 * and otherwise any row opens post detail. Deletion sends reply ids through DeleteMyPostProtocol,
 * then leaves edit mode and reloads page one. Both protocols are created in loadData, which the
 * refresh, load-more, retry and delete handlers rely on.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.MyReplyAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.protocol.DeleteMyPostProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MyPostListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

import okhttp3.Call;

/**
 * 跟帖
 */

public class MyReplyListActivity extends AppBaseActivity implements View.OnClickListener, MyReplyAdapter.OnItemAllSelectedListener{

    private PullToRefreshListView mListView;
    /**
     * Edit and finish toggle in the title bar; made unclickable when page one returns nothing.
     */
    private TextView mEditTextView;
    /**
     * Edit bar holding select-all and delete; its visibility is the edit-mode state.
     */
    private RelativeLayout mEditRelativeLayout;
    /**
     * Select-all icon, kept in step with the adapter by the select-all clicks and the adapter
     * callback.
     */
    private ImageView mAllSelectImageView;
    /**
     * Loading panel inside the empty view, hidden once a result or the offline check arrives.
     */
    private View mProgressView;
    /**
     * Panel for no data or no network; tapping it retries page one.
     */
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Paged loader pointed at the reply endpoint; its page and running flags steer handleResult
     * and load-more.
     */
    private MyPostListProtocol mMyPostListProtocol;
    /**
     * Deletes replies by comma-joined reply ids.
     */
    private DeleteMyPostProtocol mDeleteMyPostProtocol;
    private MyReplyAdapter mAdapter;

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyReplyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Reuses the post list layout, so every view id matches the post screen.
        setContentView(R.layout.activity_my_post_list);
        //导入状态栏工具类,设置状态样式和颜色
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText(R.string.my_reply);
        mEditTextView = (TextView)findViewById(R.id.tv_track);
        mEditTextView.setVisibility(View.VISIBLE);
        mEditTextView.setText(R.string.edit);
        mListView = (PullToRefreshListView)findViewById(R.id.lv_post);
        mEditRelativeLayout = (RelativeLayout)findViewById(R.id.rl_edit);
        mAllSelectImageView = (ImageView)findViewById(R.id.iv_all_select);

        // The empty view is shown by the list while the adapter has no rows, so its progress panel
        // covers the first load.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView)emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView)emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        // setListener registers on this adapter, so it needs this assignment.
        mAdapter = new MyReplyAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        //返回按钮
        findViewById(R.id.iv_back).setOnClickListener(this);

        //编辑操作
        mEditTextView.setOnClickListener(this);

        findViewById(R.id.bt_delete).setOnClickListener(this);

        // Label and icon share one select-all branch in onClick.
        findViewById(R.id.tv_all_select).setOnClickListener(this);
        mAllSelectImageView.setOnClickListener(this);

        //adapter全选被监听
        mAdapter.setOnOnItemAllSelectedListener(this);
        //listview被点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //0是head，所以需要-1
                Post post = (Post) mAdapter.getItem(position - 1);
                // Status 1 blocks selection in edit mode; outside edit mode the status is not
                // checked and any row opens detail.
                int status = post.getStatus();

                // isShown is true only while the edit bar is visible, so it works as the edit-mode
                // test.
                if (mEditRelativeLayout.isShown()) {
                    //编辑模式下，只有状态不为1的跟帖可以选中
                    if (status != 1) {
                        mAdapter.setItemStatus(position - 1);
                    }
                }else {
                    PostDetailActivity.startActivity(MyReplyListActivity.this, post);
                }
            }
        });
        //下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline: end the refresh so the header stops spinning, and keep the current
                // rows.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyReplyListActivity.this);
                    return;
                }
                // Stamps the header with this refresh's date and time, abbreviated.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // true requests page one; the result arrives through the callback built in
                // loadData.
                mMyPostListProtocol.load(true);
            }
        });
        //拉到最底部时，加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyReplyListActivity.this);
                    return;
                }

                // On the last page nothing is fetched and pull-down is put back.
                if (mMyPostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Manual mode while the next page loads; handleResult resets it to
                    // PULL_FROM_START.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    // false requests the next page.
                    mMyPostListProtocol.load(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Errors and replies both go to handleResult, with an error treated like an empty page.
        mMyPostListProtocol = new MyPostListProtocol("https://expert.example/expertApi/api/MyReplyApi/GetMyReply", new Page.NetWorkCallBack<Post>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Post> response) {
                handleResult(response);
            }
        });
        mDeleteMyPostProtocol = new DeleteMyPostProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // A toast appears only when the exception has message text.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MyReplyListActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.delete_success, MyReplyListActivity.this);
                // Leaves edit mode as the finish click does, then reloads page one without the
                // deleted replies.
                mEditRelativeLayout.setVisibility(View.GONE);
                mEditTextView.setText(R.string.edit);
                mAdapter.setEdit(false);
                mAdapter.setItemAllUnselected();
                mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                //刷新
                mMyPostListProtocol.load(true);
            }
        });
        // Offline at start, the progress panel is swapped straight for the retry panel.
        if (NetUtils.isNetworkConnected()) {
            mMyPostListProtocol.load(true);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * Takes each page result, null on error. An empty or failed page one clears the adapter,
     * disables the edit toggle and shows the no-data panel, and an empty later page leaves the
     * list unchanged. A non-empty page is filtered to status-1 rows and added with isFirstPage
     * telling the adapter whether it is page one. Every path ends the refresh, restores pull-down
     * and clears the running flag.
     */
    private void handleResult(List<Post> response) {
        if (response == null || response.size() == 0) {
            if (mMyPostListProtocol.isFirstPage()) {//第一页
                mEditTextView.setClickable(false);
                mAdapter.clear();

                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // If no row has status 1, an empty list is still passed to addData and the edit toggle
            // is still enabled.
            List<Post> data = new ArrayList<>();
            for (int i = 0; i < response.size(); i++) {
                Post post = response.get(i);
                //只显示状态为1的跟帖
                if (post.getStatus() == 1) {
                    data.add(post);
                }
            }
            mEditTextView.setClickable(true);
            mAdapter.addData(data, mMyPostListProtocol.isFirstPage());
            // New rows arrive, so the icon goes back to unselected.
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        }
        mListView.onRefreshComplete();
        // Undoes the manual mode set by load-more.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMyPostListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_track://编辑
                // Entering edit mode lets the adapter mark rows; leaving it also clears every
                // selection and resets the icon.
                if (!mEditRelativeLayout.isShown()) {
                    mEditRelativeLayout.setVisibility(View.VISIBLE);
                    mEditTextView.setText(R.string.finish);
                    mAdapter.setEdit(true);
                } else {
                    mEditRelativeLayout.setVisibility(View.GONE);
                    mEditTextView.setText(R.string.edit);
                    mAdapter.setEdit(false);
                    mAdapter.setItemAllUnselected();
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                }
                break;
            case R.id.tv_all_select://全选
            case R.id.iv_all_select:
                // Toggle: all selected clears everything, any other state selects everything.
                if (mAdapter.isAllSelected()) {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                    mAdapter.setItemAllUnselected();
                } else {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
                    mAdapter.setItemAllSelected();
                }
                break;
            case R.id.bt_delete://删除
                // At least one selection is required, so the joined string always has a trailing
                // comma for the substring to cut.
                if (mAdapter.isAllUnSelected()) {
                    UIUtils.showToastSafe(R.string.please_select_post, this);
                } else {
                    // Joins selected reply ids, not post ids, e.g. 12 and 30 build 12,30 once the
                    // last comma is dropped.
                    String replyIds = "";
                    for (Post p : mAdapter.getData()) {
                        if (p.isSelected()) {
                            replyIds += (p.getReplyId() + ",");
                        }
                    }
                    replyIds = replyIds.substring(0, replyIds.length() - 1);
                    // 0 goes first and reply ids second, the reverse of the post screen's call.
                    mDeleteMyPostProtocol.load("0", replyIds);
                }
                break;
            case R.id.ll_data: //无网络点击重新加载
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                } else {
                    // Online again, so page one is requested and handleResult updates the panels.
                    mMyPostListProtocol.load(true);
                }
            default:
                break;
        }
    }

    /**
     * 全选监听回调
     */
    @Override
    public void setOnItemAllSelectedListener(boolean all) {
        // Mirrors the flag the adapter reports on the select-all icon.
        if (all) {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
        } else {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        }
    }
}
