/*
 * Lists the user's collected posts in a pull-to-refresh list. MyPostListProtocol fetches the posts
 * page by page, and both of its callbacks go through handleResult, which fills the adapter or
 * shows the empty panel. An edit mode, marked by the visibility of the edit bar, turns row taps
 * into selection. Cancel sends the selected post ids, joined by commas, through
 * CancelMyCollectProtocol. On success that callback leaves edit mode and reloads the list from the
 * start. The empty view doubles as a progress indicator and as a no-data or no-network panel, and
 * tapping it retries the load.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.MyCollectionAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.protocol.CancelMyCollectProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MyPostListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

import okhttp3.Call;

/**
 * 功    能：我的收藏
 */
public class MyCollectionListActivity extends AppBaseActivity implements View.OnClickListener
        , MyCollectionAdapter.OnItemAllSelectedListener {

    private PullToRefreshListView mListView;
    private TextView mEditTextView;
    private Button mCancelButton;
    /**
     * The visibility of this bar acts as the edit-mode flag. While it is shown, row taps toggle
     * selection; otherwise they open the post.
     */
    private RelativeLayout mEditRelativeLayout;
    private ImageView mAllSelectImageView;
    private MyCollectionAdapter mAdapter;
    private MyPostListProtocol mMyPostListProtocol;
    private CancelMyCollectProtocol mCancelMyCollectProtocol;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private View mProgressView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyCollectionListActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_post_list);

        //恢复状态栏工作，同时设置SystemUI为黑色
        StatusBarUtil.setDarkMode(this);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, Color.WHITE);

        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(R.string.my_collection);

        mEditTextView = findViewById(R.id.tv_track);
        mCancelButton = findViewById(R.id.bt_delete);
        mCancelButton.setText(R.string.cancel_collect);
        mEditTextView.setVisibility(View.VISIBLE);
        mEditTextView.setText(R.string.edit);

        mListView = findViewById(R.id.lv_post);
        mEditRelativeLayout = findViewById(R.id.rl_edit);
        mAllSelectImageView = findViewById(R.id.iv_all_select);

        // The list shows this view when the adapter holds no rows. Its children switch between a
        // loading spinner and a message panel.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // The message panel is also the retry button, handled as ll_data in onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        mAdapter = new MyCollectionAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mEditTextView.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        findViewById(R.id.tv_all_select).setOnClickListener(this);
        mAllSelectImageView.setOnClickListener(this);

        mAdapter.setOnOnItemAllSelectedListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mEditRelativeLayout.isShown()) {
                    // List positions are one ahead of adapter indexes because of the
                    // pull-to-refresh header row. For example, a tap on position 1 selects adapter
                    // item 0.
                    mAdapter.setItemStatus(position - 1);
                } else {
                    Post post = (Post) mAdapter.getItem(position - 1);
                    PostDetailActivity.startActivity(MyCollectionListActivity.this, post);
                }
            }
        });

        // Pulling only works from the top. Further pages are loaded from onLastItemVisible
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network, onRefreshComplete must still be called, or the pull spinner
                // keeps spinning.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyCollectionListActivity.this);
                    return;
                }

                // Shows the time of this pull as the header's last-updated label.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // load(true) is the call every reload in this class uses, as opposed to
                // load(false), which requests the next page.
                mMyPostListProtocol.load(true);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyCollectionListActivity.this);
                    return;
                }

                // Once on the last page, no request is made and normal pull mode is restored.
                if (mMyPostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }

                // Shows the refreshing state while the next page loads. handleResult switches the
                // mode back to PULL_FROM_START when results arrive.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                mMyPostListProtocol.load(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // An error is passed on as null, so handleResult treats a failed load like an empty one.
        mMyPostListProtocol = new MyPostListProtocol(
                "https://service.example/expertApi/api/MyCollectApi/GetMyCollect",
                new Page.NetWorkCallBack<Post>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // 加载出错
                        handleResult(null);
                    }

                    @Override
                    public void onResponse(List<Post> records) {
                        // 加载成功
                        handleResult(records);
                    }
                });

        mCancelMyCollectProtocol = new CancelMyCollectProtocol(this,
                new NetWorkCallBack<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // 加载出错
                        if (!StringUtils.isEmpty(e.getMessage())) {
                            UIUtils.showToastSafe(e.getMessage(), MyCollectionListActivity.this);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // 加载成功
                        UIUtils.showToastSafe(R.string.cancel_success, MyCollectionListActivity.this);

                        // After a successful cancel, the screen leaves edit mode and clears every
                        // selection. It then reloads from the start so the removed posts
                        // disappear.
                        mEditRelativeLayout.setVisibility(View.GONE);
                        mEditTextView.setText(R.string.edit);
                        mAdapter.setEdit(false);
                        mAdapter.setItemAllUnselected();
                        mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);

                        mMyPostListProtocol.load(true);
                    }
                });

        // When the screen opens offline, the spinner is replaced by the no-network panel; tapping
        // it retries.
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
     * Non-empty results either replace or extend the list, depending on isFirstPage. An empty or
     * failed first page clears the list and shows the no-data panel. An empty later page leaves
     * the existing rows in place. In every case the refresh state, the pull mode and the
     * protocol's running flag are reset.
     */
    private void handleResult(List<Post> records) {
        if (null != records && records.size() != 0) {
            mAdapter.addData(records, mMyPostListProtocol.isFirstPage());
            // Editing is only possible while there are rows. It is disabled on an empty first
            // page.
            mEditTextView.setClickable(true);
            // Each non-empty load resets the select-all icon to its unselected image.
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        } else {
            if (mMyPostListProtocol.isFirstPage()) {
                mEditTextView.setClickable(false);
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }

        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The running flag is cleared here for both success and failure, because both paths end in
        // handleResult.
        mMyPostListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回按钮
                finish();
                break;

            case R.id.tv_track: // 编辑
                // Leaving edit mode also unselects every row, so no stale selection survives into
                // the next edit.
                if (mEditRelativeLayout.isShown()) {
                    mEditRelativeLayout.setVisibility(View.GONE);
                    mEditTextView.setText(R.string.edit);
                    mAdapter.setEdit(false);
                    mAdapter.setItemAllUnselected();
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                } else {
                    mEditRelativeLayout.setVisibility(View.VISIBLE);
                    mEditTextView.setText(R.string.finish);
                    mAdapter.setEdit(true);
                }
                break;

            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyCollectionListActivity.this);
                    return;
                }
                mMyPostListProtocol.load(true);
                break;

            case R.id.bt_delete: // 取消收藏
                // This guard means at least one post is selected. The joined string therefore
                // always ends with a comma, which substring then drops. For example, ids 3 and 7
                // give "3,7," and then "3,7".
                if (mAdapter.isAllUnSelected()) {
                    UIUtils.showToastSafe(R.string.please_select_collect, MyCollectionListActivity.this);
                    break;
                }

                String collectionIdStringWithComma = "";
                List<Post> posts = mAdapter.getData();
                for (Post post : posts) {
                    if (post.isSelected()) {
                        collectionIdStringWithComma += post.getId() + ",";
                    }
                }
                String collectionIdString = collectionIdStringWithComma.substring(0, collectionIdStringWithComma.length() - 1);
                mCancelMyCollectProtocol.load(collectionIdString);
                break;

            case R.id.iv_all_select: // 全选
            case R.id.tv_all_select:
                // The select-all control acts as a toggle: if every row is already selected it
                // clears them all, otherwise it selects them all.
                if (mAdapter.isAllSelected()) {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                    mAdapter.setItemAllUnselected();
                } else {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
                    mAdapter.setItemAllSelected();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void setOnItemAllSelectedListener(boolean allSelected) {
        if (allSelected) {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
        } else {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        }
    }

    @Override
    protected void init() {

    }
}
